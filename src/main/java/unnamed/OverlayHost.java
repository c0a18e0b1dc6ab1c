package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Takes drawables and views into an overlay. */
public interface OverlayHost {
    void addDrawable(Drawable drawable);

    void removeDrawable(Drawable drawable);

    void addView(View view);

    void removeView(View view);
}
