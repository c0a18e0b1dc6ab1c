/*
 * Default CallMakerCallback used by CallStarter.tryVoipCall. Failures are logged and shown as a
 * short toast.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.welsanor.call.R;

public final class DefaultCallback implements CallMaker.CallMakerCallback {

    public final Activity activity;

    public DefaultCallback(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void onCallFailed(CallMaker.FailureReason reason) {
      Logger2.error("CallMaker failed with reason:" + reason);
      Toast.makeText(activity, R.string.call_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers audio (index 0) and video (index 1) only when both the feature flag and enableVoip
     * are true. An empty array makes chooseCallType start an audio call directly.
     */
    @Override
    public String[] getAvailableCallTypes(CallMaker callMaker, boolean enableVoip) {
      String[] callTypes;
      if (FeatureFlags.isVoipEnabled() && enableVoip) {
        callTypes = new String[2];
        String label = activity.getString(R.string.audio_call);
        callTypes[0] = label;
        label = activity.getString(R.string.video_call);
        callTypes[1] = label;
      } else {
        callTypes = new String[0];
      }
          return callTypes;
    }

    @Override
    public String resolveRemoteAddress(String remoteAddress, int option) {
      return remoteAddress;
    }

    @Override
    public boolean isVoipEnabled() {
      return FeatureFlags.isVoipEnabled();
    }

    @Override
    public boolean isCellularAllowed() {
      // Cellular permission follows the same VoIP feature flag as isVoipEnabled.
      boolean voipEnabled = FeatureFlags.isVoipEnabled();
      return voipEnabled;
    }

    @Override
    public String resolveGroupAddress(String groupId, int i) {
      // Always empty, so group destinations end in InvalidDestination.
      return "";
    }

    @Override
    public boolean isVideoOption(int option) {
      // Index 1 is the video entry offered by getAvailableCallTypes.
      return option == 1;
    }

  }
