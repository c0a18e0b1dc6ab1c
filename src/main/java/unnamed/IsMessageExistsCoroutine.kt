/*
 * Runs isMessageExists2 inside a coroutineScope and returns its Boolean for the given message id.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

suspend fun MessageRepository.isMessageExistsCoroutine(messageId: String): Boolean = coroutineScope<Boolean> {
    this@isMessageExistsCoroutine.isMessageExists2(messageId)
}
