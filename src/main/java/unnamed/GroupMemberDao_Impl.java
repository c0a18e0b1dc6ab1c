/*
 * Implements GroupMemberDao with SQL on GroupMember through MessageRows, finding one member by its
 * gID and uID pair. The reads build on each other: exists uses getParticipant, isParticipantLive
 * wraps exists, and getParticipantsLiveData wraps getParticipantsByGroup, which pairs each member
 * row with a separately read User.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

public final class GroupMemberDao_Impl implements GroupMemberDao {
    private final RoomDatabase __db;

    public GroupMemberDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void insert(Participant participant) {
        // OR REPLACE makes a row that conflicts with an existing key replace that row instead of
        // failing.
        MessageRows.write(__db, "INSERT OR REPLACE INTO `GroupMember` " + MessageRows.PARTICIPANT_COLUMNS, MessageRows.values(participant));
    }

    @Override
    public void insertAll(List<Participant> participants) {
        MessageRows.writeAll(__db, "INSERT OR REPLACE INTO `GroupMember` " + MessageRows.PARTICIPANT_COLUMNS, participants, MessageRows::values);
    }

    @Override
    public void update(Participant participant) {
        // Only the two flags change. gID and uID select the row and cannot be changed here.
        MessageRows.write(__db, "UPDATE `GroupMember` SET isAdmin = ?, isSelf = ? WHERE gID = ? AND uID = ?",
                participant.isAdmin(), participant.isSelf(), participant.getGID(), participant.getUID());
    }

    @Override
    public void delete(Participant participant) {
        // Only the participant's gID and uID are used, so deleting by object and deleting by ids
        // run the same statement.
        deleteParticipant(participant.getGID(), participant.getUID());
    }

    @Override
    public void deleteParticipant(long gID, long uID) {
        MessageRows.write(__db, "DELETE FROM `GroupMember` WHERE gID = ? AND uID = ?", gID, uID);
    }

    @Override
    public void deleteByGroup(long gID) {
        MessageRows.write(__db, "DELETE FROM `GroupMember` WHERE gID = ?", gID);
    }

    @Override
    public void deleteAll() {
        MessageRows.write(__db, "DELETE FROM `GroupMember`");
    }

    @Override
    public Participant getParticipant(long gID, long uID) {
        return MessageRows.first(__db, MessageRows::participant, "SELECT * FROM `GroupMember` WHERE gID = ? AND uID = ?", gID, uID);
    }

    @Override
    public boolean exists(long gID, long uID) {
        // Existence is decided by reading the full row; a null result means the member is absent.
        return getParticipant(gID, uID) != null;
    }

    @Override
    public LiveData<Boolean> isParticipantLive(long gID, long uID) {
        return MessageRows.live(__db, new String[]{"GroupMember"}, () -> exists(gID, uID));
    }

    @Override
    public List<ParticipantDetails> getParticipantsByGroup(long gID) {
        List<ParticipantDetails> result = new ArrayList<>();
        // Issues one extra user lookup per member, so a group of 20 members costs 21 queries.
        for (Participant participant : MessageRows.list(__db, MessageRows::participant, "SELECT * FROM `GroupMember` WHERE gID = ?", gID)) {
            result.add(new ParticipantDetails(participant, MessageRows.userById(__db, participant.getUID())));
        }
        return result;
    }

    @Override
    public LiveData<List<ParticipantDetails>> getParticipantsLiveData(long gID) {
        // Names both tables because the details combine member rows with their User rows.
        return MessageRows.live(__db, new String[]{"GroupMember", "User"}, () -> getParticipantsByGroup(gID));
    }
}
