package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** Whether the server offers the system (PBX) contacts; supported until set otherwise, reset at sign-out. */
public final class SystemContactsSupport {
    public static final String KEY = "com.welsanor.key.system.contacts.support";

    private SystemContactsSupport() {
    }

    public static boolean isSupported(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, true);
    }

    public static void reset(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY).apply();
    }
}
