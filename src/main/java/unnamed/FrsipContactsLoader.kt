package unnamed

import android.content.Context
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Fills a [ContactListFragment] with the app's own contacts (the user's phonebook). */
class FrsipContactsLoader(
    private val context: Context, private val fragment: ContactListFragment,
    listener: ContactSelectionHost.ContactSelectionListener
) : ContactSelectionHost {
    private var scope = MainScope()
    private var entries: List<ContactListFragment.Entry> = emptyList()
    private var query: String? = null

    init {
        fragment.host = this
        fragment.selectionListener = listener
    }

    override fun start() {
        scope = MainScope()
        scope.launch {
            entries = try {
                ContactRepository.instance.getAll(context).map { contact ->
                    val numbers = LinkedHashMap<String, String>()
                    contact.getContactNumbers(context).forEach { (label, number) -> numbers[number] = label }
                    ContactListFragment.Entry(contact.getDisplayName(context), numbers)
                }
            } catch (e: Exception) {
                Logger.log("Contacts not loaded: %s", e)
                emptyList()
            }
            show()
        }
    }

    override fun stop() = scope.cancel()

    override fun onSearchQueryChanged(query: String?) {
        if (query == null) return
        this.query = query
        show()
    }

    private fun show() = fragment.showEntries(entries.filter { matches(it, query) })

    companion object {
        /** Name or a number contains the query, ignoring case. */
        fun matches(entry: ContactListFragment.Entry, query: String?) = query.isNullOrBlank() ||
            entry.name.contains(query, true) || entry.numbers.keys.any { it.contains(query) }
    }
}
