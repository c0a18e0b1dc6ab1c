package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Signs in at the backend. The address is the login host the user gave (stored as the account's
 * host, so every request goes there). The backend answers with the SIP account, or asks for a
 * two-factor code first (sent to the user, checked by {@link #verifyTwoFactorCode}). On success the
 * app token and the server's settings are stored; the SIP account is left to the caller.
 */
public final class LoginManager {
    private LoginManager() {
    }

    public interface LoginCallback {
        void onSuccess(String sipUsername, String sipPassword, String addressResult);

        void onTwoFactorRequired(String finalUsername, String error, String message, boolean appNotInstalled,
                                 String redirectType, String redirectUrl, Long expiryTime);

        void onFailure(String errorMsg);
    }

    public interface VerificationCallback {
        void onSuccess(String sipUsername, String sipPassword, String addressResult);

        /** The backend refused the code. */
        void onWrongCode();

        void onFailure(String errorMsg);
    }

    public static void login(Context context, String address, String username, String password, boolean isQrCode,
                             String registrationId, String email, LoginCallback callback) {
        AccountKeys.put(context, AccountKeys.HOST, address.trim());
        post(context, "login", params(username, password, isQrCode, registrationId, email), json -> {
            if (json.optBoolean("two_factor_required")) {
                callback.onTwoFactorRequired(json.optString("username", username), json.optString("error", null),
                        json.optString("message"), json.optBoolean("app_not_installed"), json.optString("redirect_type", null),
                        json.optString("redirect_url", null), json.has("expiry_time") ? json.optLong("expiry_time") : null);
            } else {
                storeSession(context, json);
                callback.onSuccess(json.optString("sip_username"), json.optString("sip_password"), json.optString("address"));
            }
        }, error -> callback.onFailure(errorMessage(error)));
    }

    public static void verifyTwoFactorCode(Context context, String address, String username, String password, boolean isQrCode,
                                           String registrationId, String email, long expiryTime, String code,
                                           VerificationCallback callback) {
        AccountKeys.put(context, AccountKeys.HOST, address.trim());
        Map<String, String> params = params(username, password, isQrCode, registrationId, email);
        params.put("code", code);
        params.put("expiry_time", String.valueOf(expiryTime));
        post(context, "login/verify", params, json -> {
            storeSession(context, json);
            callback.onSuccess(json.optString("sip_username"), json.optString("sip_password"), json.optString("address"));
        }, error -> {
            if (error.networkResponse != null && error.networkResponse.statusCode == 401 && "wrong_code".equals(errorMessage(error))) {
                callback.onWrongCode();
            } else {
                callback.onFailure(errorMessage(error));
            }
        });
    }

    static Map<String, String> params(String username, String password, boolean isQrCode, String registrationId, String email) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("isQrCode", String.valueOf(isQrCode));
        params.put("registrationId", registrationId == null ? "" : registrationId);
        params.put("email", email == null ? "" : email);
        return params;
    }

    /** The app token and the server's settings and licences from a successful answer. */
    static void storeSession(Context context, JSONObject json) {
        ApiRequestQueue.getInstance(context).setAppToken(json.optString("token"));
        String version = json.optString("server_version");
        DeviceUtils.setLastLoginServerVersion(context, version);
        DeviceUtils.setFourPointZero(context, DeviceUtils.isVersionAtLeast(version, "4.0"));
        DeviceUtils.setMessagingEnabled(context, json.optBoolean("messaging_enabled"));
        DeviceUtils.setPttLicense(context, json.optBoolean("ptt_license"));
        PermissionUtils.defaults(context).edit().putBoolean(PermissionUtils.SMS_LICENSE, json.optBoolean("sms_license")).apply();
        AccountKeys.prefs(context).edit().putString(AccountKeys.BACKUP_HOSTS, json.optString("backup_hosts"))
                .putBoolean(AccountKeys.BACKUP_ENABLED, json.optBoolean("backup_enabled"))
                .putBoolean(AccountKeys.RESTRICTED, json.optBoolean("restricted")).apply();
    }

    /** A form POST to the backend's API at path. */
    static void post(Context context, String path, Map<String, String> params, Response.Listener<JSONObject> listener,
                     Response.ErrorListener errorListener) {
        ApiRequestQueue queue = ApiRequestQueue.getInstance(context);
        BaseRequest request = new BaseRequest(queue, Request.Method.POST, BaseRequest.getApiBaseUrl(context) + path, null,
                listener, errorListener) {
        };
        request.params = params;
        // Sent once: a refused login or code (401) is an answer, not a failure to retry.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1f));
        queue.add(request);
    }

    /** The "error" the backend gave, else the error itself. */
    static String errorMessage(VolleyError error) {
        try {
            return new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).getString("error");
        } catch (Exception e) {
            return String.valueOf(error);
        }
    }
}
