package unnamed;

/** Holder of the Callback type. */
public final class Callbacks {
    /** A callback; it declares no methods. */
    public interface Callback {
    }
}
