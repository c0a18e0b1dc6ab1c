package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Fetches the user's permissions from the backend into PermissionUtils' file (the contact
 * sources the server turns off: native_contacts_disabled, corporate_disabled ...).
 */
public final class PermissionUpdater extends BackendUpdater {
    public static final PermissionUpdater instance = new PermissionUpdater();

    PermissionUpdater() {
        super("permissions", PermissionUtils.FILE);
    }

    public void update(Context context, String username, ApiRequest.Callback<JSONObject> callback) {
        fetch(context, path, Collections.singletonMap("username", username), callback);
    }
}
