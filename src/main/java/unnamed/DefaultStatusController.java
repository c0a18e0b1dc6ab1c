/*
 * Reads the status list with GetStatuses and unpacks its "statuses" array into JSON objects.
 * saveStatus turns one status object into form parameters and picks AddStatus or EditStatus by
 * whether the status carries an id. Both pass the backend's failure message straight to the
 * caller's callback.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the statuses on the backend (settings/statuses). */
public class DefaultStatusController implements StatusController {
    public static DefaultStatusController newInstance() {
        return new DefaultStatusController();
    }

    @Override
    public void loadStatuses(Context context, ApiRequest.Callback<List<JSONObject>> callback) {
        ApiRequest.send(context, ApiRequest.Method.GetStatuses, null, null, new ApiRequest.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                List<JSONObject> statuses = new ArrayList<>();
                JSONArray array = response.optJSONArray("statuses");
                // A missing array gives an empty list. An element that is not an object is added
                // as null, since optJSONObject returns null for it.
                for (int i = 0; array != null && i < array.length(); i++) statuses.add(array.optJSONObject(i));
                callback.onSuccess(statuses);
            }

            @Override
            public void onFailure(String errorMessage) {
                callback.onFailure(errorMessage);
            }
        });
    }

    @Override
    public void saveStatus(Context context, JSONObject status, ApiRequest.Callback<JSONObject> callback) {
        // optString gives "" when "id" is absent, and that empty id sends the status to AddStatus.
        String id = status.optString("id");
        Map<String, String> params = new HashMap<>();
        params.put("name", status.optString("name"));
        params.put("desc", status.optString("desc"));
        // For example, {"name":"Away"} has no id and is added, while {"id":"7","name":"Away"} is
        // edited, with 7 sent both in the form and as the statusId path value. A missing "desc" is
        // sent as "".
        if (id.isEmpty()) {
            ApiRequest.send(context, ApiRequest.Method.AddStatus, params, null, callback);
        } else {
            params.put("id", id);
            ApiRequest.send(context, ApiRequest.Method.EditStatus, params, Collections.singletonMap("statusId", id), callback);
        }
    }
}
