package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Describes a collection by its element descriptor and its serial name. */
public abstract class CollectionDescriptor {
    public final ElementDescriptor elementDescriptor;

    public CollectionDescriptor(ElementDescriptor elementDescriptor, DefaultConstructorMarker marker) {
        this.elementDescriptor = elementDescriptor;
    }

    public abstract String getSerialName();
}
