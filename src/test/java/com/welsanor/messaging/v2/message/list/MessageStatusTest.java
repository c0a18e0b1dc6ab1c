package com.welsanor.messaging.v2.message.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.ConversationDetails;
import unnamed.ImExtension;
import unnamed.ProsodyServer;
import unnamed.ReadConversationExtension;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** A sent message's state in the message list follows the partner: "Sent", then "Read" once its read notice arrives over prosody. */
@RunWith(RobolectricTestRunner.class)
public class MessageStatusTest {

    @Test
    public void sentMessageTurnsReadWhenPartnerReadsIt() throws Exception {
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start()) {
            Context context = RuntimeEnvironment.getApplication();
            ChatFixture.connect(context, server, "1001", "pin1");
            XMPPTCPConnection peer = ChatFixture.peer(server, "1002", "pin2");
            BlockingQueue<Message> inbox = inbox(peer);
            try (ActivityController<MessageListActivity> controller = open(context, ChatFixture.storeConversation(context, "1002"))) {
                MessageListActivity screen = controller.get();
                ((EditText) screen.findViewById(R.id.edtMessage)).setText("lunch at one?");
                screen.findViewById(R.id.btnSend).performClick();
                Message sent = next(inbox);
                awaitRowText(screen, 0, R.id.tvTime, t -> t.endsWith(screen.getString(R.string.message_state_sent)));

                Message read = new Message(JidCreate.from("1001@" + ProsodyServer.DOMAIN), Message.Type.chat);
                Map<String, String> values = new HashMap<>();
                values.put("jid", "1001@" + ProsodyServer.DOMAIN);
                values.put("messageId", sent.getStanzaId());
                read.addExtension(new ReadConversationExtension(values));
                peer.sendStanza(read);
                awaitRowText(screen, 0, R.id.tvTime, t -> t.endsWith(screen.getString(R.string.message_state_read)));
            } finally {
                peer.disconnect();
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }

    private static ActivityController<MessageListActivity> open(Context context, ConversationDetails conversation) {
        return Robolectric.buildActivity(MessageListActivity.class,
                new Intent(context, MessageListActivity.class).putExtra("conversation_detail", conversation)).setup();
    }

    private static BlockingQueue<Message> inbox(XMPPTCPConnection peer) {
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        peer.addAsyncStanzaListener(stanza -> {
            if (((Message) stanza).getBody() != null) inbox.add((Message) stanza); // not receipts, chat states
        }, StanzaTypeFilter.MESSAGE);
        return inbox;
    }

    private static Message next(BlockingQueue<Message> inbox) throws Exception {
        Message got = null;
        for (long end = System.currentTimeMillis() + 20_000; got == null && System.currentTimeMillis() < end; ) {
            BackendSession.await(() -> true);
            got = inbox.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no message reached the partner", got);
        return got;
    }

    private static void awaitRowText(MessageListActivity screen, int row, int view,
                                     java.util.function.Predicate<String> wanted) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_messages);
        BackendSession.await(() -> {
            ConversationListFragmentTestSupport.texts(list, new ArrayList<>());
            return list.getChildCount() > row
                    && wanted.test(((TextView) list.getChildAt(row).findViewById(view)).getText().toString());
        });
    }
}
