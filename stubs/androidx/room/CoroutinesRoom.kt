// Stand-in for room-ktx's CoroutinesRoom (room-ktx 2.2.5 is not served by the registry): runs a
// DAO's Callable off the main thread as a suspend call; inside withTransaction it runs in place.
package androidx.room

import android.os.CancellationSignal
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class CoroutinesRoom private constructor() {
    companion object {
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R {
            if (coroutineContext[TransactionElement] != null) return callable.call()
            val executor = if (inTransaction) db.transactionExecutor else db.queryExecutor
            return withContext(executor.asCoroutineDispatcher()) { callable.call() }
        }

        /** As [execute]; the signal is cancelled when the calling coroutine is. */
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, cancellationSignal: CancellationSignal?,
                                callable: Callable<R>): R {
            val handle = coroutineContext[Job]?.invokeOnCompletion { if (it != null) cancellationSignal?.cancel() }
            try {
                return execute(db, inTransaction, callable)
            } finally {
                handle?.dispose()
            }
        }
    }
}
