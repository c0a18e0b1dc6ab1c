package unnamed;

/** How a message field holds its values. */
public enum FieldCollectionType {
    SCALAR, VECTOR, MAP
}
