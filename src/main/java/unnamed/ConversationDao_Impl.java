/*
 * Implements ConversationDao with SQL run through MessageRows on the given RoomDatabase. Writes go
 * through write and writeAll. Single reads go through one, which keeps the first row of a
 * MessageRows.conversations query. The live reads wrap those same queries in MessageRows.live over
 * CONVERSATION_TABLES. The read fragments start at WHERE or ORDER BY and refer to the Conversation
 * table as C.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.List;

public final class ConversationDao_Impl implements ConversationDao {
    private final RoomDatabase __db;

    public ConversationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public long insert(Conversation conversation) {
        // nullif turns an id of 0, the default for a new Conversation, into NULL, so no uid of 0
        // is written. OR ABORT fails the statement on a constraint conflict.
        return MessageRows.write(__db, "INSERT OR ABORT INTO `Conversation` (`uid`,`targetUserUid`,`targetGroupUid`) VALUES (nullif(?,0),?,?)",
                conversation.getId(), conversation.getTargetUserUid(), conversation.getTargetGroupUid());
    }

    @Override
    public void insertAll(List<Conversation> conversations) {
        // OR IGNORE skips any row that conflicts with a constraint and keeps inserting the rest,
        // unlike insert.
        MessageRows.writeAll(__db, "INSERT OR IGNORE INTO `Conversation` (`uid`,`targetUserUid`,`targetGroupUid`) VALUES (nullif(?,0),?,?)",
                conversations, c -> new Object[]{c.getId(), c.getTargetUserUid(), c.getTargetGroupUid()});
    }

    @Override
    public int deleteConversation(Conversation conversation) {
        return (int) MessageRows.write(__db, "DELETE FROM `Conversation` WHERE `uid` = ?", conversation.getId());
    }

    @Override
    public void deleteAll() {
        MessageRows.write(__db, "DELETE FROM `Conversation`");
    }

    @Override
    public void updateConversationTargetUser(long userId, long conversationId) {
        MessageRows.write(__db, "UPDATE `Conversation` SET targetUserUid = ? WHERE uid = ?", userId, conversationId);
    }

    private ConversationDetails one(String where, Object arg) {
        // LIMIT 1 returns at most the first matching row, and an empty result becomes null.
        List<ConversationDetails> rows = MessageRows.conversations(__db, where + " LIMIT 1", arg);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public ConversationDetails getConversationItem(long conversationId) {
        return one("WHERE C.uid = ?", conversationId);
    }

    @Override
    public ConversationDetails getConversationByGroup(long groupUid) {
        return one("WHERE C.targetGroupUid = ?", groupUid);
    }

    @Override
    public ConversationDetails getConversationByUser(long userUid) {
        // Requiring targetGroupUid = 0 keeps group conversations out, even one whose targetUserUid
        // equals userUid.
        return one("WHERE C.targetUserUid = ? AND C.targetGroupUid = 0", userUid);
    }

    @Override
    public LiveData<ConversationDetails> getConversationLiveData(long conversationId) {
        return MessageRows.live(__db, MessageRows.CONVERSATION_TABLES, () -> getConversationItem(conversationId));
    }

    @Override
    public LiveData<List<ConversationDetails>> getAllConversationsLiveData() {
        // Conversations are ordered by their newest message. In SQLite, a conversation with no
        // messages has a NULL maximum and sorts last in this descending order.
        return MessageRows.live(__db, MessageRows.CONVERSATION_TABLES, () -> MessageRows.conversations(__db,
                "ORDER BY (SELECT max(dateTime) FROM Message WHERE inConversationUid = C.uid) DESC"));
    }
}
