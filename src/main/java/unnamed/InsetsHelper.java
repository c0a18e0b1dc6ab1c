/*
 * Returns WindowInsets.inset's result: the given insets reduced by the four amounts.
 */
package unnamed;

import android.view.WindowInsets;

public final class InsetsHelper{
    public static WindowInsets inset(WindowInsets insets, int left, int top, int right, int bottom) {
        return insets.inset(left, top, right, bottom);
    }
}
