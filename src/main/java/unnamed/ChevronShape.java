package unnamed;

/**
 * Path of a chevron (^) of a given size.
 */
public final class ChevronShape extends so0 {

    public final float inset;

    /** @param inset the size of the chevron; stored slightly reduced */
    public ChevronShape(float inset) {
        // Every later step uses the value 0.001 below the argument: 10 becomes 9.999.
        this.inset = inset - 0.001f;
    }

    @Override
    public void b(float currentInkWidth, float xCenter, float yCenter, y53 builder) {

        // Arms run at 45 degrees, so both offsets equal inset·√2/2. For 9.999 that is about 7.070,
        // and each arm is exactly inset long.
        float offsetX = (float) (inset * Math.sqrt(2) / 2);
        float offsetY = (float) Math.sqrt(Math.pow(inset, 2) - Math.pow(offsetX, 2));

        // The apex sits at −(√2−1)·inset, about −4.142 for 9.999. The arm ends lie offsetY lower,
        // at about 2.929.
        builder.n(xCenter - offsetX, -(float) (inset * Math.sqrt(2) - inset) + offsetY);
        builder.m(xCenter, -(float) (inset * Math.sqrt(2) - inset));
        builder.m(xCenter + offsetX, -(float) (inset * Math.sqrt(2) - inset) + offsetY);
    }

    @Override
    public boolean a() {
        return true;
    }

}
