/*
 * Maps long keys to values through two parallel arrays, with the keys kept in ascending order over
 * the first size slots and found by binary search. Removals only replace the value with the
 * DELETED marker and set needsGarbageCollection. gc later compacts the live entries to the front.
 * Methods that expose positions (indexOfKey, keyAt, valueAt, size) compact first, so indices refer
 * to live entries only. put and append reuse marked slots or grow the arrays through
 * ArrayHelpers.idealLongArraySize.
 */
package unnamed;

public class LongSparseArray<E> implements Cloneable {
    /**
     * Marker object placed in values for a removed key. It is compared by reference, so it can
     * never be confused with a stored value.
     */
    public static final Object DELETED = new Object();
    /**
     * True while some slot below size holds DELETED and a compaction is pending.
     */
    public boolean needsGarbageCollection = false;
    public long[] keys;
    public Object[] values;
    /**
     * Number of used slots, including slots marked DELETED until gc runs.
     */
    public int size;

    public LongSparseArray() {
        this(10);
    }

    public LongSparseArray(int initialCapacity) {
        // A capacity of 0 uses the shared empty arrays. Any other capacity is rounded by
        // idealLongArraySize.
        if (initialCapacity == 0) {
            keys = ArrayHelpers.EMPTY_LONGS;
            values = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayHelpers.idealLongArraySize(initialCapacity);
            keys = new long[initialCapacity];
            values = new Object[initialCapacity];
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public LongSparseArray<E> clone() {
        LongSparseArray<E> clone = null;
        try {
            clone = (LongSparseArray<E>) super.clone();
            // The arrays are copied, but the stored values themselves are shared between the
            // original and the clone.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    public E get(long key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public E get(long key, E valueIfKeyNotFound) {
        // No compaction is needed here, because DELETED slots keep their keys and the key array
        // stays sorted.
        int index = ArrayHelpers.binarySearch(keys, size, key);

        if (index < 0 || values[index] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) values[index];
        }
    }

    public int indexOfKey(long key) {
        if (needsGarbageCollection) {
            gc();
        }

        return ArrayHelpers.binarySearch(keys, size, key);
    }

    public long keyAt(int index) {
        if (needsGarbageCollection) {
            gc();
        }

        return keys[index];
    }

    public void append(long key, E value) {
        // Keys not larger than the current last key go through put, because placing them at the
        // end would break the sorted order.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }

        // Compaction is tried only when the arrays are full, because it may free room without
        // growing.
        if (needsGarbageCollection && size >= keys.length) {
            gc();
        }

        int pos = size;
        if (pos >= keys.length) {
            int n = ArrayHelpers.idealLongArraySize(pos + 1);

            long[] nkeys = new long[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    public void put(long key, E value) {
        int index = ArrayHelpers.binarySearch(keys, size, key);

        if (index >= 0) {
            values[index] = value;
        } else {
            // A negative result encodes the insertion point. For example, searching 20 in keys
            // {10, 30} gives the insertion point 1.
            index = ~index;

            // Reusing a DELETED slot at the insertion point keeps the order, since the new key
            // lies below the key that slot held. No shifting or compaction is needed.
            if (index < size && values[index] == DELETED) {
                keys[index] = key;
                values[index] = value;
                return;
            }

            if (needsGarbageCollection && size >= keys.length) {
                gc();

                // Search again because indices may have changed.
                index = ~ArrayHelpers.binarySearch(keys, size, key);
            }

            if (size >= keys.length) {
                int n = ArrayHelpers.idealLongArraySize(size + 1);

                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right by one to open the slot at index.
            if (size - index != 0) {
                System.arraycopy(keys, index, keys, index + 1, size - index);
                System.arraycopy(values, index, values, index + 1, size - index);
            }

            keys[index] = key;
            values[index] = value;
            size++;
        }
    }

    public int size() {
        if (needsGarbageCollection) {
            gc();
        }

        return size;
    }

    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (needsGarbageCollection) {
            gc();
        }

        return (E) values[index];
    }

    public void delete(long key) {
        int index = ArrayHelpers.binarySearch(keys, size, key);

        if (index >= 0) {
            if (values[index] != DELETED) {
                values[index] = DELETED;
                needsGarbageCollection = true;
            }
        }
    }

    /**
     * Example: keys {1, 2, 3} with values {a, DELETED, c} become keys {1, 3} with values {a, c},
     * and size 2. Vacated value slots are nulled.
     */
    public final void gc() {
        int n = size;
        int o = 0;
        long[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        needsGarbageCollection = false;
        size = o;
    }

    public void putAll(LongSparseArray<? extends E> map) {
        // map.size() compacts the source first, so keyAt and valueAt on it return live entries.
        int size = map.size();

        for (int i = 0; i < size; i++) {
            long key = map.keyAt(i);
            E value = map.valueAt(i);

            put(key, value);
        }
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public void clear() {
        int n = size;
        Object[] values = this.values;

        // Value references are nulled, while the arrays keep their capacity.
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        size = 0;
        needsGarbageCollection = false;
    }

    public void removeAt(int index) {
        // The index is a raw slot position and no compaction happens first, unlike keyAt and
        // valueAt.
        if (values[index] != DELETED) {
            values[index] = DELETED;
            needsGarbageCollection = true;
        }
    }

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }

        // Starts the buffer at roughly 28 characters per entry. size() above has already
        // compacted, so the loop sees live entries only.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');

        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }

            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');

            E value = valueAt(i);

            // A map stored inside itself prints a placeholder instead of recursing into toString.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }

        buffer.append('}');
        return buffer.toString();
    }
}
