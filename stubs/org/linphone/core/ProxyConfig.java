// Stand-in for the SIP SDK's org.linphone.core.ProxyConfig (no registry serves the SDK): an
// account's identity and server, and the registration state the Core gives it.
package org.linphone.core;

public class ProxyConfig {
    private Address identityAddress;
    private String serverAddr;
    RegistrationState state = RegistrationState.None;

    ProxyConfig() {
    }

    public Address getIdentityAddress() {
        return identityAddress;
    }

    public void setIdentityAddress(Address identityAddress) {
        this.identityAddress = identityAddress;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public RegistrationState getState() {
        return state;
    }
}
