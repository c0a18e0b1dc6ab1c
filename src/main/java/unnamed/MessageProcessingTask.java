/*
 * Processes a batch of incoming XMPP stanzas on a background thread and turns each into stored
 * users, conversations, chat messages and their attachments, locations and system messages.
 * doInBackground holds a partial wake lock while handleMessage runs once per stanza. handleMessage
 * reads the app's extensions, resolves the sender, server and conversation, sends control events
 * to the MessageEventListener, and appends anything worth keeping to the task's list fields. Those
 * lists are the state shared between the background pass and onPostExecute, which hands them to
 * the repository in one batch insert unless saving is disabled, then reports to the
 * ResultCallback. Users and conversations are written at once with blocking repository calls,
 * while messages are written only at the end.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;

import com.welsanor.messaging.crosssite.DomainManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask instance can be executed only once, so each batch of stanzas needs a new task
 * object.
 */
public class MessageProcessingTask extends AsyncTask<Void, Void, Boolean> {

    public static final String TAG = MessageProcessingTask.class.getSimpleName();
    public Context context;
    public XMPPConnection connection;

    public MessageRepository repository;

    /**
     * Set to null once released, so a later releaseWakeLock or acquireWakeLock call on the same
     * task does nothing.
     */
    public PowerManager.WakeLock wakeLock;

    public List<Message> incomingMessages;
    /**
     * When true, shouldIgnoreMessage keeps group, outgoing and MUC stanzas that echo back from
     * this device instead of dropping them.
     */
    public boolean isCatchUp;
    /**
     * These accumulators are filled by handleMessage on the background thread and read only in
     * onPostExecute on the main thread. savedMessages gets one entry per message that passes
     * shouldSaveMessage, and the other lists get entries only when the matching part is present.
     */
    public ArrayList<Message2> savedMessages = new ArrayList<>();
    public ArrayList<SystemMessage> systemMessages = new ArrayList<>();
    public ArrayList<Location> locations = new ArrayList<>();
    public ArrayList<Attachment> attachments = new ArrayList<>();
    /**
     * Receives an entry only for messages that carry an attachment, not for every saved message.
     */
    public ArrayList<MessageDetails> messageDetails = new ArrayList<>();
    /**
     * Each bundle holds the conversation, the message details and a tone flag for one unread
     * incoming message that may raise a notification.
     */
    public ArrayList<Bundle> notificationBundles = new ArrayList<>();

    public MessageEventListener eventListener;
    public ResultCallback resultListener;
    public User currentUser;
    /**
     * When true, onPostExecute skips the batch insert, so parsed messages are dropped. Users and
     * conversations that handleMessage already inserted with blocking calls stay stored.
     */
    public boolean isSaveDisabled;

    public Notifier notifier;

