// Stand-in for the SIP SDK's org.linphone.core.AuthInfo (no registry serves the SDK): the
// credentials of an account, kept by the Core; the stand-in checks no password.
package org.linphone.core;

public class AuthInfo {
    private final String username;
    private final String password;
    private final String domain;

    AuthInfo(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }
}
