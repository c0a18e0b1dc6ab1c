package unnamed;

public final class LinkedHashSetDescriptor extends CollectionDescriptor {
  @Override
  public String getSerialName() {
    return "kotlin.collections.LinkedHashSet";
  }

  public LinkedHashSetDescriptor(ElementDescriptor elementDesc) {
    super(elementDesc, null);
    // This check runs after super because Java requires the super call first.
    wl1.f(elementDesc, "elementDesc");
  }
}
