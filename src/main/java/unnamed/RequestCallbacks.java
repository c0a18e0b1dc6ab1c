package unnamed;

/** Holder of the request Listener type. */
public final class RequestCallbacks {
    /** Listener of a request; it declares no methods. */
    public interface Listener {
    }
}
