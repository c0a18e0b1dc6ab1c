/*
 * A Room database with one contacts DAO, kept as a single volatile static instance that
 * Companion.getDatabase builds lazily under the class lock and clearInstance closes. It works like
 * ContactsCorporateDatabase with a different file suffix. clearInstance closes before emptying the
 * field, and the builder also enables multi-instance invalidation. Once an instance exists, the
 * name passed to getDatabase no longer matters.
 */
package com.welsanor.contacts.refactor.data.source.local;

import android.content.Context;

import unnamed.ContactDao;
import unnamed.Logger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContactsDatabase extends RoomDatabase {
  /**
   * Volatile, so the lock-free fast path in getDatabase sees a fully built instance.
   */
  public static volatile ContactsDatabase instance;
  public static final Companion Companion = new Companion(null);

  public abstract ContactDao contactDao();

  public static final ContactsDatabase getInstance() {
    return instance;
  }

  public static final void setInstance(ContactsDatabase contactsDatabase) {
    instance = contactsDatabase;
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
      synchronized (ContactsDatabase.class) {
        // Closing and emptying happen under the class lock, so a getDatabase that reaches its
        // locked check waits and then builds a new instance.
        ContactsDatabase previous = getInstance();
        if (previous != null) {
          previous.close();
        }
        setInstance(null);
      }
    }

    public final ContactsDatabase getDatabase(Context context, String name) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(name, "name");
      // For a name of "work", the file is "work_contacts_database", separate from the corporate
      // database's file for the same name.
      String databaseName = name + "_contacts_database";
      Logger.log("Database Name: " + databaseName);
      // Lock-free fast path that ignores the name once an instance exists.
      ContactsDatabase instance = ContactsDatabase.getInstance();
      if (instance != null) {
        Logger.log("Instance exists");
        return instance;
      }
      Logger.log("Creating new instance");
      ContactsDatabase database;
      synchronized (ContactsDatabase.class) {
        // Rechecked under the lock so that, when threads race past the fast path, only the first
        // builds the database.
        ContactsDatabase existing = ContactsDatabase.getInstance();
        if (existing != null) {
          return existing;
        }
        // Unlike the corporate database, this builder chain also enables multi-instance
        // invalidation. The application context keeps any Activity from being retained.
        RoomDatabase roomDatabase = Room.databaseBuilder(context.getApplicationContext(), ContactsDatabase.class, databaseName).enableMultiInstanceInvalidation().fallbackToDestructiveMigration().build();
        Intrinsics.checkNotNullExpressionValue(roomDatabase, "databaseBuilder(\n       \u2026uctiveMigration().build()");
        database = (ContactsDatabase) roomDatabase;
        ContactsDatabase.setInstance(database);
      }
      return database;
    }
  }
}
