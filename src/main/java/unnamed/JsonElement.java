package unnamed;

/** A JSON value. */
public abstract class JsonElement {
}
