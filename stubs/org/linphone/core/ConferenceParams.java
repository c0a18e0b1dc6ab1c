// Stand-in for the SIP SDK's org.linphone.core.ConferenceParams (no registry serves the SDK).
package org.linphone.core;

public class ConferenceParams {
    boolean videoEnabled;

    ConferenceParams(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }
}
