package com.welsanor.call.listeners;

import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

/** Told of every account registration change; registered with LinphoneManager.addListener. */
public interface RegistrationStateListener {
    void onRegistrationStateChanged(ProxyConfig config, RegistrationState state);
}
