package unnamed;

import android.content.Context;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

/** Sending over the account's XMPP connection, for the chat screens. */
public final class XmppManager {
    private static XmppManager instance;
    private final XmppConnection xmpp;

    private XmppManager(Context context) {
        xmpp = XmppConnection.getInstance(context);
    }

    public static synchronized XmppManager getInstance(Context context) {
        if (instance == null) instance = new XmppManager(context);
        return instance;
    }

    /** Null while not logged in. */
    public XMPPConnection getConnection() {
        return xmpp.getConnection();
    }

    /** Sends to the group's room when one is given, else as addressed. */
    public void sendStanza(Message message, MultiUserChat muc) throws SmackException.NotConnectedException, InterruptedException {
        if (muc != null) muc.sendMessage(message);
        else xmpp.sendStanza(message);
    }
}
