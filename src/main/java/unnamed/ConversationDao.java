package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/** Conversations, read with their user or group, latest message and unread count. */
public interface ConversationDao {
    long insert(Conversation conversation);

    void insertAll(List<Conversation> conversations);

    int deleteConversation(Conversation conversation);

    void deleteAll();

    void updateConversationTargetUser(long userId, long conversationId);

    ConversationDetails getConversationItem(long conversationId);

    ConversationDetails getConversationByGroup(long groupUid);

    ConversationDetails getConversationByUser(long userUid);

    LiveData<ConversationDetails> getConversationLiveData(long conversationId);

    /** Every conversation, latest message first. */
    LiveData<List<ConversationDetails>> getAllConversationsLiveData();
}
