package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Fetches one kind of account data from the backend (GET api/<path>) and keeps the fields of the
 * answer in a preferences file (null: the app's settings); a callback, when given, gets the answer or the failure. The
 * server asks for these updates with event commands (see RootApplication.handleCommands).
 */
public class BackendUpdater {
    final String path;
    final String file;

    BackendUpdater(String path, String file) {
        this.path = path;
        this.file = file;
    }

    void fetch(Context context, String path, Map<String, String> query, final ApiRequest.Callback<JSONObject> callback) {
        final Context app = context.getApplicationContext();
        StringBuilder url = new StringBuilder(BaseRequest.getApiBaseUrl(app)).append(path);
        if (query != null) {
            char separator = '?';
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.append(separator).append(entry.getKey()).append('=').append(android.net.Uri.encode(entry.getValue()));
                separator = '&';
            }
        }
        ApiRequestQueue queue = ApiRequestQueue.getInstance(app);
        queue.add(new BaseRequest(queue, Request.Method.GET, url.toString(), null, response -> {
            store(app, response);
            if (callback != null) callback.onSuccess(response);
        }, error -> {
            Logger.warn("Update %s failed: %s", path, error);
            if (callback != null) callback.onFailure(String.valueOf(error.getMessage()));
        }) {
        });
    }

    /** Booleans are kept as booleans, every other value as its text. */
    void store(Context context, JSONObject json) {
        SharedPreferences.Editor editor = (file == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(file, Context.MODE_PRIVATE)).edit();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
