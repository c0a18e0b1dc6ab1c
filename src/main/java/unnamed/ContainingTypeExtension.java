package unnamed;

import com.google.protobuf.MessageLite;

/**
 * Final and empty; everything is inherited, with ContainingType bounded by MessageLite.
 */
public final class ContainingTypeExtension<ContainingType extends MessageLite, Type> extends ua5<ContainingType, Type> {
}
