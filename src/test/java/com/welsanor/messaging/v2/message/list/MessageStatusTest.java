/*
 * Checks that the delivery state shown on a sent message follows the partner's read notice.
 * Account 1001 sends through the message list, a plain Smack peer 1002 receives the message
 * through inbox and next, and the row's time view must end with the sent label. The peer then
 * sends a chat stanza carrying a ReadConversationExtension that names 1001 and the sent stanza's
 * id. The same view must then end with the read label.
 */
package com.welsanor.messaging.v2.message.list;

import static com.welsanor.messaging.v2.message.list.MessageListJobsTest.awaitRowText;
import static com.welsanor.messaging.v2.message.list.MessageListJobsTest.inbox;
import static com.welsanor.messaging.v2.message.list.MessageListJobsTest.next;
import static com.welsanor.messaging.v2.message.list.MessageListJobsTest.open;

import android.content.Context;
import android.widget.EditText;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import unnamed.ChatFixture;
import unnamed.ProsodyServer;
import unnamed.ReadConversationExtension;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** A sent message's state in the message list follows the partner: "Sent", then "Read" once its read notice arrives over prosody. */
@RunWith(RobolectricTestRunner.class)
public class MessageStatusTest {

    @Test
    public void sentMessageTurnsReadWhenPartnerReadsIt() throws Exception {
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start()) {
            Context context = RuntimeEnvironment.getApplication();
            ChatFixture.connect(context, server, "1001", "pin1");
            XMPPTCPConnection peer = ChatFixture.peer(server, "1002", "pin2");
            BlockingQueue<Message> inbox = inbox(peer);
            try (ActivityController<MessageListActivity> controller = open(context, ChatFixture.storeConversation(context, "1002"))) {
                MessageListActivity screen = controller.get();
                ((EditText) screen.findViewById(R.id.edtMessage)).setText("lunch at one?");
                screen.findViewById(R.id.btnSend).performClick();
                Message sent = next(inbox);
                // Row 0 is the sent message, and its time view must end with the sent label once
                // the peer has the message.
                awaitRowText(screen, 0, R.id.tvTime, t -> t.endsWith(screen.getString(R.string.message_state_sent)));

                Message read = new Message(JidCreate.from("1001@" + ProsodyServer.DOMAIN), Message.Type.chat);
                Map<String, String> values = new HashMap<>();
                values.put("jid", "1001@" + ProsodyServer.DOMAIN);
                // The notice carries the stanza id of the message the peer received, tying it to
                // that row, and jid holds the app's own bare JID.
                values.put("messageId", sent.getStanzaId());
                read.addExtension(new ReadConversationExtension(values));
                // The notice goes from the peer through prosody, and the same row's time view must
                // then end with the read label.
                peer.sendStanza(read);
                awaitRowText(screen, 0, R.id.tvTime, t -> t.endsWith(screen.getString(R.string.message_state_read)));
            } finally {
                // Both connections are closed in finally, so they are released even when an await
                // or assertion fails.
                peer.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }
}
