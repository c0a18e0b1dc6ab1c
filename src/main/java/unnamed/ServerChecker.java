package unnamed;

import org.jivesoftware.smack.XMPPConnection;
import org.jxmpp.jid.Jid;

/** Tells whether a stanza's sender is the account's own XMPP service (or one of its components). */
public final class ServerChecker {
    public static final ServerChecker instance = new ServerChecker();

    private ServerChecker() {
    }

    public boolean isTrusted(Jid from) {
        XMPPConnection connection = AppServices.getConnection(null);
        if (from == null || connection == null || connection.getXMPPServiceDomain() == null) return false;
        String domain = from.getDomain().toString();
        String service = connection.getXMPPServiceDomain().toString();
        return domain.equalsIgnoreCase(service) || domain.toLowerCase().endsWith("." + service.toLowerCase());
    }
}
