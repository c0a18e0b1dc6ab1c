/*
 * Fetches the group chats of one address from the backend with a single GET request that carries
 * HTTP Basic credentials. The request goes through the app's shared ApiRequestQueue, and the
 * answer's JSON or Volley's error goes to the caller's Callback.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

/** Fetches the user's group chats (the answer's "groupchat" array) from the backend's chat API. */
public final class GroupChatFetcher {
    public interface Callback {
        void onSuccess(JSONObject response);

        void onError(VolleyError error);
    }

    private GroupChatFetcher() {
    }

    public static void fetch(Context context, String username, String password, String address, Callback callback) {
        ApiRequestQueue queue = ApiRequestQueue.getInstance(context);
        // The address is URI-encoded so that characters such as '@', '&' or '=' stay inside the
        // query value and do not split the query string.
        String url = BaseRequest.getApiBaseUrl(context) + "im/groups?address=" + android.net.Uri.encode(address);
        // NO_WRAP keeps the Base64 credentials on one line, because a line break would corrupt the
        // header value.
        final String auth = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        queue.add(new BaseRequest(queue, Request.Method.GET, url, null, callback::onSuccess, callback::onError) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds Authorization on top of the headers BaseRequest already sets, rather than
                // replacing them.
                Map<String, String> headers = super.getHeaders();
                headers.put("Authorization", auth);
                return headers;
            }
        });
    }
}
