/*
 * Keeps named items in insertion order and also groups them by name with case ignored, so a name
 * lookup returns the earliest added match; iteration gives a read-only view in insertion order.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IndexedItemList implements Iterable<NamedItem>
{
    public final List<NamedItem> items = new LinkedList<>();
    /**
     * Keys are names lowercased with Locale.US, so "Alpha" and "ALPHA" share one list, which keeps
     * its own insertion order.
     */
    public final Map<String, List<NamedItem>> itemsByName = new HashMap<>();

    public void add(NamedItem item)
    {
        // Null items are ignored and reach neither collection.
        if (item == null)
            return;
        String key = item.getName().toLowerCase(Locale.US);
        List<NamedItem> items = itemsByName.get(key);
        if (items == null)
        {
            items = new LinkedList<>();
            itemsByName.put(key, items);
        }
        items.add(item);
        this.items.add(item);
    }

    public NamedItem findFirstByName(String name)
    {
        if (name == null)
            return null;
        String key = name.toLowerCase(Locale.US);
        List<NamedItem> items = itemsByName.get(key);
        if (items == null)
            return null;
        if (items.isEmpty())
            return null;
        return items.get(0);
    }

    @Override
    public Iterator<NamedItem> iterator()
    {
        return Collections.unmodifiableList(items).iterator();
    }

    @Override
    public String toString()
    {
        return items.toString();
    }
}
