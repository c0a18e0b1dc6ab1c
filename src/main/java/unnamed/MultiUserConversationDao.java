package unnamed;

/** The conversation each user's one-to-one messages go to (table MultiUserConversation). */
public interface MultiUserConversationDao {
    long insert(ConversationEntity entity);

    /** Points the user at another conversation. */
    void mergeUserConversation(long userUid, long conversationUid);

    Long getConversationIdByUser(long userUid);

    int deleteByConversationId(long conversationUid);

    void deleteAll();
}
