package unnamed;

/** A source of the current time, read by TimeSupplier. */
public interface ti5 {
    /** The current time in milliseconds since the epoch. */
    long a();
}
