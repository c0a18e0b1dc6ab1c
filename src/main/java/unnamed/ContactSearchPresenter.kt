package unnamed

import android.content.Context
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Loads the user's contacts for the attendee search and filters them by the typed text. */
class ContactSearchPresenter(private val context: Context) {
    var view: ContactSearchView? = null
    private var all: List<ContactInfo> = emptyList()
    private var query: String? = null
    private val scope = MainScope()

    fun loadContacts() {
        scope.launch {
            all = try {
                ContactRepository.instance.getAll(context)
                    .map { ContactInfo(it.getDisplayName(context), it.primaryNumber, it.email) }
            } catch (e: Exception) {
                Logger.log("Contacts not loaded: %s", e)
                emptyList()
            }
            searchContacts(query)
        }
    }

    /** Contacts whose name, number or email contains [text], ignoring case; all of them for no text. */
    fun searchContacts(text: String?) {
        query = text
        val shown = if (text.isNullOrBlank()) all else all.filter {
            it.name.contains(text, true) || it.phone.contains(text, true) || it.email.contains(text, true)
        }
        view?.showContacts(shown.toMutableList())
    }
}
