package unnamed;

import com.google.protobuf.MessageLite;

/** An extension of message type C with values of type T; it declares no members. */
public class ua5<C extends MessageLite, T> {
}
