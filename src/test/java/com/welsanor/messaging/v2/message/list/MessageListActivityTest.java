package com.welsanor.messaging.v2.message.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.welsanor.frsipmobile.globalCall.messaging.MessagingService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.ChatFixture;
import unnamed.ConversationDetails;
import unnamed.ProsodyServer;
import unnamed.XmppConnection;
import unnamed.XmppManager;
import welsanor.com.root.R;

/** A message typed in a conversation and sent reaches the other user (plain Smack) through prosody. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Test
    public void typedMessageReachesPeer() throws Exception {
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start()) {
            Context context = RuntimeEnvironment.getApplication();
            ChatFixture.signIn(context, "1001", "pin1", server.address());
            Robolectric.buildService(MessagingService.class).create().startCommand(0, 1);
            ChatFixture.await(() -> XmppManager.getInstance(context).getConnection() != null);
            XMPPTCPConnection peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(ProsodyServer.DOMAIN).setHost(ProsodyServer.DOMAIN).setPort(server.port)
                    .setUsernameAndPassword("1002", "pin2").setResource("test")
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
            BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
            peer.addAsyncStanzaListener(stanza -> inbox.add((Message) stanza), StanzaTypeFilter.MESSAGE);
            peer.connect().login();
            ConversationDetails conversation = ChatFixture.storeConversation(context, "1002");
            Intent intent = new Intent(context, MessageListActivity.class).putExtra("conversation_detail", conversation);
            try (ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class, intent).setup()) {
                ((EditText) controller.get().findViewById(R.id.edtMessage)).setText("lunch at one?");
                controller.get().findViewById(R.id.btnSend).performClick();
                Message got = null;
                for (long end = System.currentTimeMillis() + 20_000; got == null && System.currentTimeMillis() < end; ) {
                    ChatFixture.await(() -> true);
                    got = inbox.poll(100, TimeUnit.MILLISECONDS);
                    if (got != null && got.getBody() == null) got = null; // receipts, chat states
                }
                assertNotNull("the typed message did not arrive", got);
                assertEquals("lunch at one?", got.getBody());
                assertEquals("1001@" + ProsodyServer.DOMAIN, got.getFrom().asBareJid().toString());
            } finally {
                peer.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }
}
