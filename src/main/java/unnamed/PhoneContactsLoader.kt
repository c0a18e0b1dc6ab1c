/*
 * Reads the phone's contact numbers on the IO dispatcher and groups them into one entry per
 * display name, each holding its numbers and their type labels. Without contacts access, the load
 * logs the error and yields an empty list.
 */
package unnamed

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Phone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fills a [ContactListFragment] with the phone's own contacts that have numbers. */
class PhoneContactsLoader(
    context: Context, fragment: ContactListFragment, listener: ContactSelectionHost.ContactSelectionListener
) : ContactEntriesLoader(context, fragment, listener) {

    override suspend fun load(): List<ContactListFragment.Entry> = try {
        withContext(Dispatchers.IO) { query() }
    } catch (e: SecurityException) {
        Logger.log("Phone contacts not readable: %s", e)
        emptyList()
    }

    /** One entry per phone contact, in name order, with each number and its type label. */
    private fun query(): List<ContactListFragment.Entry> {
        val byName = LinkedHashMap<String, LinkedHashMap<String, String>>()
        context.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.LABEL),
            null, null, Phone.DISPLAY_NAME + " ASC")?.use { c ->
            while (c.moveToNext()) {
                // Rows without a number are skipped. A number with no display name is filed under
                // the number itself.
                val number = c.getString(1) ?: continue
                val label = Phone.getTypeLabel(context.resources, c.getInt(2), c.getString(3)).toString()
                // LinkedHashMaps keep the sorted name order and the order numbers are read in. A
                // number repeated under one name keeps only the label read last.
                byName.getOrPut(c.getString(0) ?: number) { LinkedHashMap() }[number] = label
            }
        }
        return byName.map { ContactListFragment.Entry(it.key, it.value) }
    }
}
