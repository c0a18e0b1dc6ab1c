package unnamed;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * Path of a chevron (^) of a given size.
 */
public final class ChevronShape extends EdgeTreatment {

    public final float inset;

    /** @param inset the size of the chevron; stored slightly reduced */
    public ChevronShape(float inset) {
        // Every later step uses the value 0.001 below the argument: 10 becomes 9.999.
        this.inset = inset - 0.001f;
    }

    @Override
    public void getEdgePath(float currentInkWidth, float xCenter, float yCenter, ShapePath builder) {

        // Arms run at 45 degrees, so both offsets equal inset·√2/2. For 9.999 that is about 7.070,
        // and each arm is exactly inset long.
        float offsetX = (float) (inset * Math.sqrt(2) / 2);
        float offsetY = (float) Math.sqrt(Math.pow(inset, 2) - Math.pow(offsetX, 2));

        // The apex sits at −(√2−1)·inset, about −4.142 for 9.999. The arm ends lie offsetY lower,
        // at about 2.929.
        builder.reset(xCenter - offsetX, -(float) (inset * Math.sqrt(2) - inset) + offsetY);
        builder.lineTo(xCenter, -(float) (inset * Math.sqrt(2) - inset));
        builder.lineTo(xCenter + offsetX, -(float) (inset * Math.sqrt(2) - inset) + offsetY);
    }

    // EdgeTreatment.forceIntersection is package-private, so this cannot override it.
    public boolean forceIntersection() {
        return true;
    }

}
