package com.welsanor.call;

import org.linphone.core.Call;
import org.linphone.core.Core;

/** Where calling stands, as the main screen asks it. */
public final class CallState {
    private static final CallState instance = new CallState();

    private CallState() {
    }

    public static CallState getInstance() {
        return instance;
    }

    /** A number can be dialed now: the SIP core runs (CallMaker registers the account of each call itself). */
    public static boolean isReady() {
        return LinphoneManager.getManager() != null;
    }

    public static boolean isIncoming(Call call) {
        return call.getCallLog().getDir() == Call.Dir.Incoming;
    }

    /** The call waiting for the user: one that rings and is not answered yet; null when none. */
    public Call getPendingCall() {
        Core core = LinphoneManager.getCoreOrNull();
        if (core == null) return null;
        for (Call call : core.getCalls()) {
            if (call.getState() == Call.State.IncomingReceived) return call;
        }
        return null;
    }
}
