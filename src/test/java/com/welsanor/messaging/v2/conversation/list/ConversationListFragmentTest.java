/*
 * Tests the main screen's chat tab against a signed-in fake backend. The first test puts Alice
 * Smith (IM user 1002) into the backend phonebook and syncs contacts before storing a two-message
 * conversation with 1002. It then opens MainActivity, taps the chat tab, and rereads the visible
 * texts until the last message appears, expecting the unread count and the phonebook name
 * alongside it. The second test stores the conversation only after the screen is open, and expects
 * the tab's badge to show the count. findList searches the window's view tree for the conversation
 * list.
 */
package com.welsanor.messaging.v2.conversation.list;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.json.JSONObject;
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
import unnamed.ContactRepository;
import welsanor.com.root.R;

/** The main screen's Chat tab lists a stored conversation with its phonebook name, last message and unread count. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    @Test
    public void chatTabShowsStoredConversation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            backend.server.store("phonebook", "1001").put("7", new JSONObject().put("id", "7").put("firstname", "Alice")
                    .put("lastname", "Smith").put("im_user", "1002"));
            // A one-element array lets the callback set a flag the test then waits on.
            boolean[] synced = {false};
            ContactRepository.instance.sync(context, contacts -> { synced[0] = true; return null; });
            BackendSession.await(() -> synced[0]);
            // Two messages stored, so the expected unread count is "2" and the preview is the
            // later one.
            ChatFixture.storeConversation(context, "1002", "first words", "see you at noon");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            activity.findViewById(R.id.menu_chat_layout).performClick();
            List<String> texts = new ArrayList<>();
            // The list is cleared on each pass so texts from an earlier, incomplete layout are not
            // counted; the list may not exist yet before the fragment is attached.
            BackendSession.await(() -> {
                texts.clear();
                RecyclerView list = findList(activity.getWindow().getDecorView());
                if (list != null) ConversationListFragmentTestSupport.texts(list, texts);
                return texts.contains("see you at noon");
            });
            // The collected texts are the failure message, to show what the list held instead.
            assertTrue(texts.toString(), texts.contains("2"));
            assertTrue("the phonebook's name: " + texts, texts.contains("Alice Smith"));
            // Closed by hand because this controller is not in a try-with-resources.
            controller.close();
        }
    }

    /** The Chat tab's badge counts messages that arrive while the main screen stays open. */
    @Test
    public void chatBadgeCountsWhileMainScreenIsShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Looked up before the conversation is stored, so the count has to come from an update
            // while the screen is open.
            TextView badge = controller.get().findViewById(R.id.missedChats);
            BackendSession.await(() -> true);
            ChatFixture.storeConversation(context, "1002", "first words", "see you at noon");
            // contentEquals compares with the badge's CharSequence without converting it.
            BackendSession.await(() -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));
        }
    }

    /**
     * Depth-first search for a RecyclerView whose id is chatsList; returns the first match, or
     * null if none is attached yet.
     */
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.chatsList) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
