package unnamed;

import android.content.Context;

public final class FeatureChecker {
    private FeatureChecker() {
    }

    /** The account's server is a 4.0 one, which has the settings screen's account header. */
    public static boolean isSupported(Context context) {
        return DeviceUtils.isFourPointZero(context);
    }
}
