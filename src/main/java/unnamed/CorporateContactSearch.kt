package unnamed

import android.content.Context
import com.android.volley.Response
import com.welsanor.contacts.picker.corporate.CorporateContact
import com.welsanor.contacts.refactor.data.source.local.ContactsCorporateDatabase
import java.net.URLEncoder
import android.Manifest
import android.content.pm.PackageManager
import android.provider.ContactsContract
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch

/**
 * Searches the corporate directory on the backend, a page at a time; the entries found are kept
 * in the profile's ContactsCorporateDatabase.
 */
class CorporateContactSearch(private val context: Context) {
    abstract class Callback {
        abstract fun onFailure()

        abstract fun onSuccess(searchResults: List<CorporateContact>, hasMore: Boolean)
    }

    /** [limit] entries matching [query] from the [offset]th on. */
    fun search(query: String, offset: Int, limit: Int, callback: Callback) {
        val action = ContactsRequest.ContactsAction.UchatPhonebookGet
        val params = mapOf("search" to URLEncoder.encode(query, "UTF-8"), "offset" to "$offset", "limit" to "$limit")
        val queue = ApiRequestQueue.getInstance(context)
        val failure = ContactsRequest.SignOutRequest(context, queue, action)
        queue.add(ContactsRequest(queue, action, params, null, Response.Listener { response ->
            val list = response.optJSONArray("contacts")
            val contacts = (0 until (list?.length() ?: 0)).map {
                ContactRepository.instance.fromJson(context, list!!.getJSONObject(it))
            }
            MainScope().launch {
                try {
                    database().contactDao().insertContacts(contacts.toTypedArray())
                } catch (e: Exception) {
                    Logger.log("Directory entries not kept: %s", e)
                }
            }
            callback.onSuccess(contacts.map { CorporateContact(it) }, response.optBoolean("hasMore", contacts.size == limit))
        }, Response.ErrorListener {
            failure.onErrorResponse(it)
            callback.onFailure()
        }))
    }

    private fun database() = ContactsCorporateDatabase.getInstance() ?: synchronized(ContactsCorporateDatabase::class.java) {
        ContactsCorporateDatabase.getInstance()
            ?: ContactsCorporateDatabase.Companion().getDatabase(context, AccountKeys.getProfileId(context))
    }

    // Lookups of the app's contact sources by chat id and by name; an entry is a map of the contact's fields.

    /** The directory entry with this chat id, among the entries kept so far. */
    fun findContact(imId: String): CorporateContact? =
        runBlocking(Dispatchers.IO) { database().contactDao().getContactByImUser(imId) }?.let { CorporateContact(it) }

    /** The name the directory gives this chat id, or the id. */
    fun searchName(imId: String): String = findContact(imId)?.displayName(context) ?: imId

    fun phonebookEntry(context: Context, imId: String): Map<String, String> =
        ContactRepository.instance.findContactsOrNull(context, imId)?.let { fields(it) } ?: emptyMap()

    fun directoryEntry(context: Context, imId: String): Map<String, String> = findContact(imId)?.let { fields(it.contact) } ?: emptyMap()

    /** The directory entry of a chat user (its "firstName", "lastName", ...), empty when none is kept. */
    fun lookupUser(imId: String): Map<String, String> = directoryEntry(context, imId)

    /** Phone-book contacts whose name holds the text, by id. */
    fun searchLocal(context: Context, name: String): Map<String, Map<String, String>> =
        runBlocking(Dispatchers.IO) { ContactRepository.instance.getAll(context) }
            .filter { it.getDisplayName(context).contains(name, true) }.associate { it.id to fields(it) }

    /** Directory entries kept so far whose name holds the text. */
    fun searchSystem(context: Context, name: String): List<Map<String, String>> =
        runBlocking(Dispatchers.IO) { database().contactDao().getAllContacts() }
            .filter { it.getDisplayName(context).contains(name, true) }.map { fields(it) }

    /** The device's own contacts whose name holds the text, by id ("firstName" holds the name). */
    fun searchNative(context: Context, name: String): Map<String, Map<String, String>> {
        val found = LinkedHashMap<String, Map<String, String>>()
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return found
        context.contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME),
            ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", arrayOf("%$name%"), null)?.use {
            while (it.moveToNext()) found[it.getString(0)] = mapOf("id" to it.getString(0), "firstName" to (it.getString(1) ?: ""))
        }
        return found
    }

    /** Forgets the directory entries kept so far. */
    fun reset() = runBlocking(Dispatchers.IO) { database().contactDao().deleteAllContacts() }

    private fun fields(contact: Contact): Map<String, String> =
        Gson().toJsonTree(contact).asJsonObject.entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString }

    companion object {
        @JvmStatic
        fun search(query: String, offset: Int, limit: Int, context: Context, callback: Callback) =
            CorporateContactSearch(context.applicationContext).search(query, offset, limit, callback)
    }
}
