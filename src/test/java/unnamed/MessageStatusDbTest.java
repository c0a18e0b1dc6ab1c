package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The rules a group message's state rests on: read only once every other member read it, and the first read time is kept. */
@RunWith(RobolectricTestRunner.class)
public class MessageStatusDbTest {

    @Test
    public void groupMessageReadOnlyWhenEveryOtherMemberReadIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", ProsodyServer.DOMAIN);
        MessageStatusDb db = MessageStatusDb.Companion.getInstance(context);
        List<ParticipantDetails> members = Arrays.asList(member("1001"), member("1002"), member("1003"));
        MessageStatusDb.ChatType group = MessageStatusDb.ChatType.GROUP_CHAT;

        db.upsertStatus(group, "m-1", "1002", false, null, null, null, 100L);
        assertEquals(MessageStatus.Sent.getValue(), db.computeGroupStatus(context, "m-1", members, MessageStatus.ReadByRemote));

        db.upsertStatus(group, "m-1", "1003", false, null, null, null, 300L);
        assertEquals(MessageStatus.ReadByRemote.getValue(), db.computeGroupStatus(context, "m-1", members, MessageStatus.ReadByRemote));

        // a later read notice of the same member leaves its first read time
        MessageStatusDb.Companion.MsgStatus again = db.upsertStatus(group, "m-1", "1002", false, null, null, null, 200L);
        assertEquals(Long.valueOf(100L), again.getReadDate());
    }

    private static ParticipantDetails member(String id) {
        return new ParticipantDetails(null, new User(id, ""));
    }
}
