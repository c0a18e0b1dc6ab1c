package unnamed;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

/** Users of the message database. */
public interface UserDao {
    long insert(User user);

    void insertAll(List<User> users);

    void update(User user);

    void deleteAll();

    User getUserById(long uid);

    /** The user with this IM id on this server. */
    User getUserByExternalId(String userId, String serverName);

    List<User> getUsersWithoutNames();

    /** Every distinct directory id, "" included. */
    List<String> getAllExternalIdentifiers();

    List<User> getUsersByExternalIdentifier(String externalIdentifier);

    /** Runs a conversation query; rows are Conversation columns plus unreadMessageCount and the latest message's messageId. */
    LiveData<List<ConversationDetails>> rawQuery(SupportSQLiteQuery query);
}
