package unnamed;

/** Cache entry of pv: holds one lq1, which may be null. */
public final class rl<T> {
    public final lq1<T> a;

    public rl(lq1<T> a) {
        this.a = a;
    }
}
