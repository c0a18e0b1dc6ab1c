/*
 * Runs the contacts sync that the framework triggers. onPerformSync blocks on ContactRepository's
 * suspending sync, then reports the contact count through SyncResult. Any exception is counted as
 * an I/O error instead.
 */
package unnamed

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import kotlinx.coroutines.runBlocking

/** The contacts sync of SyncService: downloads the phonebook into the profile's ContactsDatabase. */
class SyncAdapter(context: Context, autoInitialize: Boolean) : AbstractThreadedSyncAdapter(context, autoInitialize) {
    override fun onPerformSync(account: Account, extras: Bundle, authority: String, provider: ContentProviderClient,
                               syncResult: SyncResult) {
        try {
            // Blocking is acceptable because AbstractThreadedSyncAdapter calls onPerformSync on
            // its own background thread.
            val contacts = runBlocking { ContactRepository.instance.sync(context) }
            syncResult.stats.numEntries = contacts.size.toLong()
            Logger.log("Contacts synced: %d", contacts.size)
        } catch (e: Exception) {
            Logger.log("Contacts sync failed: %s", e)
            // A nonzero numIoExceptions marks a soft error, which the sync framework may retry
            // later.
            syncResult.stats.numIoExceptions++
        }
    }
}
