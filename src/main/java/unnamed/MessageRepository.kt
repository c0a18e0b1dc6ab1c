package unnamed

import android.content.Context
import android.os.Bundle
import com.welsanor.messaging.v2.data.source.local.MessageDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * The message store of one account's database, as the rest of the app uses it: the
 * [MessageDataSource] operations, the same under the names the background code uses (suspending),
 * blocking forms for Java background threads and launch forms that return at once.
 */
class MessageRepository private constructor(
    private val context: Context,
    val local: MessageLocalDataSource
) : MessageDataSource by local {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        @Volatile
        private var instance: MessageRepository? = null

        /** The repository of the signed-in profile's database ("<profile>_message_database"). */
        @JvmStatic
        fun getInstance(context: Context): MessageRepository {
            val database = MessageDatabase.companion.getDatabase(context, AccountKeys.getProfileId(context))
            instance?.let { if (it.local.messageDatabase === database) return it }
            return getInstance(context, database).also { instance = it }
        }

        /** Drops the cached repository, as the database it used was reset (sign-out). */
        @JvmStatic
        fun clearDatabase() {
            instance = null
        }

        /** A repository over the given database. */
        @JvmStatic
        fun getInstance(context: Context, database: MessageDatabase): MessageRepository =
            MessageRepository(context.applicationContext, MessageLocalDataSource(context.applicationContext, database))
    }

    // ---- suspending, for coroutines

    /** The conversation of the group (when given) or of the user, stored first when it is new. */
    suspend fun getConversation2(group: ChatIdentity?, user: User?): Conversation =
        createConversation(if (group != null) Conversation(group.uid, true) else Conversation(user?.uid ?: 0))

    suspend fun insertConversation(conversation: Conversation): Conversation = createConversation(conversation)

    suspend fun getGroup2(id: String, serverName: String?): ChatIdentity? = getGroup(id, serverName)

    suspend fun getOrInsertGroup(group: ChatIdentity): ChatIdentity = insertGroup(group) ?: group

    suspend fun insertGroups(groups: List<ChatIdentity>) = insertBatchGroups(groups)

    /**
     * Stores a group the server lists ("id", "name", "serverName", "type") with its conversation, and
     * joins its room when connected (as MessageMigration does), so its members' messages arrive.
     */
    suspend fun initGroup(json: JSONObject) {
        val group = getOrInsertGroup(ChatIdentity(json.getString("id"), json.optString("name", null),
            json.optString("serverName"), json.optInt("type")))
        getConversation2(group, null)
        GroupJoiner.join(context, group, null)
    }

    suspend fun insertUser2(user: User): User? = insertUser(user)

    suspend fun insertUserBatch(users: List<User>) = insertBatchUsers(users)

    /** The stored user with this id on this server; stored first when there is none. */
    suspend fun getUserByUniqueId(userId: String, serverName: String): User? = getUserByExternalId(userId, serverName)

    suspend fun getUserById(uid: Long): User? = getUser(uid)

    suspend fun insertOrUpdateUsers(users: List<User>) = upsertUsers(users)

    /** Adds each participant not yet in its group; one already there keeps its row. */
    suspend fun insertParticipantsChecked(participants: List<Participant>) {
        participants.forEach { insertParticipant(it) }
    }

    suspend fun insertConversations(conversations: List<Conversation>) = insertBatchConversations(conversations)

    suspend fun insertBatchMessages(messages: List<Message2>, attachments: List<Attachment>,
                                    locations: List<Location>, systemMessages: List<SystemMessage>): Boolean =
        insertBatchMessages(messages, attachments, locations, systemMessages, emptyList(), emptyList())

    suspend fun insertMessage2(message: Message2) = insertMessage(message)

    suspend fun insertMultiUserConversation3(entity: ConversationEntity): Long = insertMultiUserConversation(entity)

    suspend fun isGroupExists2(id: String, serverName: String): Boolean = isGroupExists(id, serverName)

    suspend fun isMessageExists2(messageId: String): Boolean = isMessageExists(messageId)

    suspend fun isParticipantExists2(gID: Long, uID: Long): Boolean = isParticipantExists(gID, uID)

    suspend fun getParticipantsByGroup2(groupId: Long): List<ParticipantDetails> = getParticipantsByGroup(groupId)

    suspend fun getLastMessageOfServer2(serverName: String): Message2? = getLastGroupMessageByServer(serverName)

    suspend fun getLastGroupMessage2(): Message2? = getLastGroupMessage()

    suspend fun getLastOneToOneMessage2(): Message2? = getLastOneToOneMessage()

    suspend fun getMessageDetailsById2(messageId: String): MessageDetails? = getMessageDetailsById(messageId)

    suspend fun getTotalMessagesCount2(): Int = getTotalMessagesCount()

    suspend fun getUnreadCount2(conversationId: Long): Int = getUnreadCount(conversationId)

    suspend fun nuke2() = nuke()

    // ---- blocking (the work runs on Dispatchers.IO), for Java code

    /** Unread messages of all conversations. */
    fun getUnreadCount(): Int = runBlocking(Dispatchers.IO) { local.messageDatabase.messageDao.allUnreadCount }

    fun isMessageExistsBlocking(messageId: String): Boolean = runBlocking(Dispatchers.IO) { isMessageExists(messageId) }

    fun isGroupExistsBlocking(id: String, serverName: String): Boolean = runBlocking(Dispatchers.IO) { isGroupExists(id, serverName) }

    fun getGroupBlocking(id: String, serverName: String): ChatIdentity? = runBlocking(Dispatchers.IO) { getGroup(id, serverName) }

    fun getAllGroupsBlocking(): List<ChatIdentity> = runBlocking(Dispatchers.IO) { getAllGroups() }

    fun getParticipantsByGroupBlocking(groupId: Long): List<ParticipantDetails> = runBlocking(Dispatchers.IO) { getParticipantsByGroup(groupId) }

    fun insertUserBlocking(user: User): User? = runBlocking(Dispatchers.IO) { insertUser(user) }

    fun insertConversationBlocking(conversation: Conversation): Conversation = runBlocking(Dispatchers.IO) { createConversation(conversation) }

    fun insertMultiUserConversationBlocking(entity: ConversationEntity): Long = runBlocking(Dispatchers.IO) { insertMultiUserConversation(entity) }

    fun insertMessageBlocking(message: Message2) = runBlocking(Dispatchers.IO) { insertMessage(message) }

    fun insertParticipantBlocking(participant: Participant): Participant = runBlocking(Dispatchers.IO) { insertParticipant(participant) }

    fun deleteParticipantBlocking(gID: Long, uID: Long) = runBlocking(Dispatchers.IO) { deleteParticipant(gID, uID) }

    fun updateGroupBlocking(group: ChatIdentity) = runBlocking(Dispatchers.IO) { updateGroup(group) }

    fun markConversationReadBlocking(conversation: Conversation) = runBlocking(Dispatchers.IO) { markConversationRead(conversation, null) }

    fun getSentAndDeliveredMessagesBlocking(conversation: Conversation): List<Message2> =
        runBlocking { getSentAndDeliveredMessages(conversation, 0) }

    fun updateMessageBlocking(message: Message2) = runBlocking(Dispatchers.IO) { updateMessage(message) }

    // ---- launched, returning at once

    /** Stores what a batch of stanzas gave, then shows the notifications the batch asks for. */
    fun launchInsertBatchMessages(messages: List<Message2>, attachments: List<Attachment>, locations: List<Location>,
                                  systemMessages: List<SystemMessage>, details: List<MessageDetails>, notifications: List<Bundle>) {
        scope.launch {
            insertBatchMessages(messages, attachments, locations, systemMessages, details, notifications)
            notifications.forEach { Notifier.getInstance(context).notifyMessage(it) }
        }
    }

    fun launchUpdateMessageState(messageId: String, state: Int) {
        scope.launch {
            val message = getMessage(messageId) ?: return@launch
            message.state = state
            updateMessage(message)
        }
    }

    /** Stores the groups of a server group list (see [initGroup]). */
    fun launchInitGroups(groups: JSONArray) {
        scope.launch { initGroupsCoroutine(groups) }
    }

    /** Deletes the downloaded files of all attachments. */
    fun launchDeleteAllFiles() {
        scope.launch {
            getAllAttachments().forEach { details ->
                details.attachment?.localPath?.takeIf { it.isNotEmpty() }?.let { File(it).delete() }
            }
        }
    }

    fun launchNuke() {
        scope.launch { nuke() }
    }

    fun launchUpdateUser(user: User) {
        scope.launch { updateUser(user) }
    }
}
