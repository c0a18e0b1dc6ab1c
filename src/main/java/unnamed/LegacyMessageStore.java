package unnamed;

import android.content.Context;
import android.database.DatabaseUtils;

/**
 * The messages of the app's former message store (messages.db, read by MessageMigration through
 * MessageDatabaseHelper); count tells whether any are left to migrate.
 */
public final class LegacyMessageStore {
    private static LegacyMessageStore instance;
    private final Context context;

    private LegacyMessageStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LegacyMessageStore getInstance(Context context) {
        if (instance == null) instance = new LegacyMessageStore(context);
        return instance;
    }

    /** 0 when the old store was never made, so no empty one is created. */
    public long count() {
        if (!context.getDatabasePath("messages.db").exists()) return 0;
        return DatabaseUtils.queryNumEntries(MessageDatabaseHelper.getInstance(context).getReadableDatabase(), "messages");
    }
}
