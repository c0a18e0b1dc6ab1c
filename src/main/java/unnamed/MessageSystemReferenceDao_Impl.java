/*
 * Implements MessageSystemReferenceDao with MessageRows. Both inserts use INSERT OR REPLACE in the
 * SYSTEM_MESSAGE_COLUMNS order, so a row that clashes on a unique key replaces the stored one.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.List;

public final class MessageSystemReferenceDao_Impl implements MessageSystemReferenceDao {
    private final RoomDatabase __db;

    public MessageSystemReferenceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void insert(SystemMessage systemMessage) {
        MessageRows.write(__db, "INSERT OR REPLACE INTO `MessageSystemReference` " + MessageRows.SYSTEM_MESSAGE_COLUMNS, MessageRows.values(systemMessage));
    }

    @Override
    public void insertAll(List<SystemMessage> systemMessages) {
        // All rows are written in one transaction, so if one fails, none of them are stored.
        MessageRows.writeAll(__db, "INSERT OR REPLACE INTO `MessageSystemReference` " + MessageRows.SYSTEM_MESSAGE_COLUMNS, systemMessages, MessageRows::values);
    }

    @Override
    public void deleteAll() {
        // With no arguments, this empties the table in one transaction.
        MessageRows.write(__db, "DELETE FROM `MessageSystemReference`");
    }
}
