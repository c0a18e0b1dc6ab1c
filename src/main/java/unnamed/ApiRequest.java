package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

/**
 * A request to the backend's settings API (statuses and time slots). The method gives the HTTP
 * method and the path; "{name}" parts of the path are filled from the URL parameters. The other
 * parameters are the form body, or the query string of a GET.
 */
public class ApiRequest extends BaseRequest {
    public enum Method {
        GetStatuses(Request.Method.GET, "settings/statuses"),
        AddStatus(Request.Method.POST, "settings/statuses"),
        EditStatus(Request.Method.PUT, "settings/statuses/{statusId}"),
        GetTimeSlots(Request.Method.GET, "settings/timeslots"),
        AddTimeSlot(Request.Method.POST, "settings/timeslots"),
        EditTimeSlot(Request.Method.PUT, "settings/timeslots/{timeSlotId}");

        public final int method;
        public final String path;

        Method(int method, String path) {
            this.method = method;
            this.path = path;
        }
    }

    /** The outcome of a request sent with {@link #send}. */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(String errorMessage);
    }

    public final Method type;

    public ApiRequest(ApiRequestQueue queue, Method type, Map<String, String> params, Map<String, String> urlParams,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(queue, type.method, buildUrl(queue.getContext(), type, type.method == Request.Method.GET ? params : null, urlParams),
                null, listener, errorListener);
        this.type = type;
        if (type.method != Request.Method.GET) this.params = params;
    }

    static String buildUrl(Context context, Method type, Map<String, String> query, Map<String, String> urlParams) {
        return apiUrl(context, type.path, query, urlParams);
    }

    /** Sends the request; the callback gets the reply when its "success" is true. */
    public static void send(Context context, Method type, Map<String, String> params, Map<String, String> urlParams,
                            Callback<JSONObject> callback) {
        ApiRequestQueue queue = ApiRequestQueue.getInstance(context);
        queue.add(new ApiRequest(queue, type, params, urlParams, new ResponseListener(type) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                if (response.optBoolean("success")) callback.onSuccess(response);
                else callback.onFailure("success != true");
            }
        }, new ErrorListener(context, queue, type) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                callback.onFailure(String.valueOf(error.getMessage() != null ? error.getMessage() : error));
            }
        }));
    }

    /** Logs the response. */
    public static class ResponseListener implements Response.Listener<JSONObject> {
        protected final Method method;

        public ResponseListener(Method method) {
            this.method = method;
        }

        @Override
        public void onResponse(JSONObject response) {
            Logger.log("Response(%s): %s", method, response);
        }
    }

    /** Logs the failure; a 401 signs the user out. */
    public static class ErrorListener implements Response.ErrorListener {
        protected final Context context;
        protected final ApiRequestQueue requestQueue;
        protected final Method method;

        public ErrorListener(Context context, ApiRequestQueue requestQueue, Method method) {
            this.context = context;
            this.requestQueue = requestQueue;
            this.method = method;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.log("Error(%s): %s", method, error);
            if (error != null) ChatRequest.signOutOn401(context, error);
        }
    }
}
