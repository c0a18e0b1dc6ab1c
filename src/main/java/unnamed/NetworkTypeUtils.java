package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class NetworkTypeUtils {
    private NetworkTypeUtils() {
    }

    /** The mobile network in use is a roaming one. */
    public static boolean isRoaming(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.isNetworkRoaming();
    }
}
