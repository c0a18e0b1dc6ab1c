/*
 * Suspending extension that returns getUnreadCount2's unread count for the conversation id.
 */
package unnamed

suspend fun MessageRepository.unreadCountCoroutine(conversationId: Long): Int =
        getUnreadCount2(conversationId)
