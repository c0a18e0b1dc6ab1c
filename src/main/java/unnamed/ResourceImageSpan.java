/*
 * An inline span that draws a drawable resource scaled to a fixed height of size, keeping its
 * aspect ratio. It shifts the drawable down by verticalOffset so it sits centered within
 * containerHeight. getDrawable loads the drawable and computes its bounds once, and draw positions
 * it on the line using those bounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class ResourceImageSpan extends DynamicDrawableSpan {
    public final Context context;
    public final int containerHeight;
    public Drawable drawable;
    /**
     * Weak cache read by draw. getCachedDrawable refills it from getDrawable whenever it is empty
     * or cleared.
     */
    public WeakReference<Drawable> drawableRef;
    public final int resourceId;
    public final int size;
    public int currentHeight;
    public int currentWidth;
    public int verticalOffset;

    public ResourceImageSpan(Context context, int resourceId, int size, int containerHeight) {
        // Passes 1 as the vertical alignment, so draw takes its centering branch unless
        // mVerticalAlignment is changed.
        super(1);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
        this.currentHeight = size;
        this.currentWidth = size;
        this.containerHeight = containerHeight;
    }

    public final Drawable getCachedDrawable() {
        WeakReference<Drawable> weakReference = this.drawableRef;
        if (weakReference == null || weakReference.get() == null) {
            this.drawableRef = new WeakReference<>(getDrawable());
        }
        return this.drawableRef.get();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable cachedDrawable = getCachedDrawable();
        canvas.save();
        // Default placement puts the bottom of the bounds on the line's bottom.
        int transY = bottom - cachedDrawable.getBounds().bottom;
        int alignment = this.mVerticalAlignment;
        if (alignment == 1) {
            // center the drawable in the line, minus the offset applied to its bounds
            transY = (((bottom - top) / 2) + top) - ((cachedDrawable.getBounds().bottom - cachedDrawable.getBounds().top) / 2);
            // Example: top 0, bottom 40, bounds from 10 to 40 with verticalOffset 10. That gives
            // 20 - 15 = 5, then 5 - 10 = -5, so the drawable's top edge lands at -5 + 10 = 5.
            transY -= this.verticalOffset;
        }
        canvas.translate(x, transY);
        cachedDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        // Loaded only while the field is null. If loading throws, the field stays null and the
        // next call tries again.
        if (this.drawable == null) {
            try {
                Drawable drawable = this.context.getResources().getDrawable(this.resourceId);
                this.drawable = drawable;
                this.currentHeight = this.size;
                // Width scales with height and is multiplied before dividing to keep integer
                // precision. Example: intrinsic 40x20 with size 30 gives 40*30/20 = 60. With
                // containerHeight 50 the offset is (50-30)/2 = 10, and the bounds are (0, 10, 60,
                // 40).
                this.currentWidth = drawable.getIntrinsicWidth() * this.currentHeight;
                this.currentWidth /= this.drawable.getIntrinsicHeight();
                this.verticalOffset = (this.containerHeight - this.currentHeight) / 2;
                this.drawable.setBounds(0, this.verticalOffset, this.currentWidth, this.currentHeight + this.verticalOffset);
            } catch (Exception ignored) {
            }
        }
        return this.drawable;
    }
}
