package unnamed;

/** What a z33 gives for a class. */
public interface lq1<T> {
}
