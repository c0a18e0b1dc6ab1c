package unnamed;

/** A node of a model. */
public interface ModelNode {
}
