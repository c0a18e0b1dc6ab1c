package unnamed;

/** Marks a hybrid encryption primitive (EciesHybridEncrypt). */
public interface ag1 {
}
