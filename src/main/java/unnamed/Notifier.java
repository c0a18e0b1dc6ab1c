/*
 * Posts a high-importance notification per chat for each incoming message. Each has an inline
 * reply action and, when the app supplies a message-list screen, a tap that opens the chat. One
 * instance is shared through getInstance, and its constructor creates the channel on Android 8 and
 * later. Each notification uses the chat key from AppServices.chatKey as its tag with id 0, so a
 * new message in the same chat replaces the earlier one and cancel(key) removes it.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.welsanor.messaging.R;
import com.welsanor.messaging.application.MessagingApplication;
import com.welsanor.messaging.v2.broadcast.receiver.NotificationResponseReceiver;

/**
 * Notifications of new messages, one per chat (tagged "id@server"), each with a reply action
 * that NotificationResponseReceiver takes.
 */
public final class Notifier {
    public static final String CHANNEL_ID = "messages";
    public static final String REPLY_ACTION = "com.welsanor.messages.receive.notification.input.broadcast";
    public static final String KEY_TEXT_REPLY = "key_text_reply";
    public static final String EXTRA_CONVERSATION = "conversationDetails";
    public static final String EXTRA_KEY = "com.welsanor.messages.notification.key";

    /**
     * Created on the first getInstance call and kept for the life of the process. It holds only
     * the application context, so the first caller's activity is not retained.
     */
    private static Notifier instance;
    private final Context context;
    private final NotificationManager manager;

    private Notifier(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, this.context.getString(R.string.messages),
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized Notifier getInstance(Context context) {
        if (instance == null) instance = new Notifier(context);
        return instance;
    }

    /**
     * Shows the message of a bundle made by MessageProcessingTask ("conversationDetails",
     * "messageDetails", "withTone"), unless the chat's notifications are switched off.
     */
    public void notifyMessage(Bundle bundle) {
        ConversationDetails details = (ConversationDetails) bundle.getSerializable(EXTRA_CONVERSATION);
        MessageDetails message = (MessageDetails) bundle.getSerializable("messageDetails");
        // A bundle missing either serializable, or whose details have no conversation, is dropped
        // without a notification.
        if (details == null || message == null || details.getConversation() == null) return;
        boolean isGroup = details.getConversation().isGroup();
        // A group chat needs its group and a one-to-one chat needs its user. The id, server and
        // title below are all read from whichever one applies.
        if (isGroup ? details.getGroup() == null : details.getUser() == null) return;
        String id = isGroup ? details.getGroup().getId() : details.getUser().getUserId();
        String server = isGroup ? details.getGroup().getServerName() : details.getUser().getServerName();
        if (!AppServices.isNotificationEnabled(context, id, server)) return;
        String key = AppServices.chatKey(id, server);
        String title = isGroup ? details.getGroup().displayName(context) : details.getUser().resolveDisplayName(context);
        String text = message.getMessage().getText();
        // In groups the sender's name goes before the text, e.g. "Sender: hi". If the group
        // message has no sender, only the text is shown.
        if (isGroup && message.getUser() != null) text = message.getUser().resolveDisplayName(context) + ": " + text;

        // From Android 12 a PendingIntent that carries remote input must be mutable so the system
        // can add the typed reply.
        int mutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        // The reply broadcast carries the conversation and the chat key, so the receiver knows
        // which chat the typed text belongs to.
        Intent reply = new Intent(REPLY_ACTION).setClass(context, NotificationResponseReceiver.class)
                .putExtra(EXTRA_CONVERSATION, details).putExtra(EXTRA_KEY, key);
        // The request code is the key's hash, so each chat gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes that intent's extras on every new message.
        NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(android.R.drawable.ic_menu_send,
                context.getString(R.string.reply),
                PendingIntent.getBroadcast(context, key.hashCode(), reply, PendingIntent.FLAG_UPDATE_CURRENT | mutable))
                .addRemoteInput(new RemoteInput.Builder(KEY_TEXT_REPLY).setLabel(context.getString(R.string.reply)).build())
                .build();
        // Auto-cancel removes the notification when it is tapped. withTone defaults to true, so
        // sound, vibration and lights play unless the bundle turns them off.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(bundle.getBoolean("withTone", true) ? NotificationCompat.DEFAULT_ALL : 0)
                .addAction(replyAction);
        MessagingApplication app = AppServices.getInstance().getMessagingApplication();
        // With no application or no list screen, the notification gets no tap action and only the
        // reply button works.
        Class<? extends Activity> listActivity = app == null ? null : app.getMessageListActivityClass();
        if (listActivity != null) {
            Intent open = new Intent(context, listActivity).putExtra("conversation_detail", details);
            // The system does not need to edit the open intent, so it is made immutable from
            // Android 6 on, where that flag exists.
            builder.setContentIntent(PendingIntent.getActivity(context, key.hashCode(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)));
        }
        // Tag plus id 0 identifies the chat's notification, and cancel uses the same pair.
        manager.notify(key, 0, builder.build());
    }

    /** Removes the chat's notification; key is "id@server" (or "id"). */
    public void cancel(String key) {
        // A null key is ignored.
        if (key != null) manager.cancel(key, 0);
    }
}
