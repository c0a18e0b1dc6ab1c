/*
 * Sends a typed message from the message list and checks that a second prosody account receives
 * it. The app's account 1001 connects through ChatFixture, a plain Smack client signs in as 1002
 * and queues every message stanza, and the activity is built for a stored conversation with 1002.
 * The test types into the message field, taps send and polls the queue for the first stanza that
 * has a body.
 */
package com.welsanor.messaging.v2.message.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;


import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.ConversationDetails;
import unnamed.ProsodyServer;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** A message typed in a conversation and sent reaches the other user (plain Smack) through prosody. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Test
    public void typedMessageReachesPeer() throws Exception {
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start()) {
            Context context = RuntimeEnvironment.getApplication();
            ChatFixture.connect(context, server, "1001", "pin1");
            XMPPTCPConnection peer = ChatFixture.peer(server, "1002", "pin2");
            BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
            peer.addAsyncStanzaListener(stanza -> inbox.add((Message) stanza), StanzaTypeFilter.MESSAGE);
            // The conversation handed to the activity is stored with 1002 as its partner, so the
            // sent message is addressed to the peer that is listening.
            ConversationDetails conversation = ChatFixture.storeConversation(context, "1002");
            Intent intent = new Intent(context, MessageListActivity.class).putExtra("conversation_detail", conversation);
            try (ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class, intent).setup()) {
                ((EditText) controller.get().findViewById(R.id.edtMessage)).setText("lunch at one?");
                controller.get().findViewById(R.id.btnSend).performClick();
                Message got = null;
                // Waits up to 20 seconds in 100 ms polls. Stanzas without a body are set back to
                // null, so the loop continues until a message with text arrives.
                for (long end = System.currentTimeMillis() + 20_000; got == null && System.currentTimeMillis() < end; ) {
                    BackendSession.await(() -> true);
                    got = inbox.poll(100, TimeUnit.MILLISECONDS);
                    if (got != null && got.getBody() == null) got = null; // receipts, chat states
                }
                assertNotNull("the typed message did not arrive", got);
                assertEquals("lunch at one?", got.getBody());
                // The sender is compared by bare JID, so the resource the app bound does not
                // affect the check.
                assertEquals("1001@" + ProsodyServer.DOMAIN, got.getFrom().asBareJid().toString());
            } finally {
                // The peer and the app's connection are both closed in finally, so they are
                // released even if an assertion fails.
                peer.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }
}
