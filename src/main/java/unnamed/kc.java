package unnamed;

/** Companion of an open helper wrapped by sc; it declares no members. */
public class kc {
}
