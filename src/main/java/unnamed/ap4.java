package unnamed;

/** A value that FieldDescriptorLite.mergeWith merges. */
public interface ap4 {
}
