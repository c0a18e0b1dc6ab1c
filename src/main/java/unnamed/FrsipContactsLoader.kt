/*
 * Turns every repository contact into a list entry of its display name and numbers; any failure
 * while loading is logged and yields an empty list.
 */
package unnamed

import android.content.Context

/** Fills a [ContactListFragment] with the app's own contacts (the user's phonebook). */
class FrsipContactsLoader(
    context: Context, fragment: ContactListFragment, listener: ContactSelectionHost.ContactSelectionListener
) : ContactEntriesLoader(context, fragment, listener) {

    override suspend fun load(): List<ContactListFragment.Entry> = try {
        ContactRepository.instance.getAll(context).map { contact ->
            val numbers = LinkedHashMap<String, String>()
            // Keyed by number, so a number listed twice appears once with its last label, at its
            // first-seen position.
            contact.getContactNumbers(context).forEach { (label, number) -> numbers[number] = label }
            ContactListFragment.Entry(contact.getDisplayName(context), numbers)
        }
    } catch (e: Exception) {
        Logger.log("Contacts not loaded: %s", e)
        emptyList()
    }
}
