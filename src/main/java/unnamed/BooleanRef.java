package unnamed;

/** A boolean another thread or a callback can set (a box for one flag). */
public final class BooleanRef {
    public boolean value;
}
