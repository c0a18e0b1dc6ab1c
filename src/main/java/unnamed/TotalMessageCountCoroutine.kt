/*
 * Suspending extension that returns the count from getTotalMessagesCount2 unchanged.
 */
package unnamed

suspend fun MessageRepository.totalMessageCountCoroutine(): Int = getTotalMessagesCount2()
