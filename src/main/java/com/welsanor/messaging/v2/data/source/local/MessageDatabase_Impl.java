/*
 * Builds and opens the app's Room database by hand. createOpenHelper wires a RoomOpenHelper
 * delegate that creates tables from CREATE, drops them by the names in TABLES, and checks each
 * existing table against what expectedTable parses out of its create statement. TABLES and CREATE
 * are parallel arrays, so entry i of one must name the table that entry i of the other creates.
 * Most DAOs are built lazily on first request, once per database, while two exist from
 * construction. clearAllTables empties every listed table in one transaction and then compacts the
 * file.
 */
package com.welsanor.messaging.v2.data.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AttachmentDao;
import unnamed.AttachmentDao_Impl;
import unnamed.ConversationDao;
import unnamed.ConversationDao_Impl;
import unnamed.GroupDao;
import unnamed.GroupDao_Impl;
import unnamed.GroupMemberDao;
import unnamed.GroupMemberDao_Impl;
import unnamed.LocationDao;
import unnamed.LocationDao_Impl;
import unnamed.MessageDao;
import unnamed.MessageDao_Impl;
import unnamed.MessageSystemReferenceDao;
import unnamed.MessageSystemReferenceDao_Impl;
import unnamed.MultiUserConversationDao;
import unnamed.MultiUserConversationDao_Impl;
import unnamed.RecipientGroupDao;
import unnamed.UserDao;
import unnamed.UserDao_Impl;
import unnamed.UserStatusDao;

/**
 * Schema version 2. The create statements are the schema: validation reads the expected columns
 * (name, type, NOT NULL, key position) back from them, and the identity hash must change with them.
 */
