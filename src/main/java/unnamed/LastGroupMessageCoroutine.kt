/*
 * Suspending extension that returns getLastGroupMessage2's result, which may be null.
 */
package unnamed

suspend fun MessageRepository.lastGroupMessageCoroutine(): Message2? = getLastGroupMessage2()
