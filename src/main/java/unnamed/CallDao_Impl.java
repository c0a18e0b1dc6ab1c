/*
 * Implements CallDao over the tbName table through Room's runtime classes. The constructor
 * prepares one insert adapter and two reusable delete statements. insert and both deletes each run
 * in their own transaction, while both reads share query, which maps each cursor row to a new
 * CallLogEntry. The insert's column list must match the bind indices, and the names read in query
 * must match the table's columns.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Generated-style implementation of CallDao over the tbName table of CallDatabase. */
public final class CallDao_Impl implements CallDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CallLogEntry> __insertionAdapterOfCallLogEntry;
    /**
     * Compiled once and reused: acquire hands out the shared statement and release returns it, so
     * runDelete pairs them in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CallDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCallLogEntry = new EntityInsertionAdapter<CallLogEntry>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes on the table's primary or unique key
                // overwrite the old row instead of failing; CallDao describes this as replacing by
                // callId.
                return "INSERT OR REPLACE INTO `tbName` (`callId`,`timeStamp`,`owner`,`callDuration`,`fromUri`,`fromDisplayName`,`fromDomain`,`toUri`,`toDisplayName`,`toDomain`,`callDirection`,`callStatus`,`startDate`,`number`,`videoCall`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CallLogEntry value) {
                // Indices 1 to 15 follow the column list above. Android's bindString rejects null,
                // so every String field must be set; fromCall turns null display names and
                // usernames into empty text.
                stmt.bindString(1, value.callId);
                stmt.bindString(2, value.timeStamp);
                stmt.bindString(3, value.owner);
                stmt.bindLong(4, value.callDuration);
                stmt.bindString(5, value.fromUri);
                stmt.bindString(6, value.fromDisplayName);
                stmt.bindString(7, value.fromDomain);
                stmt.bindString(8, value.toUri);
                stmt.bindString(9, value.toDisplayName);
                stmt.bindString(10, value.toDomain);
                stmt.bindString(11, value.callDirection);
                stmt.bindString(12, value.callStatus);
                stmt.bindString(13, value.startDate);
                stmt.bindString(14, value.number);
                // SQLite has no boolean type, so videoCall is stored as 1 or 0 and query reads it
                // back with != 0.
                stmt.bindLong(15, value.videoCall ? 1 : 0);
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tbName WHERE callId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tbName WHERE owner = ?";
            }
        };
    }

    @Override
    public void insert(CallLogEntry entry) {
        // Throws if this thread is inside a coroutine-based Room transaction, where this blocking
        // call is not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCallLogEntry.insert(entry);
            // Without this mark endTransaction rolls back, so an exception from insert leaves the
            // table unchanged.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String callId) {
        runDelete(__preparedStmtOfDelete, callId);
    }

    @Override
    public void deleteAll(String owner) {
        runDelete(__preparedStmtOfDeleteAll, owner);
    }

    /**
     * Shared by both deletes: binds the one argument, runs the update in a transaction, and
     * releases the statement in finally so it can be reused even when the delete throws.
     */
    private void runDelete(SharedSQLiteStatement statement, String arg) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = statement.acquire();
        _stmt.bindString(1, arg);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            statement.release(_stmt);
        }
    }

    @Override
    public List<CallLogEntry> getCalls(String owner, int limit) {
        // timeStamp is text, so CAST to INTEGER sorts it as a number; compared as text, 9000 would
        // come before 10000. A LIMIT of -1 means no limit in SQLite, which CallLogRepository
        // passes for all rows.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tbName WHERE owner = ? ORDER BY CAST(timeStamp AS INTEGER) DESC LIMIT ?", 2);
        _statement.bindString(1, owner);
        _statement.bindLong(2, limit);
        return query(_statement);
    }

    @Override
    public List<CallLogEntry> getCallsWithStatus(String owner, String direction, String status, int limit) {
        // Same ordering and limit as getCalls, narrowed to one direction and status;
        // CallLogRepository passes CallIncoming and Missed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tbName WHERE owner = ? AND callDirection = ? AND callStatus = ? ORDER BY CAST(timeStamp AS INTEGER) DESC LIMIT ?", 4);
        _statement.bindString(1, owner);
        _statement.bindString(2, direction);
        _statement.bindString(3, status);
        _statement.bindLong(4, limit);
        return query(_statement);
    }

    /**
     * The cursor and the pooled query are both freed in finally, even if a column lookup throws
     * midway.
     */
    private List<CallLogEntry> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            List<CallLogEntry> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CallLogEntry _item = new CallLogEntry();
                // getColumnIndexOrThrow throws if the column is missing, so a renamed column fails
                // at once.
                _item.callId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "callId"));
                _item.timeStamp = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp"));
                _item.owner = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "owner"));
                _item.callDuration = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration"));
                _item.fromUri = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fromUri"));
                _item.fromDisplayName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fromDisplayName"));
                _item.fromDomain = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fromDomain"));
                _item.toUri = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "toUri"));
                _item.toDisplayName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "toDisplayName"));
                _item.toDomain = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "toDomain"));
                _item.callDirection = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "callDirection"));
                _item.callStatus = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus"));
                _item.startDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "startDate"));
                _item.number = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "number"));
                _item.videoCall = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "videoCall")) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the query object to Room's shared pool; it must not be used after this.
            _statement.release();
        }
    }

    /**
     * No type converters are needed: each column maps to a String, an int or a boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
