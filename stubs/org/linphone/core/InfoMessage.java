// Stand-in for the SIP SDK's org.linphone.core.InfoMessage (no registry serves the SDK): a SIP
// INFO body to send within a call.
package org.linphone.core;

public class InfoMessage {
    private Content content;

    InfoMessage() {
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
