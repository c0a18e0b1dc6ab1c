package unnamed;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A backend request answered with a JSON object. With no JSON body, the form parameters of
 * {@link #getParams()} are the body (POST/PUT); GET requests carry theirs in the URL. Every
 * request sends the app's User-Agent, the app token and the client time.
 */
public abstract class BaseRequest extends Request<JSONObject> {
    protected final ApiRequestQueue requestQueue;
    protected final Context context;
    protected final JSONObject jsonBody;
    protected final Response.Listener<JSONObject> listener;
    /** Body parameters of subclasses that send form parameters. */
    protected Map<String, String> params;
    protected Map<String, String> extraParams;

    protected BaseRequest(ApiRequestQueue requestQueue, int method, String url, JSONObject jsonBody,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.requestQueue = requestQueue;
        this.context = requestQueue.getContext();
        this.jsonBody = jsonBody;
        this.listener = listener;
    }

    /** "scheme://host[:port]/" of the signed-in backend; a host without a scheme gets https. */
    public static String getBaseUrl(Context context) {
        String host = AccountKeys.getHost(context);
        int port = AccountKeys.getPort(context);
        String url = host.contains("://") ? host : "https://" + host;
        if (port != -1 && url.indexOf(':', url.indexOf("://") + 3) < 0) url += ":" + port;
        return url.endsWith("/") ? url : url + "/";
    }

    /** Base of the backend's REST API. */
    public static String getApiBaseUrl(Context context) {
        return getBaseUrl(context) + "api/";
    }

    /**
     * Full URL of an API path: "{name}" parts are filled from pathParams, query becomes the query
     * string. Values are used as given (callers encode what needs it).
     */
    static String apiUrl(Context context, String path, Map<String, String> query, Map<String, String> pathParams) {
        if (pathParams != null) {
            for (Map.Entry<String, String> entry : pathParams.entrySet()) {
                path = path.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
            }
        }
        StringBuilder url = new StringBuilder(getApiBaseUrl(context)).append(path);
        if (query != null) {
            char separator = '?';
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
                separator = '&';
            }
        }
        return url.toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", ApiRequestQueue.getUserAgent(context));
        headers.put("X-frSIP-App-Token", requestQueue.getAppToken());
        headers.put("X-Client-Timestamp", "" + DeviceUtils.currentTimeMillis() / 1000);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return jsonBody != null ? jsonBody.toString().getBytes(StandardCharsets.UTF_8) : super.getBody();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JSONObject json = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (java.io.UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) listener.onResponse(response);
    }

    /**
     * Logs a failed request; when the backend refuses the session (401) it runs the sign-out
     * callback it was given.
     */
    public static class ErrorListener implements Response.ErrorListener {
        protected final ApiRequestQueue requestQueue;
        protected final String actionName;
        protected final Runnable signOut;

        public ErrorListener(ApiRequestQueue requestQueue, String actionName, Runnable signOut) {
            this.requestQueue = requestQueue;
            this.actionName = actionName;
            this.signOut = signOut;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse response = error.networkResponse;
            Logger.log("Error(%s): %s, status %s", actionName, error, response != null ? response.statusCode : -1);
            if (response != null && response.statusCode == 401 && signOut != null) signOut.run();
        }
    }
}
