/*
 * Requests older group chat messages through ChatRequest and ApiRequestQueue, and reports the
 * outcome through a LoadMoreCallback. The response listener turns the JSON into onSuccess or
 * onError. The error listener passes Volley failures to onError after the base handling.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupHistoryLoader {

    public interface LoadMoreCallback {
        void onSuccess(JSONArray messages, boolean fetchable);

        void onError(String errorCode);
    }

    /**
     * Asks for up to count messages older than fromMessageId. The group id is sent both as a path
     * parameter and as the unique_id body parameter. The method returns at once, and the callback
     * runs when the queue delivers the response.
     */
    public static void loadMoreMessages(Context context,
                                        ChatIdentity identity,
                                        String fromMessageId,
                                        int count,
                                        final LoadMoreCallback callback) {

        final ApiRequestQueue mRequestQueue = ApiRequestQueue.getInstance(context);
        HashMap<String, String> pathParams = new HashMap<>();
        pathParams.put("group_id", identity.getId(context));

        HashMap<String, String> params = new HashMap<>();
        params.put("unique_id", identity.getId(context));
        params.put("me", AccountKeys.getCurrentUserId(context));
        params.put("msgId", fromMessageId);
        params.put("count", count + "");
        params.put("displayable", "1");
        params.put("direction", "old");

        ChatRequest.ServerRequestType requestType =
                ChatRequest.ServerRequestType.LoadMoreGroupMessages;

        ChatRequest request = new ChatRequest(mRequestQueue, requestType, params, pathParams,
                new ChatRequest.ResponseListener(requestType) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        try {
                            if (response.getBoolean("success")) {
                                // Stays null when the response has no history key, so onSuccess
                                // can receive a null array.
                                JSONArray oldMessages = null;

                                if (response.has("history")) {
                                    oldMessages = response.getJSONArray("history");
                                }

                                // A missing fetchable key throws JSONException, which is reported
                                // through onError with the exception message.
                                callback.onSuccess(oldMessages, response.getBoolean("fetchable"));
                            } else {
                                // A false success flag yields the fixed code "not successful"
                                // rather than any server message.
                                callback.onError("not successful");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(e.getMessage());
                        }

                    }
                },
                new ChatRequest.ErrorResponseListener(context, mRequestQueue, requestType) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The base ChatRequest handling runs before the callback is told of the
                        // failure.
                        super.onErrorResponse(error);
                        callback.onError(error.getMessage());
                    }
                });

        mRequestQueue.addRequest(request);
    }

}
