/*
 * Runs the message table's SQL through MessageRows helpers over the one RoomDatabase it holds:
 * write for statements that change rows, number for counts, first and list for rows mapped by
 * MessageRows::message, details to add what is stored beside a message, and live to wrap a query
 * as LiveData together with the names of the tables it reads. Several methods reuse others:
 * getMessageDetails builds on getMessage, getUnreadCountLiveData on getAllUnreadCount, and the
 * three latest-message methods on the private last helper. The database handle is its only state.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.List;

public final class MessageDao_Impl implements MessageDao {
    private final RoomDatabase __db;

    public MessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void insert(Message2 message) {
        // INSERT OR REPLACE makes a message that conflicts with a stored row on a unique key
        // replace that row instead of failing; insertAll applies the same statement to each
        // message.
        MessageRows.write(__db, "INSERT OR REPLACE INTO `Message` " + MessageRows.MESSAGE_COLUMNS, MessageRows.values(message));
    }

    @Override
    public void insertAll(List<Message2> messages) {
        MessageRows.writeAll(__db, "INSERT OR REPLACE INTO `Message` " + MessageRows.MESSAGE_COLUMNS, messages, MessageRows::values);
    }

    @Override
    public void update(Message2 m) {
        // Arguments bind in placeholder order, so the message id comes last for the WHERE clause;
        // columns not named in SET keep their stored values.
        MessageRows.write(__db, "UPDATE `Message` SET inConversationUid = ?, dateTime = ?, body = ?, state = ?, replyMessageId = ?, isIncoming = ?, isRead = ?, senderUserUid = ?, isSms = ? WHERE messageId = ?",
                m.getConversationId(), m.getDate(), m.getText(), m.getState(), m.getReplyTo(), m.isIncoming(), m.isRead(), m.getSenderUid(), m.isSms(), m.getId());
    }

    @Override
    public void deleteById(String messageId) {
        MessageRows.write(__db, "DELETE FROM `Message` WHERE messageId = ?", messageId);
    }

    @Override
    public int deleteByConversation(long conversationUid) {
        // The value write returns is narrowed to int for the caller.
        return (int) MessageRows.write(__db, "DELETE FROM `Message` WHERE inConversationUid = ?", conversationUid);
    }

    @Override
    public void deleteAll() {
        MessageRows.write(__db, "DELETE FROM `Message`");
    }

    @Override
    public boolean exists(String messageId) {
        // True when one or more rows carry the id.
        return MessageRows.number(__db, "SELECT count(*) FROM `Message` WHERE messageId = ?", messageId) > 0;
    }

    @Override
    public Message2 getMessage(String messageId) {
        return MessageRows.first(__db, MessageRows::message, "SELECT * FROM `Message` WHERE messageId = ?", messageId);
    }

    @Override
    public MessageDetails getMessageDetails(String messageId) {
        Message2 message = getMessage(messageId);
        // Details are loaded only for a stored message; an unknown id gives null.
        return message == null ? null : MessageRows.details(__db, message);
    }

    @Override
    public List<MessageDetails> getAllMessageDetails() {
        // Only messages with at least one Attachment row are returned, oldest first, each with its
        // details; messages without an attachment are left out.
        return MessageRows.details(__db, MessageRows.list(__db, MessageRows::message,
                "SELECT * FROM `Message` WHERE messageId IN (SELECT messageId FROM Attachment) ORDER BY dateTime"));
    }

    @Override
    public List<Message2> getMessagesByConversation(long conversationUid, String query) {
        // The query is bound twice: once for the IS NULL test and once inside the pattern. With
        // null the test is true and every message of the conversation comes back; with "hi" the
        // pattern is '%hi%'; with "" it is '%%', which matches every non-null body. A % or _ in
        // the query acts as a wildcard.
        return MessageRows.list(__db, MessageRows::message,
                "SELECT * FROM `Message` WHERE inConversationUid = ? AND (? IS NULL OR body LIKE '%' || ? || '%') ORDER BY dateTime",
                conversationUid, query, query);
    }

    @Override
    public List<Message2> getSentAndDelivered(long conversationUid, long since) {
        // Only outgoing messages in the Sent or ReceivedByRemote state, dated at or after since
        // (inclusive), oldest first.
        return MessageRows.list(__db, MessageRows::message,
                "SELECT * FROM `Message` WHERE inConversationUid = ? AND NOT isIncoming AND state IN (?, ?) AND dateTime >= ? ORDER BY dateTime",
                conversationUid, MessageStatus.Sent.getValue(), MessageStatus.ReceivedByRemote.getValue(), since);
    }

    @Override
    public LiveData<List<MessageDetails>> getMessagesLiveData(long conversationUid) {
        // The supplier rebuilds the whole list and each message's details whenever live runs it.
        return MessageRows.live(__db, MessageRows.CONVERSATION_TABLES, () -> MessageRows.details(__db, MessageRows.list(__db, MessageRows::message,
                "SELECT * FROM `Message` WHERE inConversationUid = ? ORDER BY dateTime", conversationUid)));
    }

    @Override
    public void moveMessages(long fromConversationUid, long toConversationUid) {
        MessageRows.write(__db, "UPDATE `Message` SET inConversationUid = ? WHERE inConversationUid = ?", toConversationUid, fromConversationUid);
    }

    @Override
    public void markConversationRead(long conversationUid) {
        // The NOT isRead filter limits the update to rows that are still unread.
        MessageRows.write(__db, "UPDATE `Message` SET isRead = 1 WHERE inConversationUid = ? AND NOT isRead", conversationUid);
    }

    @Override
    public void updateState(String messageId, int state) {
        MessageRows.write(__db, "UPDATE `Message` SET state = ? WHERE messageId = ?", state, messageId);
    }

    @Override
    public int getTotalMessagesCount() {
        return (int) MessageRows.number(__db, "SELECT count(*) FROM `Message`");
    }

    @Override
    public int getUnreadCount(long conversationUid) {
        return (int) MessageRows.number(__db, "SELECT count(*) FROM `Message` WHERE inConversationUid = ? AND NOT isRead", conversationUid);
    }

    @Override
    public int getAllUnreadCount() {
        return (int) MessageRows.number(__db, "SELECT count(*) FROM `Message` WHERE NOT isRead");
    }

    @Override
    public LiveData<Integer> getUnreadCountLiveData() {
        // Reuses getAllUnreadCount as the query and names only the Message table.
        return MessageRows.live(__db, new String[]{"Message"}, this::getAllUnreadCount);
    }

    /**
     * The where text is joined into the SQL unescaped, so only fixed text from this class goes
     * there; values go through args. For example, last("WHERE C.targetGroupUid = 0") reads "... ON
     * M.inConversationUid = C.uid WHERE C.targetGroupUid = 0 ORDER BY M.dateTime DESC LIMIT 1",
     * giving the newest matching message.
     */
    private Message2 last(String where, Object... args) {
        return MessageRows.first(__db, MessageRows::message, "SELECT M.* FROM `Message` M JOIN `Conversation` C ON M.inConversationUid = C.uid "
                + where + " ORDER BY M.dateTime DESC LIMIT 1", args);
    }

    @Override
    public Message2 getLastOneToOneMessage() {
        // A conversation with targetGroupUid 0 is treated as one-to-one, and any other value as a
        // group.
        return last("WHERE C.targetGroupUid = 0");
    }

    @Override
    public Message2 getLastGroupMessage() {
        return last("WHERE C.targetGroupUid != 0");
    }

    @Override
    public Message2 getLastGroupMessageByServer(String serverName) {
        // The Group join is passed as part of the where text because last places that text
        // directly after the Conversation join.
        return last("JOIN `Group` G ON C.targetGroupUid = G.uid WHERE G.serverName = ?", serverName);
    }

    @Override
    public LiveData<List<ConversationDetails>> searchMessages(String keyword) {
        return MessageRows.live(__db, MessageRows.CONVERSATION_TABLES, () -> {
            // First picks every conversation that has at least one message whose body contains the
            // keyword.
            List<ConversationDetails> rows = MessageRows.conversations(__db,
                    "WHERE C.uid IN (SELECT inConversationUid FROM Message WHERE body LIKE '%' || ? || '%')", keyword);
            for (ConversationDetails row : rows) {
                // Then one more query per conversation fetches its newest matching message, so a
                // search over n conversations runs n + 1 queries.
                Message2 match = MessageRows.first(__db, MessageRows::message, "SELECT * FROM `Message` WHERE inConversationUid = ? AND body LIKE '%' || ? || '%' ORDER BY dateTime DESC LIMIT 1",
                        row.getConversation().getId(), keyword);
                // The match, with its details, replaces the row's last message; null is kept when
                // no match is found.
                row.setLastMessage(match == null ? null : MessageRows.details(__db, match));
            }
            return rows;
        });
    }
}
