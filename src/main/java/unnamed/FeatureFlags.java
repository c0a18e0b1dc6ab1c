package unnamed;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

/** Call features as the application and the stored server settings set them. */
public final class FeatureFlags {
    /** VoIP on or off for the account (set from the server version at start, see VoipSettings). */
    public static final String VOIP_ENABLED = "com.welsanor.key.voip.enabled";
    public static final String HD_ENABLED = "com.welsanor.key.hd.enabled";

    private FeatureFlags() {
    }

    public static boolean isVoipEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(FrsipApplication.getInstance()).getBoolean(VOIP_ENABLED, false);
    }

    public static boolean isHdEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(FrsipApplication.getInstance()).getBoolean(HD_ENABLED, false);
    }

    /** Calls start with video when the application says so. */
    public static boolean isVideoCallMode(Activity activity) {
        return ((FrsipApplication) activity.getApplication()).isVideoEnabledByDefault();
    }

    /** The presence check before a call belongs to the healthcare app. */
    public static boolean isPresenceCheckEnabled() {
        return PermissionUtils.isHealthcare();
    }

    public static boolean isPttEnabled(Context context) {
        return PermissionUtils.isPttEnabled(context);
    }
}
