/*
 * Exercises the app's XMPP messaging end to end. A local prosody server holds the accounts, the
 * app connects as 1001 through its own messaging service, and a second account driven by plain
 * Smack plays the other side. Waits go through BackendSession.await, which keeps running the main
 * looper. Database reads go through ChatFixture.offMain because Room refuses queries on the test's
 * thread. The connected tests disconnect both the peer and the app's XmppConnection in finally,
 * before try-with-resources stops the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.welsanor.messaging.crosssite.DomainManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.linphone.RootApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One-to-one messaging against prosody: the app's messaging service logs account 1001 in, a
 * second user (plain Smack) writes to it; the service's stanza listener hands the message to
 * MessageProcessingTask, which stores it and answers the receipt request; the app's reply goes out
 * through XmppManager.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppMessagingTest {

    @Test
    public void messagesTravelBothWaysAndIncomingIsStored() throws Exception {
        // Both accounts are registered before start, so either can log in, and closing the
        // resource stops prosody after the test.
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start()) {
            Context context = RuntimeEnvironment.getApplication();
            // a device has one; the device id (the XMPP resource) is made from it
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5b1e0c1d2f3a4b5c");
            new DefaultLoginSetup().setUp(context, "1001", "pin1", server.address());
            ChatFixture.startMessaging(context);

            XMPPTCPConnection peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(ProsodyServer.DOMAIN).setHost(ProsodyServer.DOMAIN).setPort(server.port)
                    .setUsernameAndPassword("1002", "pin2").setResource("test")
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
            BlockingQueue<Message> peerInbox = new LinkedBlockingQueue<>();
            // The listener is added before login so nothing arriving right after it is missed.
            // Receipts and chat messages land in the same queue, so the first poll must see the
            // receipt before the reply is sent.
            peer.addAsyncStanzaListener(stanza -> peerInbox.add((Message) stanza), StanzaTypeFilter.MESSAGE);
            peer.connect().login();
            try {
                Message hello = new Message(JidCreate.from("1001@" + ProsodyServer.DOMAIN), Message.Type.chat);
                hello.setBody("hello from 1002");
                // The receipt request makes the app answer with a receipt that carries this
                // stanza's id, which is checked below.
                DeliveryReceiptRequest.addTo(hello);
                peer.sendStanza(hello);

                // poll returns null after 20 s instead of blocking, so a silent app fails at
                // assertNotNull rather than hanging the test.
                Message receipt = peerInbox.poll(20, TimeUnit.SECONDS);
                assertNotNull("no delivery receipt from the app", receipt);
                assertEquals(hello.getStanzaId(), DeliveryReceipt.from(receipt).getId());

                MessageDao dao = MessageRepository.getInstance(context).getLocal().getMessageDatabase().getMessageDao();
                // Storing may finish after the receipt has gone out, so the DAO is polled until a
                // row keyed by the sender's stanza id appears.
                BackendSession.await(() -> ChatFixture.offMain(() -> dao.getMessage(hello.getStanzaId())) != null);
                Message2 stored = ChatFixture.offMain(() -> dao.getMessage(hello.getStanzaId()));
                assertEquals("hello from 1002", stored.getText());
                assertTrue(stored.isIncoming());

                // The address comes from DomainManager, so the reply goes to whatever JID the app
                // itself derives for 1002.
                Message reply = new Message(JidCreate.from(DomainManager.getDomain(context, "1002", "")), Message.Type.chat);
                reply.setBody("hi from 1001");
                XmppManager.getInstance(context).sendStanza(reply, null);
                Message got = peerInbox.poll(20, TimeUnit.SECONDS);
                assertNotNull("the app's message did not arrive", got);
                assertEquals("hi from 1001", got.getBody());
                // Only the bare JID is compared, because the full sender carries the app's
                // resource, which is made from ANDROID_ID.
                assertEquals("1001@" + ProsodyServer.DOMAIN, got.getFrom().asBareJid().toString());
            } finally {
                peer.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }

    /** A group the backend adds while the app is connected ("updateIMGroup") is joined: a member's message reaches the app. */
    @Test
    public void groupLearnedWhileConnectedGetsMembersMessages() throws Exception {
        // The backend supplies the sign-in and the group records, and prosody carries the room
        // traffic.
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start();
             BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Context context = RuntimeEnvironment.getApplication();
            ChatFixture.connect(context, server, "1001", "pin1");
            XMPPTCPConnection peer = ChatFixture.peer(server, "1002", "pin2");
            try {
                // The peer creates the room and makes it instant, so g2 already exists and is
                // unlocked when the app is told about it.
                MultiUserChat room = MultiUserChatManager.getInstanceFor(peer).getMultiUserChat(JidCreate.entityBareFrom("g2@conference." + ProsodyServer.DOMAIN));
                room.create(Resourcepart.from("1002")).makeInstant();
                // The group and both member records are in place before the command is handled.
                backend.server.store("groups", "").put("g2", new JSONObject().put("id", "g2").put("name", "Desk").put("serverName", "").put("type", 0));
                for (String member : new String[]{"1001", "1002"}) backend.server.store("members", "g2").put(member, new JSONObject().put("username", member));
                ((RootApplication) context).handleCommands(Collections.singletonList(Collections.singletonMap("updateIMGroup", "g2")));
                // Two occupants means the app has joined. A message sent earlier would reach only
                // the peer.
                BackendSession.await(() -> room.getOccupantsCount() == 2);
                Message hello = room.createMessage();
                hello.setBody("hello desk");
                room.sendMessage(hello);
                MessageDao dao = MessageRepository.getInstance(context).getLocal().getMessageDatabase().getMessageDao();
                // The group message is found under the stanza id the peer gave it, as in the
                // one-to-one case.
                BackendSession.await(() -> ChatFixture.offMain(() -> dao.getMessage(hello.getStanzaId())) != null);
            } finally {
                peer.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }

    /** A group the backend lists on the account's own server, listed again, is stored once (one conversation). */
    @Test
    public void groupListedAgainIsStoredOnce() throws Exception {
        // Neither prosody nor the backend runs here. Only what the repository stores is checked,
        // and the domain serves only as the address.
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", ProsodyServer.DOMAIN);
        MessageRepository repository = MessageRepository.getInstance(context);
        JSONObject desk = new JSONObject().put("id", "g3").put("name", "Desk").put("serverName", ProsodyServer.DOMAIN).put("type", 0);
        repository.launchInitGroups(new JSONArray().put(desk));
        // launchInitGroups finishes asynchronously, so the count is polled until g3's single
        // conversation appears.
        BackendSession.await(() -> ChatFixture.count(context, "SELECT COUNT(*) FROM Conversation") == 1);
        // The second list repeats g3 and adds g4. Waiting for g4's conversation shows that the
        // second run has finished before g3 is counted.
        repository.launchInitGroups(new JSONArray().put(desk).put(new JSONObject().put("id", "g4").put("name", "Hall").put("serverName", "").put("type", 0)));
        BackendSession.await(() -> ChatFixture.count(context, "SELECT COUNT(*) FROM Conversation C JOIN `Group` G ON C.targetGroupUid = G.uid WHERE G.id = 'g4'") == 1);
        assertEquals(1, ChatFixture.count(context, "SELECT COUNT(*) FROM `Group` WHERE id = 'g3'"));
        // One conversation for g3 plus one for g4 gives 2; a duplicated g3 would give 3.
        assertEquals(2, ChatFixture.count(context, "SELECT COUNT(*) FROM Conversation"));
    }

}
