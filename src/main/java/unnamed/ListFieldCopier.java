/*
 * Works on protobuf list fields read and written at a raw offset inside message objects.
 * makeImmutableListAt freezes the list stored there. mergeListsAt appends the other message's list
 * to this one, copying first when this list cannot be modified.
 */
package unnamed;

import com.google.protobuf.Internal.ProtobufList;

public final class ListFieldCopier extends ListSchemaBase {

  @Override
  public final void makeImmutableListAt(Object message, long offset) {
    ProtobufList<?> list = (ProtobufList<?>) UnsafeAccess.getObject(message, offset);
    list.makeImmutable();
  }

  @Override
  public final <E> void mergeListsAt(Object msg, Object otherMsg, long offset) {
    ProtobufList<E> myList = getList(msg, offset);
    ProtobufList<E> otherList = getList(otherMsg, offset);

    int size = myList.size();
    int otherSize = otherList.size();
    if (size > 0 && otherSize > 0) {
      if (!myList.isModifiable()) {
        myList = myList.mutableCopyWithCapacity(size + otherSize);
      }
      myList.addAll(otherList);
    }
    // When this list is empty, the other message's list object itself is stored, so both messages
    // share it; e.g. sizes 0 and 3 store the other list.
    UnsafeAccess.putObject(msg, offset, size > 0 ? myList : otherList);
  }

  public static <E> ProtobufList<E> getList(Object message, long offset) {
    return (ProtobufList<E>) UnsafeAccess.getObject(message, offset);
  }

  public ListFieldCopier() {
    super(null);
  }

  public ListFieldCopier(ListSchemaToken token) {
    this();
  }
}
