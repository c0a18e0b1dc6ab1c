package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/** Groups (table Group) of the message database. */
public interface GroupDao {
    long insert(ChatIdentity group);

    void insertAll(List<ChatIdentity> groups);

    void update(ChatIdentity group);

    void deleteAll();

    /** The group with this room id on this server. */
    ChatIdentity getGroupByExternalIdentifier(String id, String serverName);

    boolean exists(String id, String serverName);

    List<ChatIdentity> getAllGroups();

    LiveData<ChatIdentity> getGroupLiveData(long groupUid, String serverName);

    void markAsExternalPartyGroupChat(long groupUid, boolean value);

    /** Conversations of the groups whose name or id contains the keyword. */
    LiveData<List<ConversationDetails>> searchGroups(String keyword);
}
