/*
 * Maps a call-rate level from 0 to 4 onto a frame rate, a video definition and one bandwidth
 * value, and applies them to the linphone Core. The user's level is read from default shared
 * preferences and defaults to 1 when HD is off and 0 when it is on. updateRemoteVideoResolution
 * lowers a call's level to match the remote resolution and records it per call ID in
 * resolutionCache. resetCallRate removes that entry and puts the Core back at the preferred level.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welsanor.call.R;

import java.util.HashMap;

import org.linphone.core.Call;
import org.linphone.core.Core;

public class CallRateManager {

    /**
     * Level last applied per call ID; updateRemoteVideoResolution adds entries and resetCallRate
     * removes them.
     */
    public static HashMap<String, Integer> resolutionCache = new HashMap<>();

    /**
     * Changes only the Core defaults; it does not send a call update of its own.
     */
    public static void resetCallRate(Core core, Call call, Context context) {
        String callId = call.getCallLog().getCallId();
        if (callId == null) {
            return;
        }
        resolutionCache.remove(callId);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int currentSetting = sharedPreferences.getInt(context.getString(R.string.pref_call_rate), !FeatureFlags.isHdEnabled() ? 1 : 0);
        applyCallRate(currentSetting, core);
    }

    public static void updateRemoteVideoResolution(Core core, Call call, String remoteVideoResolution, Context context) {
        Logger2.log("updateCallForRemoteVideoResolution");
        String callId = call.getCallLog().getCallId();
        if (callId == null) {
            return;
        }
        int targetRate = resolutionToIndex(remoteVideoResolution);
        // Skips a repeat: when this call already runs at the level the resolution maps to, no call
        // update is sent.
        if (resolutionCache.containsKey(callId) && (resolutionCache.get(callId) == targetRate)) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int currentSetting = sharedPreferences.getInt(context.getString(R.string.pref_call_rate), !FeatureFlags.isHdEnabled() ? 1 : 0);
        // A call that is not yet cached changes only when the remote level is below the
        // preference, e.g. "QCIF" (1) against preference 3. Once the call is cached, any new level
        // is applied, even one above the preference, e.g. from 1 to 4 for an unknown name.
        if (targetRate < currentSetting || resolutionCache.containsKey(callId)) {
            applyCallRate(targetRate, core);
            // Updates the running call with params the Core creates after the new settings are in
            // place.
            call.update(core.createCallParams(call));
            resolutionCache.put(callId, targetRate);
        }
    }

    /**
     * getFramerate is evaluated before any setter runs, so an out-of-range level such as 5 throws
     * before the Core is changed.
     */
    public static void applyCallRate(int targetRate, Core core) {
        Logger2.log("Updating call rate to " + targetRate);
        core.setPreferredFramerate(getFramerate(targetRate));
        core.setPreferredVideoDefinitionByName(getVideoDefinition(targetRate));
        core.setUploadBandwidth(getBandwidth(targetRate));
        core.setDownloadBandwidth(getBandwidth(targetRate));
    }

    /**
     * Levels 0 to 4 give 256, 384, 512, 768 and 1152, and the same value is used for upload and
     * download.
     */
    public static int getBandwidth(int targetRate) {
        switch (targetRate) {
            case 4:
                return 1152;
            case 3:
                return 768;
            case 2:
                return 512;
            case 1:
                return 384;
            case 0:
                return 256;
        }
        throw new IllegalArgumentException("Invalid call rate value");
    }

    /**
     * Unlike the other two mappings, an unknown level does not throw: 4 and every other value fall
     * through to "720p".
     */
    public static String getVideoDefinition(int targetRate) {
        switch (targetRate) {
            case 3:
                return "vga";
            case 2:
                return "cif";
            case 1:
                return "qvga";
            case 0:
                return "qcif";
        }
        return "720p";
    }

    /**
     * Levels 2 to 4 share 20 fps, level 1 gives 15 and level 0 gives 10.
     */
    public static int getFramerate(int targetRate) {
        switch (targetRate) {
            case 4:
                return 20;
            case 3:
                return 20;
            case 2:
                return 20;
            case 1:
                return 15;
            case 0:
                return 10;
        }
        throw new IllegalArgumentException("Invalid call rate value");
    }

    /**
     * Matching is case-sensitive, so lowercase "vga" or any unlisted name gives 4. A null name
     * throws NullPointerException from the string switch.
     */
    public static int resolutionToIndex(String resolution) {
        switch (resolution) {
            case "QCIF":
                return 1;
            case "CIF":
                return 2;
            case "VGA":
                return 3;
            default:
                return 4;
        }
    }
}
