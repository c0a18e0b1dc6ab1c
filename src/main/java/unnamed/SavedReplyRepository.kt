/*
 * Stores the quick-reply texts as one JSON array string in the default preferences, read whole and
 * replaced whole.
 */
package unnamed

import android.content.Context
import android.preference.PreferenceManager
import org.json.JSONArray

/** The user's saved quick replies, kept in the preferences as one JSON array. */
class SavedReplyRepository {
    companion object {
        private const val SAVED_REPLIES = "com.welsanor.messaging.saved.replies"

        fun getSavedReplies(context: Context): List<String> {
            // When nothing is saved the value reads as an empty array, giving an empty list.
            val array = JSONArray(PreferenceManager.getDefaultSharedPreferences(context).getString(SAVED_REPLIES, "[]"))
            return (0 until array.length()).map { array.getString(it) }
        }

        fun setSavedReplies(context: Context, replies: List<String>) {
            // The list order is kept, and apply writes in the background.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SAVED_REPLIES, JSONArray(replies).toString()).apply()
        }
    }
}
