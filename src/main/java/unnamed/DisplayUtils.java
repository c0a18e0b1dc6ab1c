package unnamed;

import android.view.Display;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The display's rotation (Surface.ROTATION_0 to ROTATION_270) in degrees. */
    public static int getRotationDegrees(Display display) {
        return display.getRotation() * 90;
    }
}
