package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Abstraction for adding and removing overlay drawables.
 */
public interface DrawableOverlayHost {
    /**
     * Covers drawables only; adding views is not part of this interface.
     */
    void addDrawable(Drawable drawable);
    void removeDrawable(Drawable drawable);
}
