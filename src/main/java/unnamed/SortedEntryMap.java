package unnamed;

/** Owner of SortedMapEntry objects; once made immutable, its entries refuse setValue. */
public class SortedEntryMap {
    public boolean immutable;

    public void makeImmutable() {
        immutable = true;
    }

    public static void checkMutable(SortedEntryMap map) {
        if (map.immutable) {
            throw new UnsupportedOperationException();
        }
    }
}
