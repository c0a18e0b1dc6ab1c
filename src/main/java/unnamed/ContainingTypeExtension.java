package unnamed;

/**
 * Final and empty; everything is inherited, with ContainingType bounded by gf5.
 */
public final class ContainingTypeExtension<ContainingType extends gf5, Type> extends ua5<ContainingType, Type> {
}
