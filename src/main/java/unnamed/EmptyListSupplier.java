package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyListSupplier implements Provider {
    /**
     * The class keeps no state, so this one shared instance serves every caller.
     */
    public static final EmptyListSupplier instance = new EmptyListSupplier();

    /**
     * Implements {@link Provider#get}.
     */
    @Override
    public final Object get() {
        // Reading the field makes sure ListConstants is loaded first.
        List list = ListConstants.VALUES;
        return CollectionsKt.emptyList();
    }
}
