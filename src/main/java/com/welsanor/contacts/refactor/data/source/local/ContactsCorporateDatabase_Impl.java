package com.welsanor.contacts.refactor.data.source.local;

import androidx.room.InvalidationTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ContactDao;
import unnamed.ContactDaoImpl;
import unnamed.fd3;
import unnamed.gd3;
import unnamed.qb0;
import unnamed.tc0;
import unnamed.tv2;
import unnamed.wv2;
import unnamed.x32;
import unnamed.yc;
import unnamed.ze3;

/**
 * Concrete database behind ContactsCorporateDatabase, holding the single `contacts` table.
 */
public final class ContactsCorporateDatabase_Impl extends ContactsCorporateDatabase {
  public volatile ContactDao _contactDao;

  @Override
  public gd3 h(tc0 config) {
    // The first string must equal the identity_hash that a() writes to room_master_table. Any
    // schema change has to update both places together.
    wv2 openHelper = new wv2(config, new OpenCallback(this), "3f2660709b23bab3d1f04e2a7a60f997", "043ad29f4006e36360b49ce6a46e7b76");
    gd3.b configuration = gd3.b.a(config.b).c(config.c).b(openHelper).a();
    return config.a.a(configuration);
  }

  @Override
  public InvalidationTracker g() {
    HashMap hashMap = new HashMap(0);
    HashMap hashMap2 = new HashMap(0);
    // Only the `contacts` table is tracked for invalidation.
    return new InvalidationTracker(this, hashMap, hashMap2, "contacts");
  }

