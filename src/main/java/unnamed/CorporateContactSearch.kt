package unnamed

import android.content.Context
import com.android.volley.Response
import com.welsanor.contacts.picker.corporate.CorporateContact
import com.welsanor.contacts.refactor.data.source.local.ContactsCorporateDatabase
import java.net.URLEncoder
import kotlinx.coroutines.MainScope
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

    companion object {
        @JvmStatic
        fun search(query: String, offset: Int, limit: Int, context: Context, callback: Callback) =
            CorporateContactSearch(context.applicationContext).search(query, offset, limit, callback)
    }
}
