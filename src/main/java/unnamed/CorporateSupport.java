/*
 * Keeps one boolean in the default shared preferences under KEY. isSupported reads it with true as
 * the default, setSupported writes it, and reset removes it, so isSupported returns true again.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** Whether the server offers the corporate directory; supported until set otherwise, reset at sign-out. */
public final class CorporateSupport {
    public static final String KEY = "com.welsanor.key.corporate.contacts.support";

    private CorporateSupport() {
    }

    public static boolean isSupported(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, true);
    }

    public static void setSupported(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, value).apply();
    }

    public static void reset(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY).apply();
    }
}
