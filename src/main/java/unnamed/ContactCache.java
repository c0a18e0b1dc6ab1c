package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Contacts kept in memory for the signed-in account, by id; cleared at sign-out. */
public final class ContactCache {
    public static final Map<String, Object> entries = new HashMap<>();

    private ContactCache() {
    }

    public static synchronized void clear() { entries.clear(); }
}
