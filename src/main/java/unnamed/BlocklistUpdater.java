/*
 * Its constructor gives BackendUpdater two fixed strings, and update forwards the inherited path,
 * a null third argument and the caller's callback to fetch.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Fetches the account's chat block list from the backend. */
public final class BlocklistUpdater extends BackendUpdater {
    public static final BlocklistUpdater instance = new BlocklistUpdater();

    BlocklistUpdater() {
        super("im/blocklist", "com.welsanor.blocklist");
    }

    public void update(Context context, ApiRequest.Callback<JSONObject> callback) {
        fetch(context, path, null, callback);
    }
}
