/*
 * Implements GroupDao by running SQL on the Group table through MessageRows, which binds the
 * arguments and maps rows to ChatIdentity. Lookups by room id treat a null server name as "", and
 * each LiveData query is given the tables it reads.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.List;

public final class GroupDao_Impl implements GroupDao {
    private final RoomDatabase __db;

    public GroupDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public long insert(ChatIdentity group) {
        // OR ABORT makes an insert that conflicts with an existing row fail instead of overwriting
        // that row.
        return MessageRows.write(__db, "INSERT OR ABORT INTO `Group` " + MessageRows.GROUP_COLUMNS, MessageRows.values(group));
    }

    @Override
    public void insertAll(List<ChatIdentity> groups) {
        // OR IGNORE skips each group that conflicts with a stored row, so a batch holding groups
        // that are already saved still stores the new ones.
        MessageRows.writeAll(__db, "INSERT OR IGNORE INTO `Group` " + MessageRows.GROUP_COLUMNS, groups, MessageRows::values);
    }

    @Override
    public void update(ChatIdentity group) {
        // The row is chosen by uid, and every other column is overwritten from the object, so a
        // field left unset on it is written as such.
        MessageRows.write(__db, "UPDATE OR ABORT `Group` SET `id` = ?,`name` = ?,`serverName` = ?,`type` = ?,`isExternalPartyGroupChat` = ? WHERE `uid` = ?",
                group.getId(), group.getName(), group.getServerName(), group.getType(), group.isExternalPartyGroupChat(), group.getUid());
    }

    @Override
    public void deleteAll() {
        MessageRows.write(__db, "DELETE FROM `Group`");
    }

    @Override
    public ChatIdentity getGroupByExternalIdentifier(String id, String serverName) {
        // A null server becomes "" because in SQL "serverName = NULL" never matches any row. The
        // account's own server is stored as "".
        return MessageRows.first(__db, MessageRows::group, "SELECT * FROM `Group` WHERE id = ? AND serverName = ? LIMIT 1",
                id, serverName == null ? "" : serverName);
    }

    @Override
    public boolean exists(String id, String serverName) {
        // Applies the same null-to-"" rule as the lookup above, so exists and
        // getGroupByExternalIdentifier agree.
        return MessageRows.number(__db, "SELECT count(*) FROM `Group` WHERE id = ? AND serverName = ?", id, serverName == null ? "" : serverName) > 0;
    }

    @Override
    public List<ChatIdentity> getAllGroups() {
        return MessageRows.list(__db, MessageRows::group, "SELECT * FROM `Group`");
    }

    @Override
    public LiveData<ChatIdentity> getGroupLiveData(long groupUid, String serverName) {
        return MessageRows.live(__db, new String[]{"Group"}, () -> MessageRows.first(__db, MessageRows::group,
                "SELECT * FROM `Group` WHERE uid = ? AND serverName = ?", groupUid, serverName));
    }

    @Override
    public void markAsExternalPartyGroupChat(long groupUid, boolean value) {
        MessageRows.write(__db, "UPDATE `Group` SET isExternalPartyGroupChat = ? WHERE uid = ?", value, groupUid);
    }

    @Override
    public LiveData<List<ConversationDetails>> searchGroups(String keyword) {
        // The keyword is bound twice, once for the name and once for the id, and matches as a
        // substring: "team" finds a group named "Sales team".
        return MessageRows.live(__db, MessageRows.CONVERSATION_TABLES, () -> MessageRows.conversations(__db,
                "WHERE C.targetGroupUid IN (SELECT uid FROM `Group` WHERE name LIKE '%' || ? || '%' OR id LIKE '%' || ? || '%')", keyword, keyword));
    }
}
