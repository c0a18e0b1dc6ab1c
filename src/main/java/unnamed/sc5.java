package unnamed;

/** Marks a factory of T; it declares no methods. */
public interface sc5<T> {
}
