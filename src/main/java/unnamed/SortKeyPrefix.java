package unnamed;

import android.os.Looper;

/**
 * First characters of contact sort keys: favourites take the starred key, so they sort before
 * every letter; names starting with a symbol take the symbol key, which sorts after the letters
 * and before digits ('\uffff').
 */
public final class SortKeyPrefix {
    public static final char STARRED = '\u0001';
    public static final char SYMBOL = '\ufffe';

    private SortKeyPrefix() {
    }

    public static char starredKey() { return STARRED; }

    public static String getFavoritePrefix() { return String.valueOf(STARRED); }

    public static char getSymbolKey() { return SYMBOL; }

    /** The section key of names filed under "...": the symbol key. */
    public static char otherKey() { return SYMBOL; }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
