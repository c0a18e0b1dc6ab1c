package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Fetches the account's extra settings from the backend into the app's settings. */
public final class ExtraSettingsUpdater extends BackendUpdater {
    public static final ExtraSettingsUpdater instance = new ExtraSettingsUpdater();

    ExtraSettingsUpdater() {
        super("settings/extra", null);
    }

    public void update(Context context, ApiRequest.Callback<JSONObject> callback) {
        fetch(context, path, null, callback);
    }
}
