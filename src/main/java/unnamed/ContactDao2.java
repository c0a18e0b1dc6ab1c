package unnamed;

import kotlin.Unit;
import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

/**
 * Implements ContactDao over one RoomDatabase. The 33 Contact properties map one-to-one to the 33
 * columns named in the SQL strings, and the same column order appears in the INSERT column list,
 * the UPDATE SET list, the cursor index lookups and the Contact constructor calls. A new column
 * therefore has to be added in all of these places, in the same position, or binding and reading
 * will shift by one.
 */
public final class ContactDao2 implements ContactDao {
  /**
   * The single database every adapter, statement and query below is created against and run on.
   * Transactions begun on it by one method are ended by the same method in a finally block, so no
   * method leaves a transaction open for another to close.
   */
  public final RoomDatabase database;

  /**
   * Builds and binds the INSERT OR IGNORE statement used by insertContact and insertContacts. It
   * is created once per DAO and reused for every insert call, both for a single Contact and for a
   * whole array.
   */
  public final EntityInsertionAdapter<Contact> insertionAdapter;

  /**
   * Binds only the id, so deleteContact removes the row whose id equals the passed Contact's id;
   * every other field of that Contact is ignored when choosing the row.
   */
  public final EntityDeletionOrUpdateAdapter<Contact> deletionAdapter;

  /**
   * Rewrites all 33 columns of the row whose id equals the Contact's id, using UPDATE OR IGNORE.
   * Used only by updateContact.
   */
  public final EntityDeletionOrUpdateAdapter<Contact> updateAdapter;

