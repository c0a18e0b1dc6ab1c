package unnamed;

/** A map value that is produced when first read. */
public interface LazyValue {
    Object getValue();
}
