package unnamed;

import java.util.ArrayDeque;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Keeps up to capacity objects for reuse. acquire lends a kept object or a new one from the
 * factory; a released object is reset and kept while there is room.
 */
public final class ObjectPool<T> {
    private final int capacity;
    private final Function1<T, Unit> reset;
    private final Function0<T> factory;
    private final ArrayDeque<T> free = new ArrayDeque<>();

    public ObjectPool(int capacity, Function1<T, Unit> reset, Function0<T> factory) {
        this.capacity = capacity;
        this.reset = reset;
        this.factory = factory;
    }

    public synchronized PoolEntry<T> acquire() {
        T value = free.poll();
        return new PoolEntry<>(this, value != null ? value : factory.invoke());
    }

    synchronized void release(T value) {
        if (reset != null) reset.invoke(value);
        if (free.size() < capacity) free.push(value);
    }

    /** Lends an object to the action and takes it back when the action ends. */
    public <R> R use(Function1<? super T, ? extends R> action) {
        PoolEntry<T> entry = acquire();
        try {
            return action.invoke(entry.value());
        } finally {
            entry.release();
        }
    }
}
