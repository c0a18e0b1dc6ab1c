/*
 * A Room database that gives access to eleven DAOs and keeps one cached instance in a static
 * volatile field. getDatabase appends a suffix to the given name. It returns the cached instance
 * when that instance's file name matches case-insensitively, and otherwise builds and caches a new
 * one. The build uses double-checked locking on the Companion object. It registers a schema
 * migration from version 1 to 2 and falls back to a destructive rebuild when a version change has
 * no migration. resetInstance closes the cached database and clears it, so the next getDatabase
 * call builds again.
 */
package com.welsanor.messaging.v2.data.source.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.text.StringsKt;
import unnamed.AttachmentDao;
import unnamed.LocationDao;

import unnamed.ConversationDao;
import unnamed.GroupDao;
import unnamed.GroupMemberDao;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import unnamed.MessageDao;
import unnamed.MessageSystemReferenceDao;
import unnamed.MultiUserConversationDao;
import unnamed.RecipientGroupDao;
import unnamed.UserDao;
import unnamed.UserStatusDao;

public abstract class MessageDatabase extends RoomDatabase {
    public abstract ConversationDao getConversationDao();

    public abstract GroupDao getGroupDao();

    public abstract GroupMemberDao getGroupMemberDao();

    public abstract MessageDao getMessageDao();

    public abstract MessageSystemReferenceDao getMessageSystemReferenceDao();

    public abstract MultiUserConversationDao getMultiUserConversationDao();

    public abstract RecipientGroupDao getRecipientGroupDao();

    public abstract UserDao getUserDao();

    public abstract UserStatusDao getUserStatusDao();

    public abstract AttachmentDao getAttachmentDao();

    public abstract LocationDao getLocationDao();

    /**
     * The field is volatile so the unlocked fast-path read in getDatabase sees an instance that
     * another thread has fully published.
     */
    public static volatile MessageDatabase instance = null;

    public static final Companion companion = new Companion();

    public static final class Companion {
        public Companion() {

        }

        /**
         * Room calls onCreate only when it creates the database file from scratch, not on later
         * opens, and this callback only logs.
         */
        public static final class OnCreateCallback extends Callback {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                Intrinsics.checkNotNullParameter(db, "db");
                super.onCreate(db);
                Logger.log("Room Database onCreate");
            }
        }

        /**
         * The table is created before the final INSERT fills it. Each added NOT NULL column has a
         * DEFAULT, so existing rows get a value. The backfill copies only conversations whose
         * targetGroupUid is 0, mapping targetUserUid to userUid and uid to conversationUid.
         */
        public static final Migration migration_1_2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "database");
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `MultiUserConversation` (`userUid` INTEGER NOT NULL, `conversationUid` INTEGER NOT NULL, PRIMARY KEY(`userUid`))");
                database.execSQL(
                    "ALTER TABLE `User` ADD externalIdentifier TEXT NOT NULL DEFAULT '' ");
                database.execSQL(
                    "ALTER TABLE `Message` ADD isSms INTEGER NOT NULL DEFAULT 0");
                database.execSQL(
                    "ALTER TABLE `Group` ADD isExternalPartyGroupChat INTEGER NOT NULL DEFAULT 0");
                database.execSQL(
                    "INSERT INTO MultiUserConversation SELECT targetUserUid as userUid, uid as conversationUid from Conversation where targetGroupUid = 0");


            }
        };

        public final MessageDatabase getDatabase(Context context, String name) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(name, "name");
            // For example, the name "alice" gives the file name "alice_message_database".
            String dbName = name + "_message_database";
            Logger.log("Database Name: " + dbName);
            MessageDatabase m = getInstance();
            if (m != null) {
                SupportSQLiteOpenHelper openHelper = m.getOpenHelper();
                // If there is no open helper the name stays null, the comparison below fails, and
                // a new instance is built.
                String existingDBName = null;
                if (openHelper != null) {
                    existingDBName = openHelper.getDatabaseName();
                }
                Logger.log("existingDBName: " + String.valueOf(existingDBName));
                //if Database exists in memory, do not recreate it
                if (StringsKt.equals(dbName, existingDBName, true)) {
                    Logger.log("Instance exists");
                    return m;
                }
            }
            Logger.log("Creating new instance");
            MessageDatabase database;
            synchronized (this) {
                // The instance is read again under the lock because another thread may have built
                // a matching database after the unlocked check.
                MessageDatabase current = getInstance();
                if (current != null && current.getOpenHelper() != null
                        && StringsKt.equals(dbName, current.getOpenHelper().getDatabaseName(), true)) {
                    return current;
                }
                // Clearing the field first means a thread on the fast path sees null while the
                // build runs, and it then waits on the lock instead of using the old instance.
                setInstance(null);
                // A version change with no migration path drops and recreates the tables, so data
                // is lost. A database at version 1 goes through migration_1_2 instead.
                database = Room.databaseBuilder(context.getApplicationContext(), MessageDatabase.class, dbName)
                        .addCallback(new OnCreateCallback())
                        .fallbackToDestructiveMigration()
                        .addMigrations(MessageDatabase.companion.getMigration())
                        .build();
                setInstance(database);
            }
            return database;
        }

        /**
         * Closes and clears the cached instance; the next getDatabase call builds a new one.
         */
        public final void resetInstance() {
            // This runs without the lock used by getDatabase. Because the field is cleared after
            // closing, even a request for the same name will build a new instance.
            Logger.log("Instance has been reset.");
            MessageDatabase previous = getInstance();
            if (previous != null) {
                previous.close();
            }
            setInstance(null);
        }

        public final Migration getMigration() {
            return MessageDatabase.getMigration();
        }
    }

    public static final MessageDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(MessageDatabase i) {
        instance = i;
    }

    /**
     * This returns the same Migration object that getDatabase registers with the builder.
     */
    public static final Migration getMigration() {
        return Companion.migration_1_2;
    }

    public static final void resetInstance() {
        companion.resetInstance();
    }
}
