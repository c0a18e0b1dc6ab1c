// Stand-in for the SIP SDK's org.linphone.core.CallLog (no registry serves the SDK): the record of
// one call; the Core fills in status and duration when the call ends and keeps it in its history.
package org.linphone.core;

import java.util.UUID;

public class CallLog {
    private final String callId = UUID.randomUUID().toString();
    private final Call.Dir dir;
    private final Address fromAddress;
    private final Address toAddress;
    private final long startDate = System.currentTimeMillis() / 1000;
    Call.Status status;
    int duration;

    CallLog(Call.Dir dir, Address fromAddress, Address toAddress) {
        this.dir = dir;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
    }

    public String getCallId() {
        return callId;
    }

    public Call.Dir getDir() {
        return dir;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public Address getToAddress() {
        return toAddress;
    }

    /** Seconds since the epoch at which the call was placed or received. */
    public long getStartDate() {
        return startDate;
    }

    /** Set when the call ends; null while it lasts. */
    public Call.Status getStatus() {
        return status;
    }

    /** Seconds the call was connected. */
    public int getDuration() {
        return duration;
    }
}
