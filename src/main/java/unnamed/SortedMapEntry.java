/*
 * Mutable map entry belonging to a SortedEntryMap and ordered by key alone. equals and hashCode
 * follow the Map.Entry contract over key and value, while compareTo ignores values.
 */
package unnamed;

import java.util.Map;

public final class SortedMapEntry implements Comparable, Map.Entry {
    public final Comparable key;
    public final SortedEntryMap map;
    public Object value;

    public SortedMapEntry(SortedEntryMap map, Comparable key, Object value) {
        this.map = map;
        this.key = key;
        this.value = value;
    }

    public SortedMapEntry(SortedEntryMap sortedMap, Map.Entry entry) {
        this(sortedMap, (Comparable) entry.getKey(), entry.getValue());
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object value) {
        // The owning map is checked before anything changes, so if that check throws, the old
        // value stays.
        SortedEntryMap.checkMutable(this.map);
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    @Override
    public final int hashCode() {
        Comparable key = this.key;
        int hashCode = key == null ? 0 : key.hashCode();
        Object value = this.value;
        // Key hash XOR value hash, with null counting as 0, as Map.Entry requires.
        return hashCode ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry<?, ?> entry = (Map.Entry) other;
        return objectsEqual(this.key, entry.getKey()) && objectsEqual(this.value, entry.getValue());
    }

    @Override
    public final String toString() {
        String keyText = String.valueOf(this.key);
        String valueText = String.valueOf(this.value);
        // Sized for key, "=" and value; key 7 and value "x" give "7=x".
        int length = keyText.length() + 1 + valueText.length();
        StringBuilder sb = new StringBuilder(length);
        sb.append(keyText);
        sb.append("=");
        sb.append(valueText);
        return sb.toString();
    }

    @Override
    public final int compareTo(Object other) {
        // Compares keys only; the argument must be a SortedMapEntry.
        return this.key.compareTo(((SortedMapEntry) other).key);
    }

    public static boolean objectsEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
