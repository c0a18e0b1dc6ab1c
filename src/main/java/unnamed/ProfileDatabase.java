/*
 * Stores login profiles in a SQLite table named profiles, with an integer id key and one row per
 * server and extension pair, behind a process-wide instance from Companion.getInstance. Saves,
 * deletes, findProfile and getAllProfiles each hold the lock object while using the database.
 * Saves go through addOrUpdateProfiles, which builds each row with toContentValues, encrypting a
 * plain pin when needed, and replaces clashing rows in one transaction. Upgrading from schema
 * version 1 dumps the old rows with the plain-pin mapper, moves the old table aside, recreates it
 * and re-saves the rows.
 */
package unnamed;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import org.jetbrains.anko.AsyncKt;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class ProfileDatabase extends SQLiteOpenHelper {
    public static final Companion Companion = new Companion(null);
    /**
     * Reads rows of the schema-1 table, whose pin sits in a plain pin column; only
     * readVersion1Profiles uses it, during upgrade.
     */
    public static final Function1<Cursor, LoginCredentials> legacyRowMapper = PinProfileRowMapper.INSTANCE;
    public static ProfileDatabase instance = null;
    public static final Comparator<LoginCredentials> serverExtensionOrder;
    public static final Comparator<LoginCredentials> idDescendingOrder;
    /**
     * Reads rows of the current table, where the pin is stored encrypted.
     */
    public static final Function1<Cursor, LoginCredentials> rowMapper = FullProfileRowMapper.INSTANCE;
    /**
     * Encrypts plain pins when toContentValues builds a row.
     */
    public final Cryptor cryptor;
    public final Object lock;

    static {
        serverExtensionOrder = (first, second) -> compareByServerExtension(first, second);
        idDescendingOrder = (first, second) -> compareByIdDescending(first, second);
    }

    public ProfileDatabase(Context context, String str) {
        // Schema version 2; onUpgrade handles older files.
        super(context, str, null, 2);
        this.cryptor = Cryptor.Companion.getInstance(context);
        this.lock = new Object();

        // Opens the database now, so onCreate or onUpgrade runs inside this constructor; it must
        // follow the cryptor and lock assignments because an upgrade re-saves rows through
        // addOrUpdateProfiles, which locks on lock and may encrypt with cryptor.
        getWritableDatabase();
    }

    public ProfileDatabase(Context context, String str, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 replaces the name with "scheduleInfo"; Companion.getInstance passes null with
        // mask 2, so the shared instance always uses that file.
        this(context, (mask & 2) != 0 ? "scheduleInfo" : str);
    }

    public static final int compareByIdDescending(LoginCredentials first, LoginCredentials second) {
        // Higher ids first: for ids 3 and 7 the result is 7 - 3 = 4, positive, so 7 sorts before
        // 3.
        return second.getId() - first.getId();
    }

    public static final int compareByServerExtension(LoginCredentials profile, LoginCredentials other) {
        // Case-sensitive text order on server, then extension; e.g. extensions "10" and "2" on one
        // server put "10" first, since '1' sorts before '2'.
        int compareTo = profile.getServer().compareTo(other.getServer());
        if (compareTo != 0) {
            return compareTo;
        }
        return profile.getExtension().compareTo(other.getExtension());
    }

    public static final ProfileDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(ProfileDatabase database) {
        instance = database;
    }

    // Static helpers below apply default arguments chosen by the bit mask.
    public static List dumpVersionDefault(ProfileDatabase self, SQLiteDatabase database, int version, String table, int mask, Object marker) {
        return self.dumpVersion(database, version, (mask & 4) != 0 ? "profiles" : table);
    }

    public static ArrayList getAllProfilesByServerExtensionDefault(ProfileDatabase self, SQLiteDatabase database, int mask, Object marker) {
        // Mask 1 passes a null database, so getAllProfiles opens its own readable connection and
        // closes it afterwards.
        return self.getAllProfilesByServerExtension((mask & 1) != 0 ? null : database);
    }

    public static ArrayList getAllProfilesByIdDescendingDefault(ProfileDatabase self, SQLiteDatabase database, int mask, Object marker) {
        return self.getAllProfilesByIdDescendingFrom((mask & 1) != 0 ? null : database);
    }

    public static ArrayList getAllProfilesDefault(ProfileDatabase self, SQLiteDatabase database, Comparator comparator, int mask, Object marker) {
        // Bit 1 drops the database and bit 2 the comparator; a null comparator leaves rows in
        // query order.
        return self.getAllProfiles((mask & 1) != 0 ? null : database, (mask & 2) != 0 ? null : comparator);
    }

    public static boolean hasColumnDefault(ProfileDatabase self, SQLiteDatabase database, String column, String table, int mask, Object marker) {
        return self.hasColumn(database, column, (mask & 4) != 0 ? "profiles" : table);
    }

    public static List readVersion1ProfilesDefault(ProfileDatabase self, SQLiteDatabase database, String table, String column, int mask, Object marker) {
        return self.readVersion1Profiles(database, table, (mask & 4) != 0 ? "id" : column);
    }

    public static int addOrUpdateProfilesDefault(ProfileDatabase self, List list, SQLiteDatabase database, int mask, Object marker) {
        // Mask 2 passes a null database, making addOrUpdateProfiles open a writable connection and
        // close it when done.
        return self.addOrUpdateProfiles(list, (mask & 2) != 0 ? null : database);
    }

    public static boolean removeProfileDefault(ProfileDatabase self, LoginCredentials profile, boolean keepPin, SQLiteDatabase database, int mask, Object marker) {
        return self.removeProfile(profile, keepPin, (mask & 4) != 0 ? null : database);
    }

    public static void addOrUpdateProfilesAsyncDefault(ProfileDatabase self, List list, SQLiteDatabase database, Function2 callback, int mask, Object marker) {
        self.addOrUpdateProfilesAsync(list, (mask & 2) != 0 ? null : database, (mask & 4) != 0 ? null : callback);
    }

    /**
     * Looks for any profile whose needsEncryption() is false; if one exists the whole list takes
     * the background path through doAddOrUpdateAsync, otherwise it is saved here on the calling
     * thread. Either way the callback, if given, receives the list and the count
     * addOrUpdateProfiles returned; an empty list takes the direct path and reports 0.
     */
    public final void addOrUpdateProfilesAsync(List<LoginCredentials> list, SQLiteDatabase sQLiteDatabase, Function2<? super List<LoginCredentials>, ? super Integer, Unit> function2) {
        Intrinsics.checkNotNullParameter(list, "profiles");
        Iterator<LoginCredentials> it2 = list.iterator();
        LoginCredentials found = null;
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            LoginCredentials next = it2.next();
            if (!next.needsEncryption()) {
                found = next;
                break;
            }
        }
        if (found != null) {
            // Completion handler for the background path: when SaveProfilesCallback fires on the
            // UI thread, it saves the list with the outer call's database argument and reports the
            // saved count, not the size it was handed.
            final class OnFinished extends Lambda implements Function2 {
                OnFinished() {
                    super(2);
                }

                public final void handle(List<LoginCredentials> profiles, int size) {
                    Intrinsics.checkNotNullParameter(profiles, "list");
                    Logger.debug("addOrUpdateProfilesAsync onFinished, size: " + size);
                    int updated = ProfileDatabase.this.addOrUpdateProfiles(profiles, sQLiteDatabase);
                    if (function2 != null) {
                        function2.invoke(profiles, updated);
                    }
                }

                @Override
                public Object invoke(Object first, Object second) {
                    handle((List) first, ((Number) second).intValue());
                    return Unit.INSTANCE;
                }
            }
            // Returns at once; the rows are written later, when the handler runs.
            doAddOrUpdateAsync(list, this.cryptor, new OnFinished());
            return;
        }
        int addOrUpdateProfiles = addOrUpdateProfiles(list, sQLiteDatabase);
        if (function2 != null) {
            function2.invoke(list, addOrUpdateProfiles);
        }
    }

    /**
     * Hands the list to SaveProfilesAction on Anko's background executor with the list as
     * receiver; the Future that doAsyncResult returns is not kept.
     */
    public final void doAddOrUpdateAsync(List<LoginCredentials> list, Cryptor cryptor, Function2<? super List<LoginCredentials>, ? super Integer, Unit> callback) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(cryptor, "cryptor");
        AsyncKt.doAsyncResult(list, null, new SaveProfilesAction(list, cryptor, callback));
    }

    /**
     * Deletes the row with this profile's id, then closes the database; an error is logged and
     * counts as nothing removed, so the result is true only if some row went.
     */
    public final boolean deleteProfile(LoginCredentials profile) {
        boolean z;
        Intrinsics.checkNotNullParameter(profile, "lc");
        synchronized (this.lock) {
            int i = 0;
            SQLiteDatabase writableDatabase = getWritableDatabase();
            try {
                i = writableDatabase.delete("profiles", "id= " + profile.getId(), null);
            } catch (Throwable th) {
                Logger.error("deleteFromProfiles error: " + th + ", removed:0");
            } finally {
                writableDatabase.close();
            }
            if (i > 0) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    /**
     * Does not delete the row: unless z is true it clears the pin through setPin(""), then
     * re-saves the profile, returning true only if that one row was written. A null profile is
     * logged and reported as true.
     */
    public final boolean removeProfile(LoginCredentials profile, boolean z, SQLiteDatabase sQLiteDatabase) {
        if (profile == null) {
            Logger.warn("trying to remove a null logincredential object from the database? you crazy?");
            return true;
        }
        if (!z) {
            profile.setPin("");
        }
        if (addOrUpdateProfiles(CollectionsKt.mutableListOf(new LoginCredentials[]{profile}), sQLiteDatabase) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Mask 4 leaves the database null, so the save opens and closes its own connection.
     */
    public final boolean removeProfile(LoginCredentials profile, boolean z) {
        return removeProfileDefault(this, profile, z, null, 4, null);
    }

    public final int saveProfiles(List<LoginCredentials> profiles) {
        Intrinsics.checkNotNullParameter(profiles, "profiles");
        return addOrUpdateProfilesDefault(this, profiles, null, 2, null);
    }

    /**
     * Writes every profile in one transaction with conflict mode 5,
     * SQLiteDatabase.CONFLICT_REPLACE, so a row with the same id or the same server and extension
     * is replaced. It commits only when every profile was written; otherwise the batch rolls back
     * and 0 is returned.
     */
    public final int addOrUpdateProfiles(List<LoginCredentials> profiles, SQLiteDatabase sQLiteDatabase) {
        boolean z;
        Intrinsics.checkNotNullParameter(profiles, "profiles");
        int i;
        synchronized (this.lock) {
            Logger.debug("addOrUpdateProfiles trying to add size:" + profiles.size());
            boolean z2 = false;
            // A null database means this call owns the connection: it opens a writable one and
            // closes it in finally, while a caller's database stays open.
            if (sQLiteDatabase == null) {
                z = true;
            } else {
                z = false;
            }
            if (sQLiteDatabase == null) {
                sQLiteDatabase = getWritableDatabase();
            }
            sQLiteDatabase.beginTransaction();
            i = 0;
            try {
                // Reused for every profile; toContentValues clears it first.
                ContentValues contentValues = new ContentValues();
                for (LoginCredentials profile : profiles) {
                    try {
                        long insertWithOnConflict = sQLiteDatabase.insertWithOnConflict("profiles", null, toContentValues(profile, contentValues), 5);
                        // insertWithOnConflict returns -1 on failure, otherwise the row id,
                        // narrowed here to int.
                        int i2 = (int) insertWithOnConflict;
                        if (i2 < 0) {
                            Logger.error("Error inserting new profile into, result:" + insertWithOnConflict + " ");
                        } else {
                            // Storing the row id means a later save of this profile carries the id
                            // and replaces the same row.
                            profile.setId(i2);
                            i++;
                            Logger.debug("profile insert or update success, id:" + i2 + " " + profile);
                        }
                        // The dirty flag is cleared even when the insert failed.
                        if (profile.isDirty()) {
                            profile.setDirty(false);
                        }
                    } catch (Throwable th) {
                        // A profile that throws is logged and skipped, leaving the count short,
                        // which rolls back the whole batch.
                        Logger.error("error addOrUpdateProfiles add profile:" + profile + " error:" + th);
                    }
                }
                if (i != profiles.size()) {
                    Logger.error("not all addOrUpdateProfiles operation succeeded, expect:" + profiles.size() + " vs actual:" + i);
                }
                // E.g. three profiles with two written: 2 != 3, so nothing is committed,
                // endTransaction rolls back, and the result below is 0.
                if (i == profiles.size()) {
                    z2 = true;
                }
                if (z2) {
                    sQLiteDatabase.setTransactionSuccessful();
                }
            } catch (Throwable th2) {
                Logger.error("error addOrUpdateProfiles: " + th2);
            } finally {
                sQLiteDatabase.endTransaction();
                if (z) {
                    sQLiteDatabase.close();
                }
            }
            // Also covers the outer catch: without a commit the reported count is always 0.
            if (!z2) {
                i = 0;
            }
            Logger.debug("addOrUpdateProfiles finished, should add/update size:" + profiles.size() + ", actual:" + i);
        }
        return i;
    }

    /**
     * Maps each row from the first onward; a row the mapper throws on or maps to null is logged
     * and skipped, so the list can be shorter than the cursor. An empty cursor gives an empty
     * list, and callers close the cursor.
     */
    public final List<LoginCredentials> cursorToProfiles(Cursor cursor, Function1<? super Cursor, LoginCredentials> mapper) {
        ArrayList<LoginCredentials> arrayList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (true) {
                LoginCredentials profile = null;
                try {
                    profile = mapper.invoke(cursor);
                } catch (Throwable th) {
                    Logger.error("Error cursorToProfileList transform(cursor): " + th);
                }
                if (profile == null) {
                    Logger.error("Error cursorToProfileList unable to transform cursor to LoginCredentials");
                } else {
                    arrayList.add(profile);
                }
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        return arrayList;
    }

    /**
     * Deletes all listed ids in one transaction, committing only when the deleted count equals the
     * list size, yet returns the count either way. E.g. ids 4 and 9 with only 4 stored: delete
     * reports 1, 1 != 2, the transaction rolls back and 1 is returned.
     */
    public final int deleteProfiles(List<LoginCredentials> list) {
        int i;
        Intrinsics.checkNotNullParameter(list, "lcs");
        synchronized (this.lock) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            i = 0;
            try {
                Collection<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator<LoginCredentials> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ids.add(String.valueOf(iterator.next().getId()));
                }
                // Ids become a list like "4, 9" inside id IN (...).
                String join = TextUtils.join(", ", ids);
                writableDatabase.beginTransaction();
                i = 0 + writableDatabase.delete("profiles", "id IN (" + join + ")", null);
                if (i == list.size()) {
                    Logger.debug("deleteFromProfiles success " + join + " removedCount: " + i);
                    writableDatabase.setTransactionSuccessful();
                } else {
                    Logger.debug("deleteFromProfiles failed " + join + " removedCount: " + i);
                }
            } catch (Throwable th) {
                Logger.error("deleteFromProfiles error: " + th + ", removed:" + i);
            } finally {
                writableDatabase.endTransaction();
                writableDatabase.close();
            }
        }
        return i;
    }

    /**
     * Removes every profile with this extension on any server, binding the extension as a
     * parameter. Returns true unless execSQL throws, so a call matching no row is still true;
     * unlike the other deletes, it leaves the database open.
     */
    public final boolean deleteByExtension(String extension) {
        Intrinsics.checkNotNullParameter(extension, "extension");
        synchronized (this.lock) {
            try {
                getWritableDatabase().execSQL("delete from profiles where extension = ?;", new Object[]{extension});
                return true;
            } catch (Throwable th) {
                Logger.error("deleteByExtension error: " + th);
            }
        }
        return false;
    }

    /**
     * Only versions 0 and 1 have data to dump (0 <= version < 2); e.g. version 1 reads the table
     * ordered by id with the plain-pin mapper, while version 2 or -1 gives an empty list.
     */
    public final List<LoginCredentials> dumpVersion(SQLiteDatabase sQLiteDatabase, int i, String str) {
        boolean z;
        List l;
        if (i < 0 || i >= 2) {
            z = false;
        } else {
            z = true;
        }
        if (z) {
            l = readVersion1ProfilesDefault(this, sQLiteDatabase, str, null, 4, null);
        } else {
            l = CollectionsKt.emptyList();
        }
        Logger.debug("finished dumping current data, version:" + i + ", size:" + l.size());
        return l;
    }

    public final List<LoginCredentials> readVersion1Profiles(SQLiteDatabase sQLiteDatabase, String table, String column) {
        // Queries only if the order column exists; hasColumn is always asked about the profiles
        // table whatever table is passed, since mask 4 swaps in the default. Query errors are
        // logged and give an empty list.
        if (hasColumnDefault(this, sQLiteDatabase, column, null, 4, null)) {
            Cursor cursor = null;
            try {
                cursor = sQLiteDatabase.rawQuery("SELECT *  FROM " + table + " order by " + column + " ASC;", null);
                // legacyRowMapper reads the plain pin column of the old layout.
                return cursorToProfiles(cursor, legacyRowMapper);
            } catch (Exception e) {
                Logger.error("version1Dump error:" + e);
                return CollectionsKt.emptyList();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.error("Unable to version1Dump, Column " + column + " does not exist");
        return CollectionsKt.emptyList();
    }

    /**
     * Returns the profile for this server and extension, or null if there is none or its row could
     * not be mapped; the unique pair allows at most one row.
     */
    public final LoginCredentials findProfile(String server, String extension) {
        LoginCredentials profile;
        Intrinsics.checkNotNullParameter(server, "server");
        Intrinsics.checkNotNullParameter(extension, "extension");
        synchronized (this.lock) {
            int i = 0;
            if (getReadableDatabase() == null) {
                i = 1;
            }
            Cursor query = getReadableDatabase().query(true, "profiles", new String[]{"*"}, "server = ? AND extension = ?", new String[]{server, extension}, null, null, null, null);
            List<LoginCredentials> cursorToProfiles = cursorToProfiles(query, rowMapper);
            if (query != null) {
                query.close();
            }
            if (i != 0) {
                getReadableDatabase().close();
            }
            if (!cursorToProfiles.isEmpty()) {
                profile = cursorToProfiles.get(0);
            } else {
                profile = null;
            }
        }
        return profile;
    }

    /**
     * Reads every row with rowMapper and sorts by comparator when one is given; a null database
     * means it opens a readable one and closes it at the end. A query error is logged with the
     * current stack and gives an empty list, since rows are added only after mapping finishes.
     */
    public final ArrayList<LoginCredentials> getAllProfiles(SQLiteDatabase sQLiteDatabase, Comparator<LoginCredentials> comparator) {
        ArrayList<LoginCredentials> arrayList;
        int i;
        synchronized (this.lock) {
            arrayList = new ArrayList<>();
            if (sQLiteDatabase == null) {
                i = 1;
            } else {
                i = 0;
            }
            if (sQLiteDatabase == null) {
                sQLiteDatabase = getReadableDatabase();
            }
            Cursor cursor = null;
            try {
                cursor = sQLiteDatabase.rawQuery("SELECT *  FROM profiles", null);
                arrayList.addAll(cursorToProfiles(cursor, rowMapper));
            } catch (Exception e) {
                Logger.error("error allProfiles, " + e + " \ncurrent instance: " + this + ", stackTrace \n"
                        + DeviceUtils.stackTraceToString(Thread.currentThread().getStackTrace()));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (i != 0) {
                    sQLiteDatabase.close();
                }
            }
            if (comparator != null) {
                // sortWith is a stable sort, so equal keys keep query order.
                CollectionsKt.sortWith(arrayList, comparator);
            }
            Logger.debug("allProfiles result size:" + arrayList.size());
        }
        return arrayList;
    }

    public final ArrayList<LoginCredentials> getAllProfilesByServerExtension() {
        return getAllProfilesByServerExtensionDefault(this, null, 1, null);
    }

    public final ArrayList<LoginCredentials> getAllProfilesByIdDescending() {
        return getAllProfilesByIdDescendingDefault(this, null, 1, null);
    }

    public final ArrayList<LoginCredentials> getAllProfilesByIdDescendingFrom(SQLiteDatabase sQLiteDatabase) {
        return getAllProfiles(sQLiteDatabase, idDescendingOrder);
    }

    public final ArrayList<LoginCredentials> getAllProfilesByServerExtension(SQLiteDatabase sQLiteDatabase) {
        return getAllProfiles(sQLiteDatabase, serverExtensionOrder);
    }

    public final boolean hasColumn(SQLiteDatabase db, String column, String table) {
        Cursor rawQuery = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        if (rawQuery != null) {
            while (rawQuery.moveToNext()) {
                if (StringsKt.equals(column, rawQuery.getString(rawQuery.getColumnIndex("name")), true)) {
                    rawQuery.close();
                    return true;
                }
            }
            rawQuery.close();
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS profiles");
        db.execSQL("CREATE TABLE IF NOT EXISTS profiles ( id INTEGER PRIMARY KEY, server TEXT, extension TEXT, pin_encrypted TEXT, from_qr_code INTEGER DEFAULT 0, is_default INTEGER DEFAULT 0, UNIQUE(\"server\",\"extension\") );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
        Intrinsics.checkNotNullParameter(db, "db");
        Logger.debug("onUpgrade oldVersion:" + i + ", newVersion:" + i2 + ", mainThread:" + SortKeyPrefix.isMainThread());
        if (i < 1) {
            db.execSQL("DROP TABLE IF EXISTS profiles");
            onCreate(db);
        } else if (i < 2) {
            List<LoginCredentials> dumpVersionDefault = dumpVersionDefault(this, db, i, null, 4, null);
            db.execSQL("DROP TABLE IF EXISTS profiles_old");
            try {
                // A failed rename is only logged; onCreate then drops the table, leaving the old
                // rows only in the dumped list.
                db.execSQL("ALTER TABLE profiles RENAME TO profiles_old;");
            } catch (Exception e) {
                Logger.error("error executing ALTER TABLE profiles RENAME TO profiles_old;, error:" + e);
            }
            onCreate(db);
            // When SortKeyPrefix.isMainThread() is true the async variant is used, so the rows may
            // be written after this method returns; otherwise they are written at once on this
            // upgrade's database.
            if (SortKeyPrefix.isMainThread()) {
                addOrUpdateProfilesAsyncDefault(this, dumpVersionDefault, db, null, 4, null);
            } else {
                addOrUpdateProfiles(dumpVersionDefault, db);
            }
        }
    }

    /**
     * Fills the reused ContentValues for one profile: is_default is always 1, and id is set only
     * when it is not -1, so SQLite assigns ids to new rows. A plain pin with no encrypted form is
     * encrypted here on the calling thread and kept on the profile for later saves.
     */
    public final ContentValues toContentValues(LoginCredentials profile, ContentValues contentValues) {
        String str;
        contentValues.clear();
        contentValues.put("is_default", (Integer) 1);
        if (profile.getId() != -1) {
            contentValues.put("id", Integer.valueOf(profile.getId()));
        }
        contentValues.put("server", profile.getServer());
        contentValues.put("extension", profile.getExtension());
        if (profile.getEncryptedPin() != null || StringsKt.isBlank(profile.getPin())) {
            // Already encrypted (read from a row, or by SaveProfilesAction), or no pin: the
            // encrypted form stays as it is. A new pin (setPin) has dropped the old one.
        } else {
            if (SortKeyPrefix.isMainThread()) {
                Logger.warn("none encrypted data detected, encrypting on main thread, this could result in stutter UI");
            }
            Cryptor cryptor = this.cryptor;
            byte[] bytes = profile.getPin().getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            profile.setEncryptedPin(Cryptor.encryptDefault(cryptor, bytes, null, 2, null));
        }
        byte[] e = profile.getEncryptedPin();
        if (e != null) {
            // The encrypted bytes are stored as text through ByteEncoding; null stays NULL in the
            // column.
            str = ByteEncoding.encode(e);
        } else {
            str = null;
        }
        contentValues.put("pin_encrypted", str);
        // A Boolean bound to the INTEGER column is stored as 1 or 0, matching
        // FullProfileRowMapper's check for 1.
        contentValues.put("from_qr_code", Boolean.valueOf(profile.isFromQrCode()));
        Logger.debug("getting ContentValues from profile:" + profile + ", result:" + contentValues);
        return contentValues;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Synchronized on the Companion, so simultaneous first calls still build one instance; it
         * is built on the application context with the default scheduleInfo name.
         */
        public final synchronized ProfileDatabase getInstance(Context context) {
            ProfileDatabase instance;
            Intrinsics.checkNotNullParameter(context, "context");
            if (ProfileDatabase.getInstance() == null) {
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
                ProfileDatabase.setInstance(new ProfileDatabase(applicationContext, null, 2, null));
            }
            instance = ProfileDatabase.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }

    /** The shared instance, for Kotlin callers (which cannot reach the Companion field). */
    public static ProfileDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    /** The saved profiles, by server and extension. */
    public final List<LoginCredentials> getProfiles() {
        return getAllProfilesByServerExtension();
    }
}
