/*
 * Keeps one process-wide CallDatabase in a static field and builds it on demand through Room.
 * Companion.getDatabase checks and fills that field while holding a lock on the class, so
 * concurrent first calls from it build only one database. setInstance can also replace the field
 * directly. getCallDao is abstract and is implemented by CallDatabase_Impl.
 */
package com.welsanor.history.v2.data.source.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.CallDao;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class CallDatabase extends RoomDatabase {
    /**
     * Null until getDatabase or setInstance fills it.
     */
    public static CallDatabase instance;

    /**
     * The marker constructor, called with null, just delegates to the no-argument one.
     */
    public static final Companion Companion = new Companion(
            null);

    public static final CallDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(CallDatabase callDatabase) {
        instance = callDatabase;
    }

    public abstract CallDao getCallDao();

    public static final class Companion {
        public Companion() {
        }

        public final CallDatabase getDatabase(Context context) {
            // Throws NullPointerException for a null context before any locking.
            Intrinsics.checkNotNullParameter(context, "context");
            // Holding the class lock makes the null check and the build one step, so threads that
            // call at the same time get the same instance.
            synchronized (CallDatabase.class) {
            if (getInstance() != null) {
                CallDatabase instance = getInstance();
                Intrinsics.checkNotNull(instance);
                return instance;
            }
            // Uses the application context rather than the given one. The database file is named
            // dbCallLog, and queries are allowed on the main thread.
            RoomDatabase roomDatabase = Room.databaseBuilder(context.getApplicationContext(),
                    CallDatabase.class, "dbCallLog").allowMainThreadQueries().build();
            // Throws if build returned null; the message string only labels the checked
            // expression.
            Intrinsics.checkNotNullExpressionValue(roomDatabase, "databaseBuilder(\n       \u2026                 .build()");
            CallDatabase callDatabase = (CallDatabase) roomDatabase;
            setInstance(callDatabase);
            return callDatabase;
            }
        }

        public /* synthetic */ Companion(
                DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
