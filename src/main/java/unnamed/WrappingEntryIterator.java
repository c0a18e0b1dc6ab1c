/*
 * Iterates map entries, returning plain entries unchanged and wrapping each entry whose value is a
 * LazyValue in a LazyEntry; hasNext and remove go straight to the underlying iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class WrappingEntryIterator<K> implements Iterator<Object> {

  public Iterator<Map.Entry<K, Object>> iterator;

  public WrappingEntryIterator(Iterator<Map.Entry<K, Object>> iterator) {
    this.iterator = iterator;
  }

  @Override
  public final boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public final Object next() {
    Map.Entry entry = iterator.next();
    if (entry.getValue() instanceof LazyValue) {
      return new LazyEntry<>(entry, null);
    }
    return entry;
  }

  @Override
  public final void remove() {
    iterator.remove();
  }
}
