package unnamed;

/** A JSON primitive: its content is the literal's text ("null" for JsonNull). */
public abstract class JsonPrimitive extends JsonElement {
    public abstract String getContent();

    @Override
    public String toString() {
        return getContent();
    }
}
