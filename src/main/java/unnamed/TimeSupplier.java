package unnamed;

public final class TimeSupplier implements d75<ti5> {
    public static final TimeSupplier INSTANCE = new TimeSupplier();

    public final d75<ti5> delegate = p75.a(p75.b(new ui5()));

    public TimeSupplier() {
    }

    /**
     * Always reads through the shared INSTANCE's delegate.
     */
    public static long currentTimeMillis() {
        return INSTANCE.a().a();
    }

    @Override
    public final ti5 a() {
        return delegate.a();
    }
}
