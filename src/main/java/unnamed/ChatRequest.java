package unnamed;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

/**
 * A request to the backend's chat API. The type gives the method and the path; "{name}" parts of
 * the path are filled from the path parameters. The other parameters are the form body, or the
 * query string of a GET.
 */
public class ChatRequest extends BaseRequest {
    public static final String AUTOMATIC_SIGN_OUT = "com.welsanor.frsiplibrary.application.frsipapplication.AUTOMATIC_SIGN_OUT_BROADCAST";

    public enum ServerRequestType {
        GroupCreate(Request.Method.POST, "im/groups"),
        GroupMemberAdd(Request.Method.POST, "im/groups/{unique_id}/members"),
        GroupMemberRemove(Request.Method.DELETE, "im/groups/{unique_id}/members/{username}"),
        GroupMemberToAdmin(Request.Method.PUT, "im/groups/{unique_id}/admins/{username}"),
        LoadMoreGroupMessages(Request.Method.POST, "im/groups/{group_id}/history"),
        PrepareSMSAccount(Request.Method.POST, "im/sms/accounts"),
        AttachmentDownload(Request.Method.GET, "im/attachments/{fileid}");

        public final int method;
        public final String path;

        ServerRequestType(int method, String path) {
            this.method = method;
            this.path = path;
        }
    }

    public final ServerRequestType type;

    public ChatRequest(ApiRequestQueue queue, ServerRequestType type, Map<String, String> params, Map<String, String> pathParams,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(queue, type.method, buildUrl(queue.getContext(), type, type.method == Request.Method.GET ? params : null, pathParams),
                null, listener, errorListener);
        this.type = type;
        if (type.method != Request.Method.GET) this.params = params;
        Logger.log("********** Request: %s **********", type);
    }

    /** Full URL of the type's endpoint; values are used as given (callers encode what needs it). */
    public static String buildUrl(Context context, ServerRequestType type, Map<String, String> query, Map<String, String> pathParams) {
        String url = apiUrl(context, type.path, query, pathParams);
        Logger.log("Url: " + url);
        return url;
    }

    static void signOutOn401(Context context, VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null && response.statusCode == 401) {
            BroadcastSender.getInstance(context).sendBroadcast(new Intent(AUTOMATIC_SIGN_OUT));
        }
    }

    /** Logs the response. */
    public static class ResponseListener implements Response.Listener<JSONObject> {
        protected final ServerRequestType requestType;

        public ResponseListener(ServerRequestType requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onResponse(JSONObject response) {
            Logger.log("Response(%s): %s", requestType, response);
        }
    }

    /** Hands the logged response to {@link #onSuccess}. */
    public static class SuccessListener extends ResponseListener {
        public SuccessListener(ServerRequestType requestType) {
            super(requestType);
        }

        @Override
        public final void onResponse(JSONObject response) {
            onSuccess(response);
        }

        public void onSuccess(JSONObject response) {
            super.onResponse(response);
        }
    }

    /** Logs the failure and hands it to {@link #onError}; a 401 signs the user out. */
    public static class ErrorListener implements Response.ErrorListener {
        protected final Context context;
        protected final ServerRequestType requestType;

        public ErrorListener(Context context, ServerRequestType requestType) {
            this.context = context;
            this.requestType = requestType;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            onError(error);
        }

        public void onError(VolleyError error) {
            Logger.log("Error(%s): %s", requestType, error);
            signOutOn401(context, error);
        }
    }

    /** The base error handling of {@link BaseRequest.ErrorListener}, for a chat request type. */
    public static class ErrorResponseListener extends BaseRequest.ErrorListener {
        public ErrorResponseListener(Context context, ApiRequestQueue queue, ServerRequestType requestType) {
            super(queue, requestType.name(), () -> BroadcastSender.getInstance(context).sendBroadcast(new Intent(AUTOMATIC_SIGN_OUT)));
        }
    }
}
