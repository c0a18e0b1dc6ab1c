package unnamed

import android.content.Context
import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welsanor.contacts.refactor.data.source.local.ContactsDatabase
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * The signed-in user's phonebook: kept on the backend (ContactsRequest) and mirrored in the
 * ContactsDatabase of the profile. Reads come from the database, writes go to both.
 */
class ContactRepository private constructor() {
    private val gson = Gson()

    // (Kotlin reads ContactsDatabase.Companion as the nested class, not the Java field holding it.)
    fun dao(context: Context): ContactDao = (ContactsDatabase.getInstance() ?: synchronized(ContactsDatabase::class.java) {
        ContactsDatabase.getInstance() ?: ContactsDatabase.Companion().getDatabase(context, AccountKeys.getProfileId(context))
    }).contactDao()

    /** Stored contacts, favorites resolved and indexed, in the configured name order. */
    suspend fun getAll(context: Context): List<Contact> =
        dao(context).getAllContacts().onEach { prepare(context, it) }.sortedBy { sortKey(context, it) }

    suspend fun find(context: Context, id: String): Contact? = dao(context).getContactById(id)?.also { prepare(context, it) }

    fun sortKey(context: Context, contact: Contact): String =
        if (DeviceUtils.getContactsOrderBy(context) == 0) contact.indexFirstPronunciation else contact.indexLastPronunciation

    private fun prepare(context: Context, contact: Contact) {
        contact.isFavorite = contact.isFavoriteResolved(context)
        contact.updateIndexNames(context)
    }

    /** Downloads the phonebook and replaces the stored contacts with it. */
    @JvmName("syncAll")
    suspend fun sync(context: Context): List<Contact> {
        val response = request(context, ContactsRequest.ContactsAction.PhonebookGet, null, null)
        val list = response.optJSONArray("contacts")
        val contacts = (0 until (list?.length() ?: 0)).map { fromJson(context, list!!.getJSONObject(it)) }
        val dao = dao(context)
        dao.deleteAllContacts()
        dao.insertContacts(contacts.toTypedArray())
        return getAll(context)
    }

    fun fromJson(context: Context, json: JSONObject): Contact =
        gson.fromJson(json.toString(), Contact::class.java).also { prepare(context, it) }

    /** Creates the contact on the backend (no id yet) or updates it, then stores what was saved. */
    suspend fun save(context: Context, contact: Contact): Contact {
        val params = toParams(contact)
        val response = if (contact.id.isEmpty()) {
            request(context, ContactsRequest.ContactsAction.PhonebookCreate, params, null)
        } else {
            request(context, ContactsRequest.ContactsAction.PhonebookUpdate, params, mapOf("id" to contact.id))
        }
        val saved = response.optJSONObject("contact")?.let { fromJson(context, it) }
            ?: contact.also { it.id = response.optString("id", contact.id); prepare(context, it) }
        val dao = dao(context)
        if (dao.getContactById(saved.id) == null) dao.insertContact(saved) else dao.updateContact(saved)
        return saved
    }

    suspend fun delete(context: Context, contact: Contact) {
        request(context, ContactsRequest.ContactsAction.PhonebookDelete, null, mapOf("id" to contact.id))
        dao(context).deleteContact(contact)
    }

    /** Marks or unmarks a favorite: on the backend when it keeps favorites, else on the device. */
    suspend fun setFavorite(context: Context, contact: Contact, favorite: Boolean) {
        contact.updateFavorite(context, favorite)
        if (DeviceUtils.isSupportFavorite(context) && !PermissionUtils.isRestrictedMode(context)) {
            val params = mapOf("isFavorite" to favorite.toString())
            request(context, ContactsRequest.ContactsAction.PhonebookUpdate, params, mapOf("id" to contact.id))
        }
        dao(context).updateContact(contact)
    }

    /** The backend's form fields of a contact: its JSON names, without the local sort indexes. */
    fun toParams(contact: Contact): Map<String, String> =
        (gson.toJsonTree(contact) as JsonObject).entrySet()
            .filter { !it.key.startsWith("index") && it.value.isJsonPrimitive }
            .associate { it.key to it.value.asString }

    private suspend fun request(
        context: Context, action: ContactsRequest.ContactsAction, params: Map<String, String>?, extra: Map<String, String>?
    ): JSONObject = suspendCancellableCoroutine { cont ->
        val queue = ApiRequestQueue.getInstance(context)
        val failure = ContactsRequest.SignOutRequest(context, queue, action)
        val request = ContactsRequest(queue, action, params, extra,
            Response.Listener { cont.resume(it) },
            Response.ErrorListener {
                failure.onErrorResponse(it)
                cont.resumeWithException(it)
            })
        queue.add(request)
        cont.invokeOnCancellation { request.cancel() }
    }

    /** The stored contact with this chat id; an empty Contact (no id) when there is none. */
    fun findContact(context: Context, imId: String): Contact = findContactsOrNull(context, imId) ?: Contact()

    fun findContactsOrNull(context: Context, imId: String): Contact? =
        runBlocking(Dispatchers.IO) { dao(context).getContactByImUser(imId) }?.also { prepare(context, it) }

    /** Downloads the phonebook in the background; the callback, when given, gets the contacts (null on failure). */
    fun sync(context: Context, callback: ((List<Contact>?) -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            val contacts = try {
                sync(context)
            } catch (e: Exception) {
                Logger.log("Phonebook sync failed: %s", e)
                null
            }
            callback?.invoke(contacts)
        }
    }

    companion object {
        @JvmField
        val instance = ContactRepository()
    }
}
