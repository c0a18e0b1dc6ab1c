/*
 * Suspending extension that returns getLastMessageOfServer2's result for serverId, which may be
 * null.
 */
package unnamed

suspend fun MessageRepository.lastGroupMessageByServerCoroutine(serverId: String): Message2? =
        getLastMessageOfServer2(serverId)
