package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welsanor.messaging.application.MessagingApplication;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.EntityBareJid;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The messaging session: the application, the XMPP connection the messaging service opened, the
 * account's JIDs, per-chat notification switches and the downloads under way.
 */
public final class AppServices {
    /** Notification switches, one per chat ("id@server" -> on/off). */
    public static final String NOTIFICATIONS = "com.welsanor.messaging.notifications";
    private static final AppServices instance = new AppServices();

    private MessagingApplication messagingApplication;
    private volatile XMPPConnection connection;
    /** Message id -> download progress in percent. */
    private final Map<String, Integer> attachmentMsgIdsInProgress = new ConcurrentHashMap<>();

    private AppServices() {
    }

    public static AppServices getInstance() { return instance; }

    public static AppServices get() { return instance; }

    public MessagingApplication getMessagingApplication() { return messagingApplication; }

    public void setMessagingApplication(MessagingApplication application) { this.messagingApplication = application; }

    /** Set by the messaging service when it connects, null when it disconnects. */
    public void setConnection(XMPPConnection connection) { this.connection = connection; }

    public static XMPPConnection getConnection(Context context) { return instance.connection; }

    public static XMPPConnection getXmppConnection(Context context) { return instance.connection; }

    public ApiRequestQueue getRequestQueue() { return ApiRequestQueue.getInstance(messagingApplication); }

    public Map<String, Integer> getAttachmentMsgIdsInProgress() { return attachmentMsgIdsInProgress; }

    // ---- the account
    public String getSelfName(Context context) { return AccountKeys.getUsername(context); }

    public String getCurrentUserId(Context context) { return AccountKeys.getCurrentUserId(context); }

    public boolean hasAccountInfo(Context context) {
        return !AccountKeys.getUsername(context).isEmpty() && !AccountKeys.getDomain(context).isEmpty();
    }

    /** "username@domain". */
    public String getAccountJid(Context context) {
        return AccountKeys.getUsername(context) + "@" + AccountKeys.getDomain(context);
    }

    public String getSelfJid(Context context) { return getAccountJid(context); }

    public String getOwnJid(Context context) { return getAccountJid(context); }

    /** This device's full JID: the bound one while connected, else the account JID with the device id. */
    public String getSelfFullfJID(Context context) {
        XMPPConnection current = connection;
        if (current != null && current.getUser() != null) return current.getUser().toString();
        return getAccountJid(context) + "/" + DeviceUtils.DeviceIdHolder.getDeviceUuid(context);
    }

    /** Messages sent from this device carry this as their sender. */
    public String getDeviceId(Context context) { return getSelfFullfJID(context); }

    public String generateStanzaId(Context context) {
        return DeviceUtils.DeviceIdHolder.getDeviceUuid(context) + "-" + UUID.randomUUID();
    }

    public String nextStanzaId(Context context) { return generateStanzaId(context); }

    /** The room's JID: a bare room id gets the conference service of the account's domain. */
    public static String getRoomIdWithDomain(Context context, String roomJid) {
        return roomJid.contains("@") ? roomJid : roomJid + "@conference." + AccountKeys.getDomain(context);
    }

    // ---- groups
    /**
     * Despite its name, true when the account is NOT in the group's room on this connection: the conversation list asks it
     * to refuse a share into a group the account left, and offers "exit group" only when it answers false.
     */
    public boolean isGroupMember(Context context, String targetId, String serverName) {
        XMPPConnection current = connection;
        if (current == null) return true;
        String id = serverName == null || serverName.isEmpty() ? targetId : targetId + "@" + serverName;
        String room = getRoomIdWithDomain(context, id);
        for (EntityBareJid joined : MultiUserChatManager.getInstanceFor(current).getJoinedRooms()) {
            if (joined.toString().equalsIgnoreCase(room)) return false;
        }
        return true;
    }

    public void openChatIdentity(Activity activity, ChatIdentity identity) {
        if (identity != null) messagingApplication.openChat(activity, identity.getUniqueId());
    }

