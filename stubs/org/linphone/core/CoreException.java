// Stand-in for the SIP SDK's org.linphone.core.CoreException (no registry serves the SDK).
package org.linphone.core;

public class CoreException extends RuntimeException {
    public CoreException(String message) {
        super(message);
    }
}
