/*
 * Drives the notification reply path end to end against a local Prosody server with accounts 1001
 * and 1002. The app logs in as 1001, and a Smack connection logs in as 1002 as the peer, queuing
 * each message stanza that has a body. The peer writes to 1001, and the test waits for one
 * notification and one unread message. It then fills the reply action's remote input with typed
 * text and fires its PendingIntent. Robolectric only records started services, so the test finds
 * the service the receiver started and runs it by hand. Finally the reply must reach the peer from
 * 1001, the notification must be gone, nothing may be unread, and the message must be stored under
 * its stanza id.
 */
package com.welsanor.messaging.v2.broadcast.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.MessageRepository;
import unnamed.ProsodyServer;
import unnamed.XmppConnection;

/**
 * A message from 1002 raises a notification; the text the user types into its reply action goes to
 * 1002 over prosody, and the conversation is read and its notification gone.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationResponseReceiverTest {

    @Test
    public void replyFromNotificationReachesPeerAndReadsConversation() throws Exception {
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start()) {
            Application context = RuntimeEnvironment.getApplication();
            ChatFixture.connect(context, server, "1001", "pin1");
            XMPPTCPConnection peer = ChatFixture.peer(server, "1002", "pin2");
            BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
            // The listener runs on Smack's threads, hence a blocking queue the test thread can
            // poll.
            peer.addAsyncStanzaListener(stanza -> {
                // Message stanzas without a body are left out, so the queue holds only texts.
                if (((Message) stanza).getBody() != null) inbox.add((Message) stanza);
            }, StanzaTypeFilter.MESSAGE);
            try {
                // Addressed to 1001's bare JID on the server's domain, as a chat message.
                Message hello = new Message(JidCreate.from("1001@" + ProsodyServer.DOMAIN), Message.Type.chat);
                hello.setBody("are you coming?");
                peer.sendStanza(hello);
                ShadowNotificationManager notifications =
                        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                // Exactly one notification is expected for the single incoming message.
                BackendSession.await(() -> notifications.size() == 1);
                MessageRepository repository = MessageRepository.getInstance(context);
                assertEquals(1, repository.getUnreadCount());

                // the user types into the notification's reply action, as the system hands it on
                Notification.Action reply = notifications.getAllNotifications().get(0).actions[0];
                Intent typed = new Intent();
                Bundle results = new Bundle();
                // addResultsToIntent copies only values filed under each RemoteInput's own result
                // key, so if the action's input uses another key nothing is added and no text is
                // sent.
                results.putCharSequence("key_text_reply", "on my way");
                RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, results);
                // The typed intent is passed as fill-in, so its remote input results are merged
                // into the PendingIntent's intent.
                reply.actionIntent.send(context, 0, typed);
                BackendSession.await(() -> true);
                // getNextStartedService removes from a queue; the loop skips other services and
                // ends with null if this one was never started.
                Intent started;
                do started = shadowOf(context).getNextStartedService(); // the services started before it (Room's) passed over
                while (started != null && !NotificationResponseReceiverService.class.getName().equals(started.getComponent().getClassName()));
                assertNotNull("the receiver started no service", started);
                // Builds the service from the recorded intent and runs create, then onStartCommand
                // with flags 0 and start id 1.
                Robolectric.buildService(NotificationResponseReceiverService.class, started).create().startCommand(0, 1);

                // poll returns null after 20 seconds without a reply, which the next assertion
                // reports.
                Message got = inbox.poll(20, TimeUnit.SECONDS);
                assertNotNull("the reply did not arrive", got);
                assertEquals("on my way", got.getBody());
                // asBareJid drops the resource, so any client resource of 1001 matches.
                assertEquals("1001@" + ProsodyServer.DOMAIN, got.getFrom().asBareJid().toString());
                BackendSession.await(() -> notifications.size() == 0 && repository.getUnreadCount() == 0);
                // The stanza id as the peer received it must also be the id the app stored.
                assertTrue(repository.isMessageExistsBlocking(got.getStanzaId()));
            } finally {
                // Both connections are closed even after a failed assertion.
                peer.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }
}
