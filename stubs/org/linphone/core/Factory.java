// Stand-in for the SIP SDK's org.linphone.core.Factory (no registry serves the SDK): makes the
// in-memory Core, addresses and contents.
package org.linphone.core;

public class Factory {
    private static Factory instance;
    private String loggerDomain;

    private Factory() {
    }

    public static synchronized Factory instance() {
        if (instance == null) instance = new Factory();
        return instance;
    }

    /** The configuration paths and the Android context are not used: the core keeps all in memory. */
    public Core createCore(String configPath, String factoryConfigPath, Object systemContext) {
        return new Core();
    }

    /** Parses sip:user@domain:port; null when the text is not a SIP URI. */
    public Address createAddress(String address) {
        return Address.parse(address);
    }

    /** userid, ha1 and realm are not kept: the stand-in checks no password. */
    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain) {
        return new AuthInfo(username, passwd, domain);
    }

    public Content createContent() {
        return new Content();
    }

    public void setLoggerDomain(String domain) {
        this.loggerDomain = domain;
    }
}
