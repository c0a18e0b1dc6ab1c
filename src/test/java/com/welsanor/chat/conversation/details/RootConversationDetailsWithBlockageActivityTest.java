/*
 * Connects 1001 to a local Prosody server and opens the conversation details screen for 1002's
 * JID. It presses "block chat" and waits until BlockStatusHelper finds an IM block rule for that
 * JID. It then opens BlockListActivity on its own and waits until some text in its fragment
 * container mentions 1002. Each ActivityController is closed by its try-with-resources before the
 * next screen is built, and XMPP is disconnected after the list check.
 */
package com.welsanor.chat.conversation.details;


import android.content.Context;
import android.content.Intent;

import com.welsanor.blockage.BlockListActivity;
import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.messaging.v2.message.list.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackendSession;
import unnamed.BlockRule;
import unnamed.BlockStatusHelper;
import unnamed.ChatFixture;
import unnamed.ProsodyServer;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** "Block IM" puts the contact on the account's XMPP block list, and the block list screen, read from the server, shows it. */
@RunWith(RobolectricTestRunner.class)
public class RootConversationDetailsWithBlockageActivityTest {

    @Test
    public void blockImWritesServerBlockList() throws Exception {
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start()) {
            Context context = RuntimeEnvironment.getApplication();
            ChatFixture.connect(context, server, "1001", "pin1");
            String jid = "1002@" + ProsodyServer.DOMAIN;
            // EXTRA_JID carries the full JID, which selects the contact the details screen acts
            // on.
            Intent intent = new Intent(context, RootConversationDetailsWithBlockageActivity.class).putExtra(MessageListActivity.EXTRA_JID, jid);
            try (ActivityController<RootConversationDetailsWithBlockageActivity> details =
                         Robolectric.buildActivity(RootConversationDetailsWithBlockageActivity.class, intent).setup()) {
                details.get().findViewById(R.id.block_chat).performClick();
                // The block counts as written only once a rule of type IM exists for that exact
                // JID; a rule of another type would not end the wait.
                BackendSession.await(() -> BlockStatusHelper.findBlockRule(context, jid, BlockRule.BlockType.IM) != null);
            }
            try (ActivityController<BlockListActivity> list = Robolectric.buildActivity(BlockListActivity.class).setup()) {
                List<String> texts = new ArrayList<>();
                BackendSession.await(() -> {
                    texts.clear();
                    ConversationListFragmentTestSupport.texts(list.get().findViewById(R.id.flFragmentContainer), texts);
                    // Any text containing "1002" passes, so a row that shows the full JID rather
                    // than the bare number also counts.
                    return texts.stream().anyMatch(t -> t.contains("1002"));
                });
            } finally {
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }
}
