/*
 * Static helpers that the message DAO implementations call instead of holding their own statement
 * code. Writes go through write or writeAll, which compile a statement, bind values with bind and
 * commit it in a transaction. Reads go through list, first or number, which run a query and turn
 * each row into an object with a Mapper. Each values method returns its entity's fields in the
 * same order as the matching column-list constant, so a DAO joins "INSERT ... INTO table" with
 * that constant. The details and conversations methods run follow-up queries for each row they
 * load, so their cost grows with the number of rows.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What the message DAO implementations share, as Room generates it for each DAO: binding
 * arguments, running statements in a transaction (so the invalidation tracker sees the write),
 * reading cursors into entities, and loading the details of messages and conversations.
 */
final class MessageRows {
    /**
     * Turns the row the cursor is on into one object; list calls it once per row and moves the
     * cursor itself, so a mapper must not move it.
     */
    interface Mapper<T> {
        T map(Cursor cursor);
    }

    /** Details of conversations: Conversation columns, unread count, id of the latest message. */
    static final String CONVERSATIONS = "SELECT C.*, (SELECT count(*) FROM Message WHERE NOT isRead AND inConversationUid = C.uid) AS unreadMessageCount, "
            + "(SELECT messageId FROM Message WHERE inConversationUid = C.uid ORDER BY dateTime DESC LIMIT 1) AS lastMessageId FROM Conversation C";
    /**
     * Every table that CONVERSATIONS, conversations and details read from, so one list covers all
     * the data a conversation row is built from.
     */
    static final String[] CONVERSATION_TABLES = {"Conversation", "Message", "User", "Group", "Attachment", "Location", "MessageSystemReference"};

    private MessageRows() {
    }

