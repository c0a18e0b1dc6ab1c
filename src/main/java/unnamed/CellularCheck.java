package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Before a call over mobile data: when the user's setting for mobile data (or roaming) calls is
 * off, the matching warning is shown and the call goes on only when the user proceeds.
 */
public final class CellularCheck {
    private CellularCheck() {
    }

    public interface Listener {
        void onAllowed();
    }

    public static void check(Activity activity, int roamingMessage, int dataMessage, int roamingPrefKey, int mobilePrefKey, Listener onAllowed) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || network.getType() != ConnectivityManager.TYPE_MOBILE) {
            onAllowed.onAllowed();
            return;
        }
        boolean roaming = network.isRoaming();
        boolean allowed = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(activity.getString(roaming ? roamingPrefKey : mobilePrefKey), false);
        if (allowed) {
            onAllowed.onAllowed();
        } else {
            new AlertDialog.Builder(activity).setMessage(roaming ? roamingMessage : dataMessage)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onAllowed.onAllowed())
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }
}
