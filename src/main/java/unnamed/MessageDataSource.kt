/*
 * Declares the message store's operations: suspend functions for one-off reads and writes, and
 * functions returning LiveData for data the screens observe. Below them, default methods map the
 * names the screens use onto those same operations, and some pairs end in one call: saveUser and
 * findOrCreateUser both call insertUser, and updateConversation and addUserToConversation both
 * call updateConversationTargetUser. Two defaults carry their own logic. createConversation looks
 * a conversation up before inserting, so a user or group keeps a single conversation.
 * loadContactNames fills in missing names from the app's contacts and writes back only the users
 * that gained one.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData

/**
 * The message store: users, groups and their members, conversations and messages with what is
 * stored beside them. [MessageLocalDataSource] keeps it in the Room [MessageDatabase]. The members
 * with a body are the names the screens use for the same operations.
 */
interface MessageDataSource {
    suspend fun insertMultiUserConversation(conversationEntity: ConversationEntity): Long
    suspend fun insertParticipants(participants: List<Participant>): List<Participant>
    suspend fun updateConversationTargetUser(userId: Long, conversationId: Long)
    fun searchConversations(keyword: String): LiveData<List<ConversationDetails>>
    suspend fun getUser(uid: Long): User?
    suspend fun insertBatchMessages(
        messages: List<Message2>, attachments: List<Attachment>, locations: List<Location>,
        systemMessages: List<SystemMessage>, reactions: List<MessageDetails>, capabilities: List<Bundle>
    ): Boolean
    /**
     * In MessageLocalDataSource this goes through queryMessagesByConversation to MessageDao, where
     * a null messageQuery matches every message of the conversation.
     */
    suspend fun getMessagesByConversation(chatSender: Conversation, messageQuery: String?): List<Message2>
    suspend fun getTotalMessagesCount(): Int
    suspend fun markConversationRead(chatSender: Conversation, conversationId: String?)
    suspend fun deleteParticipant(gID: Long, uID: Long)
    suspend fun getUsersWithoutNames(): List<User>
    suspend fun updateAttachment(attachment: Attachment)
    suspend fun updateUsers(users: List<User>): List<User>
    suspend fun deleteParticipantByGroup(groupId: Long)
    suspend fun updateMessage(message: Message2)
    suspend fun insertParticipant(participant: Participant): Participant
    suspend fun upsertUsers(users: List<User>)
    suspend fun updateUser(user: User)
    suspend fun insertBatchConversations(items: List<Conversation>)
    suspend fun clearAll()
    suspend fun updateParticipant(participant: Participant)
    suspend fun insertUser(peer: User): User?
    suspend fun deleteConversation(chatSender: Conversation)
    suspend fun insertGroup(group: ChatIdentity): ChatIdentity?
    suspend fun getConversationByGroupAndUser(group: ChatIdentity, peer: User): Conversation?
    suspend fun insertBatchGroups(items: List<ChatIdentity>)
    suspend fun nuke()
    suspend fun insertAttachment(attachment: Attachment)
    suspend fun getConversationsPage(
        group: Boolean, server: String, page: Int,
        callback: ((List<MessageStatusDb.Companion.MsgStatus>) -> Unit)?
    ): List<MessageStatusDb.Companion.MsgStatus>?
    suspend fun getGroup(externalIdentifier: String, serverName: String?): ChatIdentity?
    suspend fun insertSystemMessage(systemMessage: SystemMessage)
    suspend fun isMessageExists(messageId: String): Boolean
    suspend fun getConversationCopy(chatSender: Conversation): Conversation?
    fun searchGroups(keyword: String): LiveData<List<ConversationDetails>>
    suspend fun insertBatchUsers(items: List<User>)
    suspend fun deleteMessageById(messageId: String)
    suspend fun getSentAndDeliveredMessages(chatSender: Conversation, d: Long): List<Message2>
    fun getConversationLiveData(cID: Long): LiveData<List<MessageDetails>>
    suspend fun getMessageDetailsById(messageId: String): MessageDetails?
    fun getGroupLiveData(groupId: Long, serverName: String): LiveData<ChatIdentity?>
    suspend fun getAllGroups(): List<ChatIdentity>
    suspend fun isGroupExists(externalIdentifier: String?, externalIdentifierServer: String?): Boolean
    suspend fun insertLocation(location: Location)
    suspend fun isParticipantExists(gID: Long, uID: Long): Boolean
    suspend fun updateGroup(group: ChatIdentity)
    fun searchMessages(keyword: String): LiveData<List<ConversationDetails>>
    suspend fun markAsExternalPartyGroupChat(gID: Long)
    suspend fun getLastGroupMessageByServer(externalIdentifierServer: String): Message2?
    suspend fun deleteParticipantRecord(participant: Participant)
    fun getConversationByIdLiveData(conversationId: Long): LiveData<ConversationDetails?>
    suspend fun insertMessage(message: Message2)
    suspend fun getAllAttachments(): List<MessageDetails>
    suspend fun getMessage(messageId: String): Message2?
    suspend fun getUnreadCount(cID: Long): Int
    suspend fun getLastOneToOneMessage(): Message2?
    suspend fun getLastGroupMessage(): Message2?
    fun getParticipantsLiveData(groupId: Long): LiveData<List<ParticipantDetails>>
    suspend fun getConversationByGroup(cID: Long): ConversationDetails?
    fun getUnreadCountLiveData(): LiveData<Int>
    suspend fun getParticipantsByGroup(groupId: Long): List<ParticipantDetails>
    suspend fun getConversationByUser(uID: Long): ConversationDetails?
    fun isParticipantLive(gID: Long, uID: Long): LiveData<Boolean>
    fun getAllConversationsLiveData(): LiveData<List<ConversationDetails>>
    suspend fun getUserByExternalId(externalIdentifier: String, externalIdentifierServer: String): User?

