package unnamed;

import java.util.Map;

/** A map entry whose LazyValue is read through: getValue gives the value it produces. */
public final class LazyEntry<K> implements Map.Entry<K, Object> {
    public final Map.Entry<K, Object> entry;

    /** The second argument is an unused marker (always null). */
    public LazyEntry(Map.Entry<K, Object> entry, Object marker) {
        this.entry = entry;
    }

    @Override
    public K getKey() {
        return entry.getKey();
    }

    @Override
    public Object getValue() {
        Object value = entry.getValue();
        return value instanceof LazyValue ? ((LazyValue) value).getValue() : value;
    }

    @Override
    public Object setValue(Object value) {
        return entry.setValue(value);
    }
}
