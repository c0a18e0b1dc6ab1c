package com.welsanor.call;

import com.welsanor.call.listeners.CallStateListener;
import com.welsanor.call.listeners.RegistrationStateListener;

/**
 * The SIP events a screen follows while it lives: account registration changes (Listener) and
 * call state changes (ViewListener), heard from LinphoneManager between register and unregister.
 */
public interface CallEvents {
    interface Listener extends RegistrationStateListener {
    }

    interface ViewListener extends CallStateListener {
    }

    static void register(Listener registration, ViewListener calls) {
        LinphoneManager.addListener(registration);
        LinphoneManager.addListener(calls);
    }

    static void unregister(Listener registration, ViewListener calls) {
        LinphoneManager.removeListener(registration);
        LinphoneManager.removeListener(calls);
    }
}
