/*
 * Reports true only when every permission listed for the code is granted. One missing permission
 * gives false, and a code whose list is empty gives true.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Whether the runtime permissions behind a permission code (LoaderFragment.permissionsFor) are granted. */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static boolean hasPermission(Context context, int code) {
        for (String permission : LoaderFragment.permissionsFor(code)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
