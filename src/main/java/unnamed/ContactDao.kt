package unnamed

import android.content.Context
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Room access to a `contacts` table: the user's phonebook (ContactDao2) or the corporate directory
 * (ContactDaoImpl). Every call suspends; the two filters run their queries in one transaction.
 */
interface ContactDao {
    suspend fun insertContact(contact: Contact)

    suspend fun insertContacts(contacts: Array<Contact>)

    suspend fun deleteContact(contact: Contact)

    suspend fun updateContact(contact: Contact)

    suspend fun deleteAllContacts()

    suspend fun getContactById(id: String): Contact?

    suspend fun getAllContacts(): List<Contact>

    /** Exact match of a number column or imUser. */
    suspend fun getContactByNumber(number: String): Contact?

    /** Match of a number column stripped of "+()- ", against either argument. */
    suspend fun getContactByNumbers(number: String, alternateNumber: String): Contact?

    suspend fun getContactByImUser(imUser: String): Contact?

    suspend fun getContactsByQuery(query: SupportSQLiteQuery): List<Contact>

    suspend fun getContactCount(): Int?

    /** The contacts of [allContacts] whose id the query selects, in the order of [allContacts]. */
    suspend fun filterContacts(query: SupportSQLiteQuery, allContacts: List<Contact>): List<Contact> {
        val ids = getContactsByQuery(query).mapTo(HashSet()) { it.id }
        return allContacts.filter { it.id in ids }
    }

    /**
     * The contacts of [originContacts] (the list shown before filtering) whose id the query selects,
     * each taken in its stored form from [allContacts] and indexed again for [context]'s name order.
     */
    suspend fun filterContactsWithContext(
        context: Context, query: SupportSQLiteQuery, originContacts: List<Contact>, allContacts: List<Contact>
    ): List<Contact> {
        val ids = getContactsByQuery(query).mapTo(HashSet()) { it.id }
        val stored = allContacts.associateBy { it.id }
        return originContacts.filter { it.id in ids }.map { (stored[it.id] ?: it).apply { updateIndexNames(context) } }
    }
}
