/*
 * Suspending extension that fetches message details by server id through getMessageDetailsById2.
 */
package unnamed

suspend fun MessageRepository.messageDetailsCoroutine(messageServerId: String): MessageDetails? =
        getMessageDetailsById2(messageServerId)
