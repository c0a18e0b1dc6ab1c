/*
 * Sends a push token to the backend through DeviceRegistration, using the server BackupServerUtils
 * picks, and reports the outcome through its own two-method Callback.
 */
package unnamed;

import android.content.Context;

/** Registers the device's push token with the backend (DeviceRegistration), for the signed-in user. */
public final class PushRegistrar {
    public interface Callback {
        void onSuccess(String token);

        void onError(int statusCode, String response);
    }

    private PushRegistrar() {
    }

    public static void register(Context context, String token, Callback callback) {
        DeviceRegistration.registerDevice(context, BackupServerUtils.getServer(context), "", token, true, true,
                new DeviceRegistration.RegistrationListener() {
                    @Override
                    public void onSuccess() {
                        // Success hands back the same token that was sent.
                        callback.onSuccess(token);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The registration listener gives only a message, so the status code is
                        // reported as -1.
                        callback.onError(-1, errorMessage);
                    }
                });
    }
}
