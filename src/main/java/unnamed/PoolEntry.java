package unnamed;

/** An object lent by an {@link ObjectPool}; release gives it back. */
public final class PoolEntry<T> {
    private final ObjectPool<T> pool;
    private final T value;

    PoolEntry(ObjectPool<T> pool, T value) {
        this.pool = pool;
        this.value = value;
    }

    public T value() {
        return value;
    }

    public void release() {
        pool.release(value);
    }
}
