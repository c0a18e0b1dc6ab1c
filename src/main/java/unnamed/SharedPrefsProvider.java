/*
 * Gives the default SharedPreferences for a context, the same store that SpecialNumbers and
 * SystemContactsSupport read their keys from.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's settings: the default preferences. */
public final class SharedPrefsProvider {
    private SharedPrefsProvider() {
    }

    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
