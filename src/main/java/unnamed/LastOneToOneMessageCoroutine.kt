/*
 * Suspending extension that returns getLastOneToOneMessage2's result, which may be null.
 */
package unnamed

suspend fun MessageRepository.lastOneToOneMessageCoroutine(): Message2? = getLastOneToOneMessage2()
