/*
 * Suspending extension that returns whatever insertConversation returns for the conversation.
 */
package unnamed

suspend fun MessageRepository.insertConversationCoroutine(conversation: Conversation): Conversation =
        insertConversation(conversation)
