package com.welsanor.frsipmobile.globalCall.share.to;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.frsipmobile.globalCall.login.LoginActivity;
import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.messaging.v2.message.list.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackendSession;
import unnamed.ChatFixture;
import welsanor.com.root.R;

/** A file shared from another app: the share screen lists the conversations and hands the file to the one picked; signed out, login comes first. */
@RunWith(RobolectricTestRunner.class)
public class ShareToActivityTest {
    private static final Uri FILE = Uri.parse("content://other.app/files/report.pdf");

    private static Intent share(Context context) {
        return new Intent(Intent.ACTION_SEND).setClass(context, ShareToActivity.class).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, FILE);
    }

    @Test
    public void sharedFileGoesToPickedConversation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", "127.0.0.1");
        ChatFixture.storeConversation(context, "1002", "send me the report");
        ShareToActivity activity = Robolectric.buildActivity(ShareToActivity.class, share(context)).setup().get();
        RecyclerView chats = activity.findViewById(R.id.chatsList);
        BackendSession.await(() -> {
            ConversationListFragmentTestSupport.texts(chats, new ArrayList<>());
            return chats.getChildCount() == 1;
        });
        chats.getChildAt(0).performClick();
        Intent next = BackendSession.awaitStarted(activity);
        while (next.getComponent() == null) next = BackendSession.awaitStarted(activity); // past a permission request
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[" + FILE + "]", String.valueOf(next.getSerializableExtra("filesToBeShared")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutShareOpensLoginWithTheShare() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendSession.prepareDevice();
        ShareToActivity activity = Robolectric.buildActivity(ShareToActivity.class, share(context)).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FILE, next.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(activity.isFinishing());
    }
}
