package unnamed;

import java.util.List;

public final class EmptyValueProvider implements Provider {
    public static final EmptyValueProvider INSTANCE = new EmptyValueProvider();

    @Override
    public final Object get() {
        // reading the field makes sure ListRegistry is initialized
        List list = ListRegistry.items;
        // A new result of CollectionsUtil.newList is returned on every call.
        return CollectionsUtil.newList();
    }
}
