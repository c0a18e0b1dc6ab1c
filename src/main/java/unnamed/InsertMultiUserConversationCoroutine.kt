/*
 * Runs insertMultiUserConversation3 inside a coroutineScope and returns the Long it gives back.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

suspend fun MessageRepository.insertMultiUserConversationCoroutine(conversation: ConversationEntity): Long = coroutineScope<Long> {
    this@insertMultiUserConversationCoroutine.insertMultiUserConversation3(conversation)
}
