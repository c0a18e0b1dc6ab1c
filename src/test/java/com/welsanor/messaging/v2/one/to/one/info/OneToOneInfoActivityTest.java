/*
 * Drives a one-to-one chat from its message list to its info screen and back. The menu's info
 * action starts the info screen, which is built from the recorded intent and polled until it shows
 * the peer's id. Clicking the delete control and confirming the dialog must remove the stored
 * conversation, start a fresh message list for the same peer, and finish the info screen with
 * result code 1234. Feeding that code back to the original message list must then make it finish
 * too.
 */
package com.welsanor.messaging.v2.one.to.one.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.welsanor.messaging.v2.data.source.local.MessageDatabase;
import com.welsanor.messaging.v2.message.list.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.ConversationDetails;
import unnamed.MessageRepository;
import welsanor.com.root.R;

/** A chat's info, opened from its conversation, shows the other user; clearing the chat (confirmed) deletes it and opens it afresh. */
@RunWith(RobolectricTestRunner.class)
public class OneToOneInfoActivityTest {

    @Test
    public void infoShowsUserAndClearsChat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", "127.0.0.1");
        ConversationDetails chat = ChatFixture.storeConversation(context, "1002", "old news");
        Activity messages = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(context, MessageListActivity.class).putExtra("conversation_detail", chat)).setup().get();
        // await calls clickMenuItem again on each pass until it reports the item handled, running
        // the main looper in between.
        BackendSession.await(() -> shadowOf(messages).clickMenuItem(R.id.action_info));
        // The started intent is only peeked, so it stays queued for BackendSession.open to take
        // next; keeping it here lets the same intent be handed back with receiveResult at the end.
        Intent opened = shadowOf(messages).peekNextStartedActivity();
        OneToOneInfoActivity info = (OneToOneInfoActivity) BackendSession.open(messages);
        BackendSession.await(() -> "1002".contentEquals(((TextView) info.findViewById(R.id.user_id)).getText()));

        info.findViewById(R.id.deleteGroup).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MessageDatabase db = MessageRepository.getInstance(context).getLocal().getMessageDatabase();
        long id = chat.getConversation().getId();
        // Polls until no conversation row with the stored id remains, which can only follow the
        // confirm click; the next started activity is read only after that, once the deletion has
        // run.
        BackendSession.await(() -> ChatFixture.offMain(() -> db.getConversationDao().getConversationItem(id)) == null);
        Intent fresh = shadowOf(info).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals("1002", fresh.getStringExtra("other_id"));
        assertEquals(1234, shadowOf(info).getResultCode());
        assertTrue(info.isFinishing());
        // the old conversation's screen closes on that answer
        shadowOf(messages).receiveResult(opened, 1234, null);
        assertTrue(messages.isFinishing());
    }
}
