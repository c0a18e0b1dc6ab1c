package unnamed;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallLog;

/**
 * One row of the call history (table tbName of CallDatabase): who called whom, when, how long and
 * how it ended. owner is the log source (account) the row belongs to.
 */
public class CallLogEntry {
    public static final String INCOMING = "CallIncoming";
    public static final String OUTGOING = "CallOutgoing";

    public String callId;
    /** Start of the call, milliseconds since the epoch, as text. */
    public String timeStamp;
    public String owner;
    public int callDuration;
    public String fromUri;
    public String fromDisplayName;
    public String fromDomain;
    public String toUri;
    public String toDisplayName;
    public String toDomain;
    public String callDirection;
    /** Success, Aborted or Missed. */
    public String callStatus;
    /** Start of the call as shown in the lists. */
    public String startDate;
    /** User part of the other side's address. */
    public String number;
    public boolean videoCall;

    /** The account whose history is shown: its SIP address in direct mode, else its profile id. */
    public static String getLogSource(Context context, boolean directMode) {
        return directMode ? AccountKeys.getAddress(context) : AccountKeys.getProfileId(context);
    }

    /** The row for a call the core has ended. */
    public static CallLogEntry fromCall(Call call, String owner) {
        CallLog log = call.getCallLog();
        CallLogEntry entry = new CallLogEntry();
        long millis = log.getStartDate() * 1000;
        entry.callId = log.getCallId();
        entry.timeStamp = String.valueOf(millis);
        entry.owner = owner;
        entry.callDuration = log.getDuration();
        Address from = log.getFromAddress();
        Address to = log.getToAddress();
        entry.fromUri = from.asStringUriOnly();
        entry.fromDisplayName = from.getDisplayName() == null ? "" : from.getDisplayName();
        entry.fromDomain = from.getDomain();
        entry.toUri = to.asStringUriOnly();
        entry.toDisplayName = to.getDisplayName() == null ? "" : to.getDisplayName();
        entry.toDomain = to.getDomain();
        entry.callDirection = log.getDir() == Call.Dir.Incoming ? INCOMING : OUTGOING;
        entry.callStatus = log.getStatus() == null ? Call.Status.Aborted.name() : log.getStatus().name();
        entry.startDate = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(millis));
        Address other = entry.isIncoming() ? from : to;
        entry.number = other.getUsername() == null ? "" : other.getUsername();
        entry.videoCall = call.getCurrentParams().isVideoEnabled();
        return entry;
    }

    public String getId() {
        return callId;
    }

    public String getType() {
        return callDirection;
    }

    public String getStatus() {
        return callStatus;
    }

    public boolean isIncoming() {
        return INCOMING.equals(callDirection);
    }

    public boolean isMissed() {
        return Call.Status.Missed.name().equals(callStatus);
    }

    public boolean isVideo() {
        return videoCall;
    }

    public String getNumber() {
        return number;
    }

    public long getTimestamp() {
        return Long.parseLong(timeStamp);
    }

    public long getTimeMillis() {
        return getTimestamp();
    }

    public String getTime() {
        return startDate;
    }

    public int getDurationSeconds() {
        return callDuration;
    }

    public String getFromAddress() {
        return fromUri;
    }

    public String getFromDisplayName() {
        return fromDisplayName;
    }

    public String getToAddress() {
        return toUri;
    }

    public String getToDisplayName() {
        return toDisplayName;
    }

    public String getIncomingUri() {
        return fromUri;
    }

    public String getOutgoingUri() {
        return toUri;
    }

    public String getIncomingName() {
        return fromDisplayName;
    }

    public String getOutgoingName() {
        return toDisplayName;
    }

    /** The caller as a list shows it: the display name, else the number. */
    public String getFrom() {
        return fromDisplayName.isEmpty() ? number : fromDisplayName;
    }

    /** The callee as a list shows it: the display name, else the number. */
    public String getTo() {
        return toDisplayName.isEmpty() ? number : toDisplayName;
    }
}
