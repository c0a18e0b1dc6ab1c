package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Fetches the group chats of remote servers the account takes part in from the backend. */
public final class RemoteGroupUpdater extends BackendUpdater {
    public static final RemoteGroupUpdater instance = new RemoteGroupUpdater();

    RemoteGroupUpdater() {
        super("im/groups/remote", "com.welsanor.remotegroups");
    }

    public static void update(Context context, ApiRequest.Callback<JSONObject> callback) {
        instance.fetch(context, instance.path, null, callback);
    }
}
