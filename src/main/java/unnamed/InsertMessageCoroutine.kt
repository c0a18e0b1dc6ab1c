/*
 * Runs insertMessage2 inside a coroutineScope and discards nothing but Unit.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

suspend fun MessageRepository.insertMessageCoroutine(message: Message2): Unit = coroutineScope<Unit> {
    this@insertMessageCoroutine.insertMessage2(message)
}
