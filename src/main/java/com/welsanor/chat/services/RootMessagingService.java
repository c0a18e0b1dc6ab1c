/*
 * Receives batches of XMPP messages from FrsipMessagingService and hands each batch to a
 * MessageProcessingTask, with this service as both its event listener and its result callback. The
 * task reports title changes, kicks, invites and leaves, delivery receipt requests, reads on other
 * devices and reads by partners. Most handlers apply the event through the MessageRepository's
 * blocking calls or send the matching stanza. Title, membership and kick events for a group that
 * is not found locally change nothing.
 */
package com.welsanor.chat.services;

import android.content.Context;

import com.welsanor.messaging.services.FrsipMessagingService;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jxmpp.jid.impl.JidCreate;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppServices;
import unnamed.ChatIdentity;
import unnamed.ContactUtils;
import unnamed.Conversation;
import unnamed.ConversationDetails;
import unnamed.GroupExtension;
import unnamed.GroupJoiner;
import unnamed.KickExtension;
import unnamed.KickedExtension;
import unnamed.Logger;
import unnamed.Message2;
import unnamed.MessageProcessingTask;
import unnamed.MessageRepository;
import unnamed.MessageStatus;
import unnamed.MessageStatusDb;
import unnamed.MucExtension;
import unnamed.Participant;
import unnamed.TitleExtension;
import unnamed.User;
import unnamed.ViewConversationExtension;

/**
 * The chat app's messaging service: each batch of stanzas goes through a MessageProcessingTask,
 * and the group, receipt and read events it finds are applied here.
 */