  @Override
  public ContactDao contactDao() {
    ContactDao contactDao;
    // The volatile field lets this unlocked read skip synchronization once the DAO exists. The
    // second check inside the lock stops two threads from each creating one.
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
  public List<x32> j(Map<Class<? extends yc>, yc> autoMigrationSpecs) {
    // No automatic migrations are declared.
    return Arrays.asList(new x32[0]);
  }

  @Override
  public Set<Class<? extends yc>> p() {
    return new HashSet();
  }

  @Override
  public Map<Class<?>, List<Class<?>>> q() {
    HashMap hashMap = new HashMap();
    Class cls = ContactDao.class;
    // The converters that the DAO needs are registered under ContactDao.
    hashMap.put(cls, ContactDaoImpl.getRequiredConverters());
    return hashMap;
  }

  private static final class OpenCallback extends wv2.a {
    final ContactsCorporateDatabase_Impl database;

    OpenCallback(ContactsCorporateDatabase_Impl database) {
      super(1);
      this.database = database;
    }

    @Override // unnamed.wv2.a
    public void a(fd3 db) {
      // Every column is NOT NULL, with `id` as the primary key. This column list must stay in step
      // with the map built in g(), or validation fails on open.
      db.D("CREATE TABLE IF NOT EXISTS `contacts` (`id` TEXT NOT NULL, `imUser` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `otherName` TEXT NOT NULL, `fullName` TEXT NOT NULL, `firstNamePronunciation` TEXT NOT NULL, `lastNamePronunciation` TEXT NOT NULL, `nameTitle` TEXT NOT NULL, `company` TEXT NOT NULL, `department` TEXT NOT NULL, `jobTitle` TEXT NOT NULL, `employeeType` TEXT NOT NULL, `faculty` TEXT NOT NULL, `studentProgram` TEXT NOT NULL, `studentYear` TEXT NOT NULL, `studentLevel` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `mobileNumber` TEXT NOT NULL, `otherNumber` TEXT NOT NULL, `smsNumber` TEXT NOT NULL, `fax` TEXT NOT NULL, `email` TEXT NOT NULL, `location` TEXT NOT NULL, `buddy` TEXT NOT NULL, `ringType` TEXT NOT NULL, `recordType` TEXT NOT NULL, `recordOwner` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `indexFirst` TEXT NOT NULL, `indexLast` TEXT NOT NULL, `indexFirstPronunciation` TEXT NOT NULL, `indexLastPronunciation` TEXT NOT NULL, PRIMARY KEY(`id`))");
      db.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // The fixed key 42 together with INSERT OR REPLACE keeps a single row in the table,
      // overwritten on each create.
      db.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f2660709b23bab3d1f04e2a7a60f997')");
    }

    @Override // unnamed.wv2.a
    public void b(fd3 db) {
      // The table is dropped first, and only then are the registered callbacks notified.
      db.D("DROP TABLE IF EXISTS `contacts`");
      if (database.h != null) {
        int size = database.h.size();
        for (int i = 0; i < size; i++) {
          tv2.b callback = (tv2.b) database.h.get(i);
          callback.b(db);
        }
      }
    }

    @Override // unnamed.wv2.a
    public void c(fd3 db) {
      if (database.h != null) {
        int size = database.h.size();
        for (int i = 0; i < size; i++) {
          tv2.b callback = (tv2.b) database.h.get(i);
          callback.a(db);
        }
      }
    }

    @Override // unnamed.wv2.a
    public void d(fd3 db) {
      // The database is stored before x(db) and the callbacks run, so they all see it already
      // assigned.
      database.a_4 = db;
      database.x(db);
      if (database.h != null) {
        int size = database.h.size();
        for (int i = 0; i < size; i++) {
          tv2.b callback = (tv2.b) database.h.get(i);
          callback.c(db);
        }
      }
    }

    @Override // unnamed.wv2.a
    public void e(fd3 db) {
    }

    @Override // unnamed.wv2.a
    public void f(fd3 db) {
      qb0.b(db);
    }

    @Override // unnamed.wv2.a
    public wv2.b g(fd3 db) {
      // The capacity of 33 matches the number of columns in the CREATE TABLE statement.
      HashMap hashMap = new HashMap(33);
      // Only `id` carries 1 in the fourth argument, matching its place as the sole primary-key
      // column. Every other column passes 0.
      hashMap.put("id", new ze3.a("id", "TEXT", true, 1, null, 1));
      hashMap.put("imUser", new ze3.a("imUser", "TEXT", true, 0, null, 1));
      hashMap.put("firstName", new ze3.a("firstName", "TEXT", true, 0, null, 1));
      hashMap.put("lastName", new ze3.a("lastName", "TEXT", true, 0, null, 1));
      hashMap.put("otherName", new ze3.a("otherName", "TEXT", true, 0, null, 1));
      hashMap.put("fullName", new ze3.a("fullName", "TEXT", true, 0, null, 1));
      hashMap.put("firstNamePronunciation", new ze3.a("firstNamePronunciation", "TEXT", true, 0, null, 1));
      hashMap.put("lastNamePronunciation", new ze3.a("lastNamePronunciation", "TEXT", true, 0, null, 1));
      hashMap.put("nameTitle", new ze3.a("nameTitle", "TEXT", true, 0, null, 1));
      hashMap.put("company", new ze3.a("company", "TEXT", true, 0, null, 1));
      hashMap.put("department", new ze3.a("department", "TEXT", true, 0, null, 1));
      hashMap.put("jobTitle", new ze3.a("jobTitle", "TEXT", true, 0, null, 1));
      hashMap.put("employeeType", new ze3.a("employeeType", "TEXT", true, 0, null, 1));
      hashMap.put("faculty", new ze3.a("faculty", "TEXT", true, 0, null, 1));
      hashMap.put("studentProgram", new ze3.a("studentProgram", "TEXT", true, 0, null, 1));
      hashMap.put("studentYear", new ze3.a("studentYear", "TEXT", true, 0, null, 1));
      hashMap.put("studentLevel", new ze3.a("studentLevel", "TEXT", true, 0, null, 1));
      hashMap.put("phoneNumber", new ze3.a("phoneNumber", "TEXT", true, 0, null, 1));
      hashMap.put("mobileNumber", new ze3.a("mobileNumber", "TEXT", true, 0, null, 1));
      hashMap.put("otherNumber", new ze3.a("otherNumber", "TEXT", true, 0, null, 1));
      hashMap.put("smsNumber", new ze3.a("smsNumber", "TEXT", true, 0, null, 1));
      hashMap.put("fax", new ze3.a("fax", "TEXT", true, 0, null, 1));
      hashMap.put("email", new ze3.a("email", "TEXT", true, 0, null, 1));
      hashMap.put("location", new ze3.a("location", "TEXT", true, 0, null, 1));
      hashMap.put("buddy", new ze3.a("buddy", "TEXT", true, 0, null, 1));
      hashMap.put("ringType", new ze3.a("ringType", "TEXT", true, 0, null, 1));
      hashMap.put("recordType", new ze3.a("recordType", "TEXT", true, 0, null, 1));
      hashMap.put("recordOwner", new ze3.a("recordOwner", "TEXT", true, 0, null, 1));
      hashMap.put("isFavorite", new ze3.a("isFavorite", "INTEGER", true, 0, null, 1));
      hashMap.put("indexFirst", new ze3.a("indexFirst", "TEXT", true, 0, null, 1));
      hashMap.put("indexLast", new ze3.a("indexLast", "TEXT", true, 0, null, 1));
      hashMap.put("indexFirstPronunciation", new ze3.a("indexFirstPronunciation", "TEXT", true, 0, null, 1));
      hashMap.put("indexLastPronunciation", new ze3.a("indexLastPronunciation", "TEXT", true, 0, null, 1));
      HashSet hashSet = new HashSet(0);
      HashSet hashSet2 = new HashSet(0);
      ze3 expected = new ze3("contacts", hashMap, hashSet, hashSet2);
      ze3 existing = ze3.a(db, "contacts");
      // Any difference between this description and the table on disk yields a failure result
      // carrying both descriptions. This includes a column added to the SQL but not to the map.
      if (!expected.equals(existing)) {
        return new wv2.b(false, "contacts(com.welsanor.contacts.refactor.data.Contact).\n Expected:\n" + expected + "\n Found:\n" + existing);
      }
      return new wv2.b(true, null);
    }
  }
}
