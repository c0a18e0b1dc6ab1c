package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads and saves the user's statuses for the status screens. A status is the backend's JSON
 * object: "id" (absent for a new one), "name" and "desc".
 */
public interface StatusController {
    void loadStatuses(Context context, ApiRequest.Callback<List<JSONObject>> callback);

    /** Adds a status without "id", or saves the changes of an existing one. */
    void saveStatus(Context context, JSONObject status, ApiRequest.Callback<JSONObject> callback);
}
