/*
 * Holds the views of one chat-list row. Each view is looked up once by id when the holder is
 * built, so binding code reuses them through the getters instead of searching the row again.
 * bindStatus fills a delivery mark from the conversation's last message, and it writes to
 * whichever TextView the caller passes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.messaging.R;

/** A row of the chat list (chat_list_item_v2): avatar, title, server, last message, time, its state, unread count. */
public final class ChatViewHolder extends RecyclerView.ViewHolder {
    private final ImageView avatarView;
    private final TextView titleView;
    private final TextView serverView;
    private final TextView messageView;
    private final TextView timeView;
    private final TextView statusView;
    private final TextView unreadView;

    public ChatViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.ivAvatar);
        titleView = itemView.findViewById(R.id.tvTitle);
        serverView = itemView.findViewById(R.id.tvServer);
        messageView = itemView.findViewById(R.id.tvMessage);
        timeView = itemView.findViewById(R.id.tvTime);
        statusView = itemView.findViewById(R.id.tvStatus);
        unreadView = itemView.findViewById(R.id.tvUnread);
    }

    public View getRowView() { return itemView; }

    public ImageView getAvatarView() { return avatarView; }

    public TextView getTitleView() { return titleView; }

    public TextView getServerView() { return serverView; }

    public TextView getMessageView() { return messageView; }

    public TextView getTimeView() { return timeView; }

    public TextView getStatusView() { return statusView; }

    public TextView getUnreadView() { return unreadView; }

    /**
     * The delivery state of the chat's last message when the account sent it: "!" failed, one
     * tick sent, two delivered, two in the theme colour read; nothing for a received message.
     */
    public void bindStatus(Activity activity, ConversationDetails item, TextView view) {
        MessageDetails last = item.getLastMessage();
        // With no last message, or an incoming one, the view is set to GONE rather than left as it
        // was, so a recycled row never keeps an earlier chat's mark.
        if (last == null || last.getMessage().isIncoming()) {
            view.setVisibility(View.GONE);
            return;
        }
        int state = last.getMessage().getState();
        view.setVisibility(View.VISIBLE);
        // Failed is tested before the >= comparison, so a failure shows "!" whatever its numeric
        // value. Every state from ReceivedByRemote upwards shows two ticks. A state that matches
        // none of these leaves the view visible with empty text.
        view.setText(state == MessageStatus.Failed.getValue() ? "!"
                : state >= MessageStatus.ReceivedByRemote.getValue() ? "\u2713\u2713"
                : state == MessageStatus.Sent.getValue() ? "\u2713" : "");
        // The colour is chosen apart from the text. Only exactly ReadByRemote gets colorPrimary,
        // Failed gets red, and every other state is gray.
        view.setTextColor(ColorResolver.getColor(activity, state == MessageStatus.ReadByRemote.getValue() ? R.color.colorPrimary
                : state == MessageStatus.Failed.getValue() ? R.color.red : R.color.gray));
    }
}
