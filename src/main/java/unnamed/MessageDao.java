package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/** Messages (table Message); details come with sender, attachment, location and system message. */
public interface MessageDao {
    void insert(Message2 message);

    void insertAll(List<Message2> messages);

    void update(Message2 message);

    void deleteById(String messageId);

    int deleteByConversation(long conversationUid);

    void deleteAll();

    boolean exists(String messageId);

    Message2 getMessage(String messageId);

    MessageDetails getMessageDetails(String messageId);

    List<MessageDetails> getAllMessageDetails();

    /** The conversation's messages, oldest first, whose text contains the query when one is given. */
    List<Message2> getMessagesByConversation(long conversationUid, String query);

    /** Own messages of the conversation sent or delivered (not yet read) since the date. */
    List<Message2> getSentAndDelivered(long conversationUid, long since);

    LiveData<List<MessageDetails>> getMessagesLiveData(long conversationUid);

    void moveMessages(long fromConversationUid, long toConversationUid);

    void markConversationRead(long conversationUid);

    void updateState(String messageId, int state);

    int getTotalMessagesCount();

    int getUnreadCount(long conversationUid);

    /** Unread messages of all conversations. */
    int getAllUnreadCount();

    LiveData<Integer> getUnreadCountLiveData();

    Message2 getLastOneToOneMessage();

    Message2 getLastGroupMessage();

    Message2 getLastGroupMessageByServer(String serverName);

    /** Conversations with a message whose text contains the keyword, that message as the latest. */
    LiveData<List<ConversationDetails>> searchMessages(String keyword);
}
