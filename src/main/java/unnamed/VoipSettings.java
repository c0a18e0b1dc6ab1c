/*
 * Writes or clears the VoIP switch in the default shared preferences under FeatureFlags' key; both
 * use apply, which saves asynchronously.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** Writes the VoIP switch that FeatureFlags.isVoipEnabled reads. */
public final class VoipSettings {
    private VoipSettings() {
    }

    public static void setVoipEnabled(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(FeatureFlags.VOIP_ENABLED, value).apply();
    }

    /**
     * Removing the key, unlike storing false, lets whatever default the reader passes apply again.
     */
    public static void reset(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(FeatureFlags.VOIP_ENABLED).apply();
    }
}
