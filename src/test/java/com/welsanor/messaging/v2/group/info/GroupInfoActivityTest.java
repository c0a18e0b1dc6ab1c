/*
 * Drives the group info screen end to end under Robolectric, against the fake backend and, in the
 * first test, a local prosody server. Each test seeds the backend's phonebook, groups and members
 * stores, writes the group into the local database with storeGroup, opens the message list for it
 * and reaches the info screen through the info menu item. The first test invites a contact and
 * removes a member, then checks the backend's recorded requests, its members store and the stanza
 * the invited user receives. The second test deletes the group and checks that the account's
 * membership is gone. The member and row helpers find list rows by admin mark or by shown name.
 */
package com.welsanor.messaging.v2.group.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.messaging.v2.create.conversation.CreateConversationActivity;
import com.welsanor.messaging.v2.data.source.local.MessageDatabase;
import com.welsanor.messaging.v2.message.list.MessageListActivity;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import unnamed.AppServices;
import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.ChatIdentity;
import unnamed.ContactRepository;
import unnamed.Conversation;
import unnamed.ConversationDetails;
import unnamed.DefaultLoginSetup;
import unnamed.MessageRepository;
import unnamed.Participant;
import unnamed.ProsodyServer;
import unnamed.User;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** A group's creator (the room's owner) opens the group's info from its conversation, invites a phonebook contact (the backend
 * adds the member and the contact gets the invite) and removes a member; deleting a group takes the account off it on the backend. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    @Test
    public void adminAddsMemberFromGroupInfo() throws Exception {
        // Two accounts are registered: 1001 is the app's account and 1003 is the contact who will
        // be invited. 1002 exists only as a backend and local member, never on prosody.
        try (ProsodyServer prosody = new ProsodyServer().register("1001", "pin1").register("1003", "pin3").start();
             BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Context context = RuntimeEnvironment.getApplication();
            // Phonebook entry 9 of account 1001 links the contact to user 1003 through im_user.
            // The invite request later carries username 1003, which comes from this entry.
            backend.server.store("phonebook", "1001").put("9", new JSONObject().put("id", "9").put("firstname", "Carol")
                    .put("lastname", "White").put("im_user", "1003"));
            backend.server.store("groups", "").put("g1", new JSONObject().put("id", "g1").put("name", "Team").put("serverName", "").put("type", 0));
            // Before the invite the members are 1001 (admin) and 1002; the later size check
            // depends on these two.
            backend.server.store("members", "g1").put("1001", new JSONObject().put("username", "1001").put("admin", true));
            backend.server.store("members", "g1").put("1002", new JSONObject().put("username", "1002").put("admin", false));
            boolean[] synced = {false};
            // The sync callback only flips a flag, and awaiting that flag holds the test until the
            // sync has reported back, before the invite screen lists contacts.
            ContactRepository.instance.sync(context, contacts -> { synced[0] = true; return null; });
            BackendSession.await(() -> synced[0]);
            // the backend names 127.0.0.1 (port 5222) as the XMPP address; this prosody may listen elsewhere
            new DefaultLoginSetup().setUp(context, "1001", "pin1", prosody.address());
            ChatFixture.startMessaging(context);
            // 1003 connects as a separate Smack client, and its listener queues each message
            // stanza so the invitation can be polled later.
            XMPPTCPConnection carol = ChatFixture.peer(prosody, "1003", "pin3");
            BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
            carol.addAsyncStanzaListener(stanza -> inbox.add((Message) stanza), StanzaTypeFilter.MESSAGE);
            try {
                ConversationDetails group = storeGroup(context);
                Activity messages = Robolectric.buildActivity(MessageListActivity.class,
                        new Intent(context, MessageListActivity.class).putExtra("conversation_detail", group)).setup().get();
                // The click is placed inside await because clickMenuItem returns whether the item
                // was handled, so the test moves on only once the info item responds.
                BackendSession.await(() -> shadowOf(messages).clickMenuItem(R.id.action_info));
                GroupInfoActivity info = (GroupInfoActivity) BackendSession.open(messages);
                // The participants heading must end with a count of 2, the two participants
                // storeGroup wrote locally.
                BackendSession.await(() -> ((TextView) info.findViewById(R.id.tvParticipants)).getText().toString().endsWith("(2)"));
                // stored as a plain participant, the creator learns from the room that it is the group's admin
                RecyclerView members = info.findViewById(R.id.groupOccupants);
                // A row with a visible admin mark must appear before the invite starts; this is
                // how the test sees that the creator was made admin.
                BackendSession.await(() -> member(members, View.VISIBLE) != null);
                assertTrue(shadowOf(info).clickMenuItem(R.id.invite));
                CreateConversationActivity invite = (CreateConversationActivity) BackendSession.open(info);
                RecyclerView contacts = invite.findViewById(R.id.rvContacts);
                // The contact list fills asynchronously, so the test waits for the contact's row
                // to be laid out before clicking it.
                BackendSession.await(() -> row(contacts, "Carol White") != null);
                row(contacts, "Carol White").performClick();

                // Picking the contact must post to the group's members path. The request carries
                // username 1003, and the backend store must then hold 1003 beside 1001 and 1002.
                BackendSession.await(() -> !backend.server.received("/api/im/groups/g1/members").isEmpty());
                BackendServer.Received add = backend.server.received("/api/im/groups/g1/members").get(0);
                assertEquals("1003", add.params.get("username"));
                assertTrue(backend.server.store("members", "g1").containsKey("1003"));
                Message invitation = null;
                // Polls the new member's queue for up to 20 seconds at 100 ms per try, so there
                // are about 200 tries at most. Each turn first calls await with a condition that
                // is already true.
                for (long end = System.currentTimeMillis() + 20_000; invitation == null && System.currentTimeMillis() < end; ) {
                    BackendSession.await(() -> true);
                    invitation = inbox.poll(100, TimeUnit.MILLISECONDS);
                }
                assertNotNull("no invitation reached the new member", invitation);
                // The invitation must come from the creator's bare JID, and its XML must mention
                // the group id g1.
                assertEquals("1001@" + ProsodyServer.DOMAIN, invitation.getFrom().asBareJid().toString());
                assertTrue(invitation.toXML(null).toString(), invitation.toXML(null).toString().contains("g1"));
                // The invite screen must finish, which leaves the info screen on top for the
                // removal step.
                BackendSession.await(invite::isFinishing);

                // Clicking the row opens an options dialog, and its second item (index 1) must be
                // the remove label.
                member(members, View.GONE).performClick(); // a member, not an admin
                AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(info.getString(R.string.remove_from_group), options.getListView().getItemAtPosition(1));
                shadowOf(options).clickOnItem(1);
                // Three members existed after the invite, so waiting for a size of 2 shows that
                // one removal went through.
                BackendSession.await(() -> backend.server.store("members", "g1").size() == 2); // 1001 and 1003, or 1002
                // The received list is copied before streaming, and at least one recorded request
                // must use DELETE.
                assertTrue(new java.util.ArrayList<>(backend.server.received).stream().anyMatch(r -> r.method.equals("DELETE")));
            } finally {
                // Both connections, the peer's and the app's shared XmppConnection, are closed
                // even when an assertion fails, so the app's connection is not left open after the
                // test.
                carol.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }

    @Test
    public void deletedGroupLeavesBackendMembers() throws Exception {
        // Only the backend session is needed here: the account is the group's single member (1001,
        // admin), and no prosody server is started.
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Context context = RuntimeEnvironment.getApplication();
            backend.server.store("groups", "").put("g1", new JSONObject().put("id", "g1").put("name", "Team").put("serverName", "").put("type", 0));
            backend.server.store("members", "g1").put("1001", new JSONObject().put("username", "1001").put("admin", true));
            Activity messages = Robolectric.buildActivity(MessageListActivity.class,
                    new Intent(context, MessageListActivity.class).putExtra("conversation_detail", storeGroup(context))).setup().get();
            BackendSession.await(() -> shadowOf(messages).clickMenuItem(R.id.action_info));
            GroupInfoActivity info = (GroupInfoActivity) BackendSession.open(messages);
            // The delete button opens a confirmation, and pressing its positive button starts the
            // leave.
            info.findViewById(R.id.deleteGroup).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Leaving must reach the backend path that names both the group and the account,
            // remove 1001 from the members store and finish the info screen.
            BackendSession.await(() -> !backend.server.received("/api/im/groups/g1/members/1001").isEmpty());
            assertFalse(backend.server.store("members", "g1").containsKey("1001"));
            assertTrue(info.isFinishing());
        }
    }

    /** Stores group g1 ("Team"): the account (a plain participant, as GroupCreateListener stores the creator) and 1002; returns its conversation. */
    private static ConversationDetails storeGroup(Context context) throws Exception {
        // The inserts run inside ChatFixture.offMain. The conversation item read back at the end
        // is what the message list takes as its conversation_detail extra.
        MessageDatabase db = MessageRepository.getInstance(context).getLocal().getMessageDatabase();
        return ChatFixture.offMain(() -> {
            User self = AppServices.getCurrentUser(context);
            // User 1002 is inserted as the second member, and the conversation is linked to the
            // group's local uid.
            long other = db.getUserDao().insert(new User("1002", ""));
            ChatIdentity group = new ChatIdentity("g1", "Team", "");
            long groupUid = db.getGroupDao().insert(group);
            db.getGroupMemberDao().insertAll(Arrays.asList(new Participant(self.getUid(), groupUid, false, true),
                    new Participant(other, groupUid, false, false)));
            long conversationId = db.getConversationDao().insert(new Conversation(groupUid, true));
            return db.getConversationDao().getConversationItem(conversationId);
        });
    }

    /** The member row whose admin mark has that visibility. */
    private static View member(RecyclerView list, int adminMark) {
        // Returns the first laid-out child whose admin mark has the given visibility. It returns
        // null when none matches, which lets an await keep waiting.
        ConversationListFragmentTestSupport.texts(list, new java.util.ArrayList<>());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tvParticipantAdmin).getVisibility() == adminMark) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Finds the first laid-out contact row whose name view shows exactly the given text. Rows
     * without a name view are skipped, and null is returned when nothing matches.
     */
    private static View row(RecyclerView list, String name) {
        ConversationListFragmentTestSupport.texts(list, new java.util.ArrayList<>());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tvContactName);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
