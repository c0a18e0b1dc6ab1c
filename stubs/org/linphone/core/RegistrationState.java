// Stand-in for the SIP SDK's org.linphone.core.RegistrationState (no registry serves the SDK).
package org.linphone.core;

public enum RegistrationState {
    None, Progress, Ok, Cleared, Failed
}
