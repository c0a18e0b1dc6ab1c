/*
 * Runs the user table's reads and writes by handing SQL text and bound arguments to MessageRows,
 * with the database given at construction, which every method shares. Writes go through write or
 * writeAll, single-row reads through first or userById, lists through list with a row mapper, and
 * the conversation query through live with the conversation tables.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

public final class UserDao_Impl implements UserDao {
    private final RoomDatabase __db;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public long insert(User user) {
        // OR ABORT makes a constraint clash, such as a duplicate key, fail this insert rather than
        // replace the row.
        return MessageRows.write(__db, "INSERT OR ABORT INTO `User` " + MessageRows.USER_COLUMNS, MessageRows.values(user));
    }

    @Override
    public void insertAll(List<User> users) {
        // OR IGNORE skips each conflicting row, so a batch holding one duplicate still stores the
        // rest.
        MessageRows.writeAll(__db, "INSERT OR IGNORE INTO `User` " + MessageRows.USER_COLUMNS, users, MessageRows::values);
    }

    @Override
    public void update(User user) {
        // Arguments must follow the placeholders' order; uid comes last because it fills the WHERE
        // clause.
        MessageRows.write(__db, "UPDATE OR ABORT `User` SET `userId` = ?,`serverName` = ?,`firstName` = ?,`lastName` = ?,`externalIdentifier` = ? WHERE `uid` = ?",
                user.getUserId(), user.getServerName(), user.getFirstName(), user.getLastName(), user.getExternalIdentifier(), user.getUid());
    }

    @Override
    public void deleteAll() {
        MessageRows.write(__db, "DELETE FROM `User`");
    }

    @Override
    public User getUserById(long uid) {
        return MessageRows.userById(__db, uid);
    }

    @Override
    public User getUserByExternalId(String userId, String serverName) {
        // With no ORDER BY, which row LIMIT 1 returns among duplicates is not fixed.
        return MessageRows.first(__db, MessageRows::user, "SELECT * FROM `User` WHERE userId = ? AND serverName = ? LIMIT 1", userId, serverName);
    }

    @Override
    public List<User> getUsersWithoutNames() {
        // Only empty strings match; a NULL name never equals ''.
        return MessageRows.list(__db, MessageRows::user, "SELECT * FROM `User` WHERE firstName = '' AND lastName = ''");
    }

    @Override
    public List<String> getAllExternalIdentifiers() {
        return MessageRows.list(__db, c -> c.getString(0), "SELECT DISTINCT externalIdentifier FROM `User`");
    }

    @Override
    public List<User> getUsersByExternalIdentifier(String externalIdentifier) {
        return MessageRows.list(__db, MessageRows::user, "SELECT * FROM `User` WHERE externalIdentifier = ? ORDER BY uid", externalIdentifier);
    }

    @Override
    public LiveData<List<ConversationDetails>> rawQuery(SupportSQLiteQuery query) {
        return MessageRows.live(__db, MessageRows.CONVERSATION_TABLES, () -> MessageRows.conversations(__db, query));
    }
}