    // ---- the same operations under the names the screens use

    fun getConversations(): LiveData<List<ConversationDetails>> = getAllConversationsLiveData()

    /**
     * The cast only changes the declared type from ConversationDetails? to ConversationDetails;
     * generics are erased at runtime, so observers still get a null value if the source emits one.
     */
    @Suppress("UNCHECKED_CAST")
    fun getConversationById(id: Long): LiveData<ConversationDetails> =
        getConversationByIdLiveData(id) as LiveData<ConversationDetails>

    /**
     * Gives the same LiveData as getConversationById, cast included.
     */
    fun getConversationLive(id: Long): LiveData<ConversationDetails> = getConversationById(id)

    fun getMessages(conversationId: Long): LiveData<List<MessageDetails>> = getConversationLiveData(conversationId)

    fun getParticipants(groupId: Long): LiveData<List<ParticipantDetails>> = getParticipantsLiveData(groupId)

    fun getSelfContact(groupId: Long, serverName: String): LiveData<ChatIdentity?> = getGroupLiveData(groupId, serverName)

    fun searchContacts(keyword: String): LiveData<List<ConversationDetails>> = searchGroups(keyword)

    fun searchMessageThreads(keyword: String): LiveData<List<ConversationDetails>> = searchMessages(keyword)

    suspend fun saveUser(user: User): User? = insertUser(user)

    /**
     * Makes the same call as saveUser; nothing is looked up first, so whether a stored user is
     * found depends on insertUser.
     */
    suspend fun findOrCreateUser(user: User): User? = insertUser(user)

    suspend fun loadUsers(users: List<User>): List<User> = updateUsers(users)

    suspend fun saveChatIdentity(group: ChatIdentity): ChatIdentity? = insertGroup(group)

    suspend fun addParticipants(participants: List<Participant>): List<Participant> = insertParticipants(participants)

    suspend fun removeParticipant(participant: Participant) = deleteParticipantRecord(participant)

    /**
     * Stores the participant exactly as passed; whatever role it carries is what gets saved, and
     * this method sets nothing itself.
     */
    suspend fun makeAdmin(participant: Participant) = updateParticipant(participant)

    suspend fun markConversationAsSms(groupId: Long) = markAsExternalPartyGroupChat(groupId)

    suspend fun insertConversation(conversationEntity: ConversationEntity): Long = insertMultiUserConversation(conversationEntity)

    suspend fun updateConversation(userId: Long, conversationId: Long) = updateConversationTargetUser(userId, conversationId)

    /**
     * Makes the same call as updateConversation, so it replaces the conversation's target user
     * rather than adding a member.
     */
    suspend fun addUserToConversation(userId: Long, conversationId: Long) = updateConversationTargetUser(userId, conversationId)

    suspend fun getConversationDetailsForUser(userId: Long): ConversationDetails? = getConversationByUser(userId)

    suspend fun getConversationDetails(groupId: Long): ConversationDetails? = getConversationByGroup(groupId)

    /** Stores the conversation unless its user or group has one, and returns the stored one. */
    suspend fun createConversation(conversation: Conversation): Conversation {
        // Group conversations are looked up by targetGroupUid, and the others by targetUserUid.
        val stored = if (conversation.isGroup) getConversationByGroup(conversation.targetGroupUid)
        else getConversationByUser(conversation.targetUserUid)
        // When the user or group already has a stored conversation, that one is returned and the
        // given one is not inserted, so repeated calls never create a second conversation.
        if (stored?.conversation != null) return stored.conversation!!
        insertBatchConversations(listOf(conversation))
        // Reads the conversation back so the caller gets the stored row, with whatever id the
        // store gave it; if the lookup still finds nothing, the given object is returned
        // unchanged.
        return (if (conversation.isGroup) getConversationByGroup(conversation.targetGroupUid)
        else getConversationByUser(conversation.targetUserUid))?.conversation ?: conversation
    }

    /** Gives users stored without names the names the directory of the app's contacts has. */
    suspend fun loadContactNames() {
        // Without a messaging application the method returns without reading or writing anything.
        val app = AppServices.getInstance().messagingApplication ?: return
        val named = getUsersWithoutNames().mapNotNull { user ->
            val names = app.getContactNames(user.userId) ?: return@mapNotNull null
            // A missing "firstName" or "lastName" key becomes an empty string rather than null.
            user.firstName = names["firstName"].orEmpty()
            user.lastName = names["lastName"].orEmpty()
            // A user whose two names are both still empty is dropped, so only users that gained a
            // name are written back.
            if (user.firstName.isEmpty() && user.lastName.isEmpty()) null else user
        }
        // No write happens when no user gained a name.
        if (named.isNotEmpty()) upsertUsers(named)
    }
}
