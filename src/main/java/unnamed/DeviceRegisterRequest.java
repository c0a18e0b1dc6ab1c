/*
 * Builds Volley requests to the backend from a RequestType, whose path is expanded with the path
 * parameters and appended to the API base URL. The form params are stored on the request.
 * SuccessListener and ErrorListener route Volley's callbacks to onSuccess and onError, which
 * subclasses can override. By default these log with the type, and an error with status 401 calls
 * the sign-out callback.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

/** A request about this device to the backend's API: the type gives method and path. */
public class DeviceRegisterRequest extends BaseRequest {
    /**
     * Each constant carries its Volley method and a path relative to the API base URL;
     * DeviceRegister posts to "devices".
     */
    public enum RequestType {
        DeviceRegister(Request.Method.POST, "devices");

        public final int method;
        public final String path;

        RequestType(int method, String path) {
            this.method = method;
            this.path = path;
        }
    }

    public final RequestType type;

    /** "{name}" parts of the type's path are filled from pathParams; params are the form body. */
    public DeviceRegisterRequest(ApiRequestQueue queue, RequestType type, Map<String, String> params, Map<String, String> pathParams,
                                 SuccessListener listener, ErrorListener errorListener) {
        // The URL is built from the queue's context before the super constructor runs, so type and
        // pathParams must be ready at construction.
        super(queue, type.method, url(queue, type, pathParams), null, listener, errorListener);
        this.type = type;
        this.params = params;
    }

    /**
     * For example, a path "users/{id}" with {"id":"42"} becomes "users/42". Every occurrence of a
     * placeholder is replaced, a placeholder without an entry stays as written, and null
     * pathParams leaves the path unchanged.
     */
    static String url(ApiRequestQueue queue, RequestType type, Map<String, String> pathParams) {
        String path = type.path;
        if (pathParams != null) {
            for (Map.Entry<String, String> entry : pathParams.entrySet()) path = path.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        // The path is appended as is, with no separator added between it and the base URL.
        return getApiBaseUrl(queue.getContext()) + path;
    }

    public static class SuccessListener implements Response.Listener<JSONObject> {
        protected final RequestType type;

        public SuccessListener(RequestType type) {
            this.type = type;
        }

        @Override
        public void onResponse(JSONObject response) {
            // Subclasses override onSuccess rather than onResponse; the default only logs.
            onSuccess(response);
        }

        public void onSuccess(JSONObject response) {
            Logger.log("%s succeeded", type);
        }
    }

    /** Logs a failure; a 401 (the backend ended the session) runs the sign-out callback. */
    public static class ErrorListener implements Response.ErrorListener {
        public interface SignOutCallback {
            void onSignOut();
        }

        protected final ApiRequestQueue queue;
        protected final RequestType type;
        protected final SignOutCallback signOutCallback;

        public ErrorListener(ApiRequestQueue queue, RequestType type, SignOutCallback signOutCallback) {
            this.queue = queue;
            this.type = type;
            this.signOutCallback = signOutCallback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            onError(error);
        }

        public void onError(VolleyError error) {
            NetworkResponse response = error.networkResponse;
            // With no network response, for example when there is no connection, -1 is logged as
            // the status.
            Logger.log("%s failed: %s, status %s", type, error, response != null ? response.statusCode : -1);
            // Only a 401 signs out, and only when a callback was given; every other status is just
            // logged.
            if (response != null && response.statusCode == 401 && signOutCallback != null) signOutCallback.onSignOut();
        }
    }
}
