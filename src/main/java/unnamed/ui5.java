package unnamed;

/** The system clock as a ti5. */
public final class ui5 implements ti5 {
    @Override
    public long a() {
        return System.currentTimeMillis();
    }
}
