/*
 * Stores and reads messaging data in the local database: each call goes to one of the DAOs taken
 * from messageDatabase, and most suspend calls are wrapped in withContext(ioDispatcher) so the
 * database work runs on that dispatcher, while calls that return LiveData hand back the DAO's
 * observable directly. Users and groups whose server matches the account's server, as given by
 * DomainManager, are stored with an empty server name, so insertUser, insertGroup and
 * insertBatchUsers normalise before writing, and lookups must use the same form. A user reaches
 * its conversation through the multi user conversation table, which mergeConversations and
 * deleteConversation keep in step with Conversation rows. Several calls pass this object to helper
 * functions that query on its behalf.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.welsanor.messaging.crosssite.DomainManager
import com.welsanor.messaging.v2.data.source.local.MessageDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Concrete implementation of a local data source, backed by [MessageDatabase].
 *
 * @property ioDispatcher defaults to [Dispatchers.IO]
 */
class MessageLocalDataSource(
    private val context: Context,
    val messageDatabase: MessageDatabase,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : MessageDataSource {

    /**
     * Each DAO is taken from messageDatabase once, when the object is built; participantDao is the
     * database's group member DAO and systemMessageDao its system message reference DAO.
     */
    private val attachmentDao: AttachmentDao = messageDatabase.attachmentDao
    private val conversationDao: ConversationDao = messageDatabase.conversationDao
    private val groupDao: GroupDao = messageDatabase.groupDao
    private val locationDao: LocationDao = messageDatabase.locationDao
    private val messageDao: MessageDao = messageDatabase.messageDao
    private val participantDao: GroupMemberDao = messageDatabase.groupMemberDao
    private val systemMessageDao: MessageSystemReferenceDao = messageDatabase.messageSystemReferenceDao
    private val userDao: UserDao = messageDatabase.userDao
    private val multiUserConversationDao = messageDatabase.multiUserConversationDao

    /**
     * Merges the conversations of users that share the same external identifier.
     *
     * For every external identifier with more than one user, the conversation of the first
     * user is kept and the conversations of the other users are merged into it: the user's
     * multi user conversation is pointed at it, the messages are moved over and the old
     * conversation is deleted.
     */
    suspend fun mergeConversations() {
        // Each distinct external identifier is checked on its own, and empty ones are skipped so
        // users without an identifier are never grouped together.
        val externalIdentifiers = userDao.getAllExternalIdentifiers()
        for (externalIdentifier in externalIdentifiers) {
            if (externalIdentifier.isEmpty()) {
                continue
            }
            val users: List<User> = userDao.getUsersByExternalIdentifier(externalIdentifier)
            if (users.size <= 1) continue
            Logger2.log("Multiple Users found with the external identifier: $externalIdentifier")
            Logger2.log("The Users are: $users")
            // Conversation of the first user, which the other users' conversations are merged into
            var firstCID: Long =
                getConversationByUserId(users[0].uid)?.id ?: -1L
            // -1L marks that the first user has no conversation, and then the check below fails
            // for every other user, so nothing is merged for this identifier. Example: users A, B
            // and C have conversations 10, 12 and none. B's mapping is pointed at 10, the messages
            // of 12 move to 10 and 12 is deleted. C is skipped because it has no conversation.
            for (i in 1 until users.size) {
                val conversation: Conversation? = getConversationByUserId(users[i].uid)

                // Conversations already equal to firstCID are skipped, so a conversation is never
                // merged into itself and then deleted.
                if (firstCID != -1L && conversation != null && conversation.id != firstCID) {
                    // Point the user at the merged conversation and move its messages there
                    multiUserConversationDao.mergeUserConversation(users[i].uid, firstCID)
                    // Messages are moved before the old row is deleted, so they end up tied to
                    // firstCID rather than to an id that no longer exists.
                    messageDao.moveMessages(conversation.id, firstCID)
                    // Now we delete the old conversation
                    conversationDao.deleteConversation(conversation)
                }
            }
        }

    }

    /**
     * Returns the id produced by the DAO insert.
     */
    override suspend fun insertMultiUserConversation(conversationEntity: ConversationEntity): Long {
        Logger2.log("insertMultiUserConversation($conversationEntity)")
        return multiUserConversationDao.insert(conversationEntity)
    }

    /**
     * Returns the same list it was given, and no generated ids are set on the participants here.
     */
    override suspend fun insertParticipants(participants: List<Participant>): List<Participant> {
        participantDao.insertAll(participants)
        return participants
    }

    override suspend fun updateConversationTargetUser(userId: Long, conversationId: Long) {
        Logger2.log("updateConversationTargetUser($userId, $conversationId)")
        conversationDao.updateConversationTargetUser(userId, conversationId)
    }

    /**
     * Builds a raw query that matches every word of [keyword] against the first or last name
     * of the conversation's target user.
     */
    override fun searchConversations(keyword: String): LiveData<List<ConversationDetails>> {
        var k: MutableList<String>

        // Splitting on a single space means two adjacent spaces give an empty word, which becomes
        // '%%' below and matches any name.
        k = if (keyword.contains(" ")) {
            keyword.split(" ") as ArrayList<String>
        } else {
            arrayListOf(keyword)
        }

        // Quotes are doubled so a word cannot end the SQL string literal
        for (i in k.indices)
            k[i] = "'%${k[i].replace("'", "''")}%'"

        val searchableFields = listOf("firstName", "lastName")
        var firstNameLastName = ""
        // Example: the keyword "Ann O'Neil" gives the words '%Ann%' and '%O''Neil%', and the loop
        // builds (firstName LIKE '%Ann%' OR lastName LIKE '%Ann%') AND (firstName LIKE '%O''Neil%'
        // OR lastName LIKE '%O''Neil%'). Every word must therefore appear in at least one of the
        // two names.
        for ((i, j) in k.withIndex()) {
            firstNameLastName += "("
            for ((x, y) in searchableFields.withIndex()) {
                firstNameLastName = "$firstNameLastName$y LIKE $j"
                if (x != searchableFields.size - 1) {
                    firstNameLastName += " OR "
                }
            }
            firstNameLastName += ")"
            if (i != k.size - 1) {
                firstNameLastName += " AND "
            }
        }

        // The inner part keeps conversations whose target user matches the filter and adds an
        // unread count from Message rows where isRead is false. The LEFT JOIN adds, for each
        // conversation, the message row that SQLite picks for MAX(dateTime), so conversations
        // without messages still appear, with null message columns.
        val query = "SELECT * FROM (SELECT Conversation.*, " +
                "(Select count(*) from Message where NOT isRead AND inConversationUid = Conversation.uid) As unreadMessageCount FROM Conversation, " +
                "(SELECT uid FROM `User` WHERE $firstNameLastName) AS U WHERE Conversation.targetUserUid = U.uid) AS C " +
                "LEFT JOIN " +
                "(SELECT M.messageId, MAX(M.dateTime) AS dateTime, M.inConversationUid, M.body, M.isRead, M.senderUserUid, M.isIncoming, " +
                "M.replyMessageId, M.state FROM Message As M Group BY M.inConversationUid ORDER BY dateTime) AS displayMessage " +
                "ON displayMessage.inConversationUid = C.uid"
        // The query runs through userDao.rawQuery, so the result is a LiveData rather than a list
        // fetched once.
        return userDao.rawQuery(SimpleSQLiteQuery(query))
    }

    /**
     * Fetches the original conversation object.
     */
    suspend fun getConversationByUserId(userId: Long): Conversation? {
        // The result comes in two steps: first the user's multi user conversation id, then the
        // conversation item with that id. It is null if either step finds nothing.
        val multiUserConversationId: Long? =
            multiUserConversationDao.getConversationIdByUser(userId)
        if (multiUserConversationId == null) {
            return null
        }
        return conversationDao.getConversationItem(multiUserConversationId)?.conversation
    }

    override suspend fun getUser(uid: Long): User? = withContext(ioDispatcher) {
        userDao.getUserById(uid)
    }

    suspend fun getParticipant(gID: Long, uID: Long): Participant? = withContext(ioDispatcher) {
        participantDao.getParticipant(gID, uID)
    }

    override suspend fun insertBatchMessages(
        messages: List<Message2>,
        attachments: List<Attachment>,
        locations: List<Location>,
        systemMessages: List<SystemMessage>,
        reactions: List<MessageDetails>,
        capabilities: List<Bundle>
    ): Boolean = withContext(ioDispatcher) {
        // Messages go in first, before the rows that belong to them, and empty lists for the other
        // tables are not sent to the DAOs. The result is true whenever the inserts return.
        messageDao.insertAll(messages)
        if (attachments.isNotEmpty())
            attachmentDao.insertAll(attachments)
        if (locations.isNotEmpty())
            locationDao.insertAll(locations)
        if (systemMessages.isNotEmpty())
            systemMessageDao.insertAll(systemMessages)
        Logger2.log("Batch insert message done. total = ${messages.size}")
        true
    }

    override suspend fun getMessagesByConversation(
        chatSender: Conversation, messageQuery: String?
    ): List<Message2> = withContext(ioDispatcher) {
        // The query is done by queryMessagesByConversation, which receives this data source along
        // with the query text and the conversation.
        queryMessagesByConversation(messageQuery, this@MessageLocalDataSource, chatSender)
    }

    override suspend fun getTotalMessagesCount(): Int = withContext(ioDispatcher) {
        messageDao.getTotalMessagesCount()
    }

    override suspend fun markConversationRead(chatSender: Conversation, conversationId: String?) {
        withContext(ioDispatcher) {
            markConversationReadInternal(chatSender, this@MessageLocalDataSource)
        }
    }

    override suspend fun deleteParticipant(gID: Long, uID: Long) {
        withContext(ioDispatcher) {
            participantDao.deleteParticipant(gID, uID)
        }
    }

    override suspend fun getUsersWithoutNames(): List<User> = withContext(ioDispatcher) {
        userDao.getUsersWithoutNames()
    }

    override suspend fun updateAttachment(attachment: Attachment) {
        withContext(ioDispatcher) {
            attachmentDao.update(attachment)
        }
    }

    override suspend fun updateUsers(users: List<User>): List<User> =
        withContext(ioDispatcher) {
            // Delegated to queryUpdateUsers, which receives this data source, and its returned
            // list is passed on unchanged.
            queryUpdateUsers(users,this@MessageLocalDataSource)
        }

    override suspend fun deleteParticipantByGroup(groupId: Long) {
        withContext(ioDispatcher) {
            participantDao.deleteByGroup(groupId)
        }
    }

    override suspend fun updateMessage(message: Message2) {
        withContext(ioDispatcher) {
            messageDao.update(message)
        }
    }

    override suspend fun insertParticipant(participant: Participant): Participant =
        withContext(ioDispatcher) {
            // When the pair already exists, only isAdmin is copied over and written, and the
            // stored row is returned, so the other fields of the given participant are dropped.
            // Example: stored isAdmin is false and given is true, so the stored row is updated to
            // true and returned. A new pair is inserted and the given object is returned as it is.
            val existing = getParticipant(participant.gID, participant.uID)
            if (existing != null) {
                if (participant.isAdmin != existing.isAdmin) {
                    existing.isAdmin = participant.isAdmin
                    updateParticipant(participant = existing)
                }
                existing
            } else {
                participantDao.insert(participant)
                participant
            }
        }

    override suspend fun upsertUsers(users: List<User>) {
        withContext(ioDispatcher) {
            // Delegated to queryUpsertUsers, which receives this data source.
            queryUpsertUsers(users,this@MessageLocalDataSource)
        }
    }

    override suspend fun updateUser(user: User) {
        withContext(ioDispatcher) {
            userDao.update(user)
        }
    }

    override suspend fun insertBatchConversations(items: List<Conversation>) {
        withContext(ioDispatcher) {
            conversationDao.insertAll(items)
            Logger2.log("Batch insert of conversation done. Total = ${items.size}")
        }
    }

    override suspend fun clearAll() {
    }

    override suspend fun updateParticipant(participant: Participant) {
        withContext(ioDispatcher) {
            participantDao.update(participant)
        }
    }

    override suspend fun insertUser(peer: User): User? = withContext(ioDispatcher) {
        // The peer is changed in place, so the caller also sees the cleared server name.
        val hasServer = peer.serverName.isNotEmpty()
        val accountServer = DomainManager.getAccountServer(this@MessageLocalDataSource.context)

        if ((accountServer == peer.serverName) and hasServer) {
            // Same server as the account, so clear it
            peer.serverName = ""
        }

        // The lookup uses the server as stored, so a local user given with the account's server is found.
        val similar =
            userDao.getUserByExternalId(peer.userId, peer.serverName)
        // An existing match is returned as stored, and the given peer is not written.
        if (similar != null) {
            return@withContext similar
        }

        // No user was found; a group with the same external identifier means it is not a user
        val group = groupDao.getGroupByExternalIdentifier(
            peer.userId,
            peer.serverName
        )
        // Null tells the caller that the identifier belongs to a group, so no user row is created
        // for it.
        if (group != null) {
            return@withContext null
        }

        // The generated row id is set on peer, and that same object is returned.
        val id = userDao.insert(peer)
        peer.uid = id
        peer
    }

    override suspend fun deleteConversation(chatSender: Conversation) {
        withContext(ioDispatcher) {
            // The conversation row goes first, then its multi user mapping by conversation id,
            // then its messages, and each step logs the rows affected.
            // deleteMessagesByConversation switches to ioDispatcher again, which is already the
            // current context.
            val rows =
                conversationDao.deleteConversation(chatSender)
            Logger2.log("deleteByConversationUID: $rows")

            // Also remove its associated multiuser conversation, if any
            val rows2 =
                multiUserConversationDao.deleteByConversationId(chatSender.id)
            Logger2.log("multiUserConversation deleted by deleteByConversationUid: $rows2")
            deleteMessagesByConversation(chatSender.id)
        }
    }

    override suspend fun insertGroup(group: ChatIdentity): ChatIdentity? =
        withContext(ioDispatcher) {
            // Uses the same server normalisation as insertUser and changes the group in place.
            val hasServer = group.serverName.isNotEmpty()
            val accountServer = DomainManager.getAccountServer(context)

            if ((accountServer == group.serverName) and hasServer) {
                // Same server as the account, so clear it
                group.serverName = ""
            }

            // Looked up by the group's external identifier and normalised server, and a match is
            // returned without writing. Unlike insertUser, no check is made for a user with the
            // same identifier.
            val existing =
                getGroup(group.id, group.serverName)
            if (existing != null) {
                return@withContext existing
            }

            // The generated row id is stored on group, and that object is returned.
            val id = groupDao.insert(group)
            group.uid = id
            group
        }

    override suspend fun getConversationByGroupAndUser(
        group: ChatIdentity,
        peer: User
    ): Conversation? =
        withContext(ioDispatcher) {
            // Delegated to queryConversationByGroupAndUser, which receives this data source.
            queryConversationByGroupAndUser(group, peer,this@MessageLocalDataSource)
        }

    override suspend fun insertBatchGroups(items: List<ChatIdentity>) {
        withContext(ioDispatcher) {
            groupDao.insertAll(items)
            Logger2.log("Batch insert of groups done. Total = ${items.size}")
        }
    }

    override suspend fun nuke() {
        // Empties every table this class reaches, one DAO call after another in this order.
        withContext(ioDispatcher) {
            attachmentDao.deleteAll()
            conversationDao.deleteAll()
            groupDao.deleteAll()
            locationDao.deleteAll()
            messageDao.deleteAll()
            participantDao.deleteAll()
            systemMessageDao.deleteAll()
            userDao.deleteAll()
            multiUserConversationDao.deleteAll()
        }
    }

    override suspend fun insertAttachment(attachment: Attachment) {
        withContext(ioDispatcher) {
            attachmentDao.insert(attachment)
        }
    }

    override suspend fun getConversationsPage(
        group: Boolean,
        server: String,
        page: Int,
        callback: ((List<MessageStatusDb.Companion.MsgStatus>) -> Unit)?
    ): List<MessageStatusDb.Companion.MsgStatus>? {
        return null
    }

    override suspend fun getGroup(
        externalIdentifier: String,
        serverName: String?
    ): ChatIdentity? = withContext(ioDispatcher) {
        // serverName may be null, and how a null matches is decided by the DAO query.
        groupDao.getGroupByExternalIdentifier(externalIdentifier, serverName)
    }

    override suspend fun insertSystemMessage(systemMessage: SystemMessage) {
        withContext(ioDispatcher) {
            systemMessageDao.insert(systemMessage)
        }
    }

    override suspend fun isMessageExists(messageId: String): Boolean = withContext(ioDispatcher) {
        messageDao.exists(messageId)
    }

    override suspend fun getConversationCopy(chatSender: Conversation): Conversation? =
        withContext(ioDispatcher) {
            // Delegated to queryConversationCopy, which receives this data source.
            queryConversationCopy(chatSender,this@MessageLocalDataSource)
        }

    /**
     * Returned straight from the DAO without switching to ioDispatcher, because the LiveData does
     * its query work when it is observed.
     */
    override fun searchGroups(keyword: String): LiveData<List<ConversationDetails>> {
        return groupDao.searchGroups(keyword)
    }

    override suspend fun insertBatchUsers(items: List<User>) {
        withContext(ioDispatcher) {
            // Stored as insertUser stores them: users on the account's own server with an empty server.
            val accountServer = DomainManager.getAccountServer(context)
            // Unlike insertUser, no lookup is made for an existing user or for a group with the
            // same identifier before insertAll.
            items.forEach { if (it.serverName == accountServer) it.serverName = "" }
            userDao.insertAll(items)
            Logger2.log("Batch insert of users done. Total = ${items.size}")
        }
    }

    override suspend fun deleteMessageById(messageId: String) {
        withContext(ioDispatcher) {
            messageDao.deleteById(messageId)
        }
    }

    override suspend fun getSentAndDeliveredMessages(
        chatSender: Conversation,
        d: Long
    ): List<Message2> =
        withContext(ioDispatcher) {
            // d is passed to the DAO together with the conversation id.
            messageDao.getSentAndDelivered(chatSender.id, d)
        }

    override fun getConversationLiveData(cID: Long): LiveData<List<MessageDetails>> {
        return messageDao.getMessagesLiveData(cID)
    }

    override suspend fun getMessageDetailsById(messageId: String): MessageDetails? =
        withContext(ioDispatcher) {
            messageDao.getMessageDetails(messageId)
        }

    override fun getGroupLiveData(
        groupId: Long,
        serverName: String
    ): LiveData<ChatIdentity?> {
        return groupDao.getGroupLiveData(groupId, serverName)
    }

    override suspend fun getAllGroups(): List<ChatIdentity> =
        withContext(ioDispatcher) {
            groupDao.getAllGroups()
        }

    override suspend fun isGroupExists(
        externalIdentifier: String?,
        externalIdentifierServer: String?
    ): Boolean = withContext(ioDispatcher) {
        groupDao.exists(externalIdentifier, externalIdentifierServer)
    }

    override suspend fun insertLocation(location: Location) {
        withContext(ioDispatcher) {
            locationDao.insert(location)
        }
    }

    override suspend fun isParticipantExists(gID: Long, uID: Long): Boolean =
        withContext(ioDispatcher) {
            participantDao.exists(gID, uID)
        }

    override suspend fun updateGroup(group: ChatIdentity) {
        withContext(ioDispatcher) {
            groupDao.update(group)
        }
    }

    override fun searchMessages(keyword: String): LiveData<List<ConversationDetails>> {
        return messageDao.searchMessages(keyword)
    }

    override suspend fun markAsExternalPartyGroupChat(gID: Long) {
        withContext(ioDispatcher) {
            // Always sets the flag to true, and no call here clears it.
            groupDao.markAsExternalPartyGroupChat(gID, true)
        }
    }

    override suspend fun getLastGroupMessageByServer(externalIdentifierServer: String): Message2? =
        withContext(ioDispatcher) {
            messageDao.getLastGroupMessageByServer(externalIdentifierServer)
        }

    override suspend fun deleteParticipantRecord(participant: Participant) {
        withContext(ioDispatcher) {
            participantDao.delete(participant)
        }
    }

    override fun getConversationByIdLiveData(conversationId: Long): LiveData<ConversationDetails?> {
        return conversationDao.getConversationLiveData(conversationId)
    }

    override suspend fun insertMessage(message: Message2) {
        withContext(ioDispatcher) {
            messageDao.insert(message)
        }
    }

    override suspend fun getAllAttachments(): List<MessageDetails> =
        withContext(ioDispatcher) {
            messageDao.getAllMessageDetails()
        }

    override suspend fun getMessage(messageId: String) =
        withContext(ioDispatcher) {
            messageDao.getMessage(messageId)
        }

    override suspend fun getUnreadCount(cID: Long): Int =
        withContext(ioDispatcher) {
            messageDao.getUnreadCount(cID)
        }

    override suspend fun getLastOneToOneMessage(): Message2? =
        withContext(ioDispatcher) {
            messageDao.getLastOneToOneMessage()
        }

    override suspend fun getLastGroupMessage(): Message2? =
        withContext(ioDispatcher) {
            messageDao.getLastGroupMessage()
        }

    override fun getParticipantsLiveData(groupId: Long): LiveData<List<ParticipantDetails>> {
        return participantDao.getParticipantsLiveData(groupId)
    }

    override suspend fun getConversationByGroup(cID: Long): ConversationDetails? =
        withContext(ioDispatcher) {
            conversationDao.getConversationByGroup(cID)
        }

    /**
     * Observed rather than fetched once, with no conversation filter applied here.
     */
    override fun getUnreadCountLiveData(): LiveData<Int> {
        return messageDao.getUnreadCountLiveData()
    }

    override suspend fun getParticipantsByGroup(groupId: Long): List<ParticipantDetails> =
        withContext(ioDispatcher) {
            participantDao.getParticipantsByGroup(groupId)
        }

    override suspend fun getConversationByUser(uID: Long): ConversationDetails? =
        withContext(ioDispatcher) {
            conversationDao.getConversationByUser(uID)
        }

    override fun isParticipantLive(gID: Long, uID: Long): LiveData<Boolean> {
        return participantDao.isParticipantLive(gID, uID)
    }

    override fun getAllConversationsLiveData(): LiveData<List<ConversationDetails>> {
        return conversationDao.getAllConversationsLiveData()
    }

    suspend fun deleteMessagesByConversation(conversationId: Long) {
        withContext(ioDispatcher) {
            // Logs the count returned by the DAO delete.
            val rows =
                messageDao.deleteByConversation(conversationId)
            Logger2.log("rows affected: $rows")
        }
    }

    override suspend fun getUserByExternalId(
        externalIdentifier: String,
        externalIdentifierServer: String
    ): User? = withContext(ioDispatcher) {
        // The first lookup uses the server as given. insertUser then normalises it and looks up
        // again, so a user stored with an empty server is still found when the account's server is
        // passed. The result is null if a group holds this identifier.
        val peer = userDao.getUserByExternalId(externalIdentifier, externalIdentifierServer)
        if (peer != null) {
            return@withContext peer
        }
        // Not found: insert a new user, which returns an existing match if there is one
        insertUser(User(externalIdentifier, externalIdentifierServer))
    }

}
