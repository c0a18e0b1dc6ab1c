/*
 * Stores, for each user, the conversation that user's one-to-one messages go to. Each DAO call
 * runs one SQL statement through MessageRows against the RoomDatabase given at construction. Rows
 * are looked up by userUid and deleted by userUid's conversation.
 */
package unnamed;

import androidx.room.RoomDatabase;

public final class MultiUserConversationDao_Impl implements MultiUserConversationDao {
    private final RoomDatabase __db;

    public MultiUserConversationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public long insert(ConversationEntity entity) {
        // INSERT OR REPLACE means a row that clashes with an existing one on a primary or unique
        // key replaces it instead of failing. The value returned is what MessageRows.write gives
        // back.
        return MessageRows.write(__db, "INSERT OR REPLACE INTO `MultiUserConversation` (`userUid`,`conversationUid`) VALUES (?,?)",
                entity.getUserUid(), entity.getConversationUid());
    }

    @Override
    public void mergeUserConversation(long userUid, long conversationUid) {
        // Binding follows the placeholders: the new conversationUid first, then the userUid. If
        // the user has no row, none is created, because UPDATE inserts nothing.
        MessageRows.write(__db, "UPDATE `MultiUserConversation` SET conversationUid = ? WHERE userUid = ?", conversationUid, userUid);
    }

    @Override
    public Long getConversationIdByUser(long userUid) {
        // Reads column 0 of the first matching row as a long.
        return MessageRows.first(__db, c -> c.getLong(0), "SELECT conversationUid FROM `MultiUserConversation` WHERE userUid = ?", userUid);
    }

    @Override
    public int deleteByConversationId(long conversationUid) {
        // The long that write returns is narrowed to int to fit the interface.
        return (int) MessageRows.write(__db, "DELETE FROM `MultiUserConversation` WHERE conversationUid = ?", conversationUid);
    }

    @Override
    public void deleteAll() {
        MessageRows.write(__db, "DELETE FROM `MultiUserConversation`");
    }
}
