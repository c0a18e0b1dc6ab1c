package unnamed

import android.content.Context
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Fills a [ContactListFragment] with the entries [load] gives, filtered by the search query. */
abstract class ContactEntriesLoader(
    protected val context: Context, private val fragment: ContactListFragment,
    listener: ContactSelectionHost.ContactSelectionListener
) : ContactSelectionHost {
    private var scope = MainScope()
    private var entries: List<ContactListFragment.Entry> = emptyList()
    private var query: String? = null

    init {
        fragment.host = this
        fragment.selectionListener = listener
    }

    /** The contacts to list; run on the main scope. */
    protected abstract suspend fun load(): List<ContactListFragment.Entry>

    override fun start() {
        scope = MainScope()
        scope.launch {
            entries = load()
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
