/*
 * A Room database with one contacts DAO, shared through a single volatile static instance.
 * Companion.getDatabase builds it lazily with double-checked locking on the class, and
 * clearInstance closes it and empties the field. The file name is the caller's name plus a fixed
 * suffix. Once an instance exists, later calls return it whatever name they pass.
 */
package com.welsanor.contacts.refactor.data.source.local;

import android.content.Context;

import unnamed.ContactDao;
import unnamed.Logger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContactsCorporateDatabase extends RoomDatabase {
  /**
   * Volatile, so the lock-free read in getDatabase sees a fully built instance once another thread
   * publishes it.
   */
  public static volatile ContactsCorporateDatabase instance;
  public static final Companion Companion = new Companion(null);

  public abstract ContactDao contactDao();

  public static final ContactsCorporateDatabase getInstance() {
    return instance;
  }

  public static final void setInstance(ContactsCorporateDatabase contactsCorporateDatabase) {
    instance = contactsCorporateDatabase;
  }

  public static final void destroyInstance() {
    Companion.clearInstance();
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public final void clearInstance() {
      synchronized (ContactsCorporateDatabase.class) {
        ContactsCorporateDatabase previous = getInstance();
        // The field is emptied before close, and both happen under the same lock that getDatabase
        // builds under. A getDatabase that reaches its locked check after this point builds a new
        // database rather than returning the closed one.
        setInstance(null);
        if (previous != null) {
          previous.close();
        }
      }
    }

    public final ContactsCorporateDatabase getDatabase(Context context, String name) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(name, "name");
      // For a name of "work", the file is "work_contacts_corporate_database".
      String databaseName = name + "_contacts_corporate_database";
      Logger.log("Database Name: " + databaseName);
      // Lock-free fast path. The name is ignored here, so a call with a different name still gets
      // the existing database.
      ContactsCorporateDatabase instance = ContactsCorporateDatabase.getInstance();
      if (instance != null) {
        Logger.log("Instance exists");
        return instance;
      }
      Logger.log("Creating new instance");
      ContactsCorporateDatabase database;
      synchronized (ContactsCorporateDatabase.class) {
        // Checked again under the lock because two threads can both miss the fast path. Only the
        // first one builds; the second returns its result.
        instance = ContactsCorporateDatabase.getInstance();
        if (instance != null) {
          return instance;
        }
        // With fallbackToDestructiveMigration, a version change that has no migration drops and
        // recreates the tables, losing the stored contacts.
        RoomDatabase roomDatabase = Room.databaseBuilder(context.getApplicationContext(), ContactsCorporateDatabase.class, databaseName).fallbackToDestructiveMigration().build();
        Intrinsics.checkNotNullExpressionValue(roomDatabase, "databaseBuilder(\n       \u2026uctiveMigration().build()");
        database = (ContactsCorporateDatabase) roomDatabase;
        ContactsCorporateDatabase.setInstance(database);
      }
      return database;
    }
  }
}
