package unnamed

import java.io.Serializable

/**
 * One row of the MultiUserConversation table: the conversation a user's one-to-one messages go
 * to. Several users (the accounts of one person) may share a conversation.
 */
data class ConversationEntity(var userUid: Long, var conversationUid: Long) : Serializable
