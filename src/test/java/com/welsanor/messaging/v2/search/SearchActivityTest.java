/*
 * Stores a conversation with two messages, types one word into the search field and polls the
 * result list until the message containing that word appears. It then checks that the other
 * message is absent, so the search must filter by text rather than list everything stored.
 */
package com.welsanor.messaging.v2.search;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackendSession;
import unnamed.ChatFixture;
import welsanor.com.root.R;

/** Search finds a stored message by a word of its text. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void findsStoredMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", "127.0.0.1");
        ChatFixture.storeConversation(context, "1002", "the invoice is attached", "thanks");
        try (ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup()) {
            SearchActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.edtSearch)).setText("invoice");
            RecyclerView list = activity.findViewById(R.id.rv_search_list);
            List<String> texts = new ArrayList<>();
            // The list is cleared and refilled on every poll because the adapter can fill in after
            // the text change. Without the clear, texts from earlier passes would pile up and the
            // final absence check could see stale entries.
            BackendSession.await(() -> {
                texts.clear();
                ConversationListFragmentTestSupport.texts(list, texts);
                return texts.contains("the invoice is attached");
            });
            assertTrue(texts.toString(), !texts.contains("thanks"));
        }
    }
}
