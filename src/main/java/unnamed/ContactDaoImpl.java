/*
 * Stores and looks up Contact rows in a SQLite table through Room, and each ContactDao method here
 * is a suspending call that takes a Continuation and returns Object. Writes go through three
 * statement adapters and one shared delete-all statement, all built once in the constructor. Each
 * write method hands a Callable to CoroutinesRoom.execute, and the Callable wraps the adapter call
 * in a transaction bracket. Reads acquire a pooled RoomSQLiteQuery and bind its arguments on the
 * calling thread. Inside the Callable they run the query, map rows to Contact objects by column
 * name, and close the cursor before releasing the query. The two filter methods hold no SQL of
 * their own: they open a Room transaction and call the ContactDao interface's default bodies
 * through private helpers, passing this DAO back in.
 */
package unnamed;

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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO over the contacts table. Every write runs inside the same beginTransaction() / setTransactionSuccessful() / endTransaction() bracket, and every
 * read fills a Contact from the same 33 columns. A column change has to be made together in the
 * SQL strings, both bind() bindings, the cursor reads of each query, contactFromCursor and each
 * Contact constructor call. The raw List and Continuation parameters of the two private helpers at the
 * bottom cause unchecked conversions, which this annotation silences.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDaoImpl implements ContactDao {
  // The one database handle for the whole DAO. The constructor passes it to every adapter and
  // shared statement so they compile their SQL against it. The write methods call
  // beginTransaction, setTransactionSuccessful and endTransaction on it directly, so an adapter's
  // statement runs inside the transaction opened on this same object. Being final, it cannot be
  // replaced after construction.
  public final RoomDatabase __db;

  // Created once in the constructor and reused for every insert and insertContacts call.
  public final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  // Deletes by primary key alone. Its bind() reads only getId(), so the other 32 fields of the
  // Contact handed to deleteContact have no effect. A Contact that carries just the right id
  // removes the stored row even if every other field differs from what is stored.
  public final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;

  // Delete and update share the EntityDeletionOrUpdateAdapter type and differ only in the SQL from createQuery() and the binding in
  // bind().
  public final EntityDeletionOrUpdateAdapter<Contact> __updateAdapterOfContact;

  // Holds the DELETE FROM contacts statement for deleteAllContacts. Each use pairs acquire() with
  // release(), as deleteAllContacts does in its finally block, so one compiled statement can be
  // handed out again on the next call.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the four statement holders here but runs no SQL. Each holder compiles its statement
  // when it is first acquired. Every holder is tied to the database passed in, so one
  // ContactDaoImpl works against exactly one RoomDatabase.
  public ContactDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Insert path shared by insertContact and insertContacts. createQuery() supplies the statement
    // text and bind() fills its 33 parameters from one Contact. The adapter binds once per entity
    // before each execution, so a batch reuses one compiled statement with fresh bindings for each
    // element.
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, an insert that breaks a constraint, such as a repeated key, is skipped
        // without an exception, and the row already stored stays as it was. Inserting a Contact
        // that is already present does not refresh its fields; update() does that. The 33 columns
        // listed here, in this order, fix the meaning of parameter positions 1 to 33 in bind() below.
        // isFavorite is the 29th.
        return "INSERT OR IGNORE INTO `contacts` (`id`,`imUser`,`firstName`,`lastName`,`otherName`,`fullName`,`firstNamePronunciation`,`lastNamePronunciation`,`nameTitle`,`company`,`department`,`jobTitle`,`employeeType`,`faculty`,`studentProgram`,`studentYear`,`studentLevel`,`phoneNumber`,`mobileNumber`,`otherNumber`,`smsNumber`,`fax`,`email`,`location`,`buddy`,`ringType`,`recordType`,`recordOwner`,`isFavorite`,`indexFirst`,`indexLast`,`indexFirstPronunciation`,`indexLastPronunciation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills parameters 1 to 33 in the exact column order of createQuery() above. Every String
      // field follows one pattern: a null field becomes SQL NULL through bindNull, and anything
      // else is bound as text. An empty string is therefore stored as an empty string, not as
      // NULL. Only position 29 differs, because the boolean has no null branch here. A new column
      // must be placed at the same position here, in the update bind(), and in each Contact
      // constructor call.
      @Override
      public void bind(final SupportSQLiteStatement statement, final Contact entity) {
        // Position 1 is the key. When getId() is null the id is bound as SQL NULL; if a table
        // constraint rejects that row, OR IGNORE skips it without raising an exception.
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
        // Positions 18 to 21 carry the four number columns that getContactByNumber and
        // getContactByNumbers search. They are stored exactly as given, formatting included. Only
        // getContactByNumbers strips characters from them, and only while comparing, never in the
        // stored value.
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
        // isFavorite is written as integer 1 for true and 0 for false. Every reader turns any
        // non-zero value back into true, so the round trip holds: true is stored as 1 and read
        // back as true, and false is stored as 0 and read back as false.
        final int _tmp = entity.isFavorite() ? 1 : 0;
        statement.bindLong(29, _tmp);
        // Positions 30 to 33 come after the boolean. A column added before isFavorite in the SQL
        // would shift these four as well as 29. The numbers here are literals and do not follow
        // the SQL string on their own.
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
    // Delete path for deleteContact. Its statement has a single parameter, so bind() fills
    // position 1 only, and each handle() call executes the statement once.
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // Matches by id with =. When the Contact's id is null, the bound NULL makes the comparison
        // unknown rather than true, so no row is removed. That includes a row whose stored id is
        // NULL.
        return "DELETE FROM `contacts` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Contact entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    // Update path for updateContact. Its SQL rewrites all 33 columns of one row and so needs 34
    // bindings; the extra one locates the row.
    this.__updateAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns a constraint failure into a skipped update that leaves the row as it was
        // and raises nothing. A new value that collides with another row's unique column is one
        // such failure. SET names the columns in the same order as the INSERT, which is why bind()
        // below can number positions 1 to 33 exactly like the insertion adapter's bind().
        return "UPDATE OR IGNORE `contacts` SET `id` = ?,`imUser` = ?,`firstName` = ?,`lastName` = ?,`otherName` = ?,`fullName` = ?,`firstNamePronunciation` = ?,`lastNamePronunciation` = ?,`nameTitle` = ?,`company` = ?,`department` = ?,`jobTitle` = ?,`employeeType` = ?,`faculty` = ?,`studentProgram` = ?,`studentYear` = ?,`studentLevel` = ?,`phoneNumber` = ?,`mobileNumber` = ?,`otherNumber` = ?,`smsNumber` = ?,`fax` = ?,`email` = ?,`location` = ?,`buddy` = ?,`ringType` = ?,`recordType` = ?,`recordOwner` = ?,`isFavorite` = ?,`indexFirst` = ?,`indexLast` = ?,`indexFirstPronunciation` = ?,`indexLastPronunciation` = ? WHERE `id` = ?";
      }

      // Positions 1 to 33 repeat the insertion bind() line for line, and the two methods must stay
      // in step. A swap in only one of them writes a field into another field's column on that
      // path alone, while the other path keeps writing it correctly.
      @Override
      public void bind(final SupportSQLiteStatement statement, final Contact entity) {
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
        // Same 1/0 encoding as the insert path, at the same position 29, so rows written by either
        // path read back the same way.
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
        // Position 34 feeds WHERE id = ?, so the row is found by the Contact's current id, and SET
        // id = ? writes that same id back. An update therefore cannot change a row's id. Giving a
        // Contact a new id and updating it targets the row that holds the new id and leaves the
        // old row untouched. With a null id nothing matches.
        if (entity.getId() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getId());
        }
      }
    };
    // There is no bind() override because DELETE FROM contacts takes no parameters.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so one statement removes every row of contacts. Nothing is bound before
        // executeUpdateDelete runs it in deleteAllContacts.
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
  }

  // Inserts an array in one transaction. CoroutinesRoom.execute is told inTransaction is true, so
  // Room runs the Callable on its transaction dispatcher. If the caller is already inside a Room
  // transaction, it runs the Callable in place instead. The explicit bracket inside is what groups
  // the whole array. An empty array executes nothing and commits an empty transaction.
  @Override
  public Object insertContacts(final Contact[] contacts, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful() is reached only if the whole array went through without an exception. One throwing
        // element skips it for the entire batch, while endTransaction() in the finally block runs on every
        // path. Rows dropped by OR IGNORE do not throw, so they do not stop the rest of the array.
        __db.beginTransaction();
        try {
          // The adapter acquires its statement once, then binds and executes it for each element
          // in array order, then releases it. Every insert shares the open transaction. When
          // endTransaction runs without the success mark, rows inserted before a throwing element
          // are rolled back together with the rest.
          __insertionAdapterOfContact.insert(contacts);
          __db.setTransactionSuccessful();
          // The Callable's Unit becomes the coroutine's result. The Object this method returns is
          // either that value, when execute finishes without suspending, or the coroutine
          // suspension marker while the work runs on Room's dispatcher.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Single-row insert that uses the same transaction bracket and dispatcher choice as
  // insertContacts.
  @Override
  public Object insertContact(final Contact contact, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same bracket as insertContacts, for a single entity. A duplicate that OR IGNORE skips still
        // reaches setTransactionSuccessful().
        __db.beginTransaction();
        try {
          // insert() on one entity acquires the adapter's statement, binds this Contact, executes
          // and releases. No row id reaches the caller, because the Callable yields Unit.
          __insertionAdapterOfContact.insert(contact);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the interface's default filterContacts body inside a Room transaction. withTransaction
  // opens the transaction, runs the suspending block with its own continuation, and commits only
  // if the block completes normally. If the block throws, the transaction ends without a commit
  // and the exception reaches the caller. Any database calls the default body makes on this DAO
  // join that transaction.
  @Override
  public Object filterContacts(final SupportSQLiteQuery query, final List<? extends Contact> contacts,
      final Continuation<? super List<? extends Contact>> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      // __cont is the continuation that withTransaction supplies for the block, not the outer
      // continuation. Passing it on keeps the default body suspended inside the transaction scope
      // instead of resuming the caller early.
      return queryAllDefault(query, contacts, __cont);
    }, continuation);
  }

  // The result type is visible only through the continuation. The Object returned is either the
  // list produced by the default body, when it finishes without suspending, or the suspension
  // marker while withTransaction waits for and runs the transaction.
  @Override
  public Object filterContactsWithContext(final Context context, final SupportSQLiteQuery query,
      final List<? extends Contact> contacts, final List<? extends Contact> otherContacts,
      final Continuation<? super List<? extends Contact>> continuation) {
    // Same shape as filterContacts, with the context and the second list passed on unchanged.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      return queryAllWithContextDefault(context, query, contacts, otherContacts, __cont);
    }, continuation);
  }

  // Rewrites one stored row from the given Contact, found by its id, inside the same write bracket
  // as the inserts. Every column is overwritten, so fields left null in the Contact become NULL in
  // the row. There is no partial update of only the fields that changed.
  @Override
  public Object updateContact(final Contact contact, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The update of a missing id and an update skipped by OR IGNORE both finish normally, so
        // setTransactionSuccessful() runs in those cases too. Only an exception skips it.
        __db.beginTransaction();
        try {
          // handle() binds the 34 parameters through the update adapter and executes once. The
          // number of rows changed that it returns is not passed on; the Callable yields Unit
          // whether a row was updated or not.
          __updateAdapterOfContact.handle(contact);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Uses an explicit bracket even though a single DELETE is atomic on its own. When this runs
  // inside a transaction the caller already opened, the bracket becomes a nested level:
  // endTransaction closes only that level, and a failure here leaves the outer transaction unable
  // to commit.
  @Override
  public Object deleteContact(final Contact contact, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Deleting a Contact that is not stored finishes normally, and setTransactionSuccessful() still runs.
        __db.beginTransaction();
        try {
          // handle() acquires the delete statement, binds the id at position 1, executes it and
          // releases it. The count of removed rows it returns is not passed on.
          __deletionAdapterOfContact.handle(contact);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Empties the table with one statement in one transaction. The Callable returns Unit whether or
  // not the table held rows; on an empty table the DELETE runs and changes nothing.
  @Override
  public Object deleteAllContacts(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is taken before the beginTransaction() bracket and handed back through release() in the finally
        // block. It is handed back even when executeUpdateDelete() or setTransactionSuccessful() throws, and release() always runs after endTransaction().
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Runs inside the bracket, so setTransactionSuccessful() is reached only when this completes without an
          // exception.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Looks up one Contact by id. The query and its argument are prepared before execute is called,
  // so binding happens on the calling thread and only the cursor work runs inside the Callable.
  // The result is the first matching row mapped to a Contact, or null when no row matches.
  @Override
  public Object getContactById(final String id, final Continuation<? super Contact> continuation) {
    // SELECT * returns every column. The reads below find each column by name, so the table's
    // column order does not matter, only that all 33 names are present.
    final String _sql = "SELECT * FROM contacts WHERE id = ?";
    // The second argument is the number of ? placeholders, 1 here. RoomSQLiteQuery instances come
    // from a shared pool, so this one has to go back through release() once the Callable is done
    // with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. id = NULL is never true in SQL, so the cursor comes back
    // empty and the method yields null, the same result as an unknown id.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Created for each call and handed to execute together with the Callable. execute ties it to
    // the caller's coroutine so that cancelling the coroutine signals it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a plain read: execute runs the Callable on Room's query dispatcher
    // without opening a transaction, and the single SELECT sees the table as it stands when the
    // statement runs.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      public Contact call() throws Exception {
        // Runs the SQL and returns a cursor positioned before the first row. The false argument
        // asks for the cursor as returned rather than a copy of it, and the cursor stays open
        // until the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once, before any row is read. getColumnIndexOrThrow
          // throws IllegalArgumentException when a name is missing from the result. A column
          // renamed in the table therefore fails here with a clear error, instead of producing a
          // Contact with shifted fields.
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
          // moveToFirst returns false on an empty result, which leads to the null branch below.
          // Only the first row is mapped; if several rows share the id, the others are not read.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // Each String column is checked with isNull first, so a stored NULL becomes a Java
            // null without depending on what getString does for NULL.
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
            // isFavorite has no isNull check. The integer is read, and any non-zero value counts
            // as true: 1 gives true, 0 gives false, and 2 also gives true.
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
            // All 33 temporaries are assigned on every path above, which lets them be final and
            // passed here. A new column needs its own temporary, its own read and its own argument
            // in this call.
            _result = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
          } else {
            // No matching row yields null, and the caller receives that null through the
            // continuation.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before release() on every path, including when one of the reads throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every row of the table as a list. There is no ORDER BY, so the order is whatever
  // SQLite produces and should not be relied on. An empty table gives an empty list, not null.
  @Override
  public Object getAllContacts(final Continuation<? super List<? extends Contact>> continuation) {
    final String _sql = "SELECT * FROM contacts";
    // Zero placeholders, so nothing is bound. The pooled query still goes back through release()
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends Contact>>() {
      @Override
      public List<? extends Contact> call() throws Exception {
        // The query runs once, and all rows are then read from this one cursor inside the try, so
        // the close in finally also covers a failure while reading any row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
          // The list is presized from getCount(), the number of rows in the result, so adding rows
          // causes no regrowth. For an empty table the capacity is 0.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          // The cursor starts before the first row. moveToNext() visits each row from the first
          // and returns false after the last, so nothing is skipped, and an empty result never
          // enters the loop.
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
            // Same 33-argument order as in getContactById. A mismatch between positions is not caught by
            // the compiler because neighbouring parameters share the String type.
            _item = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
            // Each row becomes a new Contact. Two rows with equal fields give two separate objects
            // in the list.
            _result.add(_item);
          }
          // The ArrayList built here is returned as List<? extends Contact>, and the caller
          // receives it through the continuation.
          return _result;
        } finally {
          // Closed on every path, with release() after it, as in the single-row readers.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns one Contact or null. The same value is bound five times because each ? in the SQL is a
  // separate parameter; SQLite does not carry one binding over to another position.
  @Override
  public Object getContactByNumber(final String value, final Continuation<? super Contact> continuation) {
    // One value is tried against four number columns and imUser, all compared exactly, with no
    // stripping of '+', spaces or brackets. getContactByNumbers is the normalised form. A number stored
    // as "+1 555 0102000" is not found by "15550102000" here.
    final String _sql = "SELECT * FROM contacts WHERE phoneNumber=? OR mobileNumber=? OR otherNumber=? OR smsNumber=? OR imUser=?";
    // Five placeholders, one for each comparison in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // _argIndex is set to each position in turn rather than incremented, and the five blocks
    // differ only in that number. A null value binds NULL to all five positions, and then no row
    // can match.
    int _argIndex = 1;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    _argIndex = 2;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    _argIndex = 3;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    _argIndex = 4;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    _argIndex = 5;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      public Contact call() throws Exception {
        // From here on the body follows getContactById: columns found by name, the first row
        // mapped, null on an empty result, and the cursor closed before the query is released.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
          // There is no ORDER BY. When two contacts share the searched value, for instance one has
          // it as phoneNumber and the other as imUser, the one returned is whichever row SQLite
          // yields first.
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
            _result = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
          } else {
            // No match gives null, the same as getContactById.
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

  // Finds a contact by either of two number forms. Formatting characters are stripped from the
  // four stored number columns inside SQL before comparing. Only the stored side is stripped:
  // value and altValue are compared as given, so the caller must pass them already in the stripped
  // form. imUser is not searched here, unlike in getContactByNumber.
  @Override
  public Object getContactByNumbers(final String value, final String altValue,
      final Continuation<? super Contact> continuation) {
    // The five nested REPLACE calls remove '+', '(', ')', space and '-' in that order. A stored
    // "+1 (555) 010-2000" becomes "15550102000" and matches when value or altValue is
    // "15550102000". A stored "555.010.2000" keeps its dots, so it does not match "5550102000". A
    // NULL column stays NULL through REPLACE and matches nothing.
    final String _sql = "SELECT * FROM contacts WHERE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(smsNumber,'+',''),'(',''),')',''),' ',''),'-','') IN (?, ?) OR REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(phoneNumber,'+',''),'(',''),')',''),' ',''),'-','') IN (?, ?) OR REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(mobileNumber,'+',''),'(',''),')',''),' ',''),'-','') IN (?, ?) OR REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(otherNumber,'+',''),'(',''),')',''),' ',''),'-','') IN (?, ?)";
    // Eight placeholders: an IN (?, ?) pair for each of the four columns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    // Odd positions take value and even positions take altValue, in the column order of the WHERE
    // clause: smsNumber 1 and 2, phoneNumber 3 and 4, mobileNumber 5 and 6, otherNumber 7 and 8.
    // The order inside one pair does not change the result, because IN ignores the order of its
    // list.
    int _argIndex = 1;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    _argIndex = 2;
    // A null altValue binds NULL into each IN list. The test then comes down to the column
    // equalling value: IN (value, NULL) is true when value matches and never true otherwise. A
    // single number with a null alternative therefore still finds its contact.
    if (altValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, altValue);
    }
    _argIndex = 3;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    _argIndex = 4;
    if (altValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, altValue);
    }
    _argIndex = 5;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    _argIndex = 6;
    if (altValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, altValue);
    }
    _argIndex = 7;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    _argIndex = 8;
    if (altValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, altValue);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      public Contact call() throws Exception {
        // Mapping is the same as in the other single-row lookups: names resolved with
        // getColumnIndexOrThrow, the first row only, and null when nothing matched.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
          // If one contact matches through value and another through altValue, or the matches come
          // from different columns, only the first row SQLite yields is returned. Rows are not
          // ranked by which form or which column matched.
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
            _result = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
          } else {
            // None of the eight comparisons matched any row, so the result is null.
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

  // Looks up a contact by imUser alone with an exact = comparison. Unlike getContactByNumber it
  // does not consult the number columns, and unlike getContactByNumbers it strips nothing.
  @Override
  public Object getContactByImUser(final String value, final Continuation<? super Contact> continuation) {
    final String _sql = "SELECT * FROM contacts WHERE imUser = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null value binds NULL, which = never matches, so the result is null.
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      public Contact call() throws Exception {
        // The rest follows the single-row pattern of getContactById: the first row is mapped, an
        // empty result gives null, and the cursor is closed before the query is released.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
          // If several contacts share an imUser, only the first row SQLite yields is returned.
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
            _result = new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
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

  // Runs a query built by the caller and maps every row it returns. The caller acquired the
  // SupportSQLiteQuery, so this method does not release it. The query may select any subset of
  // columns, because mapping goes through contactFromCursor, which fills absent columns with null
  // or false instead of throwing.
  @Override
  public Object getContactsByQuery(final SupportSQLiteQuery query,
      final Continuation<? super List<? extends Contact>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends Contact>>() {
      @Override
      public List<? extends Contact> call() throws Exception {
        // The query runs without a transaction and in the same non-copying mode as the fixed
        // queries. Its SQL runs as written; a result whose column names differ from the contacts
        // columns produces Contacts with every String null and isFavorite false.
        final Cursor _tmpCursor = DBUtil.query(__db, query, false, null);
        try {
          // Presized from getCount() as in getAllContacts; a query that returns no rows gives an
          // empty list.
          final List<Contact> _result = new ArrayList<Contact>(_tmpCursor.getCount());
          // Unlike the fixed readers, this loop looks column positions up again for each row
          // inside contactFromCursor, at 33 getColumnIndex calls per row. The positions come out
          // the same for every row of one cursor.
          while (_tmpCursor.moveToNext()) {
            final Contact _item;
            _item = contactFromCursor(_tmpCursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed; this method acquired no pooled statement, so there is
          // nothing to release.
          _tmpCursor.close();
        }
      }
    }, continuation);
  }

  // Reads one aggregate value rather than rows, so no Contact is built. The Integer reaches the
  // caller through the continuation, and the read runs outside any transaction.
  @Override
  public Object getContactCount(final Continuation<? super Integer> continuation) {
    // count(id) counts only rows whose id is not NULL: with three rows, one of them with a NULL
    // id, the result is 2.
    final String _sql = "SELECT count(id) FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate without GROUP BY yields exactly one row even for an empty table, so
          // moveToFirst succeeds and the value read is 0 when the table is empty.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // The statement selects a single value, so it is read by position 0 rather than by
            // name.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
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

  // Builds a Contact from an arbitrary cursor; columns missing from the result set read as null/false.
  public final Contact contactFromCursor(final Cursor cursor) {
    // getColumnIndex returns -1 for a name the cursor does not have, where getColumnIndexOrThrow
    // in the fixed queries would throw. For a cursor from SELECT id, firstName FROM contacts, 31
    // of these indexes are -1. The Contact built below then has only id and firstName set, with
    // the other Strings null and isFavorite false.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfImUser = cursor.getColumnIndex("imUser");
    final int _cursorIndexOfFirstName = cursor.getColumnIndex("firstName");
    final int _cursorIndexOfLastName = cursor.getColumnIndex("lastName");
    final int _cursorIndexOfOtherName = cursor.getColumnIndex("otherName");
    final int _cursorIndexOfFullName = cursor.getColumnIndex("fullName");
    final int _cursorIndexOfFirstNamePronunciation = cursor.getColumnIndex("firstNamePronunciation");
    final int _cursorIndexOfLastNamePronunciation = cursor.getColumnIndex("lastNamePronunciation");
    final int _cursorIndexOfNameTitle = cursor.getColumnIndex("nameTitle");
    final int _cursorIndexOfCompany = cursor.getColumnIndex("company");
    final int _cursorIndexOfDepartment = cursor.getColumnIndex("department");
    final int _cursorIndexOfJobTitle = cursor.getColumnIndex("jobTitle");
    final int _cursorIndexOfEmployeeType = cursor.getColumnIndex("employeeType");
    final int _cursorIndexOfFaculty = cursor.getColumnIndex("faculty");
    final int _cursorIndexOfStudentProgram = cursor.getColumnIndex("studentProgram");
    final int _cursorIndexOfStudentYear = cursor.getColumnIndex("studentYear");
    final int _cursorIndexOfStudentLevel = cursor.getColumnIndex("studentLevel");
    final int _cursorIndexOfPhoneNumber = cursor.getColumnIndex("phoneNumber");
    final int _cursorIndexOfMobileNumber = cursor.getColumnIndex("mobileNumber");
    final int _cursorIndexOfOtherNumber = cursor.getColumnIndex("otherNumber");
    final int _cursorIndexOfSmsNumber = cursor.getColumnIndex("smsNumber");
    final int _cursorIndexOfFax = cursor.getColumnIndex("fax");
    final int _cursorIndexOfEmail = cursor.getColumnIndex("email");
    final int _cursorIndexOfLocation = cursor.getColumnIndex("location");
    final int _cursorIndexOfBuddy = cursor.getColumnIndex("buddy");
    final int _cursorIndexOfRingType = cursor.getColumnIndex("ringType");
    final int _cursorIndexOfRecordType = cursor.getColumnIndex("recordType");
    final int _cursorIndexOfRecordOwner = cursor.getColumnIndex("recordOwner");
    final int _cursorIndexOfIsFavorite = cursor.getColumnIndex("isFavorite");
    final int _cursorIndexOfIndexFirst = cursor.getColumnIndex("indexFirst");
    final int _cursorIndexOfIndexLast = cursor.getColumnIndex("indexLast");
    final int _cursorIndexOfIndexFirstPronunciation = cursor.getColumnIndex("indexFirstPronunciation");
    final int _cursorIndexOfIndexLastPronunciation = cursor.getColumnIndex("indexLastPronunciation");
    final String _tmpId;
    // The -1 test comes first and || short-circuits, so isNull is never called with an invalid
    // index. A missing column and a stored NULL both give null.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpImUser;
    if (_cursorIndexOfImUser == -1 || cursor.isNull(_cursorIndexOfImUser)) {
      _tmpImUser = null;
    } else {
      _tmpImUser = cursor.getString(_cursorIndexOfImUser);
    }
    final String _tmpFirstName;
    if (_cursorIndexOfFirstName == -1 || cursor.isNull(_cursorIndexOfFirstName)) {
      _tmpFirstName = null;
    } else {
      _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
    }
    final String _tmpLastName;
    if (_cursorIndexOfLastName == -1 || cursor.isNull(_cursorIndexOfLastName)) {
      _tmpLastName = null;
    } else {
      _tmpLastName = cursor.getString(_cursorIndexOfLastName);
    }
    final String _tmpOtherName;
    if (_cursorIndexOfOtherName == -1 || cursor.isNull(_cursorIndexOfOtherName)) {
      _tmpOtherName = null;
    } else {
      _tmpOtherName = cursor.getString(_cursorIndexOfOtherName);
    }
    final String _tmpFullName;
    if (_cursorIndexOfFullName == -1 || cursor.isNull(_cursorIndexOfFullName)) {
      _tmpFullName = null;
    } else {
      _tmpFullName = cursor.getString(_cursorIndexOfFullName);
    }
    final String _tmpFirstNamePronunciation;
    if (_cursorIndexOfFirstNamePronunciation == -1 || cursor.isNull(_cursorIndexOfFirstNamePronunciation)) {
      _tmpFirstNamePronunciation = null;
    } else {
      _tmpFirstNamePronunciation = cursor.getString(_cursorIndexOfFirstNamePronunciation);
    }
    final String _tmpLastNamePronunciation;
    if (_cursorIndexOfLastNamePronunciation == -1 || cursor.isNull(_cursorIndexOfLastNamePronunciation)) {
      _tmpLastNamePronunciation = null;
    } else {
      _tmpLastNamePronunciation = cursor.getString(_cursorIndexOfLastNamePronunciation);
    }
    final String _tmpNameTitle;
    if (_cursorIndexOfNameTitle == -1 || cursor.isNull(_cursorIndexOfNameTitle)) {
      _tmpNameTitle = null;
    } else {
      _tmpNameTitle = cursor.getString(_cursorIndexOfNameTitle);
    }
    final String _tmpCompany;
    if (_cursorIndexOfCompany == -1 || cursor.isNull(_cursorIndexOfCompany)) {
      _tmpCompany = null;
    } else {
      _tmpCompany = cursor.getString(_cursorIndexOfCompany);
    }
    final String _tmpDepartment;
    if (_cursorIndexOfDepartment == -1 || cursor.isNull(_cursorIndexOfDepartment)) {
      _tmpDepartment = null;
    } else {
      _tmpDepartment = cursor.getString(_cursorIndexOfDepartment);
    }
    final String _tmpJobTitle;
    if (_cursorIndexOfJobTitle == -1 || cursor.isNull(_cursorIndexOfJobTitle)) {
      _tmpJobTitle = null;
    } else {
      _tmpJobTitle = cursor.getString(_cursorIndexOfJobTitle);
    }
    final String _tmpEmployeeType;
    if (_cursorIndexOfEmployeeType == -1 || cursor.isNull(_cursorIndexOfEmployeeType)) {
      _tmpEmployeeType = null;
    } else {
      _tmpEmployeeType = cursor.getString(_cursorIndexOfEmployeeType);
    }
    final String _tmpFaculty;
    if (_cursorIndexOfFaculty == -1 || cursor.isNull(_cursorIndexOfFaculty)) {
      _tmpFaculty = null;
    } else {
      _tmpFaculty = cursor.getString(_cursorIndexOfFaculty);
    }
    final String _tmpStudentProgram;
    if (_cursorIndexOfStudentProgram == -1 || cursor.isNull(_cursorIndexOfStudentProgram)) {
      _tmpStudentProgram = null;
    } else {
      _tmpStudentProgram = cursor.getString(_cursorIndexOfStudentProgram);
    }
    final String _tmpStudentYear;
    if (_cursorIndexOfStudentYear == -1 || cursor.isNull(_cursorIndexOfStudentYear)) {
      _tmpStudentYear = null;
    } else {
      _tmpStudentYear = cursor.getString(_cursorIndexOfStudentYear);
    }
    final String _tmpStudentLevel;
    if (_cursorIndexOfStudentLevel == -1 || cursor.isNull(_cursorIndexOfStudentLevel)) {
      _tmpStudentLevel = null;
    } else {
      _tmpStudentLevel = cursor.getString(_cursorIndexOfStudentLevel);
    }
    final String _tmpPhoneNumber;
    if (_cursorIndexOfPhoneNumber == -1 || cursor.isNull(_cursorIndexOfPhoneNumber)) {
      _tmpPhoneNumber = null;
    } else {
      _tmpPhoneNumber = cursor.getString(_cursorIndexOfPhoneNumber);
    }
    final String _tmpMobileNumber;
    if (_cursorIndexOfMobileNumber == -1 || cursor.isNull(_cursorIndexOfMobileNumber)) {
      _tmpMobileNumber = null;
    } else {
      _tmpMobileNumber = cursor.getString(_cursorIndexOfMobileNumber);
    }
    final String _tmpOtherNumber;
    if (_cursorIndexOfOtherNumber == -1 || cursor.isNull(_cursorIndexOfOtherNumber)) {
      _tmpOtherNumber = null;
    } else {
      _tmpOtherNumber = cursor.getString(_cursorIndexOfOtherNumber);
    }
    final String _tmpSmsNumber;
    if (_cursorIndexOfSmsNumber == -1 || cursor.isNull(_cursorIndexOfSmsNumber)) {
      _tmpSmsNumber = null;
    } else {
      _tmpSmsNumber = cursor.getString(_cursorIndexOfSmsNumber);
    }
    final String _tmpFax;
    if (_cursorIndexOfFax == -1 || cursor.isNull(_cursorIndexOfFax)) {
      _tmpFax = null;
    } else {
      _tmpFax = cursor.getString(_cursorIndexOfFax);
    }
    final String _tmpEmail;
    if (_cursorIndexOfEmail == -1 || cursor.isNull(_cursorIndexOfEmail)) {
      _tmpEmail = null;
    } else {
      _tmpEmail = cursor.getString(_cursorIndexOfEmail);
    }
    final String _tmpLocation;
    if (_cursorIndexOfLocation == -1 || cursor.isNull(_cursorIndexOfLocation)) {
      _tmpLocation = null;
    } else {
      _tmpLocation = cursor.getString(_cursorIndexOfLocation);
    }
    final String _tmpBuddy;
    if (_cursorIndexOfBuddy == -1 || cursor.isNull(_cursorIndexOfBuddy)) {
      _tmpBuddy = null;
    } else {
      _tmpBuddy = cursor.getString(_cursorIndexOfBuddy);
    }
    final String _tmpRingType;
    if (_cursorIndexOfRingType == -1 || cursor.isNull(_cursorIndexOfRingType)) {
      _tmpRingType = null;
    } else {
      _tmpRingType = cursor.getString(_cursorIndexOfRingType);
    }
    final String _tmpRecordType;
    if (_cursorIndexOfRecordType == -1 || cursor.isNull(_cursorIndexOfRecordType)) {
      _tmpRecordType = null;
    } else {
      _tmpRecordType = cursor.getString(_cursorIndexOfRecordType);
    }
    final String _tmpRecordOwner;
    if (_cursorIndexOfRecordOwner == -1 || cursor.isNull(_cursorIndexOfRecordOwner)) {
      _tmpRecordOwner = null;
    } else {
      _tmpRecordOwner = cursor.getString(_cursorIndexOfRecordOwner);
    }
    final boolean _tmpIsFavorite;
    // A missing isFavorite column gives false. A present column is read with getInt and no isNull
    // check, and any non-zero value means true, as in the fixed readers.
    if (_cursorIndexOfIsFavorite == -1) {
      _tmpIsFavorite = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsFavorite);
      _tmpIsFavorite = _tmp != 0;
    }
    final String _tmpIndexFirst;
    if (_cursorIndexOfIndexFirst == -1 || cursor.isNull(_cursorIndexOfIndexFirst)) {
      _tmpIndexFirst = null;
    } else {
      _tmpIndexFirst = cursor.getString(_cursorIndexOfIndexFirst);
    }
    final String _tmpIndexLast;
    if (_cursorIndexOfIndexLast == -1 || cursor.isNull(_cursorIndexOfIndexLast)) {
      _tmpIndexLast = null;
    } else {
      _tmpIndexLast = cursor.getString(_cursorIndexOfIndexLast);
    }
    final String _tmpIndexFirstPronunciation;
    if (_cursorIndexOfIndexFirstPronunciation == -1 || cursor.isNull(_cursorIndexOfIndexFirstPronunciation)) {
      _tmpIndexFirstPronunciation = null;
    } else {
      _tmpIndexFirstPronunciation = cursor.getString(_cursorIndexOfIndexFirstPronunciation);
    }
    final String _tmpIndexLastPronunciation;
    if (_cursorIndexOfIndexLastPronunciation == -1 || cursor.isNull(_cursorIndexOfIndexLastPronunciation)) {
      _tmpIndexLastPronunciation = null;
    } else {
      _tmpIndexLastPronunciation = cursor.getString(_cursorIndexOfIndexLastPronunciation);
    }
    // Same 33-argument order as the fixed readers. This call and the five query bodies have to
    // change together whenever Contact's constructor does.
    return new Contact(_tmpId,_tmpImUser,_tmpFirstName,_tmpLastName,_tmpOtherName,_tmpFullName,_tmpFirstNamePronunciation,_tmpLastNamePronunciation,_tmpNameTitle,_tmpCompany,_tmpDepartment,_tmpJobTitle,_tmpEmployeeType,_tmpFaculty,_tmpStudentProgram,_tmpStudentYear,_tmpStudentLevel,_tmpPhoneNumber,_tmpMobileNumber,_tmpOtherNumber,_tmpSmsNumber,_tmpFax,_tmpEmail,_tmpLocation,_tmpBuddy,_tmpRingType,_tmpRecordType,_tmpRecordOwner,_tmpIsFavorite,_tmpIndexFirst,_tmpIndexLast,_tmpIndexFirstPronunciation,_tmpIndexLastPronunciation);
  }

  // Lists the type converters this DAO depends on, and there are none. Every column is read as a
  // String except isFavorite, which is converted to and from an integer inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Takes raw List and Continuation and passes them straight on, which is an unchecked conversion covered
  // by the annotation at the top of the class.
  private Object queryAllDefault(final SupportSQLiteQuery query, final List contacts, final Continuation continuation) {
    // Calls the Kotlin interface default body as a static method and passes this as the DAO. Any
    // ContactDao method that the default body calls on that receiver comes back to this class's
    // implementations, inside the transaction opened by filterContacts.
    return ContactDao.DefaultImpls.filterContacts(this, query, contacts, continuation);
  }

  // Same forwarding for the context variant: the context, query and both lists reach the default
  // filterContactsWithContext body in the order received, with this as the receiver and the
  // transaction's continuation last.
  private Object queryAllWithContextDefault(final Context context, final SupportSQLiteQuery query, final List contacts,
      final List otherContacts, final Continuation continuation) {
    return ContactDao.DefaultImpls.filterContactsWithContext(this, context, query, contacts, otherContacts, continuation);
  }
}
