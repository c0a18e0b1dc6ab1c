/*
 * Implements CallDatabase over a single table, tbName, whose rows hold call-log fields. Room calls
 * createOpenHelper, whose delegate creates, drops, validates and opens that table, and forwards
 * each event to registered callbacks. The helper it returns is built by the configured factory.
 * getCallDao lazily creates one CallDao_Impl bound to this database and reuses it afterwards.
 * clearAllTables empties the table in a transaction, then checkpoints the log and vacuums the
 * file.
 */
package com.welsanor.history.v2.data.source.local;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CallDao;
import unnamed.CallDao_Impl;

/**
 * Single-table schema for tbName. The create statement, the expected columns in onValidateSchema, and the hash
 * strings must all change together.
 */
public final class CallDatabase_Impl extends CallDatabase {
    /**
     * Volatile, so a thread that reads it as non-null also sees the fully constructed
     * CallDao_Impl.
     */
    public volatile CallDao callDao;

    @Override
    public CallDao getCallDao() {
        CallDao dao;
        // Fast path without locking once the DAO exists.
        if (this.callDao != null) {
            return this.callDao;
        }
        // Checked again under the lock, so two threads that both passed the first check still
        // create only one CallDao_Impl.
        synchronized (this) {
            if (this.callDao == null) {
                this.callDao = new CallDao_Impl(this);
            }
            dao = this.callDao;
        }
        return dao;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only tbName is tracked for changes; the two empty maps mean no shadow tables and no
        // views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0),
                "tbName");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. The two strings after the delegate are the
        // identity hash and a legacy hash, which RoomOpenHelper uses when it checks the hash
        // stored in the database on open.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Callbacks registered on the builder, if any, are notified in list order.
                if (CallDatabase_Impl.this.mCallbacks != null) {
                    int size = CallDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CallDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the opened handle before internalInitInvalidationTracker and the open callbacks run.
                CallDatabase_Impl.this.mDatabase = db;
                CallDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (CallDatabase_Impl.this.mCallbacks != null) {
                    int size = CallDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CallDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the single entity table, then tells each callback that a destructive
                // migration happened.
                db.execSQL("DROP TABLE IF EXISTS `tbName`");
                if (CallDatabase_Impl.this.mCallbacks != null) {
                    int size = CallDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CallDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // These columns must match onValidateSchema exactly, or even a freshly created table fails the
                // check. callId is the sole primary key, so a duplicate callId conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tbName` (`callId` TEXT NOT NULL, `timeStamp` TEXT NOT NULL, `owner` TEXT NOT NULL, `callDuration` INTEGER NOT NULL, `fromUri` TEXT NOT NULL, `fromDisplayName` TEXT NOT NULL, `fromDomain` TEXT NOT NULL, `toUri` TEXT NOT NULL, `toDisplayName` TEXT NOT NULL, `toDomain` TEXT NOT NULL, `callDirection` TEXT NOT NULL, `callStatus` TEXT NOT NULL, `startDate` TEXT NOT NULL, `number` TEXT NOT NULL, `videoCall` INTEGER NOT NULL, PRIMARY KEY(`callId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first string passed to RoomOpenHelper below. INSERT OR REPLACE
                // keeps a single row at id 42 on rerun.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e45cd5bdf16d375ef4da8fdafb7e27dd')");
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Capacity 15 matches the fifteen columns in the create statement.
                HashMap columns = new HashMap(15);
                // Arguments are name, type, notNull, primary-key position (1 only for callId, 0
                // for all others), default value and the created-from marker.
                columns.put("callId", new TableInfo.Column("callId", "TEXT", true, 1, null, 1));
                columns.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", true, 0, null, 1));
                columns.put("owner", new TableInfo.Column("owner", "TEXT", true, 0, null, 1));
                columns.put("callDuration", new TableInfo.Column("callDuration", "INTEGER", true, 0, null, 1));
                columns.put("fromUri", new TableInfo.Column("fromUri", "TEXT", true, 0, null, 1));
                columns.put("fromDisplayName", new TableInfo.Column("fromDisplayName", "TEXT", true, 0, null, 1));
                columns.put("fromDomain", new TableInfo.Column("fromDomain", "TEXT", true, 0, null, 1));
                columns.put("toUri", new TableInfo.Column("toUri", "TEXT", true, 0, null, 1));
                columns.put("toDisplayName", new TableInfo.Column("toDisplayName", "TEXT", true, 0, null, 1));
                columns.put("toDomain", new TableInfo.Column("toDomain", "TEXT", true, 0, null, 1));
                columns.put("callDirection", new TableInfo.Column("callDirection", "TEXT", true, 0, null, 1));
                columns.put("callStatus", new TableInfo.Column("callStatus", "TEXT", true, 0, null, 1));
                columns.put("startDate", new TableInfo.Column("startDate", "TEXT", true, 0, null, 1));
                columns.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
                columns.put("videoCall", new TableInfo.Column("videoCall", "INTEGER", true, 0, null, 1));
                // The two empty sets mean no foreign keys and no indices are expected.
                TableInfo expected = new TableInfo("tbName", columns, new HashSet(0), new HashSet(0));
                // Reads the actual columns, keys and indices of tbName from the open database.
                TableInfo existing = TableInfo.read(db, "tbName");
                // Any difference in columns, foreign keys or indices fails validation.
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The failure message names the entity class and prints both the expected and the
                // found layout for comparison.
                return new RoomOpenHelper.ValidationResult(false, "tbName(com.welsanor.history.v2.data.source.CallLogModel).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops Room's FTS content-sync triggers before migration steps run.
                DBUtil.dropFtsSyncTriggers(db);
            }
        }, "e45cd5bdf16d375ef4da8fdafb7e27dd", "9cf0838967d9cc6e658d5d0f6caaea0a");
        // The configured factory builds the real helper from the database name and the
        // RoomOpenHelper above as its callback.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelperCallback).build());
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, which
        // CallDatabase.getDatabase does.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the delete back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `tbName`");
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not the delete succeeded.
            super.endTransaction();
            // A full WAL checkpoint writes logged pages back to the main file. The cursor is
            // closed at once because only the side effect is needed.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this step is skipped while an outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    // Room 2.2.5 (on the class path) has no type-converter or auto-migration hooks, so this
    // overrides nothing.
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps the DAO class to the converter classes that CallDao_Impl reports it needs.
        HashMap converters = new HashMap();
        converters.put(CallDao.class, CallDao_Impl.getRequiredConverters());
        return converters;
    }
}
