package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nine messaging permissions of the account, in the order the constructor takes them. Stored
 * as JSON by DeviceUtils.setMessagePermissions and read back by DeviceUtils.getMessagePermissions.
 */
public final class MessagePermissions {
    public final boolean[] values;

    public MessagePermissions(boolean p0, boolean p1, boolean p2, boolean p3, boolean p4, boolean p5, boolean p6,
                              boolean p7, boolean p8) {
        values = new boolean[]{p0, p1, p2, p3, p4, p5, p6, p7, p8};
    }

    /** Throws JSONException when the object holds no nine values. */
    public static MessagePermissions fromJson(JSONObject json) throws JSONException {
        JSONArray a = json.getJSONArray("values");
        return new MessagePermissions(a.getBoolean(0), a.getBoolean(1), a.getBoolean(2), a.getBoolean(3), a.getBoolean(4),
                a.getBoolean(5), a.getBoolean(6), a.getBoolean(7), a.getBoolean(8));
    }

    public JSONObject toJson() {
        JSONArray a = new JSONArray();
        for (boolean value : values) a.put(value);
        try {
            return new JSONObject().put("values", a);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