    /** Opens the chat with the SMS user, as a new task when not started from a screen. */
    public static void startSmsConversation(Context context, String userId, String serverName) {
        Intent intent = new Intent(context, instance.messagingApplication.getMessageListActivityClass());
        intent.putExtra("other_id", userId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- notification switches
    static String chatKey(String userId, String serverName) {
        return serverName == null || serverName.isEmpty() ? String.valueOf(userId) : userId + "@" + serverName;
    }

    static SharedPreferences notifications(Context context) {
        return context.getSharedPreferences(NOTIFICATIONS, Context.MODE_PRIVATE);
    }

    public static boolean isNotificationEnabled(Context context, String userId, String serverName) {
        return notifications(context).getBoolean(chatKey(userId, serverName), true);
    }

    public static void setNotificationEnabled(Context context, String userId, String serverName, boolean enabled) {
        notifications(context).edit().putBoolean(chatKey(userId, serverName), enabled).apply();
    }

    // ---- session end
    /** Drops the session held in memory: connection and downloads under way. */
    public static void reset(Context context) {
        instance.connection = null;
        instance.attachmentMsgIdsInProgress.clear();
    }

    /** reset, and the account's notification switches are removed too. */
    public static void clear(Context context) {
        reset(context);
        notifications(context).edit().clear().apply();
    }

    // ---- the messaging service and the account's user
    private com.welsanor.messaging.services.FrsipMessagingService messagingService;

    public com.welsanor.messaging.services.FrsipMessagingService getMessagingService() { return messagingService; }

    public void setMessagingService(com.welsanor.messaging.services.FrsipMessagingService service) { messagingService = service; }

    /** The account's own user in the message database (stored on first use). */
    public static User getCurrentUser(Context context) {
        return MessageRepository.getInstance(context).insertUserBlocking(new User(instance.getCurrentUserId(context), ""));
    }

    public static User getSelfUser(Context context) { return getCurrentUser(context); }

    public String getStanzaId(Context context) { return generateStanzaId(context); }

    // ---- chats and groups
    /** Forgets what the app keeps about a one-to-one chat beside its messages: notification and its switch. */
    public static void deleteChatHistory(Context context, String userId, String serverName) {
        notifications(context).edit().remove(chatKey(userId, serverName)).apply();
        Notifier.getInstance(context).cancel(chatKey(userId, serverName));
    }

    public static void deleteGroupChatHistory(Context context, String groupId, String serverName) {
        deleteChatHistory(context, groupId, serverName);
    }

    /** Enters the group's room, or leaves it when joined is false; on the connection's thread. */
    public void updateGroup(Context context, ChatIdentity group, boolean joined) {
        if (group == null) return;
        XmppConnectionManager.getInstance(context).getHandler().post(() -> {
            XMPPConnection current = connection;
            if (joined) {
                GroupJoiner.join(context, group, null);
            } else if (current != null) {
                try {
                    org.jivesoftware.smackx.muc.MultiUserChat room = MultiUserChatManager.getInstanceFor(current)
                            .getMultiUserChat(org.jxmpp.jid.impl.JidCreate.entityBareFrom(GroupJoiner.roomJid(context, group)));
                    if (room.isJoined()) room.leave();
                } catch (Exception e) {
                    Logger.error(e, "Leaving %s failed", group);
                }
            }
        });
    }

    /** The account leaves the group: its room, and its membership in the database. */
    public void leaveGroup(Activity activity, ChatIdentity group) {
        updateGroup(activity, group, false);
        MessageRepository.getInstance(activity).deleteParticipantBlocking(group.getUid(), getCurrentUser(activity).getUid());
    }

    // ---- the group and conversation screens
    /**
     * Forgets a group the account deletes: the backend takes the account off its members (GroupMemberRemove), then its
     * notification and switch go and the account leaves its room.
     */
    public static void deleteGroup(Context context, String uniqueId, String serverName) {
        if (uniqueId == null) return;
        ChatRequest.ServerRequestType type = ChatRequest.ServerRequestType.GroupMemberRemove;
        java.util.HashMap<String, String> path = new java.util.HashMap<>();
        path.put("unique_id", uniqueId);
        path.put("username", instance.getSelfName(context));
        ApiRequestQueue queue = ApiRequestQueue.getInstance(context);
        queue.add(new ChatRequest(queue, type, null, path, new ChatRequest.ResponseListener(type), new ChatRequest.ErrorListener(context, type)));
        String id = ContactUtils.getLocalPart(uniqueId);
        deleteGroupChatHistory(context, id, serverName);
        instance.updateGroup(context, new ChatIdentity(id, serverName), false);
    }

    /** Takes a deleted conversation's notification away. */
    public void removeConversation(Activity activity, String userId, String serverName) {
        Notifier.getInstance(activity).cancel(chatKey(userId, serverName));
    }

    /** The corporate directory, looked up by chat id. */
    public CorporateContactSearch getDirectoryService() { return new CorporateContactSearch(messagingApplication); }
}
