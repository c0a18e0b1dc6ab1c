/*
 * Static helpers that split a JID at its first '/' and then split the bare part at its first '@'.
 * toBareJid and parseLocalpart only forward to their get versions.
 */
package unnamed;

/** Parts of a JID "local@domain/resource". */
public final class ContactUtils {
    private ContactUtils() {
    }

    public static String getBareJid(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    public static String toBareJid(String jid) {
        return getBareJid(jid);
    }

    public static String getLocalPart(String jid) {
        String bare = getBareJid(jid);
        int at = bare.indexOf('@');
        // Example: "alice@host/phone" gives bare "alice@host", then local "alice". Without '@' the
        // whole bare JID is returned.
        return at < 0 ? bare : bare.substring(0, at);
    }

    public static String parseLocalpart(String jid) {
        return getLocalPart(jid);
    }

    /** The domain; a JID without '@' is all domain. */
    public static String getDomain(String jid) {
        String bare = getBareJid(jid);
        int at = bare.indexOf('@');
        return at < 0 ? bare : bare.substring(at + 1);
    }

    /** The resource after '/', "" when there is none. */
    public static String getResource(String jid) {
        int slash = jid.indexOf('/');
        // Only the first '/' splits, so "a@b/x/y" has resource "x/y".
        return slash < 0 ? "" : jid.substring(slash + 1);
    }
}
