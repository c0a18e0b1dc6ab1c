package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ObjectPools {
    private ObjectPools() {
    }

    public static <T> ObjectPool<T> create(int capacity, Function1<T, Unit> reset, Function0<T> factory) {
        return new ObjectPool<>(capacity, reset, factory);
    }

    /**
     * The call with default arguments: bit 1 of mask leaves the first argument out, bit 4 the
     * reset action.
     */
    @SuppressWarnings("unchecked")
    public static <T> ObjectPool<T> create$default(Object first, int capacity, Function1<?, Unit> reset, Function0<T> factory,
                                                  int mask, Object marker) {
        return create(capacity, (mask & 4) != 0 ? null : (Function1<T, Unit>) reset, factory);
    }
}
