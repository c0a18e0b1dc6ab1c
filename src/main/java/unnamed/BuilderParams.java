package unnamed;

/** Marker argument of the message builder constructors (always null). */
public final class BuilderParams {
}