  /**
   * A reusable DELETE statement with no arguments. deleteAllContacts borrows it with acquire() and
   * must hand it back with release() after use, because the same statement object is shared
   * between calls.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * Creates every adapter and the shared statement up front against the passed database. Each
   * anonymous class only supplies its SQL text and, for the adapters, how a Contact's fields fill
   * the placeholders; compiling and running that SQL is left to the Room base classes.
   */
  public ContactDao2(final RoomDatabase __db) {
    this.database = __db;
    // The insert adapter: createQuery gives the SQL text and bind fills its placeholders from one
    // Contact each time insert() is called.
    this.insertionAdapter = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // Lists 33 columns and 33 placeholders, matched in order to bind positions 1 to 33. OR
        // IGNORE makes SQLite skip a row that would break a uniqueness or key constraint, so
        // inserting a Contact whose key already exists leaves the stored row unchanged and raises
        // no error.
        return "INSERT OR IGNORE INTO `contacts` (`id`,`imUser`,`firstName`,`lastName`,`otherName`,`fullName`,`firstNamePronunciation`,`lastNamePronunciation`,`nameTitle`,`company`,`department`,`jobTitle`,`employeeType`,`faculty`,`studentProgram`,`studentYear`,`studentLevel`,`phoneNumber`,`mobileNumber`,`otherNumber`,`smsNumber`,`fax`,`email`,`location`,`buddy`,`ringType`,`recordType`,`recordOwner`,`isFavorite`,`indexFirst`,`indexLast`,`indexFirstPronunciation`,`indexLastPronunciation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per Contact being inserted. The order of the checks below must stay the order
      // of the column list in createQuery, because the positions are written as literal numbers.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final Contact entity) {
        // Positions are 1-based and follow the column list in createQuery(). id is 1, recordOwner is 28,
        // isFavorite is 29 and indexLastPronunciation is 33. A null field is bound as SQL NULL
        // rather than given to bindString.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getImUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImUser());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastName());
        }
        if (entity.getOtherName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOtherName());
        }
        if (entity.getFullName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFullName());
        }
        if (entity.getFirstNamePronunciation() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFirstNamePronunciation());
        }
        if (entity.getLastNamePronunciation() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLastNamePronunciation());
        }
        if (entity.getNameTitle() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getNameTitle());
        }
        if (entity.getCompany() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCompany());
        }
        if (entity.getDepartment() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDepartment());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getJobTitle());
        }
        if (entity.getEmployeeType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getEmployeeType());
        }
        if (entity.getFaculty() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getFaculty());
        }
        if (entity.getStudentProgram() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getStudentProgram());
        }
        if (entity.getStudentYear() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getStudentYear());
        }
        if (entity.getStudentLevel() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getStudentLevel());
        }
        if (entity.getPhoneNumber() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getPhoneNumber());
        }
        if (entity.getMobileNumber() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getMobileNumber());
        }
        if (entity.getOtherNumber() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getOtherNumber());
        }
        if (entity.getSmsNumber() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getSmsNumber());
        }
        if (entity.getFax() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getFax());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getEmail());
        }
        if (entity.getLocation() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getLocation());
        }
        if (entity.getBuddy() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getBuddy());
        }
        if (entity.getRingType() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getRingType());
        }
        if (entity.getRecordType() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getRecordType());
        }
        if (entity.getRecordOwner() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getRecordOwner());
        }
        // isFavorite is a primitive boolean, so it has no null case and is stored as an integer:
        // true binds 1 and false binds 0. The readers below turn any non-zero value back into
        // true.
        final int _tmp = entity.isFavorite() ? 1 : 0;
        statement.bindLong(29, _tmp);
        if (entity.getIndexFirst() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getIndexFirst());
        }
        if (entity.getIndexLast() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getIndexLast());
        }
        if (entity.getIndexFirstPronunciation() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getIndexFirstPronunciation());
        }
        if (entity.getIndexLastPronunciation() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getIndexLastPronunciation());
        }
      }
    };
    // The delete adapter, passed to handle() in deleteContact. Its statement has a single
    // placeholder, which is filled from the Contact's id.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // Matches by id alone. If the id is null it is bound as SQL NULL, and since `id = NULL` is
        // never true in SQL, no row is deleted.
        return "DELETE FROM `contacts` WHERE `id` = ?";
      }

      // Fills the single placeholder with the id; no other Contact field is read here.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final Contact entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    // The update adapter, passed to handle() in updateContact. It binds 34 values: the 33 SET
    // values followed by the id once more for the WHERE clause.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // id appears both in the SET list (position 1) and in the WHERE clause (position 34). OR
        // IGNORE means a change that would break a constraint is skipped instead of failing, and a
        // Contact whose id matches no row updates nothing.
        return "UPDATE OR IGNORE `contacts` SET `id` = ?,`imUser` = ?,`firstName` = ?,`lastName` = ?,`otherName` = ?,`fullName` = ?,`firstNamePronunciation` = ?,`lastNamePronunciation` = ?,`nameTitle` = ?,`company` = ?,`department` = ?,`jobTitle` = ?,`employeeType` = ?,`faculty` = ?,`studentProgram` = ?,`studentYear` = ?,`studentLevel` = ?,`phoneNumber` = ?,`mobileNumber` = ?,`otherNumber` = ?,`smsNumber` = ?,`fax` = ?,`email` = ?,`location` = ?,`buddy` = ?,`ringType` = ?,`recordType` = ?,`recordOwner` = ?,`isFavorite` = ?,`indexFirst` = ?,`indexLast` = ?,`indexFirstPronunciation` = ?,`indexLastPronunciation` = ? WHERE `id` = ?";
      }

      // Positions 1 to 33 follow the same order and null handling as the insert adapter's bind;
      // position 34 is added at the end for the WHERE clause.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final Contact entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getImUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImUser());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastName());
        }
        if (entity.getOtherName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOtherName());
        }
        if (entity.getFullName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFullName());
        }
        if (entity.getFirstNamePronunciation() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFirstNamePronunciation());
        }
        if (entity.getLastNamePronunciation() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLastNamePronunciation());
        }
        if (entity.getNameTitle() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getNameTitle());
        }
        if (entity.getCompany() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCompany());
        }
        if (entity.getDepartment() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDepartment());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getJobTitle());
        }
        if (entity.getEmployeeType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getEmployeeType());
        }
        if (entity.getFaculty() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getFaculty());
        }
        if (entity.getStudentProgram() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getStudentProgram());
        }
        if (entity.getStudentYear() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getStudentYear());
        }
        if (entity.getStudentLevel() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getStudentLevel());
        }
        if (entity.getPhoneNumber() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getPhoneNumber());
        }
        if (entity.getMobileNumber() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getMobileNumber());
        }
        if (entity.getOtherNumber() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getOtherNumber());
        }
        if (entity.getSmsNumber() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getSmsNumber());
        }
        if (entity.getFax() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getFax());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getEmail());
        }
        if (entity.getLocation() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getLocation());
        }
        if (entity.getBuddy() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getBuddy());
        }
        if (entity.getRingType() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getRingType());
        }
        if (entity.getRecordType() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getRecordType());
        }
        if (entity.getRecordOwner() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getRecordOwner());
        }
        // Same 1/0 encoding as the insert adapter, so a row written by update reads back the same
        // way as one written by insert.
        final int _tmp = entity.isFavorite() ? 1 : 0;
        statement.bindLong(29, _tmp);
        if (entity.getIndexFirst() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getIndexFirst());
        }
        if (entity.getIndexLast() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getIndexLast());
        }
        if (entity.getIndexFirstPronunciation() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getIndexFirstPronunciation());
        }
        if (entity.getIndexLastPronunciation() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getIndexLastPronunciation());
        }
        // Position 34 binds the same getId() value as position 1. Because the SET and the WHERE
        // use the same id, an update never moves a row to a different key. For example, a Contact
        // with id "a" updates only the row whose id is "a", and that row keeps "a" as its id.
        if (entity.getId() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getId());
        }
      }
    };
    // A statement with a fixed SQL string and no arguments. SharedSQLiteStatement hands out one
    // compiled statement through acquire() and takes it back through release(), which is why
    // deleteAllContacts pairs the two calls in finally.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in contacts is removed; on an empty table it simply
        // affects zero rows.
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
  }

  /**
   * Returns Object because this is a suspend function seen from Java: the value is either the
   * result (Unit) or Kotlin's suspension marker, and the result reaches the caller through the
   * continuation.
   */
  @Override
  public Object insertContact(final Contact contact, final Continuation<? super Unit> continuation) {
    // The true argument tells Room this callable writes inside a transaction. The callable still
    // opens and closes that transaction itself.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // beginTransaction() runs before the write, and setTransactionSuccessful() runs only after the insert returns normally. endTransaction() runs
        // in finally on every path, so a throwing insert skips setTransactionSuccessful() but still reaches endTransaction().
        database.beginTransaction();
        try {
          // Inserts one row through the OR IGNORE statement, so a duplicate key is skipped
          // silently and the caller gets no sign that nothing was written.
          insertionAdapter.insert(contact);
          database.setTransactionSuccessful();
          // Unit.INSTANCE is the suspend function's result once the commit path has been reached.
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Clears the whole table in one transaction, using the shared statement instead of an adapter
   * because no entity values need binding.
   */
  @Override
  public Object deleteAllContacts(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is taken before beginTransaction(). release runs last in finally, after endTransaction(), so the
        // statement is handed back on every path, including when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          // setTransactionSuccessful() follows only if this execution returns normally.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // Runs after endTransaction(); the statement object goes back to deleteAllStatement so
          // the next call can reuse it.
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Finds a contact whose phone, mobile, other or SMS number, or whose IM user, equals the passed
   * string exactly. The result is delivered through the continuation and is null when nothing
   * matches.
   */
  @Override
  public Object getContactByNumber(final String number, final Continuation<? super Contact> continuation) {
    // Plain equality, so formatting counts: "12-34" does not match a stored "1234". Compare
    // getContactByNumbers, which strips punctuation from the stored values first.
    final String _sql = "SELECT * FROM contacts WHERE phoneNumber=? OR mobileNumber=? OR otherNumber=? OR smsNumber=? OR imUser=?";
    // Takes a query object sized for five arguments. It is filled here on the calling thread and
    // released only in the callable's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // All five placeholders receive the same value, one per column in the WHERE clause, in the
    // order phoneNumber, mobileNumber, otherNumber, smsNumber, imUser.
    int _argIndex = 1;
    // A null number is bound as SQL NULL. Every `column = NULL` test is then never true, so a null
    // argument returns null rather than matching rows whose number columns are empty.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 2;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 3;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 4;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 5;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // The cancellation signal is handed to CoroutinesRoom.execute together with the callable,
    // which ties it to the cancellation of the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read is not wrapped in a transaction. The callable below produces one
    // Contact or null.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      public Contact call() throws Exception {
        // The cursor is closed and the statement's release() is called in finally. This happens on the
        // found path, on the not-found path and when reading a column throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each column position is looked up once by name before any row is read.
          // getColumnIndexOrThrow throws if a name is absent from the result, and the finally
          // block below still closes the cursor and releases the query in that case.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImUser = CursorUtil.getColumnIndexOrThrow(_cursor, "imUser");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOtherName = CursorUtil.getColumnIndexOrThrow(_cursor, "otherName");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFirstNamePronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "firstNamePronunciation");
          final int _cursorIndexOfLastNamePronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "lastNamePronunciation");
          final int _cursorIndexOfNameTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nameTitle");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfEmployeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeType");
          final int _cursorIndexOfFaculty = CursorUtil.getColumnIndexOrThrow(_cursor, "faculty");
          final int _cursorIndexOfStudentProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProgram");
          final int _cursorIndexOfStudentYear = CursorUtil.getColumnIndexOrThrow(_cursor, "studentYear");
          final int _cursorIndexOfStudentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "studentLevel");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfOtherNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otherNumber");
          final int _cursorIndexOfSmsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "smsNumber");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfBuddy = CursorUtil.getColumnIndexOrThrow(_cursor, "buddy");
          final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
          final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
          final int _cursorIndexOfRecordOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "recordOwner");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIndexFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "indexFirst");
          final int _cursorIndexOfIndexLast = CursorUtil.getColumnIndexOrThrow(_cursor, "indexLast");
          final int _cursorIndexOfIndexFirstPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "indexFirstPronunciation");
          final int _cursorIndexOfIndexLastPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "indexLastPronunciation");
          final Contact _result;
          // Only the first row is read. If several contacts share the number, which one comes back
          // depends on SQLite's row order, since the query has no ORDER BY.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // Each text column is checked with isNull before getString, so a NULL cell becomes a
            // Java null instead of whatever the cursor would return for it.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpImUser;
            if (_cursor.isNull(_cursorIndexOfImUser)) {
              _tmpImUser = null;
            } else {
              _tmpImUser = _cursor.getString(_cursorIndexOfImUser);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpOtherName;
            if (_cursor.isNull(_cursorIndexOfOtherName)) {
              _tmpOtherName = null;
            } else {
              _tmpOtherName = _cursor.getString(_cursorIndexOfOtherName);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final String _tmpFirstNamePronunciation;
            if (_cursor.isNull(_cursorIndexOfFirstNamePronunciation)) {
              _tmpFirstNamePronunciation = null;
            } else {
              _tmpFirstNamePronunciation = _cursor.getString(_cursorIndexOfFirstNamePronunciation);
            }
            final String _tmpLastNamePronunciation;
            if (_cursor.isNull(_cursorIndexOfLastNamePronunciation)) {
              _tmpLastNamePronunciation = null;
            } else {
              _tmpLastNamePronunciation = _cursor.getString(_cursorIndexOfLastNamePronunciation);
            }
            final String _tmpNameTitle;
            if (_cursor.isNull(_cursorIndexOfNameTitle)) {
              _tmpNameTitle = null;
            } else {
              _tmpNameTitle = _cursor.getString(_cursorIndexOfNameTitle);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpDepartment;
            if (_cursor.isNull(_cursorIndexOfDepartment)) {
              _tmpDepartment = null;
            } else {
              _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpEmployeeType;
            if (_cursor.isNull(_cursorIndexOfEmployeeType)) {
              _tmpEmployeeType = null;
            } else {
              _tmpEmployeeType = _cursor.getString(_cursorIndexOfEmployeeType);
            }
            final String _tmpFaculty;
            if (_cursor.isNull(_cursorIndexOfFaculty)) {
              _tmpFaculty = null;
            } else {
              _tmpFaculty = _cursor.getString(_cursorIndexOfFaculty);
            }
            final String _tmpStudentProgram;
            if (_cursor.isNull(_cursorIndexOfStudentProgram)) {
              _tmpStudentProgram = null;
            } else {
              _tmpStudentProgram = _cursor.getString(_cursorIndexOfStudentProgram);
            }
            final String _tmpStudentYear;
            if (_cursor.isNull(_cursorIndexOfStudentYear)) {
              _tmpStudentYear = null;
            } else {
              _tmpStudentYear = _cursor.getString(_cursorIndexOfStudentYear);
            }
            final String _tmpStudentLevel;
            if (_cursor.isNull(_cursorIndexOfStudentLevel)) {
              _tmpStudentLevel = null;
            } else {
              _tmpStudentLevel = _cursor.getString(_cursorIndexOfStudentLevel);
            }
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            final String _tmpOtherNumber;
            if (_cursor.isNull(_cursorIndexOfOtherNumber)) {
              _tmpOtherNumber = null;
            } else {
              _tmpOtherNumber = _cursor.getString(_cursorIndexOfOtherNumber);
            }
            final String _tmpSmsNumber;
            if (_cursor.isNull(_cursorIndexOfSmsNumber)) {
              _tmpSmsNumber = null;
            } else {
              _tmpSmsNumber = _cursor.getString(_cursorIndexOfSmsNumber);
            }
            final String _tmpFax;
            if (_cursor.isNull(_cursorIndexOfFax)) {
              _tmpFax = null;
            } else {
              _tmpFax = _cursor.getString(_cursorIndexOfFax);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpBuddy;
            if (_cursor.isNull(_cursorIndexOfBuddy)) {
              _tmpBuddy = null;
            } else {
              _tmpBuddy = _cursor.getString(_cursorIndexOfBuddy);
            }
            final String _tmpRingType;
            if (_cursor.isNull(_cursorIndexOfRingType)) {
              _tmpRingType = null;
            } else {
              _tmpRingType = _cursor.getString(_cursorIndexOfRingType);
            }
            final String _tmpRecordType;
            if (_cursor.isNull(_cursorIndexOfRecordType)) {
              _tmpRecordType = null;
            } else {
              _tmpRecordType = _cursor.getString(_cursorIndexOfRecordType);
            }
            final String _tmpRecordOwner;
            if (_cursor.isNull(_cursorIndexOfRecordOwner)) {
              _tmpRecordOwner = null;
            } else {
              _tmpRecordOwner = _cursor.getString(_cursorIndexOfRecordOwner);
            }
            // isFavorite is read with getInt and has no isNull check here; the value is turned
            // into a boolean below.
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            // Any non-zero integer reads as true: a stored 1 gives true and a stored 0 gives
            // false.
            _tmpIsFavorite = _tmp != 0;
            final String _tmpIndexFirst;
            if (_cursor.isNull(_cursorIndexOfIndexFirst)) {
              _tmpIndexFirst = null;
            } else {
              _tmpIndexFirst = _cursor.getString(_cursorIndexOfIndexFirst);
            }
            final String _tmpIndexLast;
            if (_cursor.isNull(_cursorIndexOfIndexLast)) {
              _tmpIndexLast = null;
            } else {
              _tmpIndexLast = _cursor.getString(_cursorIndexOfIndexLast);
            }
            final String _tmpIndexFirstPronunciation;
            if (_cursor.isNull(_cursorIndexOfIndexFirstPronunciation)) {
              _tmpIndexFirstPronunciation = null;
            } else {
              _tmpIndexFirstPronunciation = _cursor.getString(_cursorIndexOfIndexFirstPronunciation);
            }
            final String _tmpIndexLastPronunciation;
            if (_cursor.isNull(_cursorIndexOfIndexLastPronunciation)) {
              _tmpIndexLastPronunciation = null;
            } else {
              _tmpIndexLastPronunciation = _cursor.getString(_cursorIndexOfIndexLastPronunciation);
            }
            // The 33 arguments must stay in the Contact constructor's parameter order; they mirror
            // the column order of the INSERT statement, with isFavorite in position 29.
            _result = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
          } else {
            // No matching row: the suspend call completes with null, so callers must handle a
            // missing contact.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // release() returns the query object for reuse, so it must not be touched after this
          // point; the cursor is closed first because it was produced from this query.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Writes the whole array between a single beginTransaction() and a single setTransactionSuccessful(). A contact that conflicts with a
   * stored key is skipped by INSERT OR IGNORE rather than raising an error.
   */
  @Override
  public Object insertContacts(final Contact[] contacts, final Continuation<? super Unit> continuation) {
    // A write callable, like insertContact, but passing the whole array to a single insert call.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same ordering as insertContact: if the adapter call throws, setTransactionSuccessful() is skipped and endTransaction() still
        // runs.
        database.beginTransaction();
        try {
          // The adapter binds and runs the statement once per array element inside the one
          // transaction opened above. An empty array reaches setTransactionSuccessful() with no
          // rows written, and duplicates are skipped one by one by OR IGNORE.
          insertionAdapter.insert(contacts);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Looks up one contact by exact id. The answer arrives through the continuation and is null when
   * no row has that id.
   */
  @Override
  public Object getContactById(final String id, final Continuation<? super Contact> continuation) {
    // Exact equality on id; the single placeholder is bound below.
    final String _sql = "SELECT * FROM contacts WHERE id = ?";
    // One argument slot; filled before execute is called and released in the callable's finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, which `id = ?` never matches, so the result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      public Contact call() throws Exception {
        // The query runs on the thread chosen by CoroutinesRoom.execute. The cursor it returns is
        // closed in finally on every path, including when a column lookup throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImUser = CursorUtil.getColumnIndexOrThrow(_cursor, "imUser");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOtherName = CursorUtil.getColumnIndexOrThrow(_cursor, "otherName");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFirstNamePronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "firstNamePronunciation");
          final int _cursorIndexOfLastNamePronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "lastNamePronunciation");
          final int _cursorIndexOfNameTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nameTitle");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfEmployeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeType");
          final int _cursorIndexOfFaculty = CursorUtil.getColumnIndexOrThrow(_cursor, "faculty");
          final int _cursorIndexOfStudentProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProgram");
          final int _cursorIndexOfStudentYear = CursorUtil.getColumnIndexOrThrow(_cursor, "studentYear");
          final int _cursorIndexOfStudentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "studentLevel");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfOtherNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otherNumber");
          final int _cursorIndexOfSmsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "smsNumber");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfBuddy = CursorUtil.getColumnIndexOrThrow(_cursor, "buddy");
          final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
          final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
          final int _cursorIndexOfRecordOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "recordOwner");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIndexFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "indexFirst");
          final int _cursorIndexOfIndexLast = CursorUtil.getColumnIndexOrThrow(_cursor, "indexLast");
          final int _cursorIndexOfIndexFirstPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "indexFirstPronunciation");
          final int _cursorIndexOfIndexLastPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "indexLastPronunciation");
          final Contact _result;
          // Only the first row is turned into a Contact; any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpImUser;
            if (_cursor.isNull(_cursorIndexOfImUser)) {
              _tmpImUser = null;
            } else {
              _tmpImUser = _cursor.getString(_cursorIndexOfImUser);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpOtherName;
            if (_cursor.isNull(_cursorIndexOfOtherName)) {
              _tmpOtherName = null;
            } else {
              _tmpOtherName = _cursor.getString(_cursorIndexOfOtherName);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final String _tmpFirstNamePronunciation;
            if (_cursor.isNull(_cursorIndexOfFirstNamePronunciation)) {
              _tmpFirstNamePronunciation = null;
            } else {
              _tmpFirstNamePronunciation = _cursor.getString(_cursorIndexOfFirstNamePronunciation);
            }
            final String _tmpLastNamePronunciation;
            if (_cursor.isNull(_cursorIndexOfLastNamePronunciation)) {
              _tmpLastNamePronunciation = null;
            } else {
              _tmpLastNamePronunciation = _cursor.getString(_cursorIndexOfLastNamePronunciation);
            }
            final String _tmpNameTitle;
            if (_cursor.isNull(_cursorIndexOfNameTitle)) {
              _tmpNameTitle = null;
            } else {
              _tmpNameTitle = _cursor.getString(_cursorIndexOfNameTitle);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpDepartment;
            if (_cursor.isNull(_cursorIndexOfDepartment)) {
              _tmpDepartment = null;
            } else {
              _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpEmployeeType;
            if (_cursor.isNull(_cursorIndexOfEmployeeType)) {
              _tmpEmployeeType = null;
            } else {
              _tmpEmployeeType = _cursor.getString(_cursorIndexOfEmployeeType);
            }
            final String _tmpFaculty;
            if (_cursor.isNull(_cursorIndexOfFaculty)) {
              _tmpFaculty = null;
            } else {
              _tmpFaculty = _cursor.getString(_cursorIndexOfFaculty);
            }
            final String _tmpStudentProgram;
            if (_cursor.isNull(_cursorIndexOfStudentProgram)) {
              _tmpStudentProgram = null;
            } else {
              _tmpStudentProgram = _cursor.getString(_cursorIndexOfStudentProgram);
            }
            final String _tmpStudentYear;
            if (_cursor.isNull(_cursorIndexOfStudentYear)) {
              _tmpStudentYear = null;
            } else {
              _tmpStudentYear = _cursor.getString(_cursorIndexOfStudentYear);
            }
            final String _tmpStudentLevel;
            if (_cursor.isNull(_cursorIndexOfStudentLevel)) {
              _tmpStudentLevel = null;
            } else {
              _tmpStudentLevel = _cursor.getString(_cursorIndexOfStudentLevel);
            }
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            final String _tmpOtherNumber;
            if (_cursor.isNull(_cursorIndexOfOtherNumber)) {
              _tmpOtherNumber = null;
            } else {
              _tmpOtherNumber = _cursor.getString(_cursorIndexOfOtherNumber);
            }
            final String _tmpSmsNumber;
            if (_cursor.isNull(_cursorIndexOfSmsNumber)) {
              _tmpSmsNumber = null;
            } else {
              _tmpSmsNumber = _cursor.getString(_cursorIndexOfSmsNumber);
            }
            final String _tmpFax;
            if (_cursor.isNull(_cursorIndexOfFax)) {
              _tmpFax = null;
            } else {
              _tmpFax = _cursor.getString(_cursorIndexOfFax);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpBuddy;
            if (_cursor.isNull(_cursorIndexOfBuddy)) {
              _tmpBuddy = null;
            } else {
              _tmpBuddy = _cursor.getString(_cursorIndexOfBuddy);
            }
            final String _tmpRingType;
            if (_cursor.isNull(_cursorIndexOfRingType)) {
              _tmpRingType = null;
            } else {
              _tmpRingType = _cursor.getString(_cursorIndexOfRingType);
            }
            final String _tmpRecordType;
            if (_cursor.isNull(_cursorIndexOfRecordType)) {
              _tmpRecordType = null;
            } else {
              _tmpRecordType = _cursor.getString(_cursorIndexOfRecordType);
            }
            final String _tmpRecordOwner;
            if (_cursor.isNull(_cursorIndexOfRecordOwner)) {
              _tmpRecordOwner = null;
            } else {
              _tmpRecordOwner = _cursor.getString(_cursorIndexOfRecordOwner);
            }
            // Same integer-to-boolean reading as the other lookups: non-zero is true.
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            final String _tmpIndexFirst;
            if (_cursor.isNull(_cursorIndexOfIndexFirst)) {
              _tmpIndexFirst = null;
            } else {
              _tmpIndexFirst = _cursor.getString(_cursorIndexOfIndexFirst);
            }
            final String _tmpIndexLast;
            if (_cursor.isNull(_cursorIndexOfIndexLast)) {
              _tmpIndexLast = null;
            } else {
              _tmpIndexLast = _cursor.getString(_cursorIndexOfIndexLast);
            }
            final String _tmpIndexFirstPronunciation;
            if (_cursor.isNull(_cursorIndexOfIndexFirstPronunciation)) {
              _tmpIndexFirstPronunciation = null;
            } else {
              _tmpIndexFirstPronunciation = _cursor.getString(_cursorIndexOfIndexFirstPronunciation);
            }
            final String _tmpIndexLastPronunciation;
            if (_cursor.isNull(_cursorIndexOfIndexLastPronunciation)) {
              _tmpIndexLastPronunciation = null;
            } else {
              _tmpIndexLastPronunciation = _cursor.getString(_cursorIndexOfIndexLastPronunciation);
            }
            // Builds the Contact from the 33 values read above, in constructor order.
            _result = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
          } else {
            // Returned when the id has no row.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor before releasing the query follows the same order as the other
          // reads.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Counts stored contacts. The count is delivered through the continuation as an Integer that may
   * be null.
   */
  @Override
  public Object getContactCount(final Continuation<? super Integer> continuation) {
    // count(id) counts only rows whose id is not NULL. For example, three rows of which one has a
    // NULL id give 2.
    final String _sql = "SELECT count(id) FROM contacts";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The cursor is closed and the statement's release() is called in finally, whether or not a row
        // came back.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // The count query yields one row. If moveToFirst still fails, the result is null rather
          // than 0.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the only column, the count. A NULL there would also produce a null
            // Integer.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // Boxed into Integer on assignment; a value of 0 means no row with a non-null id was
              // counted.
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Looks up a contact by exact IM user value. Unlike getContactByNumber, which also checks
   * imUser, this ignores the four number columns.
   */
  @Override
  public Object getContactByImUser(final String imUser, final Continuation<? super Contact> continuation) {
    // Exact, case-sensitive text equality under SQLite's default comparison, bound to one
    // placeholder.
    final String _sql = "SELECT * FROM contacts WHERE imUser = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null imUser becomes SQL NULL and matches nothing, so the result is null.
    if (imUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imUser);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      public Contact call() throws Exception {
        // Closed together with the query in the finally block below, whether a row is found or
        // not.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImUser = CursorUtil.getColumnIndexOrThrow(_cursor, "imUser");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOtherName = CursorUtil.getColumnIndexOrThrow(_cursor, "otherName");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFirstNamePronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "firstNamePronunciation");
          final int _cursorIndexOfLastNamePronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "lastNamePronunciation");
          final int _cursorIndexOfNameTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nameTitle");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfEmployeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeType");
          final int _cursorIndexOfFaculty = CursorUtil.getColumnIndexOrThrow(_cursor, "faculty");
          final int _cursorIndexOfStudentProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProgram");
          final int _cursorIndexOfStudentYear = CursorUtil.getColumnIndexOrThrow(_cursor, "studentYear");
          final int _cursorIndexOfStudentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "studentLevel");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfOtherNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otherNumber");
          final int _cursorIndexOfSmsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "smsNumber");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfBuddy = CursorUtil.getColumnIndexOrThrow(_cursor, "buddy");
          final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
          final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
          final int _cursorIndexOfRecordOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "recordOwner");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIndexFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "indexFirst");
          final int _cursorIndexOfIndexLast = CursorUtil.getColumnIndexOrThrow(_cursor, "indexLast");
          final int _cursorIndexOfIndexFirstPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "indexFirstPronunciation");
          final int _cursorIndexOfIndexLastPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "indexLastPronunciation");
          final Contact _result;
          // Only the first matching row is read; other rows with the same imUser are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpImUser;
            if (_cursor.isNull(_cursorIndexOfImUser)) {
              _tmpImUser = null;
            } else {
              _tmpImUser = _cursor.getString(_cursorIndexOfImUser);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpOtherName;
            if (_cursor.isNull(_cursorIndexOfOtherName)) {
              _tmpOtherName = null;
            } else {
              _tmpOtherName = _cursor.getString(_cursorIndexOfOtherName);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final String _tmpFirstNamePronunciation;
            if (_cursor.isNull(_cursorIndexOfFirstNamePronunciation)) {
              _tmpFirstNamePronunciation = null;
            } else {
              _tmpFirstNamePronunciation = _cursor.getString(_cursorIndexOfFirstNamePronunciation);
            }
            final String _tmpLastNamePronunciation;
            if (_cursor.isNull(_cursorIndexOfLastNamePronunciation)) {
              _tmpLastNamePronunciation = null;
            } else {
              _tmpLastNamePronunciation = _cursor.getString(_cursorIndexOfLastNamePronunciation);
            }
            final String _tmpNameTitle;
            if (_cursor.isNull(_cursorIndexOfNameTitle)) {
              _tmpNameTitle = null;
            } else {
              _tmpNameTitle = _cursor.getString(_cursorIndexOfNameTitle);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpDepartment;
            if (_cursor.isNull(_cursorIndexOfDepartment)) {
              _tmpDepartment = null;
            } else {
              _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpEmployeeType;
            if (_cursor.isNull(_cursorIndexOfEmployeeType)) {
              _tmpEmployeeType = null;
            } else {
              _tmpEmployeeType = _cursor.getString(_cursorIndexOfEmployeeType);
            }
            final String _tmpFaculty;
            if (_cursor.isNull(_cursorIndexOfFaculty)) {
              _tmpFaculty = null;
            } else {
              _tmpFaculty = _cursor.getString(_cursorIndexOfFaculty);
            }
            final String _tmpStudentProgram;
            if (_cursor.isNull(_cursorIndexOfStudentProgram)) {
              _tmpStudentProgram = null;
            } else {
              _tmpStudentProgram = _cursor.getString(_cursorIndexOfStudentProgram);
            }
            final String _tmpStudentYear;
            if (_cursor.isNull(_cursorIndexOfStudentYear)) {
              _tmpStudentYear = null;
            } else {
              _tmpStudentYear = _cursor.getString(_cursorIndexOfStudentYear);
            }
            final String _tmpStudentLevel;
            if (_cursor.isNull(_cursorIndexOfStudentLevel)) {
              _tmpStudentLevel = null;
            } else {
              _tmpStudentLevel = _cursor.getString(_cursorIndexOfStudentLevel);
            }
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            final String _tmpOtherNumber;
            if (_cursor.isNull(_cursorIndexOfOtherNumber)) {
              _tmpOtherNumber = null;
            } else {
              _tmpOtherNumber = _cursor.getString(_cursorIndexOfOtherNumber);
            }
            final String _tmpSmsNumber;
            if (_cursor.isNull(_cursorIndexOfSmsNumber)) {
              _tmpSmsNumber = null;
            } else {
              _tmpSmsNumber = _cursor.getString(_cursorIndexOfSmsNumber);
            }
            final String _tmpFax;
            if (_cursor.isNull(_cursorIndexOfFax)) {
              _tmpFax = null;
            } else {
              _tmpFax = _cursor.getString(_cursorIndexOfFax);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpBuddy;
            if (_cursor.isNull(_cursorIndexOfBuddy)) {
              _tmpBuddy = null;
            } else {
              _tmpBuddy = _cursor.getString(_cursorIndexOfBuddy);
            }
            final String _tmpRingType;
            if (_cursor.isNull(_cursorIndexOfRingType)) {
              _tmpRingType = null;
            } else {
              _tmpRingType = _cursor.getString(_cursorIndexOfRingType);
            }
            final String _tmpRecordType;
            if (_cursor.isNull(_cursorIndexOfRecordType)) {
              _tmpRecordType = null;
            } else {
              _tmpRecordType = _cursor.getString(_cursorIndexOfRecordType);
            }
            final String _tmpRecordOwner;
            if (_cursor.isNull(_cursorIndexOfRecordOwner)) {
              _tmpRecordOwner = null;
            } else {
              _tmpRecordOwner = _cursor.getString(_cursorIndexOfRecordOwner);
            }
            // isFavorite has no null branch; getInt is read and non-zero becomes true.
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            final String _tmpIndexFirst;
            if (_cursor.isNull(_cursorIndexOfIndexFirst)) {
              _tmpIndexFirst = null;
            } else {
              _tmpIndexFirst = _cursor.getString(_cursorIndexOfIndexFirst);
            }
            final String _tmpIndexLast;
            if (_cursor.isNull(_cursorIndexOfIndexLast)) {
              _tmpIndexLast = null;
            } else {
              _tmpIndexLast = _cursor.getString(_cursorIndexOfIndexLast);
            }
            final String _tmpIndexFirstPronunciation;
            if (_cursor.isNull(_cursorIndexOfIndexFirstPronunciation)) {
              _tmpIndexFirstPronunciation = null;
            } else {
              _tmpIndexFirstPronunciation = _cursor.getString(_cursorIndexOfIndexFirstPronunciation);
            }
            final String _tmpIndexLastPronunciation;
            if (_cursor.isNull(_cursorIndexOfIndexLastPronunciation)) {
              _tmpIndexLastPronunciation = null;
            } else {
              _tmpIndexLastPronunciation = _cursor.getString(_cursorIndexOfIndexLastPronunciation);
            }
            // Same constructor order as in the other single-row lookups.
            _result = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
          } else {
            // No contact has this imUser.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Deletes the row whose id equals this Contact's id; the other fields of the argument play no
   * part.
   */
  @Override
  public Object deleteContact(final Contact contact, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same beginTransaction()/setTransactionSuccessful()/endTransaction() ordering as the other writes, so a throwing delete never reaches setTransactionSuccessful().
        database.beginTransaction();
        try {
          // handle() binds the id and runs the DELETE. A Contact whose id matches no row changes
          // nothing and raises no error.
          deletionAdapter.handle(contact);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Overwrites every column of the row that has this Contact's id, inside one transaction.
   */
  @Override
  public Object updateContact(final Contact contact, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same beginTransaction()/setTransactionSuccessful()/endTransaction() ordering as the other writes.
        database.beginTransaction();
        try {
          // handle() binds all 34 values and runs the UPDATE. With OR IGNORE, a change that would
          // break a constraint leaves the row as it was, and a Contact with an unknown id writes
          // nothing.
          updateAdapter.handle(contact);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Reads every row of contacts into a list. An empty table gives an empty list, never null.
   */
  @Override
  public Object getAllContacts(final Continuation<? super List<? extends Contact>> continuation) {
    // No WHERE or ORDER BY, so every row is returned in whatever order SQLite produces.
    final String _sql = "SELECT * FROM contacts";
    // Zero arguments; the object is still acquired and released like the other reads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<? extends Contact>>() {
      @Override
      public List<? extends Contact> call() throws Exception {
        // The whole result is read inside the callable; the cursor never leaves this method.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImUser = CursorUtil.getColumnIndexOrThrow(_cursor, "imUser");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOtherName = CursorUtil.getColumnIndexOrThrow(_cursor, "otherName");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFirstNamePronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "firstNamePronunciation");
          final int _cursorIndexOfLastNamePronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "lastNamePronunciation");
          final int _cursorIndexOfNameTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nameTitle");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfEmployeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeType");
          final int _cursorIndexOfFaculty = CursorUtil.getColumnIndexOrThrow(_cursor, "faculty");
          final int _cursorIndexOfStudentProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProgram");
          final int _cursorIndexOfStudentYear = CursorUtil.getColumnIndexOrThrow(_cursor, "studentYear");
          final int _cursorIndexOfStudentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "studentLevel");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfOtherNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otherNumber");
          final int _cursorIndexOfSmsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "smsNumber");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfBuddy = CursorUtil.getColumnIndexOrThrow(_cursor, "buddy");
          final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
          final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
          final int _cursorIndexOfRecordOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "recordOwner");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIndexFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "indexFirst");
          final int _cursorIndexOfIndexLast = CursorUtil.getColumnIndexOrThrow(_cursor, "indexLast");
          final int _cursorIndexOfIndexFirstPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "indexFirstPronunciation");
          final int _cursorIndexOfIndexLastPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "indexLastPronunciation");
          // Sized from getCount() so the list does not grow while rows are added; with zero rows
          // it is simply an empty list.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits rows 1, 2 and so on and
          // returns false after the last, ending the loop. For 0 rows the body never runs.
          while (_cursor.moveToNext()) {
            final Contact _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpImUser;
            if (_cursor.isNull(_cursorIndexOfImUser)) {
              _tmpImUser = null;
            } else {
              _tmpImUser = _cursor.getString(_cursorIndexOfImUser);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpOtherName;
            if (_cursor.isNull(_cursorIndexOfOtherName)) {
              _tmpOtherName = null;
            } else {
              _tmpOtherName = _cursor.getString(_cursorIndexOfOtherName);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final String _tmpFirstNamePronunciation;
            if (_cursor.isNull(_cursorIndexOfFirstNamePronunciation)) {
              _tmpFirstNamePronunciation = null;
            } else {
              _tmpFirstNamePronunciation = _cursor.getString(_cursorIndexOfFirstNamePronunciation);
            }
            final String _tmpLastNamePronunciation;
            if (_cursor.isNull(_cursorIndexOfLastNamePronunciation)) {
              _tmpLastNamePronunciation = null;
            } else {
              _tmpLastNamePronunciation = _cursor.getString(_cursorIndexOfLastNamePronunciation);
            }
            final String _tmpNameTitle;
            if (_cursor.isNull(_cursorIndexOfNameTitle)) {
              _tmpNameTitle = null;
            } else {
              _tmpNameTitle = _cursor.getString(_cursorIndexOfNameTitle);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpDepartment;
            if (_cursor.isNull(_cursorIndexOfDepartment)) {
              _tmpDepartment = null;
            } else {
              _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpEmployeeType;
            if (_cursor.isNull(_cursorIndexOfEmployeeType)) {
              _tmpEmployeeType = null;
            } else {
              _tmpEmployeeType = _cursor.getString(_cursorIndexOfEmployeeType);
            }
            final String _tmpFaculty;
            if (_cursor.isNull(_cursorIndexOfFaculty)) {
              _tmpFaculty = null;
            } else {
              _tmpFaculty = _cursor.getString(_cursorIndexOfFaculty);
            }
            final String _tmpStudentProgram;
            if (_cursor.isNull(_cursorIndexOfStudentProgram)) {
              _tmpStudentProgram = null;
            } else {
              _tmpStudentProgram = _cursor.getString(_cursorIndexOfStudentProgram);
            }
            final String _tmpStudentYear;
            if (_cursor.isNull(_cursorIndexOfStudentYear)) {
              _tmpStudentYear = null;
            } else {
              _tmpStudentYear = _cursor.getString(_cursorIndexOfStudentYear);
            }
            final String _tmpStudentLevel;
            if (_cursor.isNull(_cursorIndexOfStudentLevel)) {
              _tmpStudentLevel = null;
            } else {
              _tmpStudentLevel = _cursor.getString(_cursorIndexOfStudentLevel);
            }
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            final String _tmpOtherNumber;
            if (_cursor.isNull(_cursorIndexOfOtherNumber)) {
              _tmpOtherNumber = null;
            } else {
              _tmpOtherNumber = _cursor.getString(_cursorIndexOfOtherNumber);
            }
            final String _tmpSmsNumber;
            if (_cursor.isNull(_cursorIndexOfSmsNumber)) {
              _tmpSmsNumber = null;
            } else {
              _tmpSmsNumber = _cursor.getString(_cursorIndexOfSmsNumber);
            }
            final String _tmpFax;
            if (_cursor.isNull(_cursorIndexOfFax)) {
              _tmpFax = null;
            } else {
              _tmpFax = _cursor.getString(_cursorIndexOfFax);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpBuddy;
            if (_cursor.isNull(_cursorIndexOfBuddy)) {
              _tmpBuddy = null;
            } else {
              _tmpBuddy = _cursor.getString(_cursorIndexOfBuddy);
            }
            final String _tmpRingType;
            if (_cursor.isNull(_cursorIndexOfRingType)) {
              _tmpRingType = null;
            } else {
              _tmpRingType = _cursor.getString(_cursorIndexOfRingType);
            }
            final String _tmpRecordType;
            if (_cursor.isNull(_cursorIndexOfRecordType)) {
              _tmpRecordType = null;
            } else {
              _tmpRecordType = _cursor.getString(_cursorIndexOfRecordType);
            }
            final String _tmpRecordOwner;
            if (_cursor.isNull(_cursorIndexOfRecordOwner)) {
              _tmpRecordOwner = null;
            } else {
              _tmpRecordOwner = _cursor.getString(_cursorIndexOfRecordOwner);
            }
            // Same non-zero-is-true reading of isFavorite as the single-row lookups.
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            final String _tmpIndexFirst;
            if (_cursor.isNull(_cursorIndexOfIndexFirst)) {
              _tmpIndexFirst = null;
            } else {
              _tmpIndexFirst = _cursor.getString(_cursorIndexOfIndexFirst);
            }
            final String _tmpIndexLast;
            if (_cursor.isNull(_cursorIndexOfIndexLast)) {
              _tmpIndexLast = null;
            } else {
              _tmpIndexLast = _cursor.getString(_cursorIndexOfIndexLast);
            }
            final String _tmpIndexFirstPronunciation;
            if (_cursor.isNull(_cursorIndexOfIndexFirstPronunciation)) {
              _tmpIndexFirstPronunciation = null;
            } else {
              _tmpIndexFirstPronunciation = _cursor.getString(_cursorIndexOfIndexFirstPronunciation);
            }
            final String _tmpIndexLastPronunciation;
            if (_cursor.isNull(_cursorIndexOfIndexLastPronunciation)) {
              _tmpIndexLastPronunciation = null;
            } else {
              _tmpIndexLastPronunciation = _cursor.getString(_cursorIndexOfIndexLastPronunciation);
            }
            // A fresh Contact is built for every row, in constructor order.
            _item = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
            // Rows are kept in cursor order.
            _result.add(_item);
          }
          // Returned after all rows are read; the finally block then closes the cursor and
          // releases the query.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Runs a query built by the caller and maps each row with mapCursorToContact. The SQL, its
   * arguments and its columns all come from the caller.
   */
  @Override
  public Object getContactsByQuery(final SupportSQLiteQuery query,
      final Continuation<? super List<? extends Contact>> continuation) {
    // Handed to execute like in the other reads, so the read is tied to the calling coroutine's
    // cancellation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<? extends Contact>>() {
      @Override
      public List<? extends Contact> call() throws Exception {
        // The passed query is run as-is, with no binding or column check added here.
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
          // Pre-sized from the row count; an empty result gives an empty list.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Contact _item;
            // mapCursorToContact looks columns up by name and accepts missing ones, so a query
            // that selects only some columns still yields Contacts, with the absent fields left
            // null.
            _item = mapCursorToContact(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; this method does not call release() on the passed query.
          _cursor.close();
        }
      }
    }, continuation);
  }

  /**
   * Finds a contact by either of two numbers after stripping formatting characters from the stored
   * numbers. Returns the first matching row, or null when none matches.
   */
  @Override
  public Object getContactByNumbers(final String number, final String alternateNumber,
      final Continuation<? super Contact> continuation) {
    // Compares the stored numbers with '+', '(', ')', ' ' and '-' stripped
    final String _sql = "SELECT * FROM contacts WHERE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(smsNumber,'+',''),'(',''),')',''),' ',''),'-','') IN (?, ?) OR REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(phoneNumber,'+',''),'(',''),')',''),' ',''),'-','') IN (?, ?) OR REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(mobileNumber,'+',''),'(',''),')',''),' ',''),'-','') IN (?, ?) OR REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(otherNumber,'+',''),'(',''),')',''),' ',''),'-','') IN (?, ?)";
    // Eight slots: the four number columns (smsNumber, phoneNumber, mobileNumber, otherNumber)
    // each test `IN (?, ?)` against the two arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    // Odd positions 1, 3, 5, 7 get number and even positions 2, 4, 6, 8 get alternateNumber. For
    // example, a stored smsNumber "(12) 3-4" becomes "1234" in SQL and matches if either argument
    // is "1234". The arguments themselves are compared exactly as passed.
    int _argIndex = 1;
    // A null number is bound as NULL, and a NULL inside IN never makes the test true, so only
    // alternateNumber can then match; with both null no row matches and the result is null.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 2;
    // alternateNumber follows the same null rule at each even position.
    if (alternateNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alternateNumber);
    }
    _argIndex = 3;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 4;
    if (alternateNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alternateNumber);
    }
    _argIndex = 5;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 6;
    if (alternateNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alternateNumber);
    }
    _argIndex = 7;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 8;
    if (alternateNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alternateNumber);
    }
    // Created after all eight values are bound and handed to execute together with the callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      public Contact call() throws Exception {
        // The cursor is closed and the query released in the finally block below, including when a
        // column lookup throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImUser = CursorUtil.getColumnIndexOrThrow(_cursor, "imUser");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOtherName = CursorUtil.getColumnIndexOrThrow(_cursor, "otherName");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFirstNamePronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "firstNamePronunciation");
          final int _cursorIndexOfLastNamePronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "lastNamePronunciation");
          final int _cursorIndexOfNameTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nameTitle");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfEmployeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeType");
          final int _cursorIndexOfFaculty = CursorUtil.getColumnIndexOrThrow(_cursor, "faculty");
          final int _cursorIndexOfStudentProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProgram");
          final int _cursorIndexOfStudentYear = CursorUtil.getColumnIndexOrThrow(_cursor, "studentYear");
          final int _cursorIndexOfStudentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "studentLevel");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfOtherNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otherNumber");
          final int _cursorIndexOfSmsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "smsNumber");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfBuddy = CursorUtil.getColumnIndexOrThrow(_cursor, "buddy");
          final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
          final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
          final int _cursorIndexOfRecordOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "recordOwner");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIndexFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "indexFirst");
          final int _cursorIndexOfIndexLast = CursorUtil.getColumnIndexOrThrow(_cursor, "indexLast");
          final int _cursorIndexOfIndexFirstPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "indexFirstPronunciation");
          final int _cursorIndexOfIndexLastPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "indexLastPronunciation");
          final Contact _result;
          // Several contacts can match on different columns; only the first row in SQLite's order
          // is turned into a Contact.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpImUser;
            if (_cursor.isNull(_cursorIndexOfImUser)) {
              _tmpImUser = null;
            } else {
              _tmpImUser = _cursor.getString(_cursorIndexOfImUser);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpOtherName;
            if (_cursor.isNull(_cursorIndexOfOtherName)) {
              _tmpOtherName = null;
            } else {
              _tmpOtherName = _cursor.getString(_cursorIndexOfOtherName);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final String _tmpFirstNamePronunciation;
            if (_cursor.isNull(_cursorIndexOfFirstNamePronunciation)) {
              _tmpFirstNamePronunciation = null;
            } else {
              _tmpFirstNamePronunciation = _cursor.getString(_cursorIndexOfFirstNamePronunciation);
            }
            final String _tmpLastNamePronunciation;
            if (_cursor.isNull(_cursorIndexOfLastNamePronunciation)) {
              _tmpLastNamePronunciation = null;
            } else {
              _tmpLastNamePronunciation = _cursor.getString(_cursorIndexOfLastNamePronunciation);
            }
            final String _tmpNameTitle;
            if (_cursor.isNull(_cursorIndexOfNameTitle)) {
              _tmpNameTitle = null;
            } else {
              _tmpNameTitle = _cursor.getString(_cursorIndexOfNameTitle);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpDepartment;
            if (_cursor.isNull(_cursorIndexOfDepartment)) {
              _tmpDepartment = null;
            } else {
              _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpEmployeeType;
            if (_cursor.isNull(_cursorIndexOfEmployeeType)) {
              _tmpEmployeeType = null;
            } else {
              _tmpEmployeeType = _cursor.getString(_cursorIndexOfEmployeeType);
            }
            final String _tmpFaculty;
            if (_cursor.isNull(_cursorIndexOfFaculty)) {
              _tmpFaculty = null;
            } else {
              _tmpFaculty = _cursor.getString(_cursorIndexOfFaculty);
            }
            final String _tmpStudentProgram;
            if (_cursor.isNull(_cursorIndexOfStudentProgram)) {
              _tmpStudentProgram = null;
            } else {
              _tmpStudentProgram = _cursor.getString(_cursorIndexOfStudentProgram);
            }
            final String _tmpStudentYear;
            if (_cursor.isNull(_cursorIndexOfStudentYear)) {
              _tmpStudentYear = null;
            } else {
              _tmpStudentYear = _cursor.getString(_cursorIndexOfStudentYear);
            }
            final String _tmpStudentLevel;
            if (_cursor.isNull(_cursorIndexOfStudentLevel)) {
              _tmpStudentLevel = null;
            } else {
              _tmpStudentLevel = _cursor.getString(_cursorIndexOfStudentLevel);
            }
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            final String _tmpOtherNumber;
            if (_cursor.isNull(_cursorIndexOfOtherNumber)) {
              _tmpOtherNumber = null;
            } else {
              _tmpOtherNumber = _cursor.getString(_cursorIndexOfOtherNumber);
            }
            final String _tmpSmsNumber;
            if (_cursor.isNull(_cursorIndexOfSmsNumber)) {
              _tmpSmsNumber = null;
            } else {
              _tmpSmsNumber = _cursor.getString(_cursorIndexOfSmsNumber);
            }
            final String _tmpFax;
            if (_cursor.isNull(_cursorIndexOfFax)) {
              _tmpFax = null;
            } else {
              _tmpFax = _cursor.getString(_cursorIndexOfFax);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpBuddy;
            if (_cursor.isNull(_cursorIndexOfBuddy)) {
              _tmpBuddy = null;
            } else {
              _tmpBuddy = _cursor.getString(_cursorIndexOfBuddy);
            }
            final String _tmpRingType;
            if (_cursor.isNull(_cursorIndexOfRingType)) {
              _tmpRingType = null;
            } else {
              _tmpRingType = _cursor.getString(_cursorIndexOfRingType);
            }
            final String _tmpRecordType;
            if (_cursor.isNull(_cursorIndexOfRecordType)) {
              _tmpRecordType = null;
            } else {
              _tmpRecordType = _cursor.getString(_cursorIndexOfRecordType);
            }
            final String _tmpRecordOwner;
            if (_cursor.isNull(_cursorIndexOfRecordOwner)) {
              _tmpRecordOwner = null;
            } else {
              _tmpRecordOwner = _cursor.getString(_cursorIndexOfRecordOwner);
            }
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            final String _tmpIndexFirst;
            if (_cursor.isNull(_cursorIndexOfIndexFirst)) {
              _tmpIndexFirst = null;
            } else {
              _tmpIndexFirst = _cursor.getString(_cursorIndexOfIndexFirst);
            }
            final String _tmpIndexLast;
            if (_cursor.isNull(_cursorIndexOfIndexLast)) {
              _tmpIndexLast = null;
            } else {
              _tmpIndexLast = _cursor.getString(_cursorIndexOfIndexLast);
            }
            final String _tmpIndexFirstPronunciation;
            if (_cursor.isNull(_cursorIndexOfIndexFirstPronunciation)) {
              _tmpIndexFirstPronunciation = null;
            } else {
              _tmpIndexFirstPronunciation = _cursor.getString(_cursorIndexOfIndexFirstPronunciation);
            }
            final String _tmpIndexLastPronunciation;
            if (_cursor.isNull(_cursorIndexOfIndexLastPronunciation)) {
              _tmpIndexLastPronunciation = null;
            } else {
              _tmpIndexLastPronunciation = _cursor.getString(_cursorIndexOfIndexLastPronunciation);
            }
            // Same constructor order as in the other lookups.
            _result = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
          } else {
            // No stored number matched either argument after stripping.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Runs the ContactDao interface's default filterContacts body inside
   * RoomDatabaseKt.withTransaction, so any database work that body does through this DAO happens
   * within one transaction.
   */
  @Override
  public Object filterContacts(final SupportSQLiteQuery query, final List<? extends Contact> allContacts,
      final Continuation<? super List<? extends Contact>> continuation) {
    // The lambda receives the continuation that withTransaction supplies and forwards it to the
    // default body; the outer continuation receives the final list.
    return RoomDatabaseKt.withTransaction(database,
        _continuation -> queryContactsDefault(query, allContacts, _continuation), continuation);
  }

  /**
   * Same as filterContacts but forwards a Context and two contact lists to the interface's default
   * filterContactsWithContext body, again inside one withTransaction call.
   */
  @Override
  public Object filterContactsWithContext(final Context context, final SupportSQLiteQuery query,
      final List<? extends Contact> originContacts,
      final List<? extends Contact> allContacts,
      final Continuation<? super List<? extends Contact>> continuation) {
    // The default body runs with the lambda's continuation; its result completes the caller's
    // continuation once the transaction finishes.
    return RoomDatabaseKt.withTransaction(database,
        _continuation -> queryContactsWithContext(context, query, originContacts, allContacts, _continuation),
        continuation);
  }

  /**
   * No type converters are needed because every Contact property is stored directly as text or,
   * for isFavorite, as an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Columns missing from the cursor are read as null (or false for isFavorite)
  public final Contact mapCursorToContact(final Cursor _cursor) {
    // Reads whichever row the cursor is on; it does not move the cursor, so callers position it
    // first, as getContactsByQuery does with moveToNext.
    final Contact _result;
    // getColumnIndex returns -1 for a column the cursor lacks, unlike getColumnIndexOrThrow in the
    // fixed-SQL reads. The 33 lookups are repeated for every row, because this method is called
    // once per row.
    final int _cursorIndexOfId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfImUser = _cursor.getColumnIndex("imUser");
    final int _cursorIndexOfFirstName = _cursor.getColumnIndex("firstName");
    final int _cursorIndexOfLastName = _cursor.getColumnIndex("lastName");
    final int _cursorIndexOfOtherName = _cursor.getColumnIndex("otherName");
    final int _cursorIndexOfFullName = _cursor.getColumnIndex("fullName");
    final int _cursorIndexOfFirstNamePronunciation = _cursor.getColumnIndex("firstNamePronunciation");
    final int _cursorIndexOfLastNamePronunciation = _cursor.getColumnIndex("lastNamePronunciation");
    final int _cursorIndexOfNameTitle = _cursor.getColumnIndex("nameTitle");
    final int _cursorIndexOfCompany = _cursor.getColumnIndex("company");
    final int _cursorIndexOfDepartment = _cursor.getColumnIndex("department");
    final int _cursorIndexOfJobTitle = _cursor.getColumnIndex("jobTitle");
    final int _cursorIndexOfEmployeeType = _cursor.getColumnIndex("employeeType");
    final int _cursorIndexOfFaculty = _cursor.getColumnIndex("faculty");
    final int _cursorIndexOfStudentProgram = _cursor.getColumnIndex("studentProgram");
    final int _cursorIndexOfStudentYear = _cursor.getColumnIndex("studentYear");
    final int _cursorIndexOfStudentLevel = _cursor.getColumnIndex("studentLevel");
    final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndex("phoneNumber");
    final int _cursorIndexOfMobileNumber = _cursor.getColumnIndex("mobileNumber");
    final int _cursorIndexOfOtherNumber = _cursor.getColumnIndex("otherNumber");
    final int _cursorIndexOfSmsNumber = _cursor.getColumnIndex("smsNumber");
    final int _cursorIndexOfFax = _cursor.getColumnIndex("fax");
    final int _cursorIndexOfEmail = _cursor.getColumnIndex("email");
    final int _cursorIndexOfLocation = _cursor.getColumnIndex("location");
    final int _cursorIndexOfBuddy = _cursor.getColumnIndex("buddy");
    final int _cursorIndexOfRingType = _cursor.getColumnIndex("ringType");
    final int _cursorIndexOfRecordType = _cursor.getColumnIndex("recordType");
    final int _cursorIndexOfRecordOwner = _cursor.getColumnIndex("recordOwner");
    final int _cursorIndexOfIsFavorite = _cursor.getColumnIndex("isFavorite");
    final int _cursorIndexOfIndexFirst = _cursor.getColumnIndex("indexFirst");
    final int _cursorIndexOfIndexLast = _cursor.getColumnIndex("indexLast");
    final int _cursorIndexOfIndexFirstPronunciation = _cursor.getColumnIndex("indexFirstPronunciation");
    final int _cursorIndexOfIndexLastPronunciation = _cursor.getColumnIndex("indexLastPronunciation");
    final String _tmpId;
    // The -1 test comes first, and || short-circuits, so isNull is never called with an index of
    // -1.
    if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmpImUser;
    if (_cursorIndexOfImUser == -1 || _cursor.isNull(_cursorIndexOfImUser)) {
      _tmpImUser = null;
    } else {
      _tmpImUser = _cursor.getString(_cursorIndexOfImUser);
    }
    final String _tmpFirstName;
    if (_cursorIndexOfFirstName == -1 || _cursor.isNull(_cursorIndexOfFirstName)) {
      _tmpFirstName = null;
    } else {
      _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
    }
    final String _tmpLastName;
    if (_cursorIndexOfLastName == -1 || _cursor.isNull(_cursorIndexOfLastName)) {
      _tmpLastName = null;
    } else {
      _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
    }
    final String _tmpOtherName;
    if (_cursorIndexOfOtherName == -1 || _cursor.isNull(_cursorIndexOfOtherName)) {
      _tmpOtherName = null;
    } else {
      _tmpOtherName = _cursor.getString(_cursorIndexOfOtherName);
    }
    final String _tmpFullName;
    // Same pattern for every text column: absent or NULL gives null, anything else is read with
    // getString.
    if (_cursorIndexOfFullName == -1 || _cursor.isNull(_cursorIndexOfFullName)) {
      _tmpFullName = null;
    } else {
      _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
    }
    final String _tmpFirstNamePronunciation;
    if (_cursorIndexOfFirstNamePronunciation == -1 || _cursor.isNull(_cursorIndexOfFirstNamePronunciation)) {
      _tmpFirstNamePronunciation = null;
    } else {
      _tmpFirstNamePronunciation = _cursor.getString(_cursorIndexOfFirstNamePronunciation);
    }
    final String _tmpLastNamePronunciation;
    if (_cursorIndexOfLastNamePronunciation == -1 || _cursor.isNull(_cursorIndexOfLastNamePronunciation)) {
      _tmpLastNamePronunciation = null;
    } else {
      _tmpLastNamePronunciation = _cursor.getString(_cursorIndexOfLastNamePronunciation);
    }
    final String _tmpNameTitle;
    if (_cursorIndexOfNameTitle == -1 || _cursor.isNull(_cursorIndexOfNameTitle)) {
      _tmpNameTitle = null;
    } else {
      _tmpNameTitle = _cursor.getString(_cursorIndexOfNameTitle);
    }
    final String _tmpCompany;
    if (_cursorIndexOfCompany == -1 || _cursor.isNull(_cursorIndexOfCompany)) {
      _tmpCompany = null;
    } else {
      _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
    }
    final String _tmpDepartment;
    if (_cursorIndexOfDepartment == -1 || _cursor.isNull(_cursorIndexOfDepartment)) {
      _tmpDepartment = null;
    } else {
      _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
    }
    final String _tmpJobTitle;
    if (_cursorIndexOfJobTitle == -1 || _cursor.isNull(_cursorIndexOfJobTitle)) {
      _tmpJobTitle = null;
    } else {
      _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
    }
    final String _tmpEmployeeType;
    if (_cursorIndexOfEmployeeType == -1 || _cursor.isNull(_cursorIndexOfEmployeeType)) {
      _tmpEmployeeType = null;
    } else {
      _tmpEmployeeType = _cursor.getString(_cursorIndexOfEmployeeType);
    }
    final String _tmpFaculty;
    if (_cursorIndexOfFaculty == -1 || _cursor.isNull(_cursorIndexOfFaculty)) {
      _tmpFaculty = null;
    } else {
      _tmpFaculty = _cursor.getString(_cursorIndexOfFaculty);
    }
    final String _tmpStudentProgram;
    if (_cursorIndexOfStudentProgram == -1 || _cursor.isNull(_cursorIndexOfStudentProgram)) {
      _tmpStudentProgram = null;
    } else {
      _tmpStudentProgram = _cursor.getString(_cursorIndexOfStudentProgram);
    }
    final String _tmpStudentYear;
    if (_cursorIndexOfStudentYear == -1 || _cursor.isNull(_cursorIndexOfStudentYear)) {
      _tmpStudentYear = null;
    } else {
      _tmpStudentYear = _cursor.getString(_cursorIndexOfStudentYear);
    }
    final String _tmpStudentLevel;
    if (_cursorIndexOfStudentLevel == -1 || _cursor.isNull(_cursorIndexOfStudentLevel)) {
      _tmpStudentLevel = null;
    } else {
      _tmpStudentLevel = _cursor.getString(_cursorIndexOfStudentLevel);
    }
    final String _tmpPhoneNumber;
    // A projection without phoneNumber leaves this field null even if the table holds a value for
    // it.
    if (_cursorIndexOfPhoneNumber == -1 || _cursor.isNull(_cursorIndexOfPhoneNumber)) {
      _tmpPhoneNumber = null;
    } else {
      _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
    }
    final String _tmpMobileNumber;
    if (_cursorIndexOfMobileNumber == -1 || _cursor.isNull(_cursorIndexOfMobileNumber)) {
      _tmpMobileNumber = null;
    } else {
      _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
    }
    final String _tmpOtherNumber;
    if (_cursorIndexOfOtherNumber == -1 || _cursor.isNull(_cursorIndexOfOtherNumber)) {
      _tmpOtherNumber = null;
    } else {
      _tmpOtherNumber = _cursor.getString(_cursorIndexOfOtherNumber);
    }
    final String _tmpSmsNumber;
    if (_cursorIndexOfSmsNumber == -1 || _cursor.isNull(_cursorIndexOfSmsNumber)) {
      _tmpSmsNumber = null;
    } else {
      _tmpSmsNumber = _cursor.getString(_cursorIndexOfSmsNumber);
    }
    final String _tmpFax;
    if (_cursorIndexOfFax == -1 || _cursor.isNull(_cursorIndexOfFax)) {
      _tmpFax = null;
    } else {
      _tmpFax = _cursor.getString(_cursorIndexOfFax);
    }
    final String _tmpEmail;
    if (_cursorIndexOfEmail == -1 || _cursor.isNull(_cursorIndexOfEmail)) {
      _tmpEmail = null;
    } else {
      _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
    }
    final String _tmpLocation;
    if (_cursorIndexOfLocation == -1 || _cursor.isNull(_cursorIndexOfLocation)) {
      _tmpLocation = null;
    } else {
      _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
    }
    final String _tmpBuddy;
    if (_cursorIndexOfBuddy == -1 || _cursor.isNull(_cursorIndexOfBuddy)) {
      _tmpBuddy = null;
    } else {
      _tmpBuddy = _cursor.getString(_cursorIndexOfBuddy);
    }
    final String _tmpRingType;
    if (_cursorIndexOfRingType == -1 || _cursor.isNull(_cursorIndexOfRingType)) {
      _tmpRingType = null;
    } else {
      _tmpRingType = _cursor.getString(_cursorIndexOfRingType);
    }
    final String _tmpRecordType;
    if (_cursorIndexOfRecordType == -1 || _cursor.isNull(_cursorIndexOfRecordType)) {
      _tmpRecordType = null;
    } else {
      _tmpRecordType = _cursor.getString(_cursorIndexOfRecordType);
    }
    final String _tmpRecordOwner;
    if (_cursorIndexOfRecordOwner == -1 || _cursor.isNull(_cursorIndexOfRecordOwner)) {
      _tmpRecordOwner = null;
    } else {
      _tmpRecordOwner = _cursor.getString(_cursorIndexOfRecordOwner);
    }
    final boolean _tmpIsFavorite;
    final int _tmp;
    // A missing isFavorite column gives 0 and therefore false. A present column is read with
    // getInt directly, with no isNull test.
    if (_cursorIndexOfIsFavorite == -1) {
      _tmp = 0;
    } else {
      _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
    }
    // Non-zero is true, matching the 1/0 written by the insert and update adapters.
    _tmpIsFavorite = _tmp != 0;
    final String _tmpIndexFirst;
    if (_cursorIndexOfIndexFirst == -1 || _cursor.isNull(_cursorIndexOfIndexFirst)) {
      _tmpIndexFirst = null;
    } else {
      _tmpIndexFirst = _cursor.getString(_cursorIndexOfIndexFirst);
    }
    final String _tmpIndexLast;
    if (_cursorIndexOfIndexLast == -1 || _cursor.isNull(_cursorIndexOfIndexLast)) {
      _tmpIndexLast = null;
    } else {
      _tmpIndexLast = _cursor.getString(_cursorIndexOfIndexLast);
    }
    final String _tmpIndexFirstPronunciation;
    if (_cursorIndexOfIndexFirstPronunciation == -1 || _cursor.isNull(_cursorIndexOfIndexFirstPronunciation)) {
      _tmpIndexFirstPronunciation = null;
    } else {
      _tmpIndexFirstPronunciation = _cursor.getString(_cursorIndexOfIndexFirstPronunciation);
    }
    final String _tmpIndexLastPronunciation;
    if (_cursorIndexOfIndexLastPronunciation == -1 || _cursor.isNull(_cursorIndexOfIndexLastPronunciation)) {
      _tmpIndexLastPronunciation = null;
    } else {
      _tmpIndexLastPronunciation = _cursor.getString(_cursorIndexOfIndexLastPronunciation);
    }
    // Same 33-argument constructor order as in the fixed-SQL reads.
    _result = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
    return _result;
  }

  /**
   * Takes raw List and Continuation types and passes this DAO as the receiver of the interface's
   * default filterContacts body. Called only from the lambda in filterContacts.
   */
  private Object queryContactsDefault(final SupportSQLiteQuery query, final List allContacts,
      final Continuation continuation) {
    // Whatever the default body returns, a result or the suspension marker, is passed straight
    // back to withTransaction.
    return ContactDao.DefaultImpls.filterContacts(this, query, allContacts, continuation);
  }

  /**
   * Same forwarding for filterContactsWithContext, carrying the Context and both lists unchanged.
   */
  private Object queryContactsWithContext(final Context context, final SupportSQLiteQuery query,
      final List originContacts, final List allContacts, final Continuation continuation) {
    // The default body gets this DAO, so any DAO calls it makes run inside the transaction opened
    // by filterContactsWithContext.
    return ContactDao.DefaultImpls.filterContactsWithContext(this, context, query, originContacts, allContacts,
        continuation);
  }
}
