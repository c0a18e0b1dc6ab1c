/*
 * The Room implementation behind ContactsCorporateDatabase. createOpenHelper wraps OpenCallback in
 * a RoomOpenHelper that creates, opens, validates and drops the single `contacts` table at schema
 * version 1, and opens through the factory given in the configuration. contactDao lazily builds
 * one DAO per database object with double-checked locking. clearAllTables deletes every row and
 * then compacts the file. OpenCallback reaches back into the database object to forward lifecycle
 * events to registered callbacks and to start the invalidation tracker when the file opens.
 */
package com.welsanor.contacts.refactor.data.source.local;

import androidx.room.InvalidationTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ContactDao;
import unnamed.ContactDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ContactsCorporateDatabase_Impl extends ContactsCorporateDatabase {
  /**
   * Volatile so the unlocked check in contactDao never sees a half-built DAO.
   */
  public volatile ContactDao _contactDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first string must equal the identity_hash that createAllTables() writes to room_master_table. Any
    // schema change has to update both places together.
    RoomOpenHelper openHelper = new RoomOpenHelper(config, new OpenCallback(this), "3f2660709b23bab3d1f04e2a7a60f997", "043ad29f4006e36360b49ce6a46e7b76");
    // The name from the configuration becomes the file name. A null name gives an in-memory
    // database.
    SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
    // The configuration's factory opens the file, so the builder decides the SQLite
    // implementation.
    return config.sqliteOpenHelperFactory.create(configuration);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables or views. The tracker observes only
    // the table named next.
    HashMap hashMap = new HashMap(0);
    HashMap hashMap2 = new HashMap(0);
    return new InvalidationTracker(this, hashMap, hashMap2, "contacts");
  }

  @Override
  public ContactDao contactDao() {
    ContactDao contactDao;
    // Fast path without locking. The synchronized block below rechecks, so concurrent first calls
    // still create just one ContactDaoImpl.
    if (this._contactDao != null) {
      return this._contactDao;
    }
    synchronized (this) {
      if (this._contactDao == null) {
        this._contactDao = new ContactDaoImpl(this);
      }
      contactDao = this._contactDao;
    }
    return contactDao;
  }

  @Override
  public void clearAllTables() {
    // Room 2.2.5 declares this abstract: empty the table inside one transaction, then reclaim the
    // space unless a transaction is still open.
    super.assertNotMainThread();
    // Fetched before the try, so the finally block can use the same handle for the checkpoint and
    // the vacuum.
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `contacts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint runs after the transaction has ended, so the WAL's pages are written
      // into the main file before VACUUM. SQLite rejects VACUUM inside a transaction, which is why
      // the check below guards it.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  // Room 2.2.5 has no auto-migrations or required type converters to report, so the overrides
  // for them are gone; the converter list is kept for the DAO.
  public Map<Class<?>, List<Class<?>>> q() {
    // Maps the DAO class to the converters its implementation reports it needs.
    HashMap hashMap = new HashMap();
    Class cls = ContactDao.class;
    hashMap.put(cls, ContactDaoImpl.getRequiredConverters());
    return hashMap;
  }

  private static final class OpenCallback extends RoomOpenHelper.Delegate {
    /**
     * The owning database, used to reach its callback list and to record the open connection.
     */
    final ContactsCorporateDatabase_Impl database;

    OpenCallback(ContactsCorporateDatabase_Impl database) {
      // Schema version 1. Raising it without a migration triggers the destructive fallback set up
      // in ContactsCorporateDatabase.
      super(1);
      this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
      // Every column is NOT NULL, with `id` as the primary key. This column list must stay in step
      // with the map built in onValidateSchema(), or validation fails on open.
      db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`id` TEXT NOT NULL, `imUser` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `otherName` TEXT NOT NULL, `fullName` TEXT NOT NULL, `firstNamePronunciation` TEXT NOT NULL, `lastNamePronunciation` TEXT NOT NULL, `nameTitle` TEXT NOT NULL, `company` TEXT NOT NULL, `department` TEXT NOT NULL, `jobTitle` TEXT NOT NULL, `employeeType` TEXT NOT NULL, `faculty` TEXT NOT NULL, `studentProgram` TEXT NOT NULL, `studentYear` TEXT NOT NULL, `studentLevel` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `mobileNumber` TEXT NOT NULL, `otherNumber` TEXT NOT NULL, `smsNumber` TEXT NOT NULL, `fax` TEXT NOT NULL, `email` TEXT NOT NULL, `location` TEXT NOT NULL, `buddy` TEXT NOT NULL, `ringType` TEXT NOT NULL, `recordType` TEXT NOT NULL, `recordOwner` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `indexFirst` TEXT NOT NULL, `indexLast` TEXT NOT NULL, `indexFirstPronunciation` TEXT NOT NULL, `indexLastPronunciation` TEXT NOT NULL, PRIMARY KEY(`id`))");
      db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // INSERT OR REPLACE on a fixed id keeps one row, so recreating the tables overwrites the
      // stored hash instead of adding another.
      db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f2660709b23bab3d1f04e2a7a60f997')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
      // The table is dropped first, then each registered callback is told of the destructive
      // migration. mCallbacks is null when none were added.
      db.execSQL("DROP TABLE IF EXISTS `contacts`");
      if (database.mCallbacks != null) {
        int size = database.mCallbacks.size();
        for (int i = 0; i < size; i++) {
          RoomDatabase.Callback callback = database.mCallbacks.get(i);
          callback.onDestructiveMigration(db);
        }
      }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
      // Called after createAllTables on a new file. It only forwards to the registered callbacks.
      if (database.mCallbacks != null) {
        int size = database.mCallbacks.size();
        for (int i = 0; i < size; i++) {
          RoomDatabase.Callback callback = database.mCallbacks.get(i);
          callback.onCreate(db);
        }
      }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
      // The connection is stored and the invalidation tracker started before any callback runs, so
      // callbacks see a working database.
      database.mDatabase = db;
      database.internalInitInvalidationTracker(db);
      if (database.mCallbacks != null) {
        int size = database.mCallbacks.size();
        for (int i = 0; i < size; i++) {
          RoomDatabase.Callback callback = database.mCallbacks.get(i);
          callback.onOpen(db);
        }
      }
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
      // Removes any triggers Room keeps for FTS table sync before a migration changes tables.
      DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
      // One entry per column of the 33 in createAllTables. The arguments are name, type, NOT NULL,
      // primary-key position, default and origin. Only `id` has position 1, making it the sole key
      // column; 0 means not part of the key.
      HashMap hashMap = new HashMap(33);
      hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
      hashMap.put("imUser", new TableInfo.Column("imUser", "TEXT", true, 0, null, 1));
      hashMap.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
      hashMap.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, 1));
      hashMap.put("otherName", new TableInfo.Column("otherName", "TEXT", true, 0, null, 1));
      hashMap.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, 1));
      hashMap.put("firstNamePronunciation", new TableInfo.Column("firstNamePronunciation", "TEXT", true, 0, null, 1));
      hashMap.put("lastNamePronunciation", new TableInfo.Column("lastNamePronunciation", "TEXT", true, 0, null, 1));
      hashMap.put("nameTitle", new TableInfo.Column("nameTitle", "TEXT", true, 0, null, 1));
      hashMap.put("company", new TableInfo.Column("company", "TEXT", true, 0, null, 1));
      hashMap.put("department", new TableInfo.Column("department", "TEXT", true, 0, null, 1));
      hashMap.put("jobTitle", new TableInfo.Column("jobTitle", "TEXT", true, 0, null, 1));
      hashMap.put("employeeType", new TableInfo.Column("employeeType", "TEXT", true, 0, null, 1));
      hashMap.put("faculty", new TableInfo.Column("faculty", "TEXT", true, 0, null, 1));
      hashMap.put("studentProgram", new TableInfo.Column("studentProgram", "TEXT", true, 0, null, 1));
      hashMap.put("studentYear", new TableInfo.Column("studentYear", "TEXT", true, 0, null, 1));
      hashMap.put("studentLevel", new TableInfo.Column("studentLevel", "TEXT", true, 0, null, 1));
      hashMap.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, 1));
      hashMap.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", true, 0, null, 1));
      hashMap.put("otherNumber", new TableInfo.Column("otherNumber", "TEXT", true, 0, null, 1));
      hashMap.put("smsNumber", new TableInfo.Column("smsNumber", "TEXT", true, 0, null, 1));
      hashMap.put("fax", new TableInfo.Column("fax", "TEXT", true, 0, null, 1));
      hashMap.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
      hashMap.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
      hashMap.put("buddy", new TableInfo.Column("buddy", "TEXT", true, 0, null, 1));
      hashMap.put("ringType", new TableInfo.Column("ringType", "TEXT", true, 0, null, 1));
      hashMap.put("recordType", new TableInfo.Column("recordType", "TEXT", true, 0, null, 1));
      hashMap.put("recordOwner", new TableInfo.Column("recordOwner", "TEXT", true, 0, null, 1));
      hashMap.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
      hashMap.put("indexFirst", new TableInfo.Column("indexFirst", "TEXT", true, 0, null, 1));
      hashMap.put("indexLast", new TableInfo.Column("indexLast", "TEXT", true, 0, null, 1));
      hashMap.put("indexFirstPronunciation", new TableInfo.Column("indexFirstPronunciation", "TEXT", true, 0, null, 1));
      hashMap.put("indexLastPronunciation", new TableInfo.Column("indexLastPronunciation", "TEXT", true, 0, null, 1));
      // No foreign keys and no indices are expected, so an index added to the real table would
      // fail validation.
      HashSet hashSet = new HashSet(0);
      HashSet hashSet2 = new HashSet(0);
      TableInfo expected = new TableInfo("contacts", hashMap, hashSet, hashSet2);
      // Reads the columns, foreign keys and indices that the database file actually holds.
      TableInfo existing = TableInfo.read(db, "contacts");
      // Any difference, such as a missing column or one that allows NULL, yields a failed result
      // whose message shows both descriptions.
      if (!expected.equals(existing)) {
        return new RoomOpenHelper.ValidationResult(false, "contacts(com.welsanor.contacts.refactor.data.Contact).\n Expected:\n" + expected + "\n Found:\n" + existing);
      }
      return new RoomOpenHelper.ValidationResult(true, null);
    }
  }
}
