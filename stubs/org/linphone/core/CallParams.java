// Stand-in for the SIP SDK's org.linphone.core.CallParams (no registry serves the SDK).
package org.linphone.core;

/**
 * Only video and audio flags, unlike the SDK's fuller class.
 */
public class CallParams {
    private boolean videoEnabled;
    private boolean audioEnabled = true;

    CallParams(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }
}
