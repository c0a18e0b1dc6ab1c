// Stand-in for the SIP SDK's org.linphone.core.PayloadType (no registry serves the SDK): a codec
// the Core offers, which can be switched on or off. No media runs, so the flag is only kept.
package org.linphone.core;

public class PayloadType {
    final String mimeType;
    final int clockRate;
    final int channels;
    private boolean enabled = true;

    PayloadType(String mimeType, int clockRate, int channels) {
        this.mimeType = mimeType;
        this.clockRate = clockRate;
        this.channels = channels;
    }

    public void enable(boolean enable) {
        this.enabled = enable;
    }
}
