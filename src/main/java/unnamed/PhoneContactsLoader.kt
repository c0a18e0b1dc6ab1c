package unnamed

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Phone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Fills a [ContactListFragment] with the phone's own contacts that have numbers. */
class PhoneContactsLoader(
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
                withContext(Dispatchers.IO) { load() }
            } catch (e: SecurityException) {
                Logger.log("Phone contacts not readable: %s", e)
                emptyList()
            }
            fragment.showEntries(entries.filter { FrsipContactsLoader.matches(it, query) })
        }
    }

    /** One entry per phone contact, in name order, with each number and its type label. */
    private fun load(): List<ContactListFragment.Entry> {
        val byName = LinkedHashMap<String, LinkedHashMap<String, String>>()
        context.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.LABEL),
            null, null, Phone.DISPLAY_NAME + " ASC")?.use { c ->
            while (c.moveToNext()) {
                val number = c.getString(1) ?: continue
                val label = Phone.getTypeLabel(context.resources, c.getInt(2), c.getString(3)).toString()
                byName.getOrPut(c.getString(0) ?: number) { LinkedHashMap() }[number] = label
            }
        }
        return byName.map { ContactListFragment.Entry(it.key, it.value) }
    }

    override fun stop() = scope.cancel()

    override fun onSearchQueryChanged(query: String?) {
        if (query == null) return
        this.query = query
        fragment.showEntries(entries.filter { FrsipContactsLoader.matches(it, query) })
    }
}
