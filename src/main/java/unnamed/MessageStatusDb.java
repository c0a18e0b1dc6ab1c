/*
 * Stores delivery timestamps (sent, delivered, read) in two SQLite tables, one per ChatType, with
 * one row per message id and user, and derives a group-wide status from them. upsertStatus reads
 * any existing row, merges each timestamp through putDate, inserts or updates inside a
 * transaction, then reads the row back. Reads pass through queryStatuses, queryCursor and
 * readRows, and StatusRowMapper turns each row into a MsgStatus. The constructor opens one
 * connection, and both database getters return it. Writes and the group computation serialize on
 * lock, while the listener list is guarded by the monitor of this. After a write that changes
 * data, notifyDataChanged runs the listeners on the main thread unless the caller suppresses it.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.LongRef;

public final class MessageStatusDb extends SQLiteOpenHelper
{
    /**
     * Always null. It marks "no timestamp", so every Intrinsics.areEqual comparison against it is
     * a null check, and putting it into ContentValues writes SQL NULL.
     */
    public static final Long nullLong;
    public static final Companion Companion;
    /**
     * Computed on first getDbName call, without synchronization (LazyThreadSafetyMode.NONE).
     * queryStatuses compares each row's by column against this value to drop those rows.
     */
    public final Lazy dbName;
    /**
     * Guards upserts and computeGroupStatus. The monitor of this, a separate lock, guards
     * listeners, and upsertStatus holds both.
     */
    public final Object lock;
    /**
     * Opened once in the constructor. Both getWritableDatabase and getReadableDatabase return this
     * same connection.
     */
    public SQLiteDatabase writableDb;
    public final Lazy mainHandler;
    /**
     * Guarded by the monitor of this. notifyDataChanged copies the list under that monitor before
     * calling the listeners.
     */
    public final ArrayList<Function0<Unit>> listeners;
    /**
     * Supplies the ContentValues that upsertStatus fills. Its pool was built with
     * ClearValuesAction.INSTANCE and NewContentValuesFactory.
     */
    public final ObjectPool<ContentValues> contentValuesPool;
    /**
     * Supplies the one-element selection-argument arrays for "msg_id=?" queries. pairArgsPool does
     * the same with two-element arrays for "msg_id=? AND by=?".
     */
    public final ObjectPool<String[]> singleArgsPool;
    public final ObjectPool<String[]> pairArgsPool;
    public final Function2<Cursor, ChatType, Companion.MsgStatus> cursorMapper;
    
    static {
        nullLong = null;
        Companion = new Companion(null);
    }
    
    /**
     * Bit 2 of mask swaps name for "message_status.db" and bit 4 swaps n for version 1. For
     * example, mask 6 applies both defaults.
     */
    public MessageStatusDb(final Context context, final String name, final int n, final int mask, final DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? "message_status.db" : name, (mask & 4) != 0 ? 1 : n);
    }
    
    /**
     * Opening the database here makes SQLiteOpenHelper run onCreate or onUpgrade during
     * construction. That step drops and recreates both tables.
     */
    public MessageStatusDb(final Context context, final String name, final int n) {
        super(checkedParam(context, "context"), checkedParam(name, "name"), (SQLiteDatabase.CursorFactory)null, n);
        this.dbName = LazyKt.lazy(LazyThreadSafetyMode.NONE, new PackageNameProvider(context));
        this.lock = new Object();
        // The call goes to super because this class's override would return writableDb, which is
        // still null at this point.
        final SQLiteDatabase writableDatabase = super.getWritableDatabase();
        Intrinsics.checkNotNullExpressionValue(writableDatabase, "super.getWritableDatabase()");
        this.writableDb = writableDatabase;
        this.mainHandler = LazyKt.lazy(MainHandlerFactory.INSTANCE);
        this.listeners = new ArrayList<Function0<Unit>>();
        // Only the ContentValues pool receives ClearValuesAction; the two argument-array pools
        // pass null in that slot.
        this.contentValuesPool = ObjectPools.create$default(null, 3, ClearValuesAction.INSTANCE, NewContentValuesFactory.INSTANCE, 1, null);
        this.singleArgsPool = ObjectPools.create$default(null, 3, null, SingleArgsFactory.INSTANCE, 5, null);
        this.pairArgsPool = ObjectPools.create$default(null, 3, null, PairArgsFactory.INSTANCE, 5, null);
        this.cursorMapper = StatusRowMapper.INSTANCE;
    }
    
    // Null-checks a constructor argument before it is handed to the superclass.
    private static <T> T checkedParam(final T value, final String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
        return value;
    }
    
    @Override
    public SQLiteDatabase getWritableDatabase() {
        return this.writableDb;
    }
    
    /**
     * Returns the writable connection, so reads see uncommitted changes made on it within an open
     * transaction.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        return this.writableDb;
    }
    
    /**
     * Passes mask 256 (0x100), which only defaults b2 to false. The listeners are therefore
     * notified whenever this call changes a row.
     */
    public final Companion.MsgStatus upsertStatus(final ChatType chatType, final String msgId, final String byUser, final boolean b, final SQLiteDatabase database, final Long sent, final Long delivered, final Long read) {
        Intrinsics.checkNotNullParameter(chatType, "table");
        Intrinsics.checkNotNullParameter(msgId, "msgId");
        return upsertStatus$default(this, chatType, msgId, byUser, b, database, sent, delivered, read, false, 256, null);
    }
    
    /**
     * Returns the row as re-read after the write, or a MsgStatus built from the arguments if the
     * re-read finds nothing. An exception from the action propagates after the transaction is
     * rolled back. Listeners are notified only when a row changed and b2 is false.
     */
    public final synchronized Companion.MsgStatus upsertStatus(final ChatType chatType, final String msgId, final String byUser, final boolean b, final SQLiteDatabase database, final Long sent, final Long delivered, final Long read, final boolean b2) {
        Intrinsics.checkNotNullParameter(chatType, "table");
        Intrinsics.checkNotNullParameter(msgId, "msgId");
        // Becomes true when a row is inserted or an update touches a row. It is read after the
        // lock is released to decide on notification.
        final BooleanRef booleanRef = new BooleanRef();
        Companion.MsgStatus msgStatus;
        synchronized (this.lock) {
            // The fallback MsgStatus takes this id: the insert's row id, the existing row's id, or
            // -1 when neither was set.
            final LongRef longRef = new LongRef();
            longRef.element = -1L;
            SQLiteDatabase writableDatabase;
            if (database == null) {
                writableDatabase = this.getWritableDatabase();
            }
            else {
                writableDatabase = database;
            }
            // Only a transaction on our own connection is exclusive.
            if (database == null) {
                writableDatabase.beginTransaction();
            }
            else {
                writableDatabase.beginTransactionNonExclusive();
            }
            try {
                // Final copy of the chosen connection, so UpsertAction can capture it.
                final SQLiteDatabase db = writableDatabase;
                final class UpsertAction extends Lambda<Companion.MsgStatus> implements Function1<ContentValues, Companion.MsgStatus> {
                    UpsertAction() {
                        super(1);
                    }
                    
                    @Override
                    public final Companion.MsgStatus invoke(final ContentValues contentValues) {
                        Intrinsics.checkNotNullParameter(contentValues, "contentValues");
                        // This read runs on the same connection inside the open transaction, so it
                        // cannot miss a row this transaction has already written.
                        final Companion.MsgStatus existing = access$findFirst(MessageStatusDb.this, chatType, msgId, byUser, db);
                        contentValues.put("msg_id", msgId);
                        // An empty byUser is treated as absent and leaves the by column unset. The
                        // row then has NULL there, and the selection below uses only msg_id.
                        if (byUser != null && byUser.length() != 0) {
                            contentValues.put("by", byUser);
                        }
                        Long sentDate;
                        // A missing row or a missing stored date both become nullLong, and putDate
                        // then takes the new value.
                        if (existing == null || (sentDate = existing.getSentDate()) == null) {
                            sentDate = MessageStatusDb.Companion.getNullLong();
                        }
                        access$putDate(MessageStatusDb.this, contentValues, "sent", sent, sentDate);
                        Long deliveredDate;
                        if (existing == null || (deliveredDate = existing.getDeliveredDate()) == null) {
                            deliveredDate = MessageStatusDb.Companion.getNullLong();
                        }
                        access$putDate(MessageStatusDb.this, contentValues, "delivered", delivered, deliveredDate);
                        Long readDate;
                        if (existing == null || (readDate = existing.getReadDate()) == null) {
                            readDate = MessageStatusDb.Companion.getNullLong();
                        }
                        access$putDate(MessageStatusDb.this, contentValues, "read", read, readDate);
                        if (existing == null) {
                            // 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that clashes with
                            // UNIQUE(msg_id, by) is replaced. SQLite treats NULL by values as
                            // distinct under that constraint.
                            longRef.element = db.insertWithOnConflict(chatType.getValue(), null, contentValues, 5);
                            booleanRef.element = true;
                        }
                        else if (!existing.matchesDates(sent, delivered, read)) {
                            // This selection matches the one findFirst uses, so the update targets
                            // the row that was found.
                            final String selection = (byUser == null || byUser.length() == 0) ? "msg_id=?" : "msg_id=? AND by=?";
                            final String[] args = (byUser == null || byUser.length() == 0) ? new String[] { msgId } : new String[] { msgId, byUser };
                            final int updated = db.updateWithOnConflict(chatType.getValue(), contentValues, selection, args, 5);
                            longRef.element = existing.getDatabaseId();
                            // The update counts as a change only if it touched at least one row.
                            booleanRef.element = updated != 0;
                        }
                        else {
                            // The arguments equal the stored dates exactly, so nothing is written
                            // and listeners are not notified.
                            booleanRef.element = false;
                        }
                        // Reading the row back returns the merged values as stored, not the
                        // arguments.
                        return access$findFirst(MessageStatusDb.this, chatType, msgId, byUser, db);
                    }
                }
                msgStatus = this.contentValuesPool.use(new UpsertAction());
                // Reached only if the action returned normally. Otherwise endTransaction below
                // rolls the work back.
                writableDatabase.setTransactionSuccessful();
            }
            finally {
                writableDatabase.endTransaction();
            }
            // Only a null re-read reaches this point. The fallback carries the unmerged arguments.
            if (msgStatus == null) {
                msgStatus = new Companion.MsgStatus(chatType, longRef.element, msgId, byUser, sent, delivered, read);
            }
        }
        // Runs outside lock but still under the monitor of this. On the main thread the listeners
        // therefore run inline while that monitor is held.
        if (booleanRef.element && !b2) {
            this.notifyDataChanged();
        }
        return msgStatus;
    }
    
    @Override
    public void onCreate(final SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Companion.createTables(ChatType.SINGLE_CHAT, db);
        Companion.createTables(ChatType.GROUP_CHAT, db);
    }
    
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int n, final int n2) {
        Intrinsics.checkNotNullParameter(db, "db");
        Companion.createTables(ChatType.SINGLE_CHAT, db);
        Companion.createTables(ChatType.GROUP_CHAT, db);
    }
    
    /**
     * Returns up to n rows (-1 for all) for msgId, narrowed to user byUser when byUser is non-empty. With
     * b set, rows whose by equals getDbName() are dropped. A failed query gives an empty list.
     */
    public final List<Companion.MsgStatus> queryStatuses(final ChatType chatType, final String msgId, final String byUser, final boolean b, final int n, final SQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(chatType, "table");
        Intrinsics.checkNotNullParameter(msgId, "msgId");
        // A caller-supplied connection lets findFirst read inside upsertStatus's transaction.
        final SQLiteDatabase db = (database == null) ? this.getReadableDatabase() : database;
        PoolEntry poolEntry;
        String[] array;
        String s3;
        // An empty byUser queries by msg_id alone, giving every user's row for the message.
        if (byUser == null || byUser.length() == 0) {
            poolEntry = this.singleArgsPool.acquire();
            array = (String[])poolEntry.value();
            array[0] = msgId;
            s3 = "msg_id=?";
        }
        else {
            poolEntry = this.pairArgsPool.acquire();
            array = (String[])poolEntry.value();
            array[0] = msgId;
            array[1] = byUser;
            s3 = "msg_id=? AND by=? ";
        }
        List<Companion.MsgStatus> list;
        try {
            final Cursor cursor = this.queryCursor(db, chatType.getValue(), s3, array);
            // The pooled argument array is released once the cursor has been obtained, before any
            // rows are read.
            poolEntry.release();
            Intrinsics.checkNotNullExpressionValue(cursor, "cursor");
            // close is true, so readRows always closes the cursor, reading from position 0 up to n
            // rows.
            list = this.readRows(cursor, chatType, true, 0, n, this.cursorMapper);
            // Filtering happens after the limit. With n = 1, a single row whose by equals
            // getDbName() yields an empty list rather than the next row.
            if (b) {
                final ArrayList<Companion.MsgStatus> filtered = new ArrayList<Companion.MsgStatus>();
                for (final Companion.MsgStatus msgStatus : list) {
                    if (!Intrinsics.areEqual(msgStatus.getByUser(), this.getDbName())) {
                        filtered.add(msgStatus);
                    }
                }
                list = filtered;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            list = CollectionsKt.emptyList();
        }
        return list;
    }
    
    // Maps up to `limit` rows starting at `position`; a limit of -1 reads all remaining rows.
    public final <T> List<T> readRows(final Cursor cursor, final ChatType chatType, final boolean close, int position, final int limit, final Function2<? super Cursor, ? super ChatType, ? extends T> mapper) {
        // Any negative limit other than -1 throws IllegalArgumentException.
        if (limit != -1 && limit < 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Upper bound for the loop, lowered below when a limit is given.
        int count = cursor.getCount();
        // An empty cursor, a position past the end, or limit 0 all fall through to the empty
        // result, after the cursor is closed if close is set.
        if (cursor.moveToPosition(position) && limit != 0) {
            final ArrayList<T> list = new ArrayList<T>(count);
            try {
                try {
                    if (limit != -1) {
                        // For example, with 3 rows, position 1 and limit 5: count = min(6, 3) = 3,
                        // so rows 1 and 2 are read. With limit 1 from position 0, only row 0 is
                        // read.
                        count = Math.min(limit + position, count);
                    }
                    while (position < count) {
                        list.add(mapper.invoke(cursor, chatType));
                        // Stops early if the cursor runs out before count.
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        position++;
                    }
                }
                catch (Exception ex) {
                    Logger.logError(ex);
                }
            }
            finally {
                // The finally block closes the cursor even if mapping failed.
                if (close) {
                    CloseUtils.closeQuietly(cursor, null, 1, null);
                }
            }
            return list;
        }
        if (close) {
            CloseUtils.closeQuietly(cursor, null, 1, null);
        }
        return CollectionsKt.emptyList();
    }
    
    /**
     * A listener already in the list, judged by equals, is not added twice, so it is called once
     * per notification.
     */
    public final synchronized void addListener(final Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "listener");
        if (!this.listeners.contains(function0)) {
            this.listeners.add(function0);
        }
    }
    
    public final synchronized void removeListener(final Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "listener");
        this.listeners.remove(function0);
    }
    
    /**
     * Creates the main-thread Handler on first use through MainHandlerFactory.
     */
    public final Handler getMainHandler() {
        return (Handler)this.mainHandler.getValue();
    }
    
    /**
     * Runs function0 synchronously when SortKeyPrefix.isMainThread() reports true; otherwise posts
     * it to the main looper and returns at once.
     */
    public final void dispatchToMain(final Function0<Unit> function0) {
        Logger.log("dispatchToMain, isOnMainThread:" + SortKeyPrefix.isMainThread());
        if (SortKeyPrefix.isMainThread()) {
            function0.invoke();
        }
        else {
            this.getMainHandler().post(() -> invokeCallback(function0));
        }
    }
    
    /**
     * Queries with limit 1 and the filter off, so rows whose by equals getDbName() are included.
     * Returns null when there is no row.
     */
    public final Companion.MsgStatus findFirst(final ChatType chatType, final String msgId, final String byUser, final SQLiteDatabase db) {
        return CollectionsKt.firstOrNull(this.queryStatuses(chatType, msgId, byUser, false, 1, db));
    }
    
    /**
     * distinct = true with all columns and no ordering or limit, so row order is whatever SQLite
     * returns.
     */
    public final Cursor queryCursor(final SQLiteDatabase sqLiteDatabase, final String s, final String s2, final String[] array) {
        return sqLiteDatabase.query(true, s, (String[])null, s2, array, (String)null, (String)null, (String)null, (String)null);
    }
    
    public final String getDbName() {
        return (String)this.dbName.getValue();
    }
    
    /**
     * Takes effect on the main thread: inline when already there, otherwise later through the main
     * Handler.
     */
    public final void notifyDataChanged() {
        final class NotifyListenersAction extends Lambda implements Function0 {
            NotifyListenersAction() {
                super(0);
            }
            
            public final void callListeners() {
                Logger.log("notifyDataChanged, main:" + SortKeyPrefix.isMainThread() + ", threadName:" + Thread.currentThread().getName());
                final ArrayList snapshot;
                // Copies the list under the same monitor that addListener and removeListener use.
                // Listeners that add or remove listeners during the loop therefore do not disturb
                // the iteration.
                synchronized (MessageStatusDb.this) {
                    snapshot = new ArrayList(access$getListeners$p(MessageStatusDb.this));
                }
                final Iterator iterator = snapshot.iterator();
                // The listeners are called outside that monitor, in list order.
                while (iterator.hasNext()) {
                    ((Function0)iterator.next()).invoke();
                }
            }
            
            @Override
            public Object invoke() {
                this.callListeners();
                return Unit.INSTANCE;
            }
        }
        this.dispatchToMain(new NotifyListenersAction());
    }
    
    /**
     * Returns a MessageStatus value: Failed's value as given, Sent's value when any other
     * participant lacks a row or a state or is only SENT, otherwise the smaller of the
     * ReceivedByRemote and ReadByRemote values that the rows reach.
     */
    public final int computeGroupStatus(final Context context, final String msgId, final List<ParticipantDetails> list, final MessageStatus messageStatus) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(msgId, "msgId");
        List<ParticipantDetails> list2 = list;
        Intrinsics.checkNotNullParameter(list, "participants");
        Intrinsics.checkNotNullParameter(messageStatus, "newStatus");
        synchronized (this.lock) {
            final MessageStatus failed = MessageStatus.Failed;
            // A Failed status short-circuits before any query runs.
            if (messageStatus == failed) {
                return failed.getValue();
            }
            // The result starts at ReadByRemote's value and can only decrease from there.
            int value = MessageStatus.ReadByRemote.getValue();
            // Mask 48 (0x10 | 0x20) sets limit to -1 and the connection to null. With b true, rows
            // whose by equals getDbName() are dropped.
            final List<Companion.MsgStatus> statusList = queryStatuses$default(this, ChatType.GROUP_CHAT, msgId, null, true, 0, null, 48, null);
            ParticipantDetails self = null;
            // Only the first participant for whom isSelf(context) holds is recorded, but the next
            // loop drops every such participant.
            for (final ParticipantDetails participant : list) {
                if (participant.getContact().isSelf(context)) {
                    self = participant;
                    break;
                }
            }
            // With no self participant, the original list is used unchanged.
            if (self != null) {
                final ArrayList<ParticipantDetails> others = new ArrayList<ParticipantDetails>();
                for (final ParticipantDetails participant : list) {
                    if (!participant.getContact().isSelf(context)) {
                        others.add(participant);
                    }
                }
                list2 = others;
            }
            final int size = list2.size();
            // Fewer status rows than other participants means someone has no row yet, so the
            // result is Sent without any per-user matching.
            if (size > statusList.size()) {
                Logger.log("getGroupStatus statusList.size:" + statusList.size() + " participantsCount(excludeSelf):" + size + ", msgId:" + msgId);
                Logger.log("statusList: " + CollectionsKt.joinToString(statusList, ", ", "", "", -1, "...", StatusNameMapper.INSTANCE));
                Logger.log("filteredParticipant: " + CollectionsKt.joinToString(list2, ", ", "", "", -1, "...", ParticipantNameMapper.INSTANCE));
                Logger.log("set stats to Sent");
                return MessageStatus.Sent.getValue();
            }
            // The group status is the lowest status reached by any participant.
            for (final ParticipantDetails participant : list2) {
                Companion.MsgStatus msgStatus = null;
                for (final Companion.MsgStatus candidate : statusList) {
                    if (Intrinsics.areEqual(candidate.getByUser(), participant.getContact().getUserId())) {
                        msgStatus = candidate;
                        break;
                    }
                }
                // Rows are matched by comparing by with the contact's user id; a participant with
                // no matching row yields Sent.
                if (msgStatus == null) {
                    return MessageStatus.Sent.getValue();
                }
                final DeliveryState currentState = msgStatus.currentState();
                // currentState is null when the row has none of the three timestamps.
                if (currentState == null) {
                    return MessageStatus.Sent.getValue();
                }
                int stateValue;
                switch (currentState) {
                    // A single participant stuck at SENT ends the whole computation.
                    case SENT:
                        value = MessageStatus.Sent.getValue();
                        Logger.log("getGroupStatus result is %d", value);
                        return value;
                    case DELIVERED:
                        stateValue = MessageStatus.ReceivedByRemote.getValue();
                        if (value > stateValue) {
                            value = stateValue;
                        }
                        break;
                    // ReadByRemote is the starting value, so this branch never lowers the result.
                    case READ:
                        stateValue = MessageStatus.ReadByRemote.getValue();
                        if (value > stateValue) {
                            value = stateValue;
                        }
                        break;
                    default:
                        break;
                }
            }
            // When no other participant remains, the loop never runs and ReadByRemote's value is
            // returned.
            Logger.log("getGroupStatus result is %d", value);
            return value;
        }
    }
    
    // Keeps the earliest known timestamp; a missing or zero stored value gives way to the new one.
    public final void putDate(final ContentValues contentValues, final String key, final Long n, final Long n2) {
        final Long nullValue = MessageStatusDb.nullLong;
        // With n the new value and n2 the stored one, the code puts n2 when n is null, or when n2
        // is non-null, nonzero and n2 <= n; otherwise it puts n. For example, n2 = 100 and n = 200
        // gives 100, n2 = 300 and n = 200 gives 200, n2 = 0 and n = 50 gives 50, and n null with
        // n2 null puts NULL.
        if ((!Intrinsics.areEqual(n2, nullValue) && (n2 == null || n2.longValue() != 0L) && n2 != null || Intrinsics.areEqual(n, nullValue))
                && (Intrinsics.areEqual(n, nullValue) || Intrinsics.areEqual(n2, nullValue) || n2 == null || n == null || n2 <= n)) {
            contentValues.put(key, n2);
        }
        else {
            contentValues.put(key, n);
        }
    }
    
    /**
     * Always returns null, the no-timestamp marker.
     */
    public static final Long getNullLong() {
        return MessageStatusDb.nullLong;
    }
    
    public static final ArrayList access$getListeners$p(final MessageStatusDb messageStatusDb) {
        return messageStatusDb.listeners;
    }
    
    public static final Companion.MsgStatus access$findFirst(final MessageStatusDb messageStatusDb, final ChatType chatType, final String msgId, final String byUser, final SQLiteDatabase db) {
        return messageStatusDb.findFirst(chatType, msgId, byUser, db);
    }
    
    public static final void access$putDate(final MessageStatusDb messageStatusDb, final ContentValues contentValues, final String key, final Long n, final Long n2) {
        messageStatusDb.putDate(contentValues, key, n, n2);
    }
    
    /**
     * Target of the Runnable that dispatchToMain posts.
     */
    public static final void invokeCallback(final Function0 function0) {
        Intrinsics.checkNotNullParameter(function0, "$tmp0");
        function0.invoke();
    }
    
    public static final Long getCompanionNullLong() {
        return Companion.getNullLong();
    }
    
    /**
     * Bits 0x8 through 0x100 of n4 default b to false, the connection to null, the three dates to
     * nullLong, and b2 to false.
     */
    public static Companion.MsgStatus upsertStatus$default(final MessageStatusDb messageStatusDb, final ChatType chatType, final String msgId, final String byUser, final boolean b, final SQLiteDatabase database, final Long sent, final Long delivered, final Long read, final boolean b2, final int n4, final Object o) {
        return messageStatusDb.upsertStatus(chatType, msgId, byUser, (n4 & 0x8) != 0x0 ? false : b, (n4 & 0x10) != 0x0 ? null : database,
                (n4 & 0x20) != 0x0 ? MessageStatusDb.nullLong : sent, (n4 & 0x40) != 0x0 ? MessageStatusDb.nullLong : delivered,
                (n4 & 0x80) != 0x0 ? MessageStatusDb.nullLong : read, (n4 & 0x100) != 0x0 ? false : b2);
    }
    
    /**
     * Bits 0x4 to 0x20 of n2 default byUser to null, b to true, n to -1 and the connection to null.
     */
    public static List queryStatuses$default(final MessageStatusDb messageStatusDb, ChatType chatType, final String msgId, String byUser, boolean b, int n, SQLiteDatabase db, int n2, final Object o) {
        if ((n2 & 0x4) != 0x0) {
            byUser = null;
        }
        if ((n2 & 0x8) != 0x0) {
            b = true;
        }
        if ((n2 & 0x10) != 0x0) {
            n = -1;
        }
        if ((n2 & 0x20) != 0x0) {
            db = null;
        }
        return messageStatusDb.queryStatuses(chatType, msgId, byUser, b, n, db);
    }
    
    /**
     * Each value names the SQLite table that holds that chat type's statuses.
     */
    public enum ChatType
    {
        SINGLE_CHAT("single_chat"), 
        GROUP_CHAT("group_chat");
        
        public final String value;
        
        /**
         * Builds a new array on every call, so callers may modify the result.
         */
        public static final ChatType[] allChatTypes() {
            return new ChatType[] { ChatType.SINGLE_CHAT, ChatType.GROUP_CHAT };
        }
        
        private ChatType(final String value) {
            this.value = value;
        }
        
        public final String getValue() {
            return this.value;
        }
    }
    
    /**
     * Ordered from least to most advanced. MsgStatus.currentState picks the most advanced state
     * that has a timestamp.
     */
    public enum DeliveryState
    {
        SENT("sent"), 
        DELIVERED("delivered"), 
        READ("read");
        
        public static final Companion Companion = new Companion(null);
        /**
         * Holds the array from values(), filled once when the class initializes.
         */
        public static final DeliveryState[] allValues = values();
        public final String value;
        
        private DeliveryState(final String value) {
            this.value = value;
        }
        
        public static final DeliveryState[] allStates() {
            return new DeliveryState[] { DeliveryState.SENT, DeliveryState.DELIVERED, DeliveryState.READ };
        }
        
        public static final class Companion
        {
            public Companion() {
            }
            
            public Companion(final DefaultConstructorMarker marker) {
                this();
            }
        }
    }
    
    /**
     * Holds a MessageStatusDb keyed by Context through InstanceHolder, with DbFactory as the
     * builder, and also provides the table SQL.
     */
    public static final class Companion extends InstanceHolder<MessageStatusDb, Context>
    {
        public Companion() {
            super(DbFactory.INSTANCE, null, 2, null);
        }
        
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
        
        /**
         * Drops, then creates, so any existing rows for that chat type are lost.
         */
        public final void createTables(final ChatType chatType, final SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(this.dropTableSql(chatType.getValue()));
            sqLiteDatabase.execSQL(this.createTableSql(chatType.getValue()));
        }
        
        public static final void access$createTables(final Companion companion, final ChatType chatType, final SQLiteDatabase sqLiteDatabase) {
            companion.createTables(chatType, sqLiteDatabase);
        }
        
        public final Long getNullLong() {
            return MessageStatusDb.getNullLong();
        }
        
        /**
         * UNIQUE(msg_id, by) is the constraint that CONFLICT_REPLACE resolves on insert. The three
         * date columns are nullable integers.
         */
        public final String createTableSql(final String s) {
            return "CREATE TABLE IF NOT EXISTS " + s + " (id INTEGER PRIMARY KEY autoincrement, msg_id TEXT NOT NULL, by TEXT, sent INT, delivered INT, read INT, UNIQUE(msg_id, by));";
        }
        
        public final String dropTableSql(final String s) {
            return "DROP TABLE IF EXISTS " + s;
        }
        
        /**
         * An immutable snapshot of one status row, carrying the chat type it came from. Dates are
         * nullable Longs, which the lazy getters treat as millisecond timestamps.
         */
        public static final class MsgStatus
        {
            public final ChatType chatType;
            public final long databaseId;
            public final String msgId;
            public final String byUser;
            public final Long sentDateL;
            public final Long deliveredDateL;
            public final Long readDateL;
            public final Lazy sentTime$delegate;
            public final Lazy deliveredTime$delegate;
            public final Lazy readTime$delegate;
            
            public MsgStatus(final ChatType chatType, final long databaseId, final String msgId, final String byUser, final Long sentDateL, final Long deliveredDateL, final Long readDateL) {
                Intrinsics.checkNotNullParameter(chatType, "type");
                Intrinsics.checkNotNullParameter(msgId, "msgId");
                this.chatType = chatType;
                this.databaseId = databaseId;
                this.msgId = msgId;
                this.byUser = byUser;
                this.sentDateL = sentDateL;
                this.deliveredDateL = deliveredDateL;
                this.readDateL = readDateL;
                // Each Date is built once on first access, without synchronization.
                final LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
                final class SentTimeInitializer extends Lambda<Date> implements Function0<Date> {
                    SentTimeInitializer() {
                        super(0);
                    }
                    
                    @Override
                    public final Date invoke() {
                        final Long sentDate = MsgStatus.this.getSentDate();
                        Date date;
                        if (sentDate != null) {
                            date = new Date(sentDate.longValue());
                        }
                        else {
                            date = null;
                        }
                        return date;
                    }
                }
                this.sentTime$delegate = LazyKt.lazy(mode, new SentTimeInitializer());
                final class DeliveredTimeInitializer extends Lambda<Date> implements Function0<Date> {
                    DeliveredTimeInitializer() {
                        super(0);
                    }
                    
                    @Override
                    public final Date invoke() {
                        final Long deliveredDate = MsgStatus.this.getDeliveredDate();
                        Date date;
                        if (deliveredDate != null) {
                            date = new Date(deliveredDate.longValue());
                        }
                        else {
                            date = null;
                        }
                        return date;
                    }
                }
                this.deliveredTime$delegate = LazyKt.lazy(mode, new DeliveredTimeInitializer());
                final class ReadTimeInitializer extends Lambda<Date> implements Function0<Date> {
                    ReadTimeInitializer() {
                        super(0);
                    }
                    
                    @Override
                    public final Date invoke() {
                        final Long readDate = MsgStatus.this.getReadDate();
                        Date date;
                        if (readDate != null) {
                            date = new Date(readDate.longValue());
                        }
                        else {
                            date = null;
                        }
                        return date;
                    }
                }
                this.readTime$delegate = LazyKt.lazy(mode, new ReadTimeInitializer());
            }
            
            /**
             * Picks the most advanced state that has a non-null timestamp. For example, sent and
             * read set with delivered null gives READ; no timestamps gives null.
             */
            public final DeliveryState currentState() {
                final Companion companion = MessageStatusDb.Companion;
                return !Intrinsics.areEqual(this.readDateL, companion.getNullLong()) ? DeliveryState.READ
                        : !Intrinsics.areEqual(this.deliveredDateL, companion.getNullLong()) ? DeliveryState.DELIVERED
                        : !Intrinsics.areEqual(this.sentDateL, companion.getNullLong()) ? DeliveryState.SENT : null;
            }
            
            /**
             * SENT is always true, DELIVERED needs a delivered date, and READ needs both read and
             * delivered dates. With read set but delivered null, READ gives false.
             */
            public final boolean canEnter(final DeliveryState deliveryState) {
                Intrinsics.checkNotNullParameter(deliveryState, "event");
                switch (deliveryState) {
                    case READ:
                        return !Intrinsics.areEqual(this.readDateL, MessageStatusDb.Companion.getNullLong()) && this.canEnter(DeliveryState.DELIVERED);
                    case DELIVERED:
                        return !Intrinsics.areEqual(this.deliveredDateL, MessageStatusDb.Companion.getNullLong()) && this.canEnter(DeliveryState.SENT);
                    case SENT:
                        return true;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
            
            public final String getByUser() {
                return this.byUser;
            }
            
            public final long getDatabaseId() {
                return this.databaseId;
            }
            
            public final Date getDeliveredTime() {
                return (Date)this.deliveredTime$delegate.getValue();
            }
            
            public final Long getDeliveredDate() {
                return this.deliveredDateL;
            }
            
            /**
             * Compares all seven fields, the same ones hashCode combines, so equal objects hash
             * alike.
             */
            @Override
            public boolean equals(final Object o) {
                if (this != o) {
                    if (!(o instanceof MsgStatus)) {
                        return false;
                    }
                    final MsgStatus msgStatus = (MsgStatus)o;
                    if (this.chatType != msgStatus.chatType) {
                        return false;
                    }
                    if (this.databaseId != msgStatus.databaseId) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.msgId, msgStatus.msgId)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.byUser, msgStatus.byUser)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.sentDateL, msgStatus.sentDateL)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.deliveredDateL, msgStatus.deliveredDateL)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.readDateL, msgStatus.readDateL)) {
                        return false;
                    }
                }
                return true;
            }
            
            public final Date getReadTime() {
                return (Date)this.readTime$delegate.getValue();
            }
            
            public final Long getReadDate() {
                return this.readDateL;
            }
            
            public final Long getSentDate() {
                return this.sentDateL;
            }
            
            /**
             * Standard 31-multiplier hash. A null field contributes 0.
             */
            @Override
            public int hashCode() {
                final int hash1 = ((this.chatType.hashCode() * 31 + Long.hashCode(this.databaseId)) * 31 + this.msgId.hashCode()) * 31;
                final int hash2 = (hash1 + ((this.byUser == null) ? 0 : this.byUser.hashCode())) * 31;
                final int hash3 = (hash2 + ((this.sentDateL == null) ? 0 : this.sentDateL.hashCode())) * 31;
                final int hash4 = (hash3 + ((this.deliveredDateL == null) ? 0 : this.deliveredDateL.hashCode())) * 31;
                return hash4 + ((this.readDateL != null) ? this.readDateL.hashCode() : 0);
            }
            
            /**
             * Exact equality, where null matches only null. upsertStatus uses it to skip redundant
             * writes.
             */
            public final boolean matchesDates(final Long n, final Long n2, final Long n3) {
                return Intrinsics.areEqual(n, this.sentDateL) && Intrinsics.areEqual(n2, this.deliveredDateL) && Intrinsics.areEqual(n3, this.readDateL);
            }
            
            @Override
            public String toString() {
                // Lists all seven fields, for logging.
                return "MsgStatus(type=" + this.chatType + ", databaseId=" + this.databaseId + ", msgId=" + this.msgId + ", byUser=" + this.byUser + ", sentDateL=" + this.sentDateL + ", deliveredDateL=" + this.deliveredDateL + ", readDateL=" + this.readDateL + ')';
            }
        }
    }
}
