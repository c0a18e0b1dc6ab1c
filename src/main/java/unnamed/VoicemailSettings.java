/*
 * Reads voicemail notification choices from the default shared preferences under the three public
 * keys, each call reading afresh, so nothing is cached. The single shared instance holds no state
 * of its own.
 */
package unnamed;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

/** The user's voicemail notification settings: sound (default: the notification sound) and vibration. */
public final class VoicemailSettings {
    public static final String SOUND = "com.welsanor.key.voicemail.sound";
    public static final String SOUND_ENABLED = "com.welsanor.key.voicemail.sound.enabled";
    public static final String VIBRATION_ENABLED = "com.welsanor.key.voicemail.vibration.enabled";
    private static final VoicemailSettings instance = new VoicemailSettings();

    public static VoicemailSettings getInstance() {
        return instance;
    }

    public Uri getSoundUri(Context context) {
        String sound = PreferenceManager.getDefaultSharedPreferences(context).getString(SOUND, null);
        // Only an absent key falls back to the system's default notification sound; any stored
        // string is parsed unchecked.
        return sound != null ? Uri.parse(sound) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    public boolean isSoundEnabled(Context context) {
        // Both switches stay on until the user stores false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SOUND_ENABLED, true);
    }

    public boolean isVibrationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(VIBRATION_ENABLED, true);
    }
}
