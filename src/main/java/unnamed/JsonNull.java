/*
 * One shared JSON null; its content and toString are bare null.
 */
package unnamed;

/** The JSON null literal. */
public final class JsonNull extends JsonPrimitive {
    public static final JsonNull INSTANCE = new JsonNull();

    @Override
    public String getContent() {
        return "null";
    }
}
