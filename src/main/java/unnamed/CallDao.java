package unnamed;

import java.util.List;

/** Room DAO of CallDatabase: the call history rows of each owner (log source). */
public interface CallDao {
    /** Adds the row, replacing one with the same callId. */
    void insert(CallLogEntry entry);

    /** The owner's calls, newest first; limit -1 for all. */
    List<CallLogEntry> getCalls(String owner, int limit);

    /** The owner's calls in the given direction and status, newest first; limit -1 for all. */
    List<CallLogEntry> getCallsWithStatus(String owner, String direction, String status, int limit);

    void delete(String callId);

    void deleteAll(String owner);
}
