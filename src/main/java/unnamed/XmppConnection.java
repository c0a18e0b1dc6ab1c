package unnamed;

import android.content.Context;
import android.content.Intent;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * The account's XMPP connection (Smack over TCP) and its state. Connecting runs on the calling
 * thread (XmppConnectionManager's); each state change is broadcast as "xmppStateResult" with the
 * state under "xmppState". A failed or lost connection is retried after {@link #RETRY_DELAY_MS}.
 */
public final class XmppConnection {
    public enum ConnectionState {
        Connected, Connecting, WaitingForRetry, Disconnected, InstantDisconnected, WaitingForNetwork
    }

    public static final String STATE_BROADCAST = "xmppStateResult";
    public static final String STATE_EXTRA = "xmppState";
    public static final long RETRY_DELAY_MS = 10000;

    private static XmppConnection instance;

    static {
        ImExtension.registerProviders();
    }

    private final Context context;
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private volatile XMPPTCPConnection connection;
    /** The connection last made, kept while it is down (the network receiver's sign of a session). */
    private volatile XMPPTCPConnection made;
    private String username = "";
    private String password = "";
    private String address = "";
    private StanzaListener messageListener;

    private XmppConnection(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized XmppConnection getInstance(Context context) {
        if (instance == null) instance = new XmppConnection(context);
        return instance;
    }

    public ConnectionState getState() {
        return state;
    }

    /** The connection while it is logged in, else null. */
    public XMPPConnection getConnection() {
        XMPPTCPConnection current = connection;
        return current != null && current.isAuthenticated() ? current : null;
    }

    /** The connection last made, logged in or not; null before the first connect. */
    public XMPPConnection getMadeConnection() {
        return made;
    }

    /** The account to log in with; address is the server's host, optionally with ":port". */
    public synchronized void setCredentials(String username, String password, String address) {
        this.username = username == null ? "" : username;
        this.password = password == null ? "" : password;
        this.address = address == null ? "" : address;
    }

    /** Receives every message stanza of the connections made from now on. */
    public synchronized void setMessageListener(StanzaListener listener) {
        this.messageListener = listener;
    }

    /** Connects and logs in unless logged in already or no account is set. */
    public synchronized void connect() {
        if (getConnection() != null || username.isEmpty()) return;
        setState(ConnectionState.Connecting);
        try {
            String domain = AccountKeys.getDomain(context);
            String host = address.isEmpty() ? AccountKeys.getHost(context) : address;
            if (host.isEmpty()) host = domain;
            int port = Integer.parseInt(FrsipApplication.getXmppPort(null));
            if (host.contains(":")) {
                port = Integer.parseInt(host.substring(host.indexOf(':') + 1));
                host = host.substring(0, host.indexOf(':'));
            }
            XMPPTCPConnectionConfiguration configuration = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(domain)
                    .setHost(host)
                    .setPort(port)
                    .setUsernameAndPassword(username, password)
                    .setResource(DeviceUtils.DeviceIdHolder.getDeviceUuid(context))
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                    .build();
            XMPPTCPConnection created = new XMPPTCPConnection(configuration);
            made = created;
            created.addConnectionListener(new AbstractConnectionListener() {
                @Override
                public void connectionClosedOnError(Exception e) {
                    Logger.warn("XMPP connection lost: %s", e);
                    onLost(created);
                }
            });
            if (messageListener != null) created.addAsyncStanzaListener(messageListener, StanzaTypeFilter.MESSAGE);
            try {
                created.connect().login();
            } catch (Exception e) {
                created.disconnect();
                throw e;
            }
            connection = created;
            AppServices.getInstance().setConnection(created);
            setState(ConnectionState.Connected);
            // The account's groups are rooms: entered again on each connection, or their messages pass it by.
            for (ChatIdentity group : MessageRepository.getInstance(context).getAllGroupsBlocking()) GroupJoiner.join(context, group, null);
        } catch (Exception e) {
            Logger.error(e, "XMPP connect failed");
            setState(ConnectionState.WaitingForRetry);
            XmppConnectionManager.getInstance(context).retryLater(RETRY_DELAY_MS);
        }
    }

    private synchronized void onLost(XMPPTCPConnection lost) {
        if (connection != lost) return;
        connection = null;
        AppServices.getInstance().setConnection(null);
        setState(ConnectionState.WaitingForRetry);
        XmppConnectionManager.getInstance(context).retryLater(RETRY_DELAY_MS);
    }

    /** Closes the connection; the state becomes the one given. */
    public synchronized void disconnect(ConnectionState newState) {
        XMPPTCPConnection current = connection;
        connection = null;
        AppServices.getInstance().setConnection(null);
        if (current != null) current.disconnect();
        setState(newState);
    }

    public void sendStanza(Stanza stanza) throws SmackException.NotConnectedException, InterruptedException {
        XMPPConnection current = getConnection();
        if (current == null) throw new SmackException.NotConnectedException();
        current.sendStanza(stanza);
    }

    private void setState(ConnectionState newState) {
        state = newState;
        Logger.info("XMPP state: %s", newState);
        BroadcastSender.getInstance(context).sendBroadcast(new Intent(STATE_BROADCAST).putExtra(STATE_EXTRA, newState));
    }
}
