/*
 * Each intent is handled on the IntentService worker thread, which is why the blocking repository
 * calls are made directly. The stanza id and time from the notification go into both the outgoing
 * stanza and the stored row. An isFCM flag skips the XMPP send, so the stored row stays Failed.
 */
package com.welsanor.messaging.v2.broadcast.receiver;

import android.app.IntentService;
import android.content.Intent;

import com.welsanor.messaging.crosssite.DomainManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.jid.impl.JidCreate;

import java.util.Date;

import unnamed.AppServices;
import unnamed.ConversationDetails;
import unnamed.GroupJoiner;
import unnamed.Logger;
import unnamed.Message2;
import unnamed.MessageRepository;
import unnamed.MessageStatus;
import unnamed.Notifier;
import unnamed.User;
import unnamed.XmppConnection;

/**
 * Sends the text a user typed into a message notification to its chat, keeps it as an outgoing
 * message (Failed when it could not go out over XMPP), marks the chat read and removes the
 * notification.
 */
public final class NotificationResponseReceiverService extends IntentService {
    public NotificationResponseReceiverService() {
        super("NotificationResponseReceiverService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CharSequence reply = intent == null ? null : intent.getCharSequenceExtra("key_text_reply");
        ConversationDetails details = intent == null ? null : (ConversationDetails) intent.getSerializableExtra(Notifier.EXTRA_CONVERSATION);
        // Nothing happens for a missing intent, empty text or details without a conversation; the
        // lines below rely on all three.
        if (reply == null || reply.length() == 0 || details == null || details.getConversation() == null) return;
        String stanzaId = intent.getStringExtra("com.welsanor.messages.msg.notification.stanza.id");
        long time = intent.getLongExtra("com.welsanor.messages.msg.notification.time", System.currentTimeMillis());
        boolean isGroup = details.getConversation().isGroup();
        // Starts as Failed and becomes Sent only once sendStanza returns without throwing.
        int state = MessageStatus.Failed.getValue();
        if (!intent.getBooleanExtra("isFCM", false)) {
            try {
                User user = details.getUser();
                // A user with server name "" is addressed at the account's own domain, and a user
                // on another site at that site's domain.
                String to = isGroup ? GroupJoiner.roomJid(this, details.getGroup())
                        : DomainManager.getDomain(this, user.getUserId(), user.getServerName());
                Message message = new Message(JidCreate.from(to), isGroup ? Message.Type.groupchat : Message.Type.chat);
                message.setStanzaId(stanzaId);
                message.setBody(reply.toString());
                // Asks the recipient to send back a delivery receipt for this stanza id.
                DeliveryReceiptRequest.addTo(message);
                XmppConnection.getInstance(this).sendStanza(message);
                state = MessageStatus.Sent.getValue();
            } catch (Exception e) {
                Logger.error(e, "Notification reply not sent");
            }
        }
        MessageRepository repository = MessageRepository.getInstance(this);
        // Stored whatever the send outcome, under the same id the stanza carried.
        repository.insertMessageBlocking(new Message2(stanzaId, details.getConversation().getId(), new Date(time), reply.toString(),
                state, "", false, true, AppServices.getCurrentUser(this).getUid(), false));
        repository.markConversationReadBlocking(details.getConversation());
        Notifier.getInstance(this).cancel(intent.getStringExtra(Notifier.EXTRA_KEY));
    }
}
