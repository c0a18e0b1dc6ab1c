package unnamed;

/** Marker argument of a ListSchemaBase constructor. */
public final class ListSchemaToken {
}
