/*
 * Writes a string into the app's default shared preferences under a key the caller gives, for code
 * that holds only a Context.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** Values kept in the app's default preferences. */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
