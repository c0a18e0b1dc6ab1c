package unnamed;

/** Wraps a model node. */
public interface ModelWrapper {
    ModelNode getNode();
}
