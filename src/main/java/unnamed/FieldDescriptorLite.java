package unnamed;

/**
 * Comparable to its own type, so descriptors of one kind can be sorted.
 */
public interface FieldDescriptorLite<T extends FieldDescriptorLite<T>>
        extends Comparable<T> {
    int getNumber();

    qx4 getJavaType();

    yw4 getType();

    boolean isRepeated();

    boolean isPacked();

    ap4 mergeWith(ap4 to, ap4 from);

    io4 mergeFrom(io4 to, eo4 from);
}
