package unnamed

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.widget.ImageView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import com.welsanor.contacts.refactor.edit.ContactEditorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One list of the contacts tab ([source]): the app's contacts, its favorites, or the phone's own
 * contacts (as a cursor), with the tab's search applied; taps open, edit or choose a contact.
 */
class ContactListViewModel(application: Application) : AndroidViewModel(application) {
    enum class Source { ALL, FAVORITES, PHONE }

    private val app = application
    private val repository = ContactRepository.instance
    var source = Source.ALL
    private var all: List<Contact> = emptyList()
    private var shown: List<Contact> = emptyList()
    private var search: SearchText? = null

    private val contacts = MutableLiveData<List<Contact>>()
    private val cursor = MutableLiveData<Cursor>()
    private val emptyState = MutableLiveData<Event<Boolean>>()
    private val refreshing = MutableLiveData(false)
    private val isEmpty = MutableLiveData<Boolean>()
    private val emptyUpdate = MutableLiveData<Boolean>()
    private val openContactEvents = MutableLiveData<Event<Contact>>()
    private val editContactEvents = MutableLiveData<Event<Contact>>()
    private val cursorEvents = MutableLiveData<Event<Contact>>()
    private val favoriteConfirmations = MutableLiveData<Event<Boolean>>()
    private val reset = MutableLiveData<ResetEvent>()

    fun contacts(): LiveData<List<Contact>> = contacts
    fun cursor(): LiveData<Cursor> = cursor
    fun emptyState(): LiveData<Event<Boolean>> = emptyState
    fun refreshing(): LiveData<Boolean> = refreshing
    fun isEmpty(): LiveData<Boolean> = isEmpty
    /** Whether the current search found nothing. */
    fun emptyUpdate(): LiveData<Boolean> = emptyUpdate
    fun openContactEvents(): LiveData<Event<Contact>> = openContactEvents
    /** Contacts to open for managing (the user's own entry). */
    fun editContactEvents(): LiveData<Event<Contact>> = editContactEvents
    /** A phone contact tapped, to be saved in the app. */
    fun cursorEvents(): LiveData<Event<Contact>> = cursorEvents
    /** The phone list needs the contacts permission, to be asked for. */
    fun favoriteConfirmations(): LiveData<Event<Boolean>> = favoriteConfirmations
    /** The list was reloaded from the server. */
    fun resets(): LiveData<ResetEvent> = reset

    fun loadContacts() {
        if (source == Source.PHONE) {
            loadPhoneContacts()
            return
        }
        viewModelScope.launch {
            all = try {
                repository.getAll(app)
            } catch (e: Exception) {
                Logger.log("Contacts not loaded: %s", e)
                emptyList()
            }
            shown = if (source == Source.FAVORITES) all.filter { it.isFavorite } else all
            search?.let { search(it) } ?: publish(shown)
        }
    }

    private fun publish(list: List<Contact>) {
        contacts.value = list
        isEmpty.value = list.isEmpty()
        if (list.isEmpty()) emptyState.value = Event(true)
    }

    /** Pull to refresh: the phonebook is downloaded again and the search starts over. */
    fun refresh() {
        if (source == Source.PHONE) {
            loadPhoneContacts()
            return
        }
        refreshing.value = true
        viewModelScope.launch {
            try {
                repository.sync(app)
                search = null
                reset.value = ResetEvent
                loadContacts()
            } catch (e: Exception) {
                Logger.log("Contacts not synced: %s", e)
            } finally {
                refreshing.value = false
            }
        }
    }

    /** Shows the contacts matching [query] in its fields (names and numbers when none are chosen). */
    fun search(query: SearchText) {
        if (query.text.isEmpty()) {
            clearSearch()
            return
        }
        search = query
        if (source == Source.PHONE) {
            loadPhoneContacts()
            return
        }
        val columns = query.columns.filter { it.ordinal <= ContactFieldLayout.ContactField.imUser.ordinal }
            .ifEmpty { DEFAULT_COLUMNS }
        val test = if (query.exact) " = ?" else " LIKE ?"
        val sql = "SELECT * FROM contacts WHERE " + columns.joinToString(" OR ") { "`${it.name}`$test" }
        val arg = if (query.exact) query.text else "%${query.text}%"
        viewModelScope.launch {
            val found = repository.dao(app)
                .filterContactsWithContext(app, SimpleSQLiteQuery(sql, Array(columns.size) { arg }), shown, all)
            // an answer to a search since cleared or changed is dropped
            if (search !== query) return@launch
            emptyUpdate.value = found.isEmpty()
            publish(found)
        }
    }