public final class MessageDatabase_Impl extends MessageDatabase {
    /**
     * Order matters: onValidateSchema pairs each name with the CREATE entry at the same index.
     * dropAllTables, clearAllTables and the invalidation tracker use only this list, so a table
     * left out here is never dropped, cleared or observed.
     */
    static final String[] TABLES = {"User", "Conversation", "Message", "Group", "MultiUserConversation", "GroupMember",
            "Attachment", "Location", "MessageSystemReference"};
    /**
     * Every name is in backticks because Group is an SQL keyword. expectedTable does not read the
     * DEFAULT clauses, so only each column's name, type, NOT NULL and key position are compared.
     */
    static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `User` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `serverName` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `externalIdentifier` TEXT NOT NULL DEFAULT '')",
            "CREATE TABLE IF NOT EXISTS `Conversation` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `targetUserUid` INTEGER NOT NULL, `targetGroupUid` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Message` (`messageId` TEXT NOT NULL, `inConversationUid` INTEGER NOT NULL, `dateTime` INTEGER NOT NULL, `body` TEXT NOT NULL, `state` INTEGER NOT NULL, `replyMessageId` TEXT NOT NULL, `isIncoming` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `senderUserUid` INTEGER NOT NULL, `isSms` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`messageId`))",
            "CREATE TABLE IF NOT EXISTS `Group` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `serverName` TEXT NOT NULL, `type` INTEGER NOT NULL, `isExternalPartyGroupChat` INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS `MultiUserConversation` (`userUid` INTEGER NOT NULL, `conversationUid` INTEGER NOT NULL, PRIMARY KEY(`userUid`))",
            "CREATE TABLE IF NOT EXISTS `GroupMember` (`gID` INTEGER NOT NULL, `uID` INTEGER NOT NULL, `isAdmin` INTEGER NOT NULL, `isSelf` INTEGER NOT NULL, PRIMARY KEY(`gID`, `uID`))",
            "CREATE TABLE IF NOT EXISTS `Attachment` (`messageId` TEXT NOT NULL, `fileId` TEXT NOT NULL, `size` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `attachmentType` INTEGER NOT NULL, `localPath` TEXT NOT NULL, PRIMARY KEY(`messageId`))",
            "CREATE TABLE IF NOT EXISTS `Location` (`messageId` TEXT NOT NULL, `isLive` TEXT, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, PRIMARY KEY(`messageId`))",
            "CREATE TABLE IF NOT EXISTS `MessageSystemReference` (`messageId` TEXT NOT NULL, `fromUid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `details` TEXT NOT NULL, `participants` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`messageId`))"};
    /**
     * Room writes this into room_master_table when it creates the file and compares it on each
     * open; a file holding another hash is rejected instead of being read as this schema.
     */
    static final String IDENTITY_HASH = "5d1c0b7e3a2f4c6e8b9a0d1e2f3a4b5c";

    /**
     * Volatile, so a DAO built under the lock by one thread is seen fully built by other threads
     * reading it without the lock.
     */
    private volatile ConversationDao conversationDao;
    private volatile GroupDao groupDao;
    private volatile GroupMemberDao groupMemberDao;
    private volatile MessageDao messageDao;
    private volatile MessageSystemReferenceDao messageSystemReferenceDao;
    private volatile MultiUserConversationDao multiUserConversationDao;
    private volatile UserDao userDao;
    private volatile AttachmentDao attachmentDao;
    private volatile LocationDao locationDao;
    /**
     * Unlike the other DAOs, these two are built with the database and never replaced.
     */
    private final RecipientGroupDao recipientGroupDao = new RecipientGroupDao() {
    };
    private final UserStatusDao userStatusDao = new UserStatusDao() {
    };

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The same hash is passed as both the current and the legacy identity, so a file must hold
        // exactly this value.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Runs only when the file is new; the master-table row records the hash that later
                // opens check.
                for (String sql : CREATE) db.execSQL(sql);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called for a destructive migration; the callbacks hear of it only after every
                // table is gone.
                for (String table : TABLES) db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) callback.onDestructiveMigration(db);
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) callback.onCreate(db);
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the tracker set up before the callbacks run, so the
                // callbacks see a usable database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) callback.onOpen(db);
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Stops at the first table that differs and reports both shapes; a missing table
                // reads back with no columns, so it also fails.
                for (int i = 0; i < TABLES.length; i++) {
                    TableInfo expected = expectedTable(TABLES[i], CREATE[i]);
                    TableInfo existing = TableInfo.read(db, TABLES[i]);
                    if (!expected.equals(existing)) {
                        return new RoomOpenHelper.ValidationResult(false, TABLES[i] + ".\n Expected:\n" + expected + "\n Found:\n" + existing);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelperCallback).build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    /** The columns a create statement above declares. */
    static TableInfo expectedTable(String table, String create) {
        Map<String, TableInfo.Column> columns = new HashMap<>();
        // Finds a table-level key clause such as PRIMARY KEY(`gID`, `uID`); User's key is inline,
        // so User has no such clause and keys stays empty.
        Matcher key = Pattern.compile("PRIMARY KEY\\((.*?)\\)").matcher(create);
        String keys = key.find() ? key.group(1) : "";
        // Matches each column definition and skips everything else, including DEFAULT clauses and
        // the names in the key clause, which are not followed by a space and a type.
        Matcher column = Pattern.compile("`(\\w+)` (INTEGER|TEXT)( PRIMARY KEY)?( AUTOINCREMENT)?( NOT NULL)?").matcher(create);
        while (column.find()) {
            String name = column.group(1);
            // Position 1 for an inline key, 0 for a column outside the key, otherwise its place in
            // the clause. Example: with keys `gID`, `uID`, gID has nothing before it, which splits
            // into one piece, so 1; uID has "`gID`, " before it, which splits into two, so 2.
            int position = column.group(3) != null ? 1 : keys.isEmpty() ? 0 : keys.indexOf("`" + name + "`") < 0 ? 0
                    : keys.substring(0, keys.indexOf("`" + name + "`")).split(",").length;
            // A NOT NULL match becomes notNull; no default value is given.
            columns.put(name, new TableInfo.Column(name, column.group(2), column.group(5) != null, position, null, TableInfo.CREATED_FROM_ENTITY));
        }
        // Foreign keys and indices are left empty, as none of the statements declares any.
        return new TableInfo(table, columns, new HashSet<>(), new HashSet<>());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; observers can watch exactly the
        // tables in TABLES.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Room's assert throws on the main thread unless the configuration allows main-thread
        // queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // All the deletes run in one transaction, so a failure partway leaves every table as
            // it was.
            for (String table : TABLES) db.execSQL("DELETE FROM `" + table + "`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs in finally even when the deletes failed. The checkpoint moves the WAL into the
            // main file, and VACUUM, which SQLite refuses inside a transaction, is skipped while
            // an outer transaction is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) db.execSQL("VACUUM");
        }
    }

    @Override
    public ConversationDao getConversationDao() {
        // Double-checked: the unlocked read is the fast path, and the second check under the lock
        // keeps two threads from each building a DAO. The other lazy getters below follow the same
        // pattern.
        if (conversationDao == null) {
            synchronized (this) {
                if (conversationDao == null) conversationDao = new ConversationDao_Impl(this);
            }
        }
        return conversationDao;
    }

    @Override
    public GroupDao getGroupDao() {
        if (groupDao == null) {
            synchronized (this) {
                if (groupDao == null) groupDao = new GroupDao_Impl(this);
            }
        }
        return groupDao;
    }

    @Override
    public GroupMemberDao getGroupMemberDao() {
        if (groupMemberDao == null) {
            synchronized (this) {
                if (groupMemberDao == null) groupMemberDao = new GroupMemberDao_Impl(this);
            }
        }
        return groupMemberDao;
    }

    @Override
    public MessageDao getMessageDao() {
        if (messageDao == null) {
            synchronized (this) {
                if (messageDao == null) messageDao = new MessageDao_Impl(this);
            }
        }
        return messageDao;
    }

    @Override
    public MessageSystemReferenceDao getMessageSystemReferenceDao() {
        if (messageSystemReferenceDao == null) {
            synchronized (this) {
                if (messageSystemReferenceDao == null) messageSystemReferenceDao = new MessageSystemReferenceDao_Impl(this);
            }
        }
        return messageSystemReferenceDao;
    }

    @Override
    public MultiUserConversationDao getMultiUserConversationDao() {
        if (multiUserConversationDao == null) {
            synchronized (this) {
                if (multiUserConversationDao == null) multiUserConversationDao = new MultiUserConversationDao_Impl(this);
            }
        }
        return multiUserConversationDao;
    }

    @Override
    public RecipientGroupDao getRecipientGroupDao() {
        return recipientGroupDao;
    }

    @Override
    public UserDao getUserDao() {
        if (userDao == null) {
            synchronized (this) {
                if (userDao == null) userDao = new UserDao_Impl(this);
            }
        }
        return userDao;
    }

    @Override
    public UserStatusDao getUserStatusDao() {
        return userStatusDao;
    }

    @Override
    public AttachmentDao getAttachmentDao() {
        if (attachmentDao == null) {
            synchronized (this) {
                if (attachmentDao == null) attachmentDao = new AttachmentDao_Impl(this);
            }
        }
        return attachmentDao;
    }

    @Override
    public LocationDao getLocationDao() {
        if (locationDao == null) {
            synchronized (this) {
                if (locationDao == null) locationDao = new LocationDao_Impl(this);
            }
        }
        return locationDao;
    }
}
