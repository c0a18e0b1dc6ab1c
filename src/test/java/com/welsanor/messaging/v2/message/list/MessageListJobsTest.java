/*
 * Checks the message list's own features on a live activity under Robolectric. Tests seed local
 * data in the message database through ChatFixture or storeFileConversation, open the activity
 * with open, then wait with awaitRows or awaitRowText before acting. The reply test goes through
 * prosody and reads what the peer receives using inbox and next. The link, quick-reply and media
 * tests only sign in locally, and the history test talks to the fake backend. MessageStatusTest
 * reuses the static helpers open, inbox, next and awaitRowText.
 */
package com.welsanor.messaging.v2.message.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.welsanor.messaging.v2.attachment.AttachmentActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.welsanor.messaging.v2.data.source.local.MessageDatabase;

import backend.BackendServer;
import org.json.JSONObject;
import unnamed.Attachment;
import unnamed.ChatIdentity;
import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.Conversation;
import unnamed.ConversationDetails;
import unnamed.ImExtension;
import unnamed.Message2;
import unnamed.MessageRepository;
import unnamed.ProsodyServer;
import unnamed.ReplyToExtension;
import unnamed.User;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** The message list's own jobs: answering a message, saved quick replies, voice messages, links in messages, a group's older messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageListJobsTest {

    /** Long press, "Reply": the answer goes out naming the message it answers, and its row quotes it. */
    @Test
    public void answerCarriesTheQuotedMessage() throws Exception {
        // Both accounts are registered: 1001 is the app, and 1002 is a plain Smack peer whose
        // inbox keeps only messages that have a body.
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start()) {
            Context context = RuntimeEnvironment.getApplication();
            ChatFixture.connect(context, server, "1001", "pin1");
            XMPPTCPConnection peer = ChatFixture.peer(server, "1002", "pin2");
            BlockingQueue<Message> inbox = inbox(peer);
            // The stored conversation holds one message, the question, so the long press lands on
            // it as the screen's only row.
            ConversationDetails conversation = ChatFixture.storeConversation(context, "1002", "are you coming?");
            try (ActivityController<MessageListActivity> controller = open(context, conversation)) {
                MessageListActivity screen = controller.get();
                pickMessageAction(screen, R.string.reply);
                // Idles the main looper so the reply bar is shown before its visibility and quoted
                // text are read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(View.VISIBLE, screen.findViewById(R.id.llReply).getVisibility());
                assertEquals("are you coming?", ((TextView) screen.findViewById(R.id.tvReplyText)).getText().toString());

                ((EditText) screen.findViewById(R.id.edtMessage)).setText("yes");
                screen.findViewById(R.id.btnSend).performClick();
                // The peer must receive the answer with a reply-to extension in the app's
                // namespace. That extension's id is looked up in the local database and must lead
                // back to the question's text.
                Message answer = next(inbox);
                assertEquals("yes", answer.getBody());
                ReplyToExtension replyTo = answer.getExtension("reply-to", ImExtension.NAMESPACE);
                assertNotNull("the answer names no message", replyTo);
                assertEquals("are you coming?", ChatFixture.offMain(() -> MessageRepository.getInstance(context).getLocal()
                        .getMessageDatabase().getMessageDao().getMessage(replyTo.getReplyId()).getText()));
                // After sending, the reply bar is hidden again. The new row, at index 1 under the
                // question, must show the quote in its reply view.
                assertEquals(View.GONE, screen.findViewById(R.id.llReply).getVisibility());
                awaitRowText(screen, 1, R.id.tvReply, "are you coming?"::equals);
            } finally {
                peer.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }

    /** A web address in a message is a link; a tap on it opens the address. */
    @Test
    public void linkInMessageOpensOnTap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", ProsodyServer.DOMAIN);
        ConversationDetails conversation = ChatFixture.storeConversation(context, "1002", "agenda: https://example.com/agenda");
        try (ActivityController<MessageListActivity> controller = open(context, conversation)) {
            MessageListActivity screen = controller.get();
            // The message view's text must be a Spanned holding exactly one URLSpan, the address.
            TextView message = awaitRows(screen, 1).getChildAt(0).findViewById(R.id.tvMessage);
            Spanned text = (Spanned) message.getText();
            URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
            assertEquals(1, links.length);
            // The touch point is 3 characters into the link, so the tap lands inside it rather
            // than on its edge. x is the left padding plus the glyph's horizontal position plus 1
            // pixel; y is the top padding plus the middle of that line.
            int offset = text.getSpanStart(links[0]) + 3;
            Layout layout = message.getLayout();
            int line = layout.getLineForOffset(offset);
            float x = message.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1;
            float y = message.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
            long now = SystemClock.uptimeMillis();
            // A DOWN and an UP at the same point, 50 ms apart, form a tap. The link must then
            // start an ACTION_VIEW intent whose data is the address.
            message.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            message.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertNotNull("the link opened nothing", opened);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse("https://example.com/agenda"), opened.getData());
        }
    }

    /** The "Edit" chip saves quick replies, one a line; each becomes a chip that puts its text in the field. */
    @Test
    public void savedReplyChipFillsTheField() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", ProsodyServer.DOMAIN);
        try (ActivityController<MessageListActivity> controller = open(context, ChatFixture.storeConversation(context, "1002"))) {
            MessageListActivity screen = controller.get();
            ChipGroup chips = screen.findViewById(R.id.cgReplies);
            // The conversation has no saved replies, so only the Edit chip is shown and the first
            // child is the one to click.
            assertEquals(1, chips.getChildCount());
            chips.getChildAt(0).performClick();
            AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(edit).getView()).setText("On my way\n\nRunning late ");
            edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the chip group be rebuilt before its labels are read.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < chips.getChildCount(); i++) labels.add(((Chip) chips.getChildAt(i)).getText().toString());
            assertEquals(Arrays.asList("On my way", "Running late", "Edit"), labels);
            // Chip 1 is the second saved reply, and its click must put exactly that text into the
            // message field.
            chips.getChildAt(1).performClick();
            assertEquals("Running late", ((EditText) screen.findViewById(R.id.edtMessage)).getText().toString());
        }
    }

    /** A tap on a downloaded voice message plays it (the wave moves); a second tap stops it. */
    @Test
    public void voiceMessagePlaysAndStopsOnTap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", ProsodyServer.DOMAIN);
        // The clip is 64 zero bytes. The shadow media player is given a 5000 ms duration for this
        // path, and the metadata retriever reports the same duration.
        File clip = new File(context.getFilesDir(), "clip.m4a");
        Files.write(clip.toPath(), new byte[64]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // The attachment's local path is the clip file, the same path the two shadows were
        // registered under.
        ConversationDetails conversation = storeFileConversation(context, new Attachment("m-v", "f9", 64, "clip.m4a", "audio/mp4", 3, clip.getAbsolutePath()));
        try (ActivityController<MessageListActivity> controller = open(context, conversation)) {
            View row = awaitRows(controller.get(), 1).getChildAt(0);
            View wave = row.findViewById(R.id.ivAudioWave);
            assertEquals(View.VISIBLE, wave.getVisibility());
            // The first tap on the row starts playback: after idling, the wave's background must
            // be a running AnimationDrawable. After the second tap, the background must no longer
            // be an AnimationDrawable at all.
            row.findViewById(R.id.parentLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the wave does not move", wave.getBackground() instanceof AnimationDrawable
                    && ((AnimationDrawable) wave.getBackground()).isRunning());
            row.findViewById(R.id.parentLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("the wave still moves", wave.getBackground() instanceof AnimationDrawable);
        }
    }

    /** A tap on a downloaded picture opens it; when an older picture is stored meanwhile, the page shown is the one at its place. */
    @Test
    public void pictureViewerFollowsAnOlderPictureStoredWhileOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", ProsodyServer.DOMAIN);
        // Both attachments later point at this same 64-byte file, so only the shown name tells the
        // two pictures apart.
        File picture = new File(context.getFilesDir(), "a.jpg");
        Files.write(picture.toPath(), new byte[64]);
        ConversationDetails conversation = storeFileConversation(context, new Attachment("m-a", "f1", 64, "a.jpg", "image/jpeg", 3, picture.getAbsolutePath()));
        MessageDatabase db = MessageRepository.getInstance(context).getLocal().getMessageDatabase();
        try (ActivityController<MessageListActivity> list = open(context, conversation)) {
            // Tapping the picture row starts the attachment viewer, and the recorded intent is
            // used to build that activity.
            awaitRows(list.get(), 1).getChildAt(0).findViewById(R.id.parentLayout).performClick();
            Intent opened = shadowOf(list.get()).getNextStartedActivity();
            try (ActivityController<AttachmentActivity> viewer = Robolectric.buildActivity(AttachmentActivity.class, opened).setup()) {
                ChatFixture.offMain(() -> {
                    // The new message is 120 seconds old, older than the stored picture's 60
                    // seconds, so it sorts before it. The viewer must then show older.jpg.
                    db.getMessageDao().insert(new Message2("m-old", conversation.getConversation().getId(), new Date(System.currentTimeMillis() - 120_000), "[picture]"));
                    db.getAttachmentDao().insert(new Attachment("m-old", "f0", 64, "older.jpg", "image/jpeg", 3, picture.getAbsolutePath()));
                    return null;
                });
                BackendSession.await(() -> shownPicture(viewer.get()).equals("older.jpg"));
            }
        }
    }

    /** A conversation with 1002 whose one message, a minute old, comes from 1002 and carries the attachment. */
    private static ConversationDetails storeFileConversation(Context context, Attachment attachment) throws Exception {
        // Inserts user 1002, a conversation with them, an incoming message from 1002, then the
        // attachment. It returns the conversation item that the activity takes as its extra.
        MessageDatabase db = MessageRepository.getInstance(context).getLocal().getMessageDatabase();
        return ChatFixture.offMain(() -> {
            long peer = db.getUserDao().insert(new User("1002", ""));
            long conversationId = db.getConversationDao().insert(new Conversation(peer, false));
            // The message takes the attachment's message id, which is what ties the attachment to
            // this message.
            Message2 message = new Message2(attachment.getMessageId(), conversationId, new Date(System.currentTimeMillis() - 60_000), "[file]");
            message.setIncoming(true);
            message.setSenderUid(peer);
            db.getMessageDao().insert(message);
            db.getAttachmentDao().insert(attachment);
            return db.getConversationDao().getConversationItem(conversationId);
        });
    }

    private static String shownPicture(AttachmentActivity viewer) {
        // Looks inside the fragment hosted in the container and returns the name shown on its
        // resumed child page. It returns an empty string when no page is resumed, so the await
        // keeps checking.
        for (Fragment page : viewer.getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer).getChildFragmentManager().getFragments()) {
            if (page.isResumed()) return ((TextView) page.requireView().findViewById(R.id.tv_name)).getText().toString();
        }
        return "";
    }

    /** A group conversation shown to its top asks the backend for the messages before its oldest one; they show above it. */
    @Test
    public void olderGroupMessagesLoadAtTheTop() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Context context = RuntimeEnvironment.getApplication();
            // The group's history holds two messages, an hour old and one second apart, both older
            // than the local message stored now.
            long hourAgo = System.currentTimeMillis() - 3_600_000;
            backend.server.store("groups", "").put("g1", new JSONObject().put("id", "g1").put("name", "Team"));
            backend.server.history.put("g1", Arrays.asList(new JSONObject().put("id", "h1").put("from", "1002").put("body", "agenda first")
                    .put("time", hourAgo), new JSONObject().put("id", "h2").put("from", "1001").put("body", "agreed").put("time", hourAgo + 1000)));
            MessageDatabase db = MessageRepository.getInstance(context).getLocal().getMessageDatabase();
            ConversationDetails group = ChatFixture.offMain(() -> {
                // The conversation is linked to the group's local uid and holds one message,
                // m-now, so opening it shows a single local row until the history arrives.
                long conversationId = db.getConversationDao().insert(new Conversation(db.getGroupDao().insert(new ChatIdentity("g1", "Team", "")), true));
                db.getMessageDao().insert(new Message2("m-now", conversationId, new Date(), "minutes sent"));
                return db.getConversationDao().getConversationItem(conversationId);
            });
            try (ActivityController<MessageListActivity> screen = open(context, group)) {
                // Three rows must appear: the two history messages at indices 0 and 1 (oldest
                // first) and the local message after them.
                awaitRows(screen.get(), 3);
                awaitRowText(screen.get(), 0, R.id.tvMessage, "agenda first"::equals);
                awaitRowText(screen.get(), 1, R.id.tvMessage, "agreed"::equals);
                // The first history request must name m-now, the oldest local message, as its
                // msgId. The backend must record exactly one request to that path.
                BackendServer.Received asked = backend.server.received("/api/im/groups/g1/history").get(0);
                assertEquals("m-now", asked.params.get("msgId"));
                assertEquals(1, backend.server.received("/api/im/groups/g1/history").size()); // nothing older left
            }
        }
    }

    static ActivityController<MessageListActivity> open(Context context, ConversationDetails conversation) {
        // setup takes the activity through create, start and resume, and the conversation travels
        // in the conversation_detail extra. Callers close the returned controller with
        // try-with-resources.
        return Robolectric.buildActivity(MessageListActivity.class,
                new Intent(context, MessageListActivity.class).putExtra("conversation_detail", conversation)).setup();
    }

    static BlockingQueue<Message> inbox(XMPPTCPConnection peer) {
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        // Stanzas without a body are never queued, so next returns only messages that carry text.
        peer.addAsyncStanzaListener(stanza -> {
            if (((Message) stanza).getBody() != null) inbox.add((Message) stanza); // not receipts, chat states
        }, StanzaTypeFilter.MESSAGE);
        return inbox;
    }

    static Message next(BlockingQueue<Message> inbox) throws Exception {
        Message got = null;
        // Polls for up to 20 seconds at 100 ms per try, calling await each turn, and fails with an
        // assertion if nothing arrived.
        for (long end = System.currentTimeMillis() + 20_000; got == null && System.currentTimeMillis() < end; ) {
            BackendSession.await(() -> true);
            got = inbox.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no message reached the partner", got);
        return got;
    }

    private static RecyclerView awaitRows(MessageListActivity screen, int rows) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_messages);
        // The wait ends only when the child count equals rows exactly; having more rows also keeps
        // it waiting.
        BackendSession.await(() -> {
            ConversationListFragmentTestSupport.texts(list, new ArrayList<>());
            return list.getChildCount() == rows;
        });
        return list;
    }

    /** Long press on the screen's one message, then the action labelled label in the list it offers. */
    public static void pickMessageAction(MessageListActivity screen, int label) throws Exception {
        // Long-presses the first row, then clicks every list item whose text equals the label's
        // string. If no item matches, nothing is clicked.
        awaitRows(screen, 1).getChildAt(0).findViewById(R.id.parentLayout).performLongClick();
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = actions.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (screen.getString(label).equals(items.getItemAtPosition(i))) shadowOf(actions).clickOnItem(i);
        }
    }

    static void awaitRowText(MessageListActivity screen, int row, int view,
                                     java.util.function.Predicate<String> wanted) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_messages);
        BackendSession.await(() -> {
            ConversationListFragmentTestSupport.texts(list, new ArrayList<>());
            // The row index must be within the laid-out children before its view is read, and
            // wanted receives that view's text as a string.
            return list.getChildCount() > row
                    && wanted.test(((TextView) list.getChildAt(row).findViewById(view)).getText().toString());
        });
    }
}
