/*
 * Collection descriptor for an element descriptor whose serial name is the fixed string
 * "kotlin.collections.LinkedHashSet".
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
public final class LinkedHashSetDescriptor extends CollectionDescriptor {
  @Override
  public String getSerialName() {
    return "kotlin.collections.LinkedHashSet";
  }

  public LinkedHashSetDescriptor(ElementDescriptor elementDesc) {
    super(elementDesc, null);
    Intrinsics.checkNotNullParameter(elementDesc, "elementDesc");
  }
}
