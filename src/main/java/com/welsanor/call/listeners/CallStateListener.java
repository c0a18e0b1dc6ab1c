package com.welsanor.call.listeners;

import org.linphone.core.Call;

/** Told of every call state change the core reports; registered with LinphoneManager.addListener. */
public interface CallStateListener {
    void onCallStateChanged(Call call, Call.State state, String message);
}
