/*
 * One shared instance passes its two strings to BackendUpdater at construction; update then calls
 * the inherited fetch with path, null and the caller's callback.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Fetches the account's broadcast lists from the backend. */
public final class BroadcastListUpdater extends BackendUpdater {
    public static final BroadcastListUpdater instance = new BroadcastListUpdater();

    BroadcastListUpdater() {
        super("im/broadcastlists", "com.welsanor.broadcastlists");
    }

    public void update(Context context, ApiRequest.Callback<JSONObject> callback) {
        fetch(context, path, null, callback);
    }
}
