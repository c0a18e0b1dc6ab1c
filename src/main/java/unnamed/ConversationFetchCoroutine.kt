/*
 * Suspending extension that passes the chat identity and owner unchanged to getConversation2.
 */
package unnamed

suspend fun MessageRepository.conversationFetchCoroutine(chatIdentity: ChatIdentity,
                                                         owner: User?): Conversation? =
        getConversation2(chatIdentity, owner)
