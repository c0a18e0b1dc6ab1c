package unnamed;

/** Describes the element type of a collection. */
public interface ElementDescriptor {
}
