package unnamed;

/** What a bo4 gives for a type it knows. */
public interface zn4 {
}
