package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;

/** Fetches one group chat (the payload of the server's "updateIMGroup" command names it) from the backend. */
public final class GroupChatUpdater extends BackendUpdater {
    public static final GroupChatUpdater instance = new GroupChatUpdater();

    GroupChatUpdater() {
        super("im/groups/{unique_id}", "com.welsanor.groupchats");
    }

    public void update(Context context, String groupId, ApiRequest.Callback<JSONObject> callback) {
        fetch(context, path.replace("{unique_id}", android.net.Uri.encode(groupId == null ? "" : groupId)), null, callback);
    }
}
