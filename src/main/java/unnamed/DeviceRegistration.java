/*
 * Registers the device with a server by collecting device, app and push identifiers into a
 * parameter map and queuing a DeviceRegisterRequest on ApiRequestQueue. The state is kept in
 * default shared preferences: registerDevice stores 2 before sending, then 1 on success or 0 on
 * error. Each change made through setRegistrationState is also broadcast. With retryOnFailure set,
 * an error schedules registerOnce on a shared Handler 30 seconds later, and that call turns retry
 * on again, so each failure schedules another attempt. The last non-empty voip and registration
 * IDs are kept in static fields and reused when later calls pass empty strings.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registers this device at the server. The stored registration state is
 * 0 = not registered, 1 = registered, 2 = registration in progress.
 */
public class DeviceRegistration {

    /**
     * Last non-empty voip ID given to registerDevice; it is sent with each registration and passed
     * to retries.
     */
    public static String voipId = "";
    public static String registrationId = "";
    /**
     * Created by scheduleRetry on the calling thread's looper; null until the first retry is
     * scheduled.
     */
    public static Handler retryHandler;
    /**
     * Most recently scheduled retry; it is not cleared after it runs or is removed.
     */
    public static Runnable pendingRetry;

    /**
     * When pendingRetry is set, retryHandler is set too, because scheduleRetry assigns both.
     */
    public static void cancelRetry(final Context context) {
        if (pendingRetry != null) {
            retryHandler.removeCallbacks(pendingRetry);
        }
        setRegistrationState(context, 0);
    }

    public static void registerDevice(Context context, String username, String passedVoipId, String passedRegistrationId, boolean retryOnFailure, boolean forceRegister, RegistrationListener listener) {
        // Cancels a queued retry first, so an explicit call replaces it rather than running next
        // to it.
        if (retryHandler != null) {
            if (pendingRetry != null) {
                retryHandler.removeCallbacks(pendingRetry);
            }
        }
        // Without forceRegister, a device already in state 1 sends nothing. State 2 does not
        // block, so overlapping calls each send a request.
        if (!forceRegister && getRegistrationState(context) == 1) {
            return;
        }
        setRegistrationState(context, 2);
        ApiRequestQueue requestManager = ApiRequestQueue.getInstance(context);

        // set parameters for registering the device.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("device", "Android");

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The manufacturer is prefixed unless the model already starts with it, e.g. maker "M" and
        // model "Z" give "M Z".
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + " " + model;
        }

