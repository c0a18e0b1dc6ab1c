/*
 * Stores a boolean in a PersistableBundle under the given key, delegating directly to the bundle.
 */
package unnamed;

import android.os.PersistableBundle;

public final class BundleHelper {

    public static void putBoolean(PersistableBundle bundle, String key, boolean b) {
        bundle.putBoolean(key, b);
    }
}
