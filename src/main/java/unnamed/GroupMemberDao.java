/*
 * Reads and writes group membership rows, each keyed by a group id (gID) and a user id (uID), with
 * LiveData variants so that screens can follow who is in a group.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/** Group members (table GroupMember). */
public interface GroupMemberDao {
    void insert(Participant participant);

    void insertAll(List<Participant> participants);

    void update(Participant participant);

    void delete(Participant participant);

    void deleteParticipant(long gID, long uID);

    void deleteByGroup(long gID);

    void deleteAll();

    Participant getParticipant(long gID, long uID);

    boolean exists(long gID, long uID);

    LiveData<Boolean> isParticipantLive(long gID, long uID);

    List<ParticipantDetails> getParticipantsByGroup(long gID);

    LiveData<List<ParticipantDetails>> getParticipantsLiveData(long gID);
}