    /** The search was cleared: the whole list again, loaded (a new list has none yet). */
    fun clearSearch() {
        search = null
        loadContacts()
    }

    /** The phone's contacts with numbers, named as ContactsAdapter reads them, in index order. */
    private fun loadPhoneContacts() {
        if (!PermissionUtils.isContactsPermissionGranted(app)) {
            favoriteConfirmations.value = Event(true)
            emptyState.value = Event(true)
            return
        }
        val query = search
        viewModelScope.launch {
            val rows = withContext(Dispatchers.IO) {
                val columns = arrayOf("contact_id", "data2", "data3", "display_name", "phonetic_name", "indexer")
                val result = MatrixCursor(columns)
                var selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.HAS_PHONE_NUMBER + "=1"
                val args = arrayListOf(StructuredName.CONTENT_ITEM_TYPE)
                if (query != null) {
                    selection += " AND display_name" + if (query.exact) " = ?" else " LIKE ?"
                    args += if (query.exact) query.text else "%${query.text}%"
                }
                app.contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    arrayOf("contact_id", "data2", "data3", "display_name", "phonetic_name", "sort_key"),
                    selection, args.toTypedArray(), "sort_key")?.use { c ->
                    while (c.moveToNext()) {
                        val index = c.getString(5)?.ifEmpty { null } ?: c.getString(3)?.ifEmpty { null } ?: "#"
                        result.addRow(arrayOf(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), index))
                    }
                }
                result
            }
            // an answer to a search since cleared or changed is dropped
            if (search !== query) return@launch
            cursor.value = rows
            isEmpty.value = rows.count == 0
            if (query != null) emptyUpdate.value = rows.count == 0
            if (rows.count == 0) emptyState.value = Event(true)
        }
    }

    /** The floating button: a new contact. */
    fun addContact(context: Context) = ContactEditorActivity.start(context)

    /** The favorite progress shown has ended. */
    fun setProgressVisible() = MessageBus.resetFavoriteProgress()

    /** Chosen when a chooser shows, else opened (the user's own entry for managing). */
    fun onContactClicked(context: Context, contact: Contact) {
        if (ContactChooserViewModel.offer(context, contact)) return
        if (contact.isCurrentUser(context)) editContactEvents.value = Event(contact)
        else openContactEvents.value = Event(contact)
    }

    /** A phone contact (the cursor's current row) with its numbers, to be saved in the app. */
    fun onCursorContactClicked(context: Context, cursor: Cursor) {
        val contactId = cursor.getString(cursor.getColumnIndexOrThrow("contact_id"))
        val contact = Contact().apply {
            firstName = cursor.getString(cursor.getColumnIndexOrThrow("data2")) ?: ""
            lastName = cursor.getString(cursor.getColumnIndexOrThrow("data3")) ?: ""
            fullName = cursor.getString(cursor.getColumnIndexOrThrow("display_name")) ?: ""
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                context.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.NUMBER, Phone.TYPE),
                    Phone.CONTACT_ID + "=?", arrayOf(contactId), null)?.use { c ->
                    while (c.moveToNext()) {
                        val number = c.getString(0) ?: continue
                        when {
                            c.getInt(1) == Phone.TYPE_MOBILE && contact.mobileNumber.isEmpty() -> contact.mobileNumber = number
                            contact.phoneNumber.isEmpty() -> contact.phoneNumber = number
                            contact.otherNumber.isEmpty() -> contact.otherNumber = number
                        }
                    }
                }
            }
            cursorEvents.value = Event(contact)
        }
    }

    /** Rows show a contact's pronunciation and number while searching, its summary otherwise. */
    fun showsNumbers() = search != null

    fun getNicknameLine(contact: Contact): String = contact.getPhoneticName(app)

    fun getNumberLine(contact: Contact): String = contact.primaryNumber

    /** Company, department and job title; the pronunciation when there are none. */
    fun getSummaryLine(contact: Contact): String =
        listOf(contact.company, contact.department, contact.jobTitle).filter { it.isNotEmpty() }.joinToString(" / ")
            .ifEmpty { contact.getPhoneticName(app) }

    fun loadContactImage(view: ImageView, imUser: String, rounded: Boolean, placeholder: Int) =
        AvatarLoader.loadDefault(app, view, imUser, placeholder, rounded)

    companion object {
        private val DEFAULT_COLUMNS = ContactFieldLayout.ContactField.values().filter {
            it.name.endsWith("Name") || it.name.endsWith("Number") || it.name.endsWith("Pronunciation")
        }.filter { it.ordinal <= ContactFieldLayout.ContactField.imUser.ordinal }
    }
}
