package unnamed

/*
 * The bodies of MessageLocalDataSource's queries that take the data source itself; each runs on
 * the caller's dispatcher.
 */

internal fun queryMessagesByConversation(messageQuery: String?, source: MessageLocalDataSource,
                                         chatSender: Conversation): List<Message2> =
    source.messageDatabase.messageDao.getMessagesByConversation(chatSender.id, messageQuery)

internal fun markConversationReadInternal(chatSender: Conversation, source: MessageLocalDataSource) {
    source.messageDatabase.messageDao.markConversationRead(chatSender.id)
}

/**
 * Stores each user (or finds it stored) and gives the stored row the names (first and last as one
 * pair, when either is given) and directory id the given user carries; returns the stored users. A user whose id belongs to a group is left out.
 */
internal suspend fun queryUpdateUsers(users: List<User>, source: MessageLocalDataSource): List<User> =
    users.mapNotNull { user ->
        val stored = source.insertUser(User(user.uid, user.userId, user.serverName, user.firstName, user.lastName, user.externalIdentifier)) ?: return@mapNotNull null
        val named = user.firstName.isNotEmpty() || user.lastName.isNotEmpty()
        val merged = User(stored.uid, stored.userId, stored.serverName,
            if (named) user.firstName else stored.firstName,
            if (named) user.lastName else stored.lastName,
            user.externalIdentifier.ifEmpty { stored.externalIdentifier })
        if (merged != stored) source.messageDatabase.userDao.update(merged)
        merged
    }

internal suspend fun queryUpsertUsers(users: List<User>, source: MessageLocalDataSource) {
    queryUpdateUsers(users, source)
}

/** The group's conversation when the group is stored, else the user's one-to-one conversation. */
internal fun queryConversationByGroupAndUser(group: ChatIdentity, peer: User, source: MessageLocalDataSource): Conversation? {
    val dao = source.messageDatabase.conversationDao
    return (if (group.uid != 0L) dao.getConversationByGroup(group.uid) else dao.getConversationByUser(peer.uid))?.conversation
}

/** The conversation as stored now. */
internal fun queryConversationCopy(chatSender: Conversation, source: MessageLocalDataSource): Conversation? =
    source.messageDatabase.conversationDao.getConversationItem(chatSender.id)?.conversation