public class RootMessagingService extends FrsipMessagingService
        implements MessageProcessingTask.MessageEventListener, MessageProcessingTask.ResultCallback {

    @Override
    protected void onMessages(List<Message> messages) {
        // The task gets its own copy of the list, so later changes to the caller's list cannot
        // reach it.
        new MessageProcessingTask(this, new ArrayList<>(messages), this, this).executeTask();
    }

    @Override
    public void onResult(boolean processed) {
        // The outcome is only logged.
        Logger.info("Messages processed: %s", processed);
    }

    /**
     * Each handler fetches the MessageRepository singleton for the context it is given.
     */
    private MessageRepository repository(Context context) {
        return MessageRepository.getInstance(context);
    }

    @Override
    public void onTitleChanged(Context context, String groupId, TitleExtension titleExtension, String server) {
        ChatIdentity group = repository(context).getGroupBlocking(groupId, server);
        // For an unknown group the new title is dropped.
        if (group == null) return;
        group.setName(titleExtension.getTitle());
        repository(context).updateGroupBlocking(group);
    }

    @Override
    public void onKick(Context context, Message message, KickExtension kickExtension, String groupId, String server) {
        ChatIdentity group = repository(context).getGroupBlocking(groupId, server);
        // insertUserBlocking yields the stored user, whose uid keys the participant row. The row
        // is deleted only when both the group and the user are found.
        User kicked = repository(context).insertUserBlocking(kickExtension.getKickedUser());
        if (group != null && kicked != null) repository(context).deleteParticipantBlocking(group.getUid(), kicked.getUid());
    }

    @Override
    public void onDeliveryRequest(XMPPConnection connection, Message.Type type, String stanzaId, String fromOrTo) {
        try {
            // The receipt goes to fromOrTo and carries the id of the stanza it acknowledges.
            Message receipt = new Message(JidCreate.from(fromOrTo));
            receipt.addExtension(new DeliveryReceipt(stanzaId));
            connection.sendStanza(receipt);
        } catch (Exception e) {
            // A malformed JID or a failed send is only logged, and nothing is thrown to the task.
            Logger.error(e, "Delivery receipt for %s not sent", stanzaId);
        }
    }

    @Override
    public void onMucExtension(Context context, MucExtension mucExtension) {
        Logger.info("muc extension: %s", mucExtension.getContent());
    }

    /** Invited members join the group; a member who left is removed. */
    @Override
    public void onGroupEvent(Context context, XMPPConnection connection, Message message, GroupExtension groupExtension,
                             String groupId, boolean isIncoming, String mucActualSender, String serverName,
                             String mucActualSenderServerName) {
        MessageRepository repository = repository(context);
        ChatIdentity group = repository.getGroupBlocking(groupId, serverName);
        if (group == null) return;
        // INVITE stores each listed member and then adds them as a participant. LEAVE removes the
        // member who actually sent the stanza. Any other action changes nothing.
        if (groupExtension.getAction() == GroupExtension.Action.INVITE) {
            for (User member : groupExtension.getMembers()) {
                User stored = repository.insertUserBlocking(member);
                if (stored != null) repository.insertParticipantBlocking(new Participant(stored.getUid(), group.getUid()));
            }
        } else if (groupExtension.getAction() == GroupExtension.Action.LEAVE) {
            User sender = repository.insertUserBlocking(new User(mucActualSender, mucActualSenderServerName));
            if (sender != null) repository.deleteParticipantBlocking(group.getUid(), sender.getUid());
        }
    }

    /** Another device of the account opened the conversation, so it counts as read here too. */
    @Override
    public void onViewConversation(Context context, String domainTargetName, ViewConversationExtension extension) {
        MessageRepository repository = repository(context);
        // The target's local part is first looked up as a group id on the given domain. If no such
        // group exists, it names a one-to-one partner.
        String target = ContactUtils.getLocalPart(extension.getTarget());
        ChatIdentity group = repository.getGroupBlocking(target, domainTargetName);
        Conversation conversation;
        if (group != null) {
            conversation = new Conversation(group.getUid(), true);
        } else {
            User user = repository.insertUserBlocking(new User(target, domainTargetName));
            if (user == null) return;
            conversation = new Conversation(user.getUid());
        }
        // The conversation returned by insertConversationBlocking is the one marked read.
        repository.markConversationReadBlocking(repository.insertConversationBlocking(conversation));
    }

    /** The partner read the conversation: the account's messages to it are read now. */
    @Override
    public void onReadConversation(Context context, ConversationDetails conversationDetails, String readConversationMessageId) {
        MessageRepository repository = repository(context);
        // Every message in the conversation that is still sent or delivered becomes ReadByRemote,
        // whatever message id the read names.
        for (Message2 message : repository.getSentAndDeliveredMessagesBlocking(conversationDetails.getConversation())) {
            message.setState(MessageStatus.ReadByRemote.getValue());
            repository.updateMessageBlocking(message);
        }
    }

    /** A member read a group message: its read time is kept, and the message shows what all members reached. */
    @Override
    public void onGroupReadConversation(Context context, User mucActualSender, ConversationDetails conversationDetails,
                                        String readConversationMessageId) {
        // Without a known sender or a group there is nothing to record.
        if (mucActualSender == null || conversationDetails.getGroup() == null) return;
        MessageStatusDb statusDb = MessageStatusDb.Companion.getInstance(context);
        // Records this member's read of the message, stamped with the current time.
        statusDb.upsertStatus(MessageStatusDb.ChatType.GROUP_CHAT, readConversationMessageId, mucActualSender.getUserId(),
                false, null, null, null, System.currentTimeMillis());
        // The message's shown state is derived from the stored read records of all group
        // participants, with ReadByRemote as the state being checked.
        int state = statusDb.computeGroupStatus(context, readConversationMessageId,
                repository(context).getParticipantsByGroupBlocking(conversationDetails.getGroup().getUid()), MessageStatus.ReadByRemote);
        repository(context).launchUpdateMessageState(readConversationMessageId, state);
    }

    @Override
    public void onGroupUpdated(Context context, String fromOrToUserExtension, String serverName) {
        Logger.info("Group %s on '%s' was updated", fromOrToUserExtension, serverName);
    }

    /** The account was removed from the group: it leaves the room and is no longer a member. */
    @Override
    public void onKicked(Context context, XMPPConnection connection, KickedExtension kickedExtension, String accountJid, String server) {
        // The group is looked up by the local part of the kicker JID.
        ChatIdentity group = repository(context).getGroupBlocking(ContactUtils.getLocalPart(kickedExtension.getKickerJid(context)), server);
        if (group == null) return;
        // The local membership is removed first, so it is gone even if leaving the room fails
        // below.
        repository(context).deleteParticipantBlocking(group.getUid(), AppServices.getCurrentUser(context).getUid());
        try {
            // The room JID comes from GroupJoiner for this group. Any error while leaving is
            // logged, not thrown.
            MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(GroupJoiner.roomJid(context, group))).leave();
        } catch (Exception e) {
            Logger.error(e, "Leaving %s failed", group);
        }
    }
}