    /**
     * Resolves the repository, connection, current user and notifier once per task. The partial
     * wake lock is only created here; it is not acquired until doInBackground starts.
     */
    @SuppressLint("InvalidWakeLockTag")
    public MessageProcessingTask(Context context, List<Message> incomingMessages, MessageEventListener eventListener, ResultCallback resultListener) {
        this.isCatchUp = false;
        this.isSaveDisabled = false;
        this.context = context;
        this.repository = MessageRepository.getInstance(context);
        this.connection = AppServices.getXmppConnection(this.context);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "XmppConnectionUtils");
        this.notifier = Notifier.getInstance(this.context);
        this.incomingMessages = incomingMessages;
        this.eventListener = eventListener;
        this.resultListener = resultListener;
        this.currentUser = AppServices.getCurrentUser(context);
    }

    /**
     * The other constructor leaves both flags false; this one sets them after delegating.
     */
    public MessageProcessingTask(Context context, List<Message> incomingMessages, boolean isCatchUp,
                                 MessageEventListener eventListener, ResultCallback resultListener,
                                 boolean isSaveDisabled) {
        this(context, incomingMessages, eventListener, resultListener);
        this.isCatchUp = isCatchUp;
        this.isSaveDisabled = isSaveDisabled;
    }

    /**
     * Runs the task on TaskExecutors.serialExecutor instead of the default executor used by
     * execute().
     */
    public void executeTask() {
        executeOnExecutor(TaskExecutors.serialExecutor);
    }

    /**
     * Acquires with no timeout, so the lock stays held until releaseWakeLock is called.
     */
    public final void acquireWakeLock() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    public final void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Keeps the CPU running while the whole batch is parsed and the blocking database calls
        // run.
        acquireWakeLock();

        Logger.info(">>>>>>Handling " + incomingMessages.size() + " messages");

        // An empty list skips the loop, so the task still releases the lock and returns false.
        if (!ListUtils.isEmpty(incomingMessages)) {
            for (Message message : incomingMessages) {
                Logger.info("handling message: " + message.toXML(null));
                handleMessage(message);
            }
        }

        releaseWakeLock();

        // True when the batch held at least one stanza, even if every stanza was then ignored or
        // failed to produce a conversation.
        return incomingMessages != null && incomingMessages.size() > 0;
    }

    /**
     * Refreshes the avatar only for one-to-one chats. When cross-site is enabled and the server is
     * not local, the domain of fromOrTo is appended to the local part. For example, local part
     * "bob" with fromOrTo "bob@otherdomain" becomes "bob@otherdomain" before the refresh.
     */
    public final void notifyConversation(boolean isGroup, String server, String localPart,
                                         String fromOrTo) {
        if (!isGroup) {
            DomainManager.Helper helper = DomainManager.helper;

            if (helper.isCrossSiteEnabled(context) && !helper.isLocalServer(context, server)) {
                localPart = localPart + "@" + ContactUtils.getDomain(fromOrTo);
            }

            AvatarLoader.refresh(context, localPart, null);
        }
    }

    /**
     * The cast to T is unchecked. Because of erasure, a mismatched type fails only where the
     * caller assigns the result, so this catch sees only exceptions thrown by getExtension. Those
     * are logged and rethrown, which ends handleMessage and the rest of doInBackground for the
     * batch.
     */
    public final <T extends ExtensionElement> T getMessageExtension(Message message, String elementName) {
        T extension;
        try {
            extension = (T) message.getExtension(elementName, "http://www.welsanor.com/im");
        } catch (Exception e) {
            Logger.info("getting extension of " + elementName + ": " + message.toString());
            Logger.info(message.getStanzaId() + " receives a crash. " + e.getMessage());
            throw e;
        }

        return extension;
    }

    /**
     * Keeps the outgoing extension only when the sender has no from address, comes from a server
     * that ServerChecker trusts, or has the account's own bare JID. Otherwise it returns null, so
     * the stanza is handled as an incoming one.
     */
    private OutgoingExtension getOutgoingExtension(Message message) {
        OutgoingExtension outgoingExtension = getMessageExtension(message, "outgoing");
        if (outgoingExtension == null || message.getFrom() == null) {
            return outgoingExtension;
        }

        String fromBareJid = ContactUtils.getBareJid(message.getFrom().toString());
        if (ServerChecker.instance.isTrusted(message.getFrom()) || fromBareJid.equals(getAccountJid(context))) {
            return outgoingExtension;
        }

        Logger.warn("Discarding outgoing extension from " + message.getFrom() + ", msgId: " + message.getStanzaId());
        return null;
    }

    /**
     * Prefers the sender named in the outgoing extension, which is the peer of a message this
     * account sent. Without that extension it uses the bare JID from the stanza, and it returns an
     * empty string when there is no from at all.
     */
    public final String getSender(OutgoingExtension outgoingExtension, Message message) {
        String sender;
        if (outgoingExtension != null) {
            sender = outgoingExtension.sender;
        } else if (message.getFrom() != null) {
            sender = ContactUtils.getBareJid(message.getFrom().toString());
        } else {
            sender = "";
        }

        return sender;
    }

    /**
     * Resolves a plain server name first. It replaces that with the conference server name when
     * the chat is a group or the domain contains "conference".
     */
    public final String getServerName(boolean isGroup, String fromOrTo) {
        DomainManager.Helper helper = DomainManager.helper;
        String serverName = helper.resolveServerName(context, ContactUtils.getDomain(fromOrTo));

        if (isGroup || ContactUtils.getDomain(fromOrTo).contains("conference")) {
            serverName = helper.resolveConferenceServerName(context, ContactUtils.getDomain(fromOrTo));
        }

        return serverName;
    }

    /**
     * An accepted outgoing extension always counts as read. Otherwise the unread extension's
     * isRead attribute must parse as true. A missing extension or attribute gives false.
     */
    public final boolean isRead(Message message, OutgoingExtension outgoingExtension) {
        DefaultExtensionElement unreadExtension = (DefaultExtensionElement) message.getExtension("unread", "http://www.welsanor.com/im");
        boolean isRead = outgoingExtension != null || (unreadExtension != null && Boolean.parseBoolean(unreadExtension.getValue("isRead")));
        Logger.info("isRead: " + isRead);

        return isRead;
    }

    /**
     * For stanzas without an outgoing extension whose id is already stored and whose two JID
     * strings match, the id becomes "DUPLICATE-" plus the old id, for example "abc" becomes
     * "DUPLICATE-abc". The stanza's own id is rewritten as well, so later logging sees the new
     * value. handleMessage passes the account JID and then the resolved sender, so the rename only
     * happens when the sender equals the account JID.
     */
    public final String resolveStanzaId(Message message, OutgoingExtension outgoingExtension,
                                        String fromOrToFull, String actualFromOrTo) {
        String stanzaId = message.getStanzaId() == null ? "" : message.getStanzaId();

        if (outgoingExtension == null &&
                repository.isMessageExistsBlocking(stanzaId) &&
                actualFromOrTo.equals(fromOrToFull)) {
            message.setStanzaId("DUPLICATE-" + stanzaId);
            stanzaId = message.getStanzaId();
        }

        return stanzaId;
    }

    /**
     * Incoming messages always stay Idle, whatever receipts they carry. For outgoing messages,
     * readAt is checked before receivedAt, and each must list every other group participant. In a
     * one-to-one chat the group lookup returns null, and allParticipantsReceived then returns
     * true, so any non-empty readAt yields ReadByRemote.
     */
    public final int getMessageState(boolean isIncomingMsg, Message message, String actualFromOrTo,
                                     String serverName) {
        int messageState = isIncomingMsg ? MessageStatus.Idle.getValue() : MessageStatus.Sent.getValue();
        DefaultExtensionElement readExtension = (DefaultExtensionElement) message.getExtension("read", "http://www.welsanor.com/im");
        String receivedAt = readExtension == null ? "" : readExtension.getValue("receivedAt");
        receivedAt = receivedAt == null ? "" : receivedAt;
        String readAt = readExtension == null ? "" : readExtension.getValue("readAt");
        readAt = readAt == null ? "" : readAt;

        // With no read extension, or with both attributes empty, the default is kept: Idle for
        // incoming and Sent for outgoing.
        if (readAt.isEmpty() && receivedAt.isEmpty()) {
            return messageState;
        }

        if (!isIncomingMsg) {
            ChatIdentity cr = repository.getGroupBlocking(actualFromOrTo,
                    serverName);

            if (!readAt.isEmpty() && allParticipantsReceived(readAt, cr)) {
                messageState = MessageStatus.ReadByRemote.getValue();
                Logger.info("Status: 4");
            } else if (!receivedAt.isEmpty() && allParticipantsReceived(receivedAt, cr)) {
                messageState = MessageStatus.ReceivedByRemote.getValue();
                Logger.info("Status: 2");
            } else {
                messageState = MessageStatus.Sent.getValue();
                Logger.info("Status: 1");
            }
        }
        Logger.info("messageState: " + messageState + ", msgId: " + message.getStanzaId());

        return messageState;
    }

    /**
     * Defaults to the current time. When the unread extension is present, its timestamp attribute
     * is read as epoch milliseconds with Long.valueOf, which throws NumberFormatException if the
     * value is missing or not numeric.
     */
    public final Date getTimestamp(Message message) {
        Date timestamp = new Date(System.currentTimeMillis());
        DefaultExtensionElement unreadExtension = (DefaultExtensionElement) message.getExtension("unread", "http://www.welsanor.com/im");
        if (unreadExtension != null) {
            String strTimestamp = unreadExtension.getValue("timestamp");
            timestamp = new Date(Long.valueOf(strTimestamp));
        }

        return timestamp;
    }

    /**
     * Returns true when there is no group, and false when the group has no participants or
     * listString is not valid JSON. Otherwise every participant other than this account must
     * appear as a key. For example, with participants self, u1 and u2, the string {"u1":...} gives
     * false because u2 is missing.
     */
    public final boolean allParticipantsReceived(String listString, ChatIdentity cr) {
        Logger.info("listString: " + listString + ", cr: " + cr);

        if (cr != null) {
            List<ParticipantDetails> participants = repository.getParticipantsByGroupBlocking(cr
                    .getUid());

            if (participants != null && !participants.isEmpty()) {
                Logger.info("participants: %s", participants.toString());
                try {
                    Logger.info("listString: %s", listString);
                    Map map = JsonMapParser.INSTANCE.parse(new JSONObject(listString));

                    for (ParticipantDetails participant : participants) {
                        Logger.info("map: " + map.toString() + ", participants: " + participant.getUser());
                        if (!participant.getUser().isSelf(context) && !map.containsKey(participant.getUser().getUserId())) {
                            return false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(!isSaveDisabled) {
            repository.launchInsertBatchMessages(savedMessages, attachments, locations, systemMessages, messageDetails, notificationBundles);
        }
        resultListener.onResult(result);
    }

    /**
     * Handles one stanza in a fixed order: the error check, extension parsing, sender and server
     * resolution, user and conversation creation, the ignore check, one event branch, and then
     * queuing for storage and notification. Any early return leaves earlier blocking inserts in
     * place.
     */
    public final void handleMessage(Message message) {
        if (null == message) {
            return;
        }

        // Only a not_acceptable error of type MODIFY from a trusted server marks the stored
        // message as Failed. Every other error stanza is dropped without any change.
        if (message.getType() == Message.Type.error) {
            StanzaError error = message.getError();
            if (error.getCondition() == StanzaError.Condition.not_acceptable && error.getType() == StanzaError.Type.MODIFY
                    && ServerChecker.instance.isTrusted(message.getFrom())) {
                MessageRepository.getInstance(context).launchUpdateMessageState(message.getStanzaId(), MessageStatus.Failed.getValue());
            }

            return;
        }

        // Parse the stanza for the extensions needed.
        OutgoingExtension outgoingExtension = getOutgoingExtension(message);
        CrossSiteExtension crossSiteExtension = getMessageExtension(message, CrossSiteExtension.Name.getValue());
        KickExtension kickExtension = getMessageExtension(message, "kick");
        TitleExtension titleExtension = getMessageExtension(message, "title");
        KickedExtension kickedExtension = getMessageExtension(message, "kicked");
        DeliveryReceiptRequest deliveryReceiptRequest = (DeliveryReceiptRequest) message.getExtension("request", "urn:xmpp:receipts");
        MucExtension mucExtension = getMessageExtension(message, "muc");
        AttachmentExtension attachmentExtension = getMessageExtension(message, "attachment");
        ViewConversationExtension viewConversationExtension = getMessageExtension(message, "view-conversation");
        ReadConversationExtension readConversationExtension = getMessageExtension(message, "read-conversation");
        ReplyToExtension replyToExtension = getMessageExtension(message, "reply-to");
        BlockExtension blockExtension = getMessageExtension(message, "block");
        ScreenSharingExtension screenSharingExtension = getMessageExtension(message, "screensharing");
        AvatarExtension avatarExtension = getMessageExtension(message, "avatar");
        GroupExtension groupExtension = getMessageExtension(message, "group");
        DefaultExtensionElement unreadExtension = (DefaultExtensionElement) message.getExtension("unread", "http://www.welsanor.com/im");
        DelayInformation delayExtension = (DelayInformation) message.getExtension("x", "jabber:x:delay");
        CommandExtension commandExtension = getMessageExtension(message, "command");
        LocationData locationData = getMessageExtension(message, "location");
        // Falls back to the newer delay element when the legacy jabber:x:delay element is absent.
        if (delayExtension == null) {
            delayExtension = (DelayInformation) message.getExtension("delay", "urn:xmpp:delay");
        }

        boolean isGroupChat = message.getType() == Message.Type.groupchat;

        String fromOrToFull = getSender(outgoingExtension, message);
        String fromOrToUserExtension = ContactUtils.getLocalPart(fromOrToFull);

        // A kicked notice addressed to this account is keyed by the kicker's local part and
        // handled as a group chat. This relies on message.getTo() being non-null.
        if (kickedExtension != null &&
                message.getTo().equals(AppServices.getInstance().getAccountJid(context))) {
            fromOrToUserExtension = ContactUtils.getLocalPart(kickedExtension.getKickerJid(context));
            isGroupChat = true;
        }

        // The "sms" prefix on the local part marks one-to-one SMS contacts; for groups the group's
        // own flag is used instead.
        boolean isSms = fromOrToUserExtension.startsWith("sms");
        // Only for incoming stanzas: when the cross-site extension names a server that resolves to
        // a domain different from the sender's, the sender is rewritten onto that server. For
        // example, "bob@localdomain" with resolved server "remote" becomes "bob@remote".
        if (outgoingExtension == null && crossSiteExtension != null) {
            String domain = ContactUtils.getDomain(fromOrToFull);
            String server = crossSiteExtension.getServerName();
            DomainManager.Helper helper = DomainManager.helper;
            server = helper.resolveCrossSiteServerName(context, server);

            if (!server.equals("") && !domain.equals(server)) {
                fromOrToFull = ContactUtils.getLocalPart(fromOrToFull) + "@" + server;
            }
        }

        String accountJid = AppServices.getInstance().getAccountJid(context);
        // In group chat, the resource of the room address carries the real sender's full JID. That
        // resource is reduced to a bare JID and then to a local part.
        String in = isGroupChat ? message.getFrom().toString() : ""; // to check whether msg is sent from same device or not for group chat
        String mucActualSenderFull = isGroupChat ? ContactUtils.getResource(in) : "";
        String mucActualSenderBareJid = isGroupChat ? ContactUtils.getBareJid(mucActualSenderFull) : "";
        String mucActualSenderLocalPart = ContactUtils.getLocalPart(mucActualSenderBareJid);
        String stanzaId = resolveStanzaId(message, outgoingExtension, accountJid, fromOrToFull);

        // outgoing
        boolean isIncomingMsg = isGroupChat ? !mucActualSenderBareJid.equals(accountJid) : outgoingExtension == null;

        boolean isRead = isRead(message, outgoingExtension);
        Date timestamp = getTimestamp(message);
        String body = message.getBody() == null ? "" : message.getBody();
        String serverName = getServerName(isGroupChat, fromOrToFull);
        DomainManager.Helper helper = DomainManager.helper;
        String mucActualSenderServerName = helper.resolveServerName(context, ContactUtils.getDomain(mucActualSenderBareJid));
        // The group is looked up by the room's local part and the conference server name; a null
        // result means no conversation is created below.
        ChatIdentity mucGroup = isGroupChat ? repository.getGroupBlocking(
                fromOrToUserExtension, serverName) : null;

        Conversation conversation = null;
        User fromOrToUser = null;
        User mucActualSender = null;
        ConversationDetails conversationDetails = null;

        // Stanzas from the serverAck local part create no user or conversation, so they always end
        // at the conversation check below.
        if (!fromOrToUserExtension.equalsIgnoreCase("serverAck")) {
            if (!isGroupChat) {
                fromOrToUser = repository.insertUserBlocking(new User(fromOrToUserExtension,
                        serverName));
            } else {
                mucActualSender = repository.insertUserBlocking(new User(mucActualSenderLocalPart,
                        mucActualSenderServerName));
            }

            if (isGroupChat) {
                if (mucGroup == null) {
                    Logger.warn("Received a message from group " + fromOrToUserExtension
                            + " but doesn't exists in DB. Will not create conversation");
                } else {
                    conversation = repository.insertConversationBlocking(new Conversation(mucGroup.getUid(), true));
                    conversationDetails = new ConversationDetails(conversation, mucGroup);
                }
            } else {
                if (fromOrToUser == null) {
                    Logger.warn("userSender == null in one to one chat when parsing messages %s", message.toString());
                } else if (fromOrToUser.isSelf(context)) {
                    // The account's notices to its own JID (the join notice of a group it made) make no conversation with itself.
                    Logger.info("Message to the account itself. Will not create conversation");
                } else {
                    // One-to-one chats also get a row linking the user to the conversation, keyed
                    // by the conversation id returned from the insert.
                    conversation = repository.insertConversationBlocking(new Conversation(fromOrToUser.getUid()));
                    repository.insertMultiUserConversationBlocking(new ConversationEntity(fromOrToUser.getUid(), conversation.getId()));
                    conversationDetails = new ConversationDetails(conversation, fromOrToUser);
                }
            }
        } else {
            Logger.info("Message from serverAck. Will not create User, Group or Conversation");
        }

        Logger.info("titleExtension null = %s", titleExtension == null);
        Logger.info("fromOrToUserExtension: " + fromOrToUserExtension + ", serverName" + serverName);
        Logger.info("mucActualSenderLocalPart: " + mucActualSenderLocalPart + ", mucActualSenderServerName:" + mucActualSenderServerName);

        // This check runs before shouldIgnoreMessage, so users and conversations may already be
        // stored for stanzas that are ignored later.
        if (conversationDetails == null || conversation == null) {
            Logger.warn("Conversation is null. Illegal state. isGroup = " + isGroupChat + ", Group = " + mucGroup
                    + ", User = " + fromOrToUser + ", fromOrToUserExtension = " + fromOrToUserExtension);

            return;
        }

        // The state is computed before the ignore check; an ignored stanza simply discards it.
        int messageState = getMessageState(isIncomingMsg, message, fromOrToUserExtension, serverName);

        if (shouldIgnoreMessage(message)) {
            Logger.info("shouldIgnoreMessage = true. Ignoring");

            return;
        }

        // The avatar refresh happens for every stanza that is not ignored, before the event branch
        // runs.
        notifyConversation(isGroupChat, serverName, fromOrToUserExtension, fromOrToFull);

        /**
         * Whether an incoming unread message may trigger a notification.
         * Turned off when a system message is created for a kick, kicked or title event.
         */
        boolean showToUser = true;
        /**
         * System message to be saved in database along with the chat message.
         */
        SystemMessage systemMessage = null;
        /**
         * Get replyId from {@link ReplyToExtension}
         */
        String replyId = "";

        // Only the first matching branch of this chain runs: kicked, title, kick, receipt request,
        // MUC, block, screen sharing, avatar, group, view, read and command. A stanza with several
        // extensions is handled only by the earliest one. The numeric type given to SystemMessage
        // differs per branch.
        if (kickedExtension != null && message.getTo().equals(AppServices.getInstance().getAccountJid(context))) {
            fromOrToUserExtension = ContactUtils.getLocalPart(kickedExtension.getKickerJid(context));

            if (repository.isGroupExistsBlocking(fromOrToUserExtension,
                    serverName)) {
                // The system message is credited to the current user, and the notification is
                // suppressed only when the group is still stored.
                systemMessage = new SystemMessage(stanzaId, currentUser.getUid(), 0);
                showToUser = false;
            }

            // self is kicked
            Logger.info("kickedExtension serverName: " + serverName);
            // Without a live connection the kicked callback is skipped, but the system message
            // above is still queued.
            if (connection != null) {
                eventListener.onKicked(context, connection, kickedExtension, accountJid,
                        serverName);
            }
        } else if (titleExtension != null) {
            if (mucActualSender != null) {
                systemMessage = new SystemMessage(stanzaId, mucActualSender.getUid(),
                        3, titleExtension.getTitle());
            }

            eventListener.onTitleChanged(context, fromOrToUserExtension, titleExtension,
                    serverName);
            // Title changes never notify, even when no system message could be built because the
            // sender is null.
            showToUser = false;
        } else if (kickExtension != null) {
            // A system message is made only for a stored group when the kicker is someone else;
            // onKick is called in every case.
            if (repository.isGroupExistsBlocking(fromOrToUserExtension,
                    serverName) && !kickExtension.getKickerJid(context).equals(accountJid)) {
                // kicking remote user
                User u = MessageRepository.getInstance(context).insertUserBlocking(kickExtension.getKickedUser());
                systemMessage = new SystemMessage(stanzaId, u.getUid(), 0);
                showToUser = false;
            }

            eventListener.onKick(context, message, kickExtension, fromOrToUserExtension, serverName);
        } else if (deliveryReceiptRequest != null && connection != null) {
            eventListener.onDeliveryRequest(connection, message.getType(), stanzaId, fromOrToFull);
        } else if (mucExtension != null && delayExtension == null && unreadExtension == null) {
            Logger.info("mucExtension -> " + mucExtension.getContent());
            eventListener.onMucExtension(context, mucExtension);
        } else if (blockExtension != null) {
            Logger.info("Block system message not implemented for now");
        } else if (screenSharingExtension != null) {
            Logger.info("Screen sharing system message not implemented for now");
        } else if (avatarExtension != null) {
            AvatarLoader.refresh(context, fromOrToUserExtension, null);

            if (mucActualSender != null) {
                systemMessage = new SystemMessage(stanzaId, mucActualSender.getUid(), 6);
            }
        } else if (groupExtension != null) {
            GroupExtension.Action action = groupExtension.getAction();

            // Each member is replaced in place by the stored user, so both the system message and
            // onGroupEvent receive users with database ids.
            ArrayList<User> members = groupExtension.getMembers();
            for (int i = 0; i < members.size(); i++) {
                User u = repository.insertUserBlocking(members.get(i));
                members.set(i, u);
            }

            if (action == GroupExtension.Action.INVITE) {
                Logger.info("Create SystemMessage - INVITE");
                if (repository.isGroupExistsBlocking(fromOrToUserExtension,
                        serverName) && mucActualSender != null) {
                    Logger.info("Create SystemMessage - 1");
                    systemMessage = new SystemMessage(stanzaId, mucActualSender.getUid(),
                            4, members);
                }
            } else if (action == GroupExtension.Action.LEAVE) {
                Logger.info("Create SystemMessage - LEAVE");
                if (repository.isGroupExistsBlocking(fromOrToUserExtension,
                        serverName)) {
                    Logger.info("Create SystemMessage - 1");
                    if (mucGroup != null && mucActualSender != null) {
                        systemMessage = new SystemMessage(stanzaId, mucActualSender.getUid(),
                                5);
                    }
                }
            }

            eventListener.onGroupEvent(context, connection, message, groupExtension,
                    fromOrToUserExtension, isIncomingMsg, mucActualSenderLocalPart, serverName,
                    mucActualSenderServerName);
        } else if (viewConversationExtension != null) {
            Logger.info("viewConversationPacketExtension");
            // check if it is for cross site
            String target = viewConversationExtension.getTarget();
            String domainTarget = ContactUtils.getDomain(target);
            String domainTargetName = helper.resolveServerName(context, domainTarget);

            Logger.info("got viewConversationPacketExtension, target:%s domainTarget:%s, domainTargetName:%s", target, domainTarget, domainTargetName);
            eventListener.onViewConversation(context, domainTargetName, viewConversationExtension);
        } else if (readConversationExtension != null &&
                (readConversationExtension.getJid().equals(AppServices.getInstance().getAccountJid(context)) || isGroupChat)) {
            Logger.info("got readConversationPacketExtension, isGroup:%s server:%s, mucActualSenderLocalPart:%s, fromOrToUserExtension:%s", isGroupChat, serverName, mucActualSenderLocalPart, fromOrToUserExtension);
            String readConversationMessageId = readConversationExtension.getMessageId();

            if (isGroupChat) {
                eventListener.onGroupReadConversation(context, mucActualSender, conversationDetails,
                        readConversationMessageId);
            } else {
                eventListener.onReadConversation(context, conversationDetails,
                        readConversationMessageId);
            }
        } else if (commandExtension != null && commandExtension.getCommandType() == CommandExtension.CommandType.UPDATE_GROUP) {
            eventListener.onGroupUpdated(this.context, fromOrToUserExtension, serverName);
        }

        if (replyToExtension != null) {
            replyId = replyToExtension.getReplyId();
        }

        // A stanza that reached this point with neither a one-to-one user nor a group sender is
        // not stored.
        if (fromOrToUser == null && mucActualSender == null) {
            Logger.warn("Invalid state. fromOrToUserExtension = %s", fromOrToUserExtension);

            return;
        }

        // The message is queued when it has text, an attachment, a system message or a location.
        if (shouldSaveMessage(body, attachmentExtension, systemMessage, locationData)) {
            Logger.info("Message needs to be saved in DB. %s", stanzaId);
            // The sender id comes from the one-to-one user, or from the real group sender when
            // there is none. The SMS flag comes from the group in group chat.
            Message2 chatMessage = new Message2(stanzaId, conversation.getId(), timestamp,
                    body, messageState, replyId, isIncomingMsg, isRead,
                    fromOrToUser == null ? mucActualSender.getUid() : fromOrToUser.getUid(),
                    isGroupChat ? mucGroup.isSmsUser() : isSms);

            MessageDetails chatData = new MessageDetails(chatMessage,
                    fromOrToUser != null ? fromOrToUser : mucActualSender);
            Message2 msg = chatData.getMessage();

            savedMessages.add(msg);

            if (systemMessage != null) {
                chatData.setSystemMessage(systemMessage);
                systemMessages.add(systemMessage);
            }

            if (locationData != null) {
                Location l = locationData.toLocation(stanzaId);
                chatData.setLocation(l);
                locations.add(l);
            }

            // Only here is the MessageDetails entry added to messageDetails, so messages without
            // an attachment are not in that list.
            if (attachmentExtension != null) {
                Attachment attachment = attachmentExtension.toAttachment(stanzaId);
                chatData.setAttachment(attachment);
                attachments.add(attachment);
                messageDetails.add(chatData);
            }

            // show notification
            boolean playTone = unreadExtension == null
                    || unreadExtension.getValue("withTone").equals("1");

            // Only incoming, unread messages that no kick, kicked or title branch muted are queued
            // for notification.
            if (isIncomingMsg && !isRead && showToUser) {
                Bundle chatDataBundle = new Bundle();
                chatDataBundle.putSerializable("conversationDetails", conversationDetails);
                chatDataBundle.putSerializable("messageDetails", chatData);
                chatDataBundle.putBoolean("withTone", playTone);

                notificationBundles.add(chatDataBundle);
            }

        } else {
            Logger.info("Message don't need to be save in DB but will try to save message to sync from. " + stanzaId);
        }

    }

    /**
     * && binds tighter than ||, so the body test stands alone. For example, an empty body with
     * only a location present gives true.
     */
    public boolean shouldSaveMessage(String body, AttachmentExtension attachmentExtension, SystemMessage systemMessage, LocationData locationData) {
        return body != null && !body.isEmpty() || attachmentExtension != null || systemMessage != null || locationData != null;
    }

    public final String getAccountJid(Context context) {
        return AppServices.getInstance().getAccountJid(context);
    }

    /**
     * Works from the raw stanza again, reading the sender without the outgoing extension, so it
     * can disagree with the sender that handleMessage resolved.
     */
    public final boolean shouldIgnoreMessage(Message message) {
        boolean isGroupChat = message.getType() == Message.Type.groupchat;

        String fromOrToFull = getSender(null, message);
        String from = message.getFrom() != null ? message.getFrom().toString() : "";
        String userDeviceId = AppServices.getInstance().getDeviceId(context);
        String accountJid = AppServices.getInstance().getAccountJid(context);

        String in = isGroupChat ? message.getFrom().toString() : ""; // to check whether msg is sent from same device or not for group chat
        String mucActualSenderFull = isGroupChat ? ContactUtils.getResource(in) : "";
        String mucActualSenderLocalPart = isGroupChat ? ContactUtils.getBareJid(mucActualSenderFull) : "";

        OutgoingExtension outgoingExtension = getOutgoingExtension(message);
        CrossSiteExtension crossSiteExtension = getMessageExtension(message, CrossSiteExtension.Name.getValue());
        GroupExtension groupExtension = getMessageExtension(message, "group");
        KickExtension kickExtension = getMessageExtension(message, "kick");
        TitleExtension titleExtension = getMessageExtension(message, "title");
        MucExtension mucExtension = getMessageExtension(message, "muc");
        BlockExtension blockExtension = getMessageExtension(message, "block");
        DeliveryReceipt deliveryReceiptExtension = (DeliveryReceipt) message.getExtension("received", "urn:xmpp:receipts");
        DelayInformation delayExtension = (DelayInformation) message.getExtension("x", "jabber:x:delay");
        if (delayExtension == null) {
            delayExtension = (DelayInformation) message.getExtension("delay", "urn:xmpp:delay");
        }
        // In a group chat, the resource's bare JID must equal the account JID, and the full
        // resource must equal the device id. In one-to-one chat, the full from string is compared
        // with the device id.
        boolean fromSameDevice = isGroupChat
                ? mucActualSenderLocalPart.equals(accountJid) && mucActualSenderFull.equals(userDeviceId)
                : from.equals(userDeviceId);

        Logger.info("fromSameDevice: " + fromSameDevice);

        boolean shouldIgnore = false;

        // A room subject or any delayed copy is ignored at this point, although the same-device
        // group rule below can override this.
        if ((isGroupChat && message.getSubject() != null) || delayExtension != null) {
            shouldIgnore = true;
        }

        if (shouldIgnore) {
            Logger.info("Ignoring because " +
                    "!hasAccountInfo() = " + !AppServices.getInstance().hasAccountInfo(context) +
                    ", isGroupChat && message.getSubject() != null " + (isGroupChat && message.getSubject() != null) +
                    ", delayExtension != null = " + (delayExtension != null) +
                    ", deliveryReceiptExtension != null = " + (deliveryReceiptExtension != null)
            );
        }
        // This plain assignment replaces the earlier result, so a delayed group echo from this
        // device is still kept if it has a group, kick or title extension or if this is a catch-up
        // pass.
        if (isGroupChat && fromSameDevice) {
            boolean shouldProcessGroupChatFromSameDevice = false;

            if (groupExtension != null || kickExtension != null || titleExtension != null || isCatchUp) {
                shouldProcessGroupChatFromSameDevice = true;
            }

            shouldIgnore = !shouldProcessGroupChatFromSameDevice;
            if (shouldIgnore) {
                Logger.info("Ignoring because !shouldProcessGroupChatFromSameDevice = " + !shouldProcessGroupChatFromSameDevice);
            }
        }
        // Outgoing or MUC stanzas are also ignored when they echo from this device outside
        // catch-up; this is combined with the earlier result.
        if (outgoingExtension != null || mucExtension != null) {
            shouldIgnore = shouldIgnore || (fromSameDevice && !isCatchUp);
            if (shouldIgnore) {
                Logger.info("ignoring because msgId was sent from same device and outgoing or muc extension is null");
            }
        }
        // A cross-site stanza whose server name cannot be resolved is always ignored.
        if (crossSiteExtension != null) {
            String server = crossSiteExtension.getServerName();
            DomainManager.Helper helper = DomainManager.helper;
            server = helper.resolveCrossSiteServerName(context, server);

            if (server.equals("")) {
                shouldIgnore = true;
                Logger.info("Ignoring this crosssite packet since we cannot find server name. msgId = " + message.getStanzaId());
            }
        }
        // A sender is blocked by its local part, so the same local part on any domain is treated
        // alike.
        boolean isFromBlockedSender = BlockStatusHelper.isBlocked(this.context, ContactUtils.getLocalPart(fromOrToFull));
        if (isFromBlockedSender) {
            Logger.info("Ignoring because we should block sender. hasAccountInfo = " + AppServices.getInstance().hasAccountInfo(context) +
                    ",isFromBlockedSender = " + BlockStatusHelper.isBlocked(this.context, ContactUtils.getLocalPart(fromOrToFull))
            );
        }
        // This is true whenever at least one of the outgoing, MUC or block extensions is absent;
        // only a stanza carrying all three escapes the block rule.
        boolean isFromBlockedSenderIgnorable = (outgoingExtension == null) || (mucExtension == null) || (blockExtension == null);

        if (isFromBlockedSender && isFromBlockedSenderIgnorable) {
            Logger.info("Ignoring because message can be blocked. outgoingPacketExtension == null = " + (outgoingExtension == null) +
                    ", mucExtension == null = " + (mucExtension == null) +
                    ", blockExtension == null = " + (blockExtension == null)
            );
        }

        // The stanza is dropped by any earlier rule or by the combined block condition.
        return shouldIgnore || (isFromBlockedSender && isFromBlockedSenderIgnorable);
    }

    /**
     * Every callback is called from handleMessage on the background thread, in the middle of the
     * batch, before anything is inserted in onPostExecute.
     */
    public interface MessageEventListener {
        void onTitleChanged(Context context, String fromOrToUserExtension,
                            TitleExtension titleExtension, String server);

        void onKick(Context context, Message message, KickExtension kickExtension,
                    String fromOrToUserExtension, String server);

        void onDeliveryRequest(XMPPConnection connection, Message.Type type, String stanzaId,
                               String fromOrTo);

        void onMucExtension(Context context, MucExtension mucExtension);

        void onGroupEvent(Context context, XMPPConnection connection, Message message,
                          GroupExtension groupExtension, String fromOrToUserExtension,
                          boolean isIncoming, String mucActualSender, String serverName,
                          String mucActualSenderServerName);

        void onViewConversation(Context context, String domainTargetName, ViewConversationExtension viewConversationExtension);

        void onReadConversation(Context context, ConversationDetails conversationDetails, String readConversationMessageId);

        void onGroupReadConversation(Context context, User mucActualSender, ConversationDetails conversationDetails, String readConversationMessageId);

        void onGroupUpdated(Context context, String fromOrToUserExtension, String serverName);

        void onKicked(Context context, XMPPConnection connection, KickedExtension kickedExtension,
                      String accountJid, String server);
    }

    /**
     * Called on the main thread with true when the batch was non-empty, after any batch insert has
     * been launched.
     */
    public interface ResultCallback {
        void onResult(boolean processed);
    }
}
