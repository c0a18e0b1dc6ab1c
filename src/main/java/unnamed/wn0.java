package unnamed;

/** The symmetric cipher part of a hybrid encryption (EciesHybridEncrypt); it declares no methods. */
public interface wn0 {
}
