/*
 * Stores a chat holding one incoming message with one attachment, registers that attachment's
 * bytes on the backend replacement, opens the message list and clicks the row's download icon. The
 * test then waits until the server has received the request for that attachment and the file in
 * the public directory has the expected length. Only then does it compare the file's content.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.messaging.v2.data.source.local.MessageDatabase;
import com.welsanor.messaging.v2.message.list.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import welsanor.com.root.R;

/** A file message's download button fetches the file from the backend into the app's files. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentDownloadTaskTest {

    @Test
    public void downloadButtonFetchesTheFile() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Context context = RuntimeEnvironment.getApplication();
            backend.server.attachments.put("f1", "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
            ConversationDetails chat = storeFileMessage(context);
            MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class,
                    new Intent(context, MessageListActivity.class).putExtra("conversation_detail", chat)).setup().get();
            RecyclerView list = messages.findViewById(R.id.rv_messages);
            // texts is called on each poll only for its effect on the list, and the texts it
            // collects go into a throwaway list; the wait ends when exactly one row is laid out to
            // click.
            BackendSession.await(() -> {
                ConversationListFragmentTestSupport.texts(list, new ArrayList<>());
                return list.getChildCount() == 1;
            });
            list.getChildAt(0).findViewById(R.id.ivDownload).performClick();

            File file = new File(FileStorage.getPublicDirectory(), "notes.txt");
            // Waiting for both the request and the full length keeps a partly written file from
            // being read. The length check works because the text is ASCII, so its 22 chars equal
            // its 22 UTF-8 bytes.
            BackendSession.await(() -> !backend.server.received("/api/im/attachments/f1").isEmpty()
                    && file.length() == "minutes of the meeting".length());
            assertEquals("minutes of the meeting", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    /** A chat with 1002 holding its incoming message with file f1 ("notes.txt"). */
    private static ConversationDetails storeFileMessage(Context context) throws Exception {
        // Inserts straight into the message database: a user row for 1002, a conversation with
        // that row's id, and a message dated a minute back, marked incoming from the peer. It also
        // adds an attachment tied by message id m-a to file id f1, with size 22, the byte length
        // of the server's bytes. The conversation item read back serves as MessageListActivity's
        // conversation_detail extra.
        MessageDatabase db = MessageRepository.getInstance(context).getLocal().getMessageDatabase();
        return ChatFixture.offMain(() -> {
            long peer = db.getUserDao().insert(new User("1002", ""));
            long conversationId = db.getConversationDao().insert(new Conversation(peer, false));
            Message2 message = new Message2("m-a", conversationId, new Date(System.currentTimeMillis() - 60_000), "");
            message.setIncoming(true);
            message.setSenderUid(peer);
            db.getMessageDao().insert(message);
            db.getAttachmentDao().insert(new Attachment("m-a", "f1", 22, "notes.txt", "text/plain", 2, ""));
            return db.getConversationDao().getConversationItem(conversationId);
        });
    }
}
