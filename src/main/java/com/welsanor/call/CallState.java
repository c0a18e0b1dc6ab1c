package com.welsanor.call;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.RegistrationState;

/** Where calling stands, as the main screen asks it. */
public final class CallState {
    private static final CallState instance = new CallState();

    private CallState() {
    }

    public static CallState getInstance() {
        return instance;
    }

    /** A number can be dialed now: the SIP core runs and its account is registered. */
    public static boolean isReady() {
        LinphoneManager manager = LinphoneManager.getManager();
        return manager != null && manager.getRegistrationState() == RegistrationState.Ok;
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
