package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database messages were kept in before the Room MessageDatabase: messages, groups
 * (muc_info) and their members (muc_participants), per owner profile. MessageMigration moves it
 * over and empties it; on a new install its tables are created empty.
 */
class MessageDatabaseHelper private constructor(context: Context) : SQLiteOpenHelper(context, "messages.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (id TEXT, owner TEXT, fromWhom TEXT, serverName TEXT, mucActualSender TEXT, " +
                "mucSenderServerName TEXT, hotline_id TEXT, systemMessage TEXT, dateRec INTEGER, bodytext TEXT, isIncoming INTEGER, " +
                "state INTEGER, replyto TEXT, isread INTEGER, fid TEXT, fname TEXT, fsize INTEGER, ftype TEXT, attachmentType INTEGER, " +
                "latitude TEXT, longitude TEXT, is_live TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS muc_info (id TEXT, serverName TEXT, title TEXT, groupType INTEGER, owner TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS muc_participants (row_id INTEGER, participant TEXT, serverName TEXT, isOwner INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    companion object {
        @Volatile
        private var instance: MessageDatabaseHelper? = null

        @JvmStatic
        fun getInstance(context: Context): MessageDatabaseHelper =
            instance ?: synchronized(this) { instance ?: MessageDatabaseHelper(context.applicationContext).also { instance = it } }
    }
}

/** The old table of group events (tbSystemMessage) that messages referred to by id. */
class SystemMessageDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "system_messages.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tbSystemMessage (id TEXT, fromJid TEXT, type INTEGER, details TEXT, participants TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }
}