        // URL encode the model. If failed just put model.
        String encodedModel = null;
        try {
            encodedModel = URLEncoder.encode(model, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // The model is sent URL-encoded, e.g. "M Z" as "M+Z"; the raw value is used only if
        // encoding threw.
        if (encodedModel == null) {
            params.put("model", model);
        } else {
            params.put("model", encodedModel);
        }

        String packageName = "";
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
            packageName = pInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("version", versionName);
        params.put("uuid", DeviceUtils.getDeviceInfoString(context));
        // Empty arguments keep the stored ID, so a retry that passes the static fields back sends
        // the same values. A null argument throws NullPointerException.
        if (!passedRegistrationId.equals("")) {
            registrationId = passedRegistrationId;
        }
        if (!passedVoipId.equals("")) {
            voipId = passedVoipId;
        }

        params.put("registrationId", registrationId);
        params.put("voipId", voipId);
        params.put("bundleId", packageName);
        params.put("osVersion", Build.VERSION.RELEASE + "");
        String deviceName = null;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter name needs the BLUETOOTH_CONNECT permission; without it, or without an
        // adapter, the model value stored above is used as the device name.
        if (bluetoothAdapter != null && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
            deviceName = bluetoothAdapter.getName();
        }

        if (deviceName == null) {
            deviceName = params.get("model");
        }

        params.put("deviceName", deviceName);
        Logger2.log(params.toString());
        // Given to the error listener; when called, it broadcasts an automatic sign-out intent.
        DeviceRegisterRequest.ErrorListener.SignOutCallback signOutCallback = new DeviceRegisterRequest.ErrorListener.SignOutCallback() {
            @Override
            public void onSignOut() {
                BroadcastSender.getInstance(context).send(new Intent("com.welsanor.frsiplibrary.application.frsipapplication.AUTOMATIC_SIGN_OUT_BROADCAST"));
            }
        };
        final RegistrationListener finalListener = listener;
        DeviceRegisterRequest.RequestType deviceRegister = DeviceRegisterRequest.RequestType.DeviceRegister;
        // Both listeners call their base implementation first, then update the stored state and
        // notify the caller.
        requestManager.add(new DeviceRegisterRequest(requestManager, deviceRegister, params, null,
                new DeviceRegisterRequest.SuccessListener(deviceRegister) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        // State 1 makes later non-forced calls return early.
                        setRegistrationState(context, 1);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                }, new DeviceRegisterRequest.ErrorListener(requestManager, deviceRegister, signOutCallback) {
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // The state is reset to 0 before the listener hears of the error and before
                // another attempt may be scheduled.
                setRegistrationState(context, 0);
                NetworkResponse response = error.networkResponse;
                if (finalListener != null) {
                    finalListener.onError(error.getMessage());
                }
                if (retryOnFailure) {
                    // The static fields already hold this call's non-empty IDs, so the retry
                    // repeats the same request.
                    registerWithRetry(context, username, voipId, registrationId, finalListener);
                }
            }
        }));
    }

    /**
     * Posts a new runnable 30000 ms ahead and records it in pendingRetry. An earlier runnable is
     * not removed here; registerDevice does that at its start.
     */
    public static void scheduleRetry(Context context, String username, String passedVoipId, String passedRegistrationId, RegistrationListener registrationListener) {
        if (retryHandler == null) {
            retryHandler = new Handler();
        }
        Runnable retry = new Runnable() {
            @Override
            public void run() {
                // retryOnFailure is true here, so each failed retry schedules the next one.
                // forceRegister is false, so the retry sends nothing if the device was registered
                // in the meantime.
                registerOnce(context, username, passedVoipId, passedRegistrationId, true, registrationListener);
            }
        };
        pendingRetry = retry;
        retryHandler.postDelayed(retry, 30000L);
    }

    /**
     * Stores the state under one preference key; when registered is false it also broadcasts the
     * state as an int extra under the same key name.
     */
    public static void saveRegistrationState(Context context, int registrationStatus, boolean registered) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt("com.welsanor.frsiplibrary.network.RegisterDevice.is.registered", registrationStatus).apply();
        // setRegistrationState always passes false, so each state it writes is broadcast.
        if (!registered) {
            Intent intent = new Intent("com.welsanor.frsiplibrary.network.RegisterDevice.REGISTER_DEVICE_STATUS_BROADCAST");
            intent.putExtra("com.welsanor.frsiplibrary.network.RegisterDevice.is.registered", registrationStatus);
            BroadcastSender.getInstance(context).send(intent);
        }
    }

    /**
     * Only schedules; registration happens when the runnable runs on retryHandler.
     */
    public static void registerWithRetry(Context context, String username, String passedVoipId, String passedRegistrationId, RegistrationListener registrationListener) {
        scheduleRetry(context, username, passedVoipId, passedRegistrationId, registrationListener);
    }

    /**
     * Non-forced entry point that the scheduled retry uses.
     */
    public static void registerOnce(Context context, String username, String passedVoipId, String passedRegistrationId, boolean retryOnFailure, RegistrationListener listener) {
        registerDevice(context, username, passedVoipId, passedRegistrationId, retryOnFailure, false, listener);
    }

    /**
     * Returns 0 when no state has been stored.
     */
    public static int getRegistrationState(Context context) {
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        return mSharedPreference.getInt("com.welsanor.frsiplibrary.network.RegisterDevice.is.registered", 0);
    }

    public static void setRegistrationState(Context context, int registrationState) {
        saveRegistrationState(context, registrationState, false);
    }

    public interface RegistrationListener {
        void onSuccess();

        void onError(String errorMessage);
    }


}
