/*
 * Forwards a stored incoming message through the real message list and share screen against a
 * local prosody server, then listens as the receiving user. forward stores a conversation with
 * 1002 that holds the text, opens MessageListActivity on it, picks Forward, waits on the share
 * screen for the target's row, taps it and opens the screen that follows. row finds the target by
 * the texts in each conversation row. The one-to-one test expects the text to reach 1003. The
 * group test expects it in room g1 as a groupchat message, seen by a peer that has joined the
 * room.
 */
package com.welsanor.messaging.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.messaging.v2.message.list.MessageListActivity;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.welsanor.messaging.v2.data.source.local.MessageDatabase;
import com.welsanor.messaging.v2.message.list.MessageListJobsTest;

import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.ChatIdentity;
import unnamed.Conversation;
import unnamed.ConversationDetails;
import unnamed.MessageRepository;
import unnamed.XmppManager;
import unnamed.ProsodyServer;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** A message forwarded from one chat: the share screen lists the conversations, the one picked (a chat or the account's group) gets the text (over prosody). */
@RunWith(RobolectricTestRunner.class)
public class FrsipShareToActivityTest {

    @Test
    public void forwardedMessageReachesPickedConversation() throws Exception {
        try (ProsodyServer prosody = new ProsodyServer().register("1001", "pin1").register("1003", "pin3").start()) {
            Context context = RuntimeEnvironment.getApplication();
            // The app connects before any conversation is stored; the group test below does the
            // reverse, because its group must exist first.
            ChatFixture.connect(context, prosody, "1001", "pin1");
            XMPPTCPConnection carol = ChatFixture.peer(prosody, "1003", "pin3");
            BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
            carol.addAsyncStanzaListener(stanza -> inbox.add((Message) stanza), StanzaTypeFilter.MESSAGE);
            try {
                // An empty conversation with 1003, so the share screen lists a row ending in that
                // number.
                ChatFixture.storeConversation(context, "1003");
                forward(context, "1003");

                Message got = null;
                // Polls for about 20 seconds at most; each round passes through
                // BackendSession.await with a condition that is already true, then waits up to 100
                // ms for a stanza.
                for (long end = System.currentTimeMillis() + 20_000; got == null && System.currentTimeMillis() < end; ) {
                    BackendSession.await(() -> true);
                    got = inbox.poll(100, TimeUnit.MILLISECONDS);
                    if (got != null && got.getBody() == null) got = null; // receipts, chat states
                }
                assertNotNull("the forwarded message did not arrive", got);
                assertEquals("the door code is 4711", got.getBody());
            } finally {
                carol.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }

    /** A message forwarded into a group the account is in reaches the group's room (its members). */
    @Test
    public void forwardedMessageReachesGroup() throws Exception {
        try (ProsodyServer prosody = new ProsodyServer().register("1001", "pin1").register("1003", "pin3").start()) {
            Context context = RuntimeEnvironment.getApplication();
            // Signing in without connecting lets the group be stored before the account connects
            // and enters its groups' rooms.
            ChatFixture.signIn(context, "1001", "pin1", prosody.address());
            MessageDatabase db = MessageRepository.getInstance(context).getLocal().getMessageDatabase();
            // Inserts group g1 named Team, then a conversation on the id that the group insert
            // returns; both run through ChatFixture.offMain.
            ChatFixture.offMain(() -> db.getConversationDao().insert(new Conversation(db.getGroupDao().insert(new ChatIdentity("g1", "Team", "")), true)));
            ChatFixture.connect(context, prosody, "1001", "pin1"); // the account enters its groups' rooms
            // At least one joined room must exist before the peer joins and the forward starts.
            BackendSession.await(() -> !MultiUserChatManager.getInstanceFor(XmppManager.getInstance(context).getConnection()).getJoinedRooms().isEmpty());
            XMPPTCPConnection carol = ChatFixture.peer(prosody, "1003", "pin3");
            BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
            carol.addAsyncStanzaListener(stanza -> inbox.add((Message) stanza), StanzaTypeFilter.MESSAGE);
            // The peer joins room g1 at the server's conference domain, so the room's messages
            // reach its listener.
            MultiUserChatManager.getInstanceFor(carol).getMultiUserChat(JidCreate.entityBareFrom("g1@conference." + ProsodyServer.DOMAIN))
                    .join(Resourcepart.from("carol"));
            try {
                // The target Team matches the group's row by its name, not by a number.
                forward(context, "Team");
                Message got = null;
                for (long end = System.currentTimeMillis() + 20_000; got == null && System.currentTimeMillis() < end; ) {
                    BackendSession.await(() -> true);
                    got = inbox.poll(100, TimeUnit.MILLISECONDS);
                    // Only the exact forwarded text ends the loop.
                    if (got != null && !"the door code is 4711".equals(got.getBody())) got = null; // others: read notices, the room's
                }
                assertNotNull("the forwarded message did not reach the group", got);
                // The groupchat type shows that the text came through the room, not as a
                // one-to-one message.
                assertEquals(Message.Type.groupchat, got.getType());
            } finally {
                carol.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }

    /** Bob's message "the door code is 4711", long pressed, "Forward", sent to the conversation whose row ends in target. */
    private static void forward(Context context, String target) throws Exception {
        // storeConversation returns the ConversationDetails that the message list receives as
        // conversation_detail.
        ConversationDetails fromBob = ChatFixture.storeConversation(context, "1002", "the door code is 4711");
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(context, MessageListActivity.class).putExtra("conversation_detail", fromBob)).setup().get();
        MessageListJobsTest.pickMessageAction(messages, R.string.forward);
        // open returns the activity that the message list started, here the share screen.
        Activity share = BackendSession.open(messages);
        RecyclerView chats = share.findViewById(R.id.chatsList);
        // Waits until a matching row exists, then looks it up again to click it, since the row
        // found during the wait is not kept.
        BackendSession.await(() -> row(chats, target) != null);
        row(chats, target).performClick();
        // The tap only starts an intent; BackendSession.open brings up the started screen, as it
        // did for the share screen above.
        BackendSession.open(share);
    }

    /** The conversation row whose texts include one ending in number. */
    private static View row(RecyclerView list, String number) {
        // Runs over the whole list first with a list that is then discarded, before the per-row
        // passes.
        ConversationListFragmentTestSupport.texts(list, new ArrayList<>());
        // Rows are checked in child order and the first match wins; with no match it returns null,
        // so the wait in forward keeps going. For example, target 1003 matches a row with a text
        // ending in 1003, and Team matches a row whose name text is Team.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            ConversationListFragmentTestSupport.texts(list.getChildAt(i), texts);
            if (texts.stream().anyMatch(t -> t.endsWith(number))) return list.getChildAt(i);
        }
        return null;
    }
}
