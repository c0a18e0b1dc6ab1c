package unnamed;

/** An element that ElementHolder holds. */
public interface Element {
}
