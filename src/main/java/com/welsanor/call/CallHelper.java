package com.welsanor.call;

import android.content.Context;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

import java.util.HashMap;
import java.util.Map;

import org.linphone.core.Address;
import org.linphone.core.Call;

/** How a call is shown (name, number, phase) and its removal, with the names found kept per call. */
public final class CallHelper {
    private static final Map<String, String> displayNames = new HashMap<>();

    private CallHelper() {
    }

    /** The remote display name, else its user part; kept for the call once found. */
    public static String getDisplayName(FrsipApplication application, Call call) {
        String callId = call.getCallLog().getCallId();
        String name = displayNames.get(callId);
        if (name == null) {
            Address remote = call.getRemoteAddress();
            name = remote.getDisplayName() != null && !remote.getDisplayName().isEmpty() ? remote.getDisplayName() : getNumber(application, call);
            displayNames.put(callId, name);
        }
        return name;
    }

    public static String getNumber(FrsipApplication application, Call call) {
        String username = call.getRemoteAddress().getUsername();
        return username == null ? "" : username;
    }

    /** An anonymous caller, or an app-internal conference or IM call id. */
    public static boolean isHiddenNumber(String number) {
        return number.equalsIgnoreCase("anonymous") || number.startsWith("IMConference-") || number.startsWith("IMCall-");
    }

    public static boolean isCalling(Call call) {
        Call.State state = call.getState();
        return state == Call.State.OutgoingInit || state == Call.State.OutgoingProgress
                || state == Call.State.OutgoingRinging || state == Call.State.OutgoingEarlyMedia;
    }

    public static boolean isIncoming(Call call) {
        return call.getState() == Call.State.IncomingReceived;
    }

    /** Answered, media not running yet. */
    public static boolean isConnecting(Call call) {
        return call.getState() == Call.State.Connected;
    }

    public static boolean isConnected(Call call) {
        return call.getState() == Call.State.StreamsRunning || call.getState() == Call.State.Paused;
    }

    public static boolean isEnded(Call call) {
        Call.State state = call.getState();
        return state == Call.State.End || state == Call.State.Released || state == Call.State.Error;
    }

    /** Forgets the names found so far. */
    public static void reset() {
        displayNames.clear();
    }

    /** Ends the call. */
    public static void remove(Context context, Call call) {
        displayNames.remove(call.getCallLog().getCallId());
        call.terminate();
    }
}
