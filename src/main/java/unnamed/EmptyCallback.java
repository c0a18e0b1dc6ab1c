package unnamed;

/** A callback without any behaviour of its own. */
public final class EmptyCallback implements Callbacks.Callback {

}
