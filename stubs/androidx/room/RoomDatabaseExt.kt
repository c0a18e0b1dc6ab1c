// Stand-in for room-ktx's RoomDatabase.withTransaction (room-ktx 2.2.5 is not served by the
// registry): runs the block in one database transaction on a thread of its own, where the DAO
// calls it makes (CoroutinesRoom.execute) run in place.
@file:JvmName("RoomDatabaseKt")

package androidx.room

import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

internal class TransactionElement : AbstractCoroutineContextElement(TransactionElement) {
    companion object Key : CoroutineContext.Key<TransactionElement>
}

private val transactionDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

suspend fun <R> RoomDatabase.withTransaction(block: suspend () -> R): R {
    if (kotlin.coroutines.coroutineContext[TransactionElement] != null) return block()
    return withContext(transactionDispatcher + TransactionElement()) {
        beginTransaction()
        try {
            val result = block()
            setTransactionSuccessful()
            result
        } finally {
            endTransaction()
        }
    }
}
