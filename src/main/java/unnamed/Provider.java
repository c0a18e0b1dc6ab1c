package unnamed;

/**
 * An object whose responsibility is to provide some type of value.
 */
public interface Provider<V> {
    /**
     * @return a value
     */
     V get();
}