    /**
     * SQLite parameters are 1-based, hence i + 1. Booleans are bound as 1 or 0, which flag reads
     * back. A Date is bound as epoch milliseconds. Any other non-null value is cast to Number and
     * bound as a long, so a value of another type throws ClassCastException.
     */
    static void bind(SupportSQLiteProgram program, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            if (value == null) program.bindNull(i + 1);
            else if (value instanceof String) program.bindString(i + 1, (String) value);
            else if (value instanceof Boolean) program.bindLong(i + 1, (Boolean) value ? 1 : 0);
            else if (value instanceof Date) program.bindLong(i + 1, ((Date) value).getTime());
            else program.bindLong(i + 1, ((Number) value).longValue());
        }
    }

    /** Runs an insert, update or delete; returns the new row id of an insert, else the rows changed. */
    static long write(RoomDatabase db, String sql, Object... args) {
        // Room throws here if a suspending (coroutine) transaction is open, because this blocking
        // transaction would run outside it.
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = db.compileStatement(sql);
        bind(statement, args);
        db.beginTransaction();
        try {
            // The prefix picks the call: "INSERT OR REPLACE ..." returns the new row id from
            // executeInsert, while "DELETE FROM ..." returns the number of rows removed. The check
            // is case-sensitive, so a lowercase "insert" would take the update/delete path.
            long result = sql.startsWith("INSERT") ? statement.executeInsert() : statement.executeUpdateDelete();
            // This is reached only when the statement did not throw. Without it, endTransaction
            // rolls the write back.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
            // The statement is closed after the transaction ends, on both success and failure.
            close(statement);
        }
    }

    /**
     * SupportSQLiteStatement is Closeable, so close declares IOException. Here it is dropped,
     * because the transaction has already ended by then.
     */
    private static void close(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (IOException ignored) {
        }
    }

    /** Writes one row per item in one transaction. */
    static <T> void writeAll(RoomDatabase db, String sql, List<T> items, Binder<T> binder) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = db.compileStatement(sql);
        db.beginTransaction();
        try {
            for (T item : items) {
                statement.clearBindings();
                bind(statement, binder.values(item));
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close(statement);
        }
    }

    /**
     * Returns an item's values in the order of the column list in the SQL it is written with.
     */
    interface Binder<T> {
        Object[] values(T item);
    }

    static <T> List<T> list(RoomDatabase db, Mapper<T> mapper, String sql, Object... args) {
        // acquire takes a pooled query sized to the argument count. The list overload below
        // releases it back to the pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        bind(query, args);
        return list(db, mapper, query);
    }

    static <T> List<T> list(RoomDatabase db, Mapper<T> mapper, SupportSQLiteQuery query) {
        db.assertNotSuspendingTransaction();
        // The false and null arguments mean the cursor is not copied into memory and the query
        // cannot be cancelled.
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            List<T> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) result.add(mapper.map(cursor));
            return result;
        } finally {
            cursor.close();
            // Only RoomSQLiteQuery objects come from Room's pool, so other query types are left
            // alone.
            if (query instanceof RoomSQLiteQuery) ((RoomSQLiteQuery) query).release();
        }
    }

    /**
     * Loads every row the SQL returns and keeps the first, so a query without LIMIT still reads
     * them all. Returns null when there are no rows.
     */
    static <T> T first(RoomDatabase db, Mapper<T> mapper, String sql, Object... args) {
        List<T> rows = list(db, mapper, sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static long number(RoomDatabase db, String sql, Object... args) {
        // Reads column 0 of the first row. A NULL value and an empty result both give 0; for
        // example, SELECT max(dateTime) on an empty table yields NULL and so returns 0.
        Long value = first(db, c -> c.isNull(0) ? 0L : c.getLong(0), sql, args);
        return value == null ? 0 : value;
    }

    static <T> LiveData<T> live(RoomDatabase db, String[] tables, java.util.concurrent.Callable<T> compute) {
        // The returned LiveData re-runs compute while it is observed, whenever any of the given
        // tables changes.
        return db.getInvalidationTracker().createLiveData(tables, false, compute);
    }

    static String text(Cursor c, String column) {
        // Throws IllegalArgumentException when the query has no such column. A NULL value comes
        // back as null, not "null".
        int index = CursorUtil.getColumnIndexOrThrow(c, column);
        return c.isNull(index) ? null : c.getString(index);
    }

    /**
     * Android cursors return 0 for a NULL value here, so a missing uid reads as 0.
     */
    static long along(Cursor c, String column) {
        return c.getLong(CursorUtil.getColumnIndexOrThrow(c, column));
    }

    /**
     * Any nonzero value counts as true, matching the 1/0 that bind writes.
     */
    static boolean flag(Cursor c, String column) {
        return along(c, column) != 0;
    }

    // ---- entities: column lists in bind order, values and readers

    static final String USER_COLUMNS = "(`uid`,`userId`,`serverName`,`firstName`,`lastName`,`externalIdentifier`) VALUES (nullif(?,0),?,?,?,?,?)";

    /**
     * Same order as USER_COLUMNS. There, nullif(?,0) stores a uid of 0 as NULL, so a user that has
     * not been saved yet carries no uid of its own.
     */
    static Object[] values(User u) {
        return new Object[]{u.getUid(), u.getUserId(), u.getServerName(), u.getFirstName(), u.getLastName(), u.getExternalIdentifier()};
    }

    static User user(Cursor c) {
        return new User(along(c, "uid"), text(c, "userId"), text(c, "serverName"), text(c, "firstName"),
                text(c, "lastName"), text(c, "externalIdentifier"));
    }

    /**
     * Group rows use the same nullif rule for uid as users. The table name Group is an SQL
     * keyword, which is why the queries quote it with backticks.
     */
    static final String GROUP_COLUMNS = "(`uid`,`id`,`name`,`serverName`,`type`,`isExternalPartyGroupChat`) VALUES (nullif(?,0),?,?,?,?,?)";

    static Object[] values(ChatIdentity g) {
        return new Object[]{g.getUid(), g.getId(), g.getName(), g.getServerName(), g.getType(), g.isExternalPartyGroupChat()};
    }

    static ChatIdentity group(Cursor c) {
        // The constructor takes only four values, so uid and the external-party flag are set
        // afterwards.
        ChatIdentity group = new ChatIdentity(text(c, "id"), text(c, "name"), text(c, "serverName"), (int) along(c, "type"));
        group.setUid(along(c, "uid"));
        group.setExternalPartyGroupChat(flag(c, "isExternalPartyGroupChat"));
        return group;
    }

    /**
     * Messages are keyed by their text messageId, so no nullif is applied. dateTime holds the Date
     * as milliseconds.
     */
    static final String MESSAGE_COLUMNS = "(`messageId`,`inConversationUid`,`dateTime`,`body`,`state`,`replyMessageId`,`isIncoming`,`isRead`,`senderUserUid`,`isSms`) VALUES (?,?,?,?,?,?,?,?,?,?)";

    static Object[] values(Message2 m) {
        return new Object[]{m.getId(), m.getConversationId(), m.getDate(), m.getText(), m.getState(), m.getReplyTo(),
                m.isIncoming(), m.isRead(), m.getSenderUid(), m.isSms()};
    }

    static Message2 message(Cursor c) {
        // dateTime milliseconds are turned back into a Date, the reverse of bind.
        return new Message2(text(c, "messageId"), along(c, "inConversationUid"), new Date(along(c, "dateTime")), text(c, "body"),
                (int) along(c, "state"), text(c, "replyMessageId"), flag(c, "isIncoming"), flag(c, "isRead"),
                along(c, "senderUserUid"), flag(c, "isSms"));
    }

    static final String PARTICIPANT_COLUMNS = "(`gID`,`uID`,`isAdmin`,`isSelf`) VALUES (?,?,?,?)";

    /**
     * The values and column list start with gID, while the reader below passes uID first because
     * that is the order the Participant constructor takes.
     */
    static Object[] values(Participant p) {
        return new Object[]{p.getGID(), p.getUID(), p.isAdmin(), p.isSelf()};
    }

    static Participant participant(Cursor c) {
        return new Participant(along(c, "uID"), along(c, "gID"), flag(c, "isAdmin"), flag(c, "isSelf"));
    }

    static final String ATTACHMENT_COLUMNS = "(`messageId`,`fileId`,`size`,`name`,`type`,`attachmentType`,`localPath`) VALUES (?,?,?,?,?,?,?)";

    static Object[] values(Attachment a) {
        return new Object[]{a.getMessageId(), a.getFileId(), a.getSize(), a.getName(), a.getType(), a.getAttachmentType(), a.getLocalPath()};
    }

    static final String LOCATION_COLUMNS = "(`messageId`,`isLive`,`latitude`,`longitude`) VALUES (?,?,?,?)";

    static Object[] values(Location l) {
        return new Object[]{l.getMessageId(), l.isLive(), l.getLatitude(), l.getLongitude()};
    }

    static final String SYSTEM_MESSAGE_COLUMNS = "(`messageId`,`fromUid`,`type`,`details`,`participants`,`text`) VALUES (?,?,?,?,?,?)";

    /** The users a system message names are stored as their uids, comma separated. */
    static Object[] values(SystemMessage s) {
        // Only uids are stored. For example, participants with uids 3 and 7 give "3,7", and no
        // participants give "". details later looks each uid up again in User.
        StringBuilder uids = new StringBuilder();
        for (User user : s.getParticipants()) {
            if (uids.length() > 0) uids.append(',');
            uids.append(user.getUid());
        }
        return new Object[]{s.getMessageId(), s.getFromUid(), s.getType(), s.getDetails(), uids.toString(), s.getText()};
    }

    // ---- details

    static User userById(RoomDatabase db, long uid) {
        // Returns null when no user has this uid, for example a sender uid of 0.
        return first(db, MessageRows::user, "SELECT * FROM `User` WHERE uid = ?", uid);
    }

    /**
     * Runs four queries per message: sender, attachment, location and system message. It runs one
     * more for each uid the system message names. A part with no row stays null.
     */
    static MessageDetails details(RoomDatabase db, Message2 message) {
        MessageDetails details = new MessageDetails(message, userById(db, message.getSenderUid()));
        details.setAttachment(first(db, c -> new Attachment(text(c, "messageId"), text(c, "fileId"), along(c, "size"), text(c, "name"),
                text(c, "type"), (int) along(c, "attachmentType"), text(c, "localPath")),
                "SELECT * FROM Attachment WHERE messageId = ?", message.getId()));
        // isLive, latitude and longitude are read as text because the Location constructor takes
        // strings.
        details.setLocation(first(db, c -> new Location(text(c, "messageId"), text(c, "isLive"), text(c, "latitude"), text(c, "longitude")),
                "SELECT * FROM Location WHERE messageId = ?", message.getId()));
        details.setSystemMessage(first(db, c -> {
            List<User> users = new ArrayList<>();
            // Splitting "" gives one empty entry, which the isEmpty check skips. A uid with no
            // stored user is left out, so for "3,7" with only user 3 stored, the list holds one
            // user.
            for (String uid : text(c, "participants").split(",")) {
                User user = uid.isEmpty() ? null : userById(db, Long.parseLong(uid));
                if (user != null) users.add(user);
            }
            return new SystemMessage(text(c, "messageId"), along(c, "fromUid"), (int) along(c, "type"), text(c, "details"), users, text(c, "text"));
        }, "SELECT * FROM MessageSystemReference WHERE messageId = ?", message.getId()));
        return details;
    }

    static List<MessageDetails> details(RoomDatabase db, List<Message2> messages) {
        List<MessageDetails> result = new ArrayList<>(messages.size());
        // Runs one details call, and so several queries, for each message, in the order given.
        for (Message2 message : messages) result.add(details(db, message));
        return result;
    }

    /** Reads rows of {@link #CONVERSATIONS} (or a query with the same columns) and loads their parts. */
    static List<ConversationDetails> conversations(RoomDatabase db, SupportSQLiteQuery query) {
        // The mapper reads only the ids while the cursor is open. If the unread-count column is
        // absent, the count keeps its default. The last message id is taken from lastMessageId, or
        // from messageId for queries of that shape, and held in a Message2 that carries only the
        // id.
        List<ConversationDetails> rows = list(db, c -> {
            Conversation conversation = new Conversation();
            conversation.setId(along(c, "uid"));
            conversation.setTargetUserUid(along(c, "targetUserUid"));
            conversation.setTargetGroupUid(along(c, "targetGroupUid"));
            ConversationDetails details = new ConversationDetails(conversation);
            int unread = c.getColumnIndex("unreadMessageCount");
            if (unread >= 0) details.setUnreadCount(c.getInt(unread));
            int last = c.getColumnIndex("lastMessageId");
            if (last < 0) last = c.getColumnIndex("messageId");
            if (last >= 0 && !c.isNull(last)) details.setLastMessage(new MessageDetails(new Message2(c.getString(last))));
            return details;
        }, query);
        // This second pass runs after list has closed the cursor. It fills in the group or the
        // user, depending on Conversation.isGroup, and replaces the id-only last message with full
        // details, or with null when that message row no longer exists.
        for (ConversationDetails details : rows) {
            Conversation conversation = details.getConversation();
            if (conversation.isGroup()) {
                details.setGroup(first(db, MessageRows::group, "SELECT * FROM `Group` WHERE uid = ?", conversation.getTargetGroupUid()));
            } else {
                details.setUser(userById(db, conversation.getTargetUserUid()));
            }
            if (details.getLastMessage() != null) {
                Message2 last = first(db, MessageRows::message, "SELECT * FROM Message WHERE messageId = ?",
                        details.getLastMessage().getMessage().getId());
                details.setLastMessage(last == null ? null : details(db, last));
            }
        }
        return rows;
    }

    static List<ConversationDetails> conversations(RoomDatabase db, String where, Object... args) {
        // The clause is appended after a space, so it can refer to the alias C, for example "WHERE
        // C.uid = ?". The argument count sizes the pooled query.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(CONVERSATIONS + " " + where, args.length);
        bind(query, args);
        return conversations(db, query);
    }
}
