/*
 * Writes four rows straight into the legacy messages table for the signed-in profile, runs
 * MessageMigration for that profile and waits for its coroutine Job. It then checks that the old
 * store is empty and that the Conversation and User tables hold one entry for each peer. Last, it
 * opens MessageListActivity for peer 1002 and waits until a migrated message shows. The rows go in
 * as raw SQL on MessageDatabaseHelper's database, so the test sets every column.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.frsiplibrary.applications.FrsipApplication;
import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.messaging.v2.message.list.MessageListActivity;

import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welsanor.com.root.R;

/** Messages of the former store (messages.db), moved by the start's MessageMigration, show in their conversation (one a peer, each peer stored once); the old store is emptied. */
@RunWith(RobolectricTestRunner.class)
public class MessageMigrationTest {

    @Test
    public void oldStoreMessagesShowInTheirConversation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", ProsodyServer.DOMAIN);
        // The profile id is each row's owner and the only profile handed to the migration.
        String profile = AccountKeys.getProfileId(context);
        SQLiteDatabase old = MessageDatabaseHelper.getInstance(context).getWritableDatabase();
        // Each row is id, sender and body: two messages from 1002, one from 1003 and one with an
        // empty sender, so four rows but only two real peers.
        String[][] rows = {{"old-1", "1002", "see you at nine"}, {"old-2", "1002", "fine"}, {"old-3", "1003", "hello"}, {"old-4", "", "no sender"}};
        for (String[] row : rows) {
            // The fixed columns mark each row incoming and read, with state 0 and empty server,
            // sender and reply fields; the date is one minute ago.
            old.execSQL("INSERT INTO messages (id, owner, fromWhom, serverName, mucActualSender, mucSenderServerName, dateRec, "
                            + "bodytext, isIncoming, state, replyto, isread) VALUES (?, ?, ?, '', '', '', ?, ?, 1, 0, '', 1)",
                    new Object[]{row[0], profile, row[1], System.currentTimeMillis() - 60_000, row[2]});
        }
        // The legacy store must count all four rows first, so the zero afterwards shows that the
        // migration emptied it.
        assertEquals(4, LegacyMessageStore.getInstance(context).count());

        // as GlobalCallApplication's start does while the old store holds messages
        Job migration = MessageMigration.execute((FrsipApplication) context, Collections.singletonList(profile));
        // isCompleted is true once the Job has finished or been cancelled, so the counts that
        // follow check the outcome.
        BackendSession.await(migration::isCompleted);
        assertEquals(0, LegacyMessageStore.getInstance(context).count());
        // two old conversations: two conversations and two users, none twice
        assertEquals(2, ChatFixture.count(context, "SELECT COUNT(*) FROM Conversation"));
        assertEquals(2, ChatFixture.count(context, "SELECT COUNT(*) FROM User WHERE userId IN ('1002', '1003')"));

        // other_id selects the conversation with 1002.
        Intent intent = new Intent(context, MessageListActivity.class).putExtra("other_id", "1002");
        try (ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class, intent).setup()) {
            RecyclerView list = controller.get().findViewById(R.id.rv_messages);
            List<String> texts = new ArrayList<>();
            // Each poll clears texts and reads the RecyclerView again, until the first body from
            // 1002 appears.
            BackendSession.await(() -> {
                texts.clear();
                ConversationListFragmentTestSupport.texts(list, texts);
                return texts.contains("see you at nine");
            });
        }
    }
}
