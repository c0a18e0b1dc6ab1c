/*
 * Describes one protobuf field for the lite runtime, comparable to others of its kind: its number,
 * wire and Java types, repeated and packed flags, and merge hooks.
 */
package unnamed;

import com.google.protobuf.MessageLite;
import com.google.protobuf.WireFormat;

public interface FieldDescriptorLite<T extends FieldDescriptorLite<T>>
        extends Comparable<T> {
    int getNumber();

    WireFormat.JavaType getJavaType();

    WireFormat.FieldType getType();

    boolean isRepeated();

    boolean isPacked();

    ap4 mergeWith(ap4 to, ap4 from);

    MessageLite.Builder mergeFrom(MessageLite.Builder to, MessageLite from);
}
