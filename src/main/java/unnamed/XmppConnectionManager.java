package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs the XMPP connection's work on a thread of its own. Its handler takes the network events
 * (what = the event string's hashCode, obj = the string) and the retries.
 */
public final class XmppConnectionManager {
    public static final String NETWORK_CONNECTED = "XmppConnectionUtils.NETWORK_CONNECTED";
    public static final String NETWORK_DISCONNECTED = "XmppConnectionUtils.NETWORK_DISCONNECTED";
    public static final String NETWORK_TYPE_CHANGED = "XmppConnectionUtils.NETWORK_TYPE_CHANGED";
    public static final String CONNECT = "XmppConnectionUtils.CONNECT";

    private static XmppConnectionManager instance;
    private final Handler handler;

    private XmppConnectionManager(Context context) {
        HandlerThread thread = new HandlerThread("xmpp-connection");
        thread.start();
        XmppConnection connection = XmppConnection.getInstance(context);
        handler = new Handler(thread.getLooper(), message -> {
            if (message.what == NETWORK_CONNECTED.hashCode() || message.what == CONNECT.hashCode()) {
                connection.connect();
            } else if (message.what == NETWORK_DISCONNECTED.hashCode()) {
                connection.disconnect(XmppConnection.ConnectionState.WaitingForNetwork);
            } else if (message.what == NETWORK_TYPE_CHANGED.hashCode()) {
                // The new network's NETWORK_CONNECTED follows and connects again.
                connection.disconnect(XmppConnection.ConnectionState.InstantDisconnected);
            }
            return true;
        });
    }

    public static synchronized XmppConnectionManager getInstance(Context context) {
        if (instance == null) instance = new XmppConnectionManager(context.getApplicationContext());
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Queues a connect (a no-op while logged in). */
    public void connect() {
        send(CONNECT, 0);
    }

    public void retryLater(long delayMillis) {
        if (!handler.hasMessages(CONNECT.hashCode())) send(CONNECT, delayMillis);
    }

    private void send(String event, long delayMillis) {
        Message message = handler.obtainMessage(event.hashCode(), event);
        handler.sendMessageDelayed(message, delayMillis);
    }
}
