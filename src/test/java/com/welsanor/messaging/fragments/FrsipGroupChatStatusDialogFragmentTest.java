/*
 * Stores a group conversation holding the account's own sent message m-1, then lets member 1002
 * create room g1 on a local prosody server. After messaging starts and the app has entered that
 * room, the member sends a room message with a ReadConversationExtension naming the account's jid
 * and m-1. The test opens Message info for the message and waits for
 * FrsipGroupChatStatusDialogFragment to show at least two texts: the member's number first, then a
 * read-at line.
 */
package com.welsanor.messaging.fragments;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.messaging.v2.data.source.local.MessageDatabase;
import com.welsanor.messaging.v2.message.list.MessageListActivity;
import com.welsanor.messaging.v2.message.list.MessageListJobsTest;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppServices;
import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.ChatIdentity;
import unnamed.Conversation;
import unnamed.ConversationDetails;
import unnamed.Message2;
import unnamed.MessageRepository;
import unnamed.Participant;
import unnamed.ProsodyServer;
import unnamed.ReadConversationExtension;
import unnamed.User;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** A member reads the account's group message (read notice in the room); the message's "Message info" shows it read by that member. */
@RunWith(RobolectricTestRunner.class)
public class FrsipGroupChatStatusDialogFragmentTest {

    @Test
    public void messageInfoShowsMemberWhoReadIt() throws Exception {
        try (ProsodyServer prosody = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start()) {
            Context context = RuntimeEnvironment.getApplication();
            ChatFixture.signIn(context, "1001", "pin1", prosody.address());
            // The group and message are stored before messaging starts, so they are already in the
            // database when the app connects.
            ConversationDetails group = storeGroupWithOwnMessage(context);
            XMPPTCPConnection bob = ChatFixture.peer(prosody, "1002", "pin2");
            try {
                MultiUserChat room = MultiUserChatManager.getInstanceFor(bob)
                        .getMultiUserChat(JidCreate.entityBareFrom("g1@conference." + ProsodyServer.DOMAIN));
                // The member creates the room under the nickname built here, so the app joins a
                // room that already exists.
                room.create(Resourcepart.from("1002@" + ProsodyServer.DOMAIN + "/test"));
                // A newly created multi-user chat room stays locked until its owner submits a
                // configuration; an empty submit form accepts the defaults, so the app can enter.
                room.sendConfigurationForm(new Form(DataForm.Type.submit));
                // Messaging starts only after the room exists.
                ChatFixture.startMessaging(context);
                MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class,
                        new Intent(context, MessageListActivity.class).putExtra("conversation_detail", group)).setup().get();
                // Two occupants means the member plus the account.
                BackendSession.await(() -> room.getOccupantsCount() == 2); // the app entered its group's room on connecting

                Message read = room.createMessage();
                Map<String, String> values = new HashMap<>();
                values.put("jid", "1001@" + ProsodyServer.DOMAIN);
                // m-1 is the id given to the stored message in storeGroupWithOwnMessage.
                values.put("messageId", "m-1");
                read.addExtension(new ReadConversationExtension(values));
                room.sendMessage(read);

                MessageListJobsTest.pickMessageAction(messages, R.string.message_info);
                List<String> shown = new ArrayList<>();
                // The fragment is looked up on every check because it may not exist yet, and shown
                // is cleared each time so texts from earlier passes do not pile up.
                BackendSession.await(() -> {
                    FrsipGroupChatStatusDialogFragment info = (FrsipGroupChatStatusDialogFragment)
                            messages.getSupportFragmentManager().findFragmentByTag("message_info");
                    shown.clear();
                    if (info != null && info.getView() != null) ConversationListFragmentTestSupport.texts(info.getView(), shown);
                    return shown.size() >= 2;
                });
                // one row: the member (by number) and when it read the message
                assertTrue(shown.toString(), shown.get(0).endsWith("1002"));
                // Formatting the string with an empty argument and trimming it leaves the text
                // before the placeholder; a format such as "Read at %1$s" would give "Read at".
                assertTrue(shown.toString(), shown.get(1).startsWith(messages.getString(R.string.message_read_at, "").trim()));
            } finally {
                bob.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }

    /** Group g1 ("Team") of the account and 1002, with the account's sent message m-1. */
    private static ConversationDetails storeGroupWithOwnMessage(Context context) throws Exception {
        MessageDatabase db = MessageRepository.getInstance(context).getLocal().getMessageDatabase();
        return ChatFixture.offMain(() -> {
            // The current user is read inside offMain, so the account must already be signed in.
            User self = AppServices.getCurrentUser(context);
            // The user insert returns the new row's uid, which the membership below uses.
            long other = db.getUserDao().insert(new User("1002", ""));
            long groupUid = db.getGroupDao().insert(new ChatIdentity("g1", "Team", ""));
            // Both the account and 1002 become members of the group, each with its own pair of
            // flags.
            db.getGroupMemberDao().insertAll(Arrays.asList(new Participant(self.getUid(), groupUid, true, true),
                    new Participant(other, groupUid, false, false)));
            long conversationId = db.getConversationDao().insert(new Conversation(groupUid, true));
            // The message is dated one minute in the past.
            Message2 sent = new Message2("m-1", conversationId, new Date(System.currentTimeMillis() - 60_000), "hello team");
            // Outgoing and sent by the account, so it is the account's own message in the group.
            sent.setIncoming(false);
            sent.setSenderUid(self.getUid());
            db.getMessageDao().insert(sent);
            // Returns the stored conversation as a ConversationDetails, ready to pass to
            // MessageListActivity.
            return db.getConversationDao().getConversationItem(conversationId);
        });
    }
}
