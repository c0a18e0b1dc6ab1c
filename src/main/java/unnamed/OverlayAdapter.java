/*
 * Passes drawable and view add and remove calls straight through to one ViewGroupOverlay.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

/**
 * Forwards overlay operations to the ViewGroupOverlay of the given view group.
 */
public class OverlayAdapter implements OverlayHost {
    public final ViewGroupOverlay overlay;

    public OverlayAdapter(ViewGroup host) {
        // The overlay is fetched once, so every later call acts on this host's overlay only.
        overlay = host.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        overlay.remove(drawable);
    }

    @Override
    public void addView(View view) {
        overlay.add(view);
    }

    @Override
    public void removeView(View view) {
        overlay.remove(view);
    }
}
