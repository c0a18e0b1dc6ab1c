// Stand-in for the SIP SDK's org.linphone.core.Address (no registry serves the SDK): a parsed
// sip:user@domain:port URI with a display name.
package org.linphone.core;

/**
 * Splits a sip or sips URI into scheme, user, domain and port; unlike the SDK, this stub does not
 * parse a quoted display name before an angle-bracketed URI, so such text gives null.
 */
public class Address {
    private final String scheme;
    private final String username;
    private final String domain;
    private final int port;
    private String displayName;

    private Address(String scheme, String username, String domain, int port) {
        this.scheme = scheme;
        this.username = username;
        this.domain = domain;
        this.port = port;
    }

    /** Parses sip:[user@]domain[:port][;params]; null when the text is not such a URI. */
    static Address parse(String text) {
        if (text == null) return null;
        String s = text.trim();
        int colon = s.indexOf(':');
        if (colon < 0) return null;
        String scheme = s.substring(0, colon);
        if (!scheme.equals("sip") && !scheme.equals("sips")) return null;
        s = s.substring(colon + 1);
        int semi = s.indexOf(';');
        if (semi >= 0) s = s.substring(0, semi);
        int at = s.lastIndexOf('@');
        String user = at >= 0 ? s.substring(0, at) : null;
        String host = s.substring(at + 1);
        int port = 0;
        int portColon = host.lastIndexOf(':');
        if (portColon >= 0) {
            try {
                port = Integer.parseInt(host.substring(portColon + 1));
            } catch (NumberFormatException e) {
                return null;
            }
            host = host.substring(0, portColon);
        }
        if (host.isEmpty() || (user != null && user.isEmpty())) return null;
        return new Address(scheme, user, host, port);
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The URI without the display name: sip:user@domain:port. */
    public String asStringUriOnly() {
        return scheme + ":" + (username != null ? username + "@" : "") + domain + (port > 0 ? ":" + port : "");
    }
}
