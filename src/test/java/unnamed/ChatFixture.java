package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.welsanor.messaging.v2.data.source.local.MessageDatabase;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import welsanor.com.root.R;

/** Shared setup of the messaging tests: a signed-in account, stored conversations, waits. */
public final class ChatFixture {
    private ChatFixture() {
    }

    /** Signs account user in (as login leaves it) against the XMPP address. */
    public static void signIn(Context context, String user, String pin, String address) throws Exception {
        BackendSession.forgetSingletons();
        BackendSession.prepareDevice();
        new DefaultLoginSetup().setUp(context, user, pin, address);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_autostart_key), true).commit();
    }

    /** Signs user in against prosody and starts the app's messaging service until it is connected. */
    public static void connect(Context context, ProsodyServer server, String user, String pin) throws Exception {
        signIn(context, user, pin, server.address());
        startMessaging(context);
    }

    /** Starts the app's messaging service for the signed-in account until it is connected. */
    public static void startMessaging(Context context) throws Exception {
        org.robolectric.Robolectric.buildService(com.welsanor.frsipmobile.globalCall.messaging.MessagingService.class)
                .create().startCommand(0, 1);
        BackendSession.await(() -> XmppManager.getInstance(context).getConnection() != null);
    }

    /** A second user, logged in with plain Smack. */
    public static org.jivesoftware.smack.tcp.XMPPTCPConnection peer(ProsodyServer server, String user, String pin) throws Exception {
        org.jivesoftware.smack.tcp.XMPPTCPConnection peer = new org.jivesoftware.smack.tcp.XMPPTCPConnection(
                org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration.builder()
                        .setXmppDomain(ProsodyServer.DOMAIN).setHost(ProsodyServer.DOMAIN).setPort(server.port)
                        .setUsernameAndPassword(user, pin).setResource("test")
                        .setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.disabled).build());
        peer.connect().login();
        return peer;
    }

    /** Stores a one-to-one conversation with peer holding the given incoming, unread texts; returns it. */
    public static ConversationDetails storeConversation(Context context, String peer, String... texts) throws Exception {
        MessageDatabase db = MessageRepository.getInstance(context).getLocal().getMessageDatabase();
        return offMain(() -> {
            long userUid = db.getUserDao().insert(new User(peer, ""));
            long conversationId = db.getConversationDao().insert(new Conversation(userUid, false));
            long time = System.currentTimeMillis() - 60_000;
            for (String text : texts) {
                Message2 message = new Message2(Long.toString(time), conversationId, new Date(time += 1000), text);
                message.setIncoming(true);
                message.setSenderUid(userUid);
                db.getMessageDao().insert(message);
            }
            return db.getConversationDao().getConversationItem(conversationId);
        });
    }

    /** The number an SQL count gives in the signed-in profile's message store. */
    public static long count(Context context, String sql) throws Exception {
        return offMain(() -> {
            try (android.database.Cursor c = MessageRepository.getInstance(context).getLocal().getMessageDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
                c.moveToFirst();
                return c.getLong(0);
            }
        });
    }

    /** Room refuses queries on the main thread (the test's). */
    public static <T> T offMain(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }
}
