package unnamed;

/** Handles list fields of a message, found at an offset in the message object. */
public abstract class ListSchemaBase {
    public ListSchemaBase(ListSchemaToken token) {
    }

    public abstract void makeImmutableListAt(Object message, long offset);

    public abstract <E> void mergeListsAt(Object msg, Object otherMsg, long offset);
}
