// Stand-in for the SIP SDK's org.linphone.core.CoreListener (no registry serves the SDK): what
// the Core tells its registered listeners. Each method does nothing unless overridden.
package org.linphone.core;

public interface CoreListener {
    default void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    default void onRegistrationStateChanged(Core core, ProxyConfig config, RegistrationState state, String message) {
    }
}
