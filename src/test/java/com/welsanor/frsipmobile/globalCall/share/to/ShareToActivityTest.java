/*
 * Drives ShareToActivity under Robolectric with a send intent for one file and checks where the
 * share goes next. When signed in, pickOnlyChat waits for the single stored conversation row, taps
 * it and returns the intent that tap starts; that intent must open MessageListActivity with the
 * file list, and the share screen must finish. One test then runs that intent against a local
 * prosody server and a backend session, and polls the peer's inbox until an attachment message
 * arrives, then compares the uploaded bytes. When signed out, the first started activity must be
 * the login screen, carrying the same stream Uri.
 */
package com.welsanor.frsipmobile.globalCall.share.to;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.frsipmobile.globalCall.login.LoginActivity;
import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.messaging.v2.message.list.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AttachmentExtension;
import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.DefaultLoginSetup;
import unnamed.ImExtension;
import unnamed.ProsodyServer;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** A file shared from another app: the share screen lists the conversations and hands the file to the one picked, which sends it; signed out, login comes first. */
@RunWith(RobolectricTestRunner.class)
public class ShareToActivityTest {
    /**
     * The tests only compare this Uri as a value and never read through it.
     */
    private static final Uri FILE = Uri.parse("content://other.app/files/report.pdf");

    /**
     * Builds an explicit send intent for ShareToActivity, typed as a PDF, with FILE as its stream;
     * both the signed-in test and the signed-out test start from it.
     */
    private static Intent share(Context context) {
        return new Intent(Intent.ACTION_SEND).setClass(context, ShareToActivity.class).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, FILE);
    }

    @Test
    public void sharedFileGoesToPickedConversation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Signing in first is what makes the share go to the conversation list rather than to
        // login, as the signed-out test shows.
        ChatFixture.signIn(context, "1001", "pin1", "127.0.0.1");
        // Exactly one conversation is stored, because pickOnlyChat waits for a child count of
        // exactly one.
        ChatFixture.storeConversation(context, "1002", "send me the report");
        ShareToActivity activity = Robolectric.buildActivity(ShareToActivity.class, share(context)).setup().get();
        Intent next = pickOnlyChat(activity);
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        // A one-element list prints as its element in brackets, so this holds only when the
        // extra's text form is FILE alone in brackets.
        assertEquals("[" + FILE + "]", String.valueOf(next.getSerializableExtra("filesToBeShared")));
        assertTrue(activity.isFinishing());
    }

    /** The picked chat uploads the shared text file to the backend and sends it: the peer gets a file message whose file has its bytes. */
    @Test
    public void sharedFileReachesPeerAsAttachment() throws Exception {
        // Try-with-resources closes both resources in reverse order, after the finally block below
        // has disconnected both XMPP clients.
        try (ProsodyServer prosody = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start();
             BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Context context = RuntimeEnvironment.getApplication();
            // Unlike the first test's loopback sign-in, this setup points at the running prosody
            // server's address.
            new DefaultLoginSetup().setUp(context, "1001", "pin1", prosody.address());
            ChatFixture.startMessaging(context);
            XMPPTCPConnection bob = ChatFixture.peer(prosody, "1002", "pin2");
            BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
            // The listener runs on the connection's thread; the blocking queue lets the test
            // thread poll for each message stanza with a timeout.
            bob.addAsyncStanzaListener(stanza -> inbox.add((Message) stanza), StanzaTypeFilter.MESSAGE);
            try {
                ChatFixture.storeConversation(context, "1002", "send me the minutes");
                File minutes = new File(context.getCacheDir(), "minutes.txt");
                // A real file in the app's cache gives the upload bytes to send and gives the last
                // assertion text to compare.
                Files.write(minutes.toPath(), "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
                // Unlike share(), this intent carries a file Uri with type text/plain.
                ShareToActivity activity = Robolectric.buildActivity(ShareToActivity.class, new Intent(Intent.ACTION_SEND)
                        .setClass(context, ShareToActivity.class).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(minutes))).setup().get();
                Intent next = pickOnlyChat(activity);
                // pickOnlyChat only captures the intent, so the picked screen is started here with
                // it.
                Robolectric.buildActivity(MessageListActivity.class, next).setup();

                AttachmentExtension file = null;
                // The loop polls for about 20 seconds at most. Each round passes through
                // BackendSession.await with a condition that is already true, then waits up to 100
                // ms for a stanza; a message without the attachment extension leaves file null,
                // and the loop goes on.
                for (long end = System.currentTimeMillis() + 20_000; file == null && System.currentTimeMillis() < end; ) {
                    BackendSession.await(() -> true);
                    Message got = inbox.poll(100, TimeUnit.MILLISECONDS);
                    if (got != null) file = got.getExtension("attachment", ImExtension.NAMESPACE);
                }
                assertNotNull("no file message reached the peer", file);
                // toAttachment takes an empty string here and below; the attachment's name must be
                // the shared file's name.
                assertEquals("minutes.txt", file.toAttachment("").getName());
                // The file id in the message keys the backend's stored attachments, so this checks
                // that the uploaded bytes, decoded as UTF-8, equal what was written.
                assertEquals("minutes of the meeting", new String(backend.server.attachments.get(file.toAttachment("").getFileId()), StandardCharsets.UTF_8));
            } finally {
                bob.disconnect();
                // This runs in finally, so the app's connection goes down whether or not the
                // assertions pass.
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }

    @Test
    public void signedOutShareOpensLoginWithTheShare() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // There is no sign-in here, only device preparation, which is the case that routes the
        // share to login.
        BackendSession.prepareDevice();
        ShareToActivity activity = Robolectric.buildActivity(ShareToActivity.class, share(context)).setup().get();
        // No list is tapped, so the first started intent is read straight from the shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent must carry the same EXTRA_STREAM Uri that the share arrived with.
        assertEquals(FILE, next.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(activity.isFinishing());
    }

    /** Taps the one conversation the share screen lists; the screen it starts (past a permission request). */
    private static Intent pickOnlyChat(ShareToActivity activity) throws Exception {
        RecyclerView chats = activity.findViewById(R.id.chatsList);
        // The check reruns until the list shows exactly one row; zero rows or several rows keep
        // the wait going.
        BackendSession.await(() -> {
            ConversationListFragmentTestSupport.texts(chats, new ArrayList<>());
            return chats.getChildCount() == 1;
        });
        chats.getChildAt(0).performClick();
        // awaitStarted is called again for each started intent that has no component, so the
        // intent returned is the first one that names a class.
        Intent next = BackendSession.awaitStarted(activity);
        while (next.getComponent() == null) next = BackendSession.awaitStarted(activity);
        return next;
    }
}
