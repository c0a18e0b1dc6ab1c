/*
 * Wraps a Bitmap as an adaptive Icon through the platform's Icon.createWithAdaptiveBitmap factory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

        public final class BitmapIcons {

    public static Icon toAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

}
