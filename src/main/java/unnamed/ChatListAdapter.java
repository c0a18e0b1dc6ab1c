/*
 * Binds conversation summaries to chat list rows: a title from the group or user, an optional
 * server label, a last-message preview, a timestamp, an avatar, a status view and an unread badge.
 * setSearchResults replaces the list and records the keyword and how many leading rows are search
 * hits, and those rows get keyword highlighting. Row clicks pass through handleItemClick to the
 * listener given to setOnItemClickListener, which must be set before any row is clicked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.messaging.R;
import com.welsanor.messaging.crosssite.DomainManager;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds conversations to the rows of the chat list.
 */
public final class ChatListAdapter extends RecyclerView.Adapter<ChatViewHolder> {
    public final Activity activity;
    public final LayoutInflater inflater;
    public List<ConversationDetails> chats;
    /**
     * Rows at positions below this count are treated as search hits; 0 means none are.
     */
    public int searchResultCount;
    public String searchKeyword;
    public Function2<? super View, ? super Integer, Unit> onItemClickListener;

    public ChatListAdapter(Activity context) {
        super();
        LayoutInflater inflater;
        Intrinsics.checkNotNullParameter(context, "context");
        this.activity = context;
        inflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(inflater, "from(context)");
        this.inflater = inflater;
        chats = CollectionsKt.emptyList();
        this.searchKeyword = "";
    }

    @Override
    public void onBindViewHolder(final ChatViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ConversationDetails item = this.chats.get(position);
        // A null entry leaves the row's views as they were last bound, including any recycled
        // content.
        if (item != null) {
            Conversation conversation = item.getConversation();
            final boolean isGroup = conversation != null ? conversation.isGroup() : false;
            String string;
            // Title: for a group, its name, else its id; for a one-to-one chat, the user's
            // resolved display name, else the user id. The title stays null when the group or user
            // is missing.
            if (isGroup) {
                ChatIdentity identity = item.getGroup();
                if (identity != null)
                    string = identity.getName();
                else
                    string = null;
                if (string == null) {
                    ChatIdentity fallbackIdentity = item.getGroup();
                    String groupId = fallbackIdentity != null ? fallbackIdentity.getId() : null;
                    string = groupId;
                }
            } else {
                User user = item.getUser();
                if (user != null)
                    string = user.resolveDisplayName(this.activity);
                else
                    string = null;
                if (string == null) {
                    User fallbackUser = item.getUser();
                    String userId = fallbackUser != null ? fallbackUser.getUserId() : null;
                    string = userId;
                }
            }
            // The server text starts empty and is replaced only by a non-null server from the
            // group or user, so setServerLabel never receives null.
            String str = "";
            TextView serverView = holder.getServerView();
            CharSequence chatTitle;
            if (isGroup) {
                ChatIdentity identity = item.getGroup();
                if (identity != null) {
                    String server = identity.getServer();
                    String temp = server != null ? server : str;
                    str = temp;
                }
            } else {
                User user = item.getUser();
                if (user != null) {
                    String serverName = user.getServerName();
                    String temp = serverName != null ? serverName : str;
                    str = temp;
                }
            }
            setServerLabel(serverView, str);

            TextView tv = holder.getTitleView();
            // Search hits get the keyword highlighted in the title, and a null title is passed to
            // the highlighter as an empty string.
            if (position < this.searchResultCount) {
                chatTitle = TextHighlighter.highlight(this.activity, this.searchKeyword, string != null ? string : "", 0);
            } else {
                chatTitle = string;
            }
            tv.setText(chatTitle);
            TextView viewMsgPreview = holder.getMessageView();
            MessageDetails lastMessage = item.getLastMessage();
            // Preview: with no last message the text is cleared, and a search hit shows the plain
            // message text. A group prefixes the sender and " : ", using the localized "me" string
            // when the sender equals the current user. A one-to-one chat shows the highlighted
            // text alone.
            if (lastMessage == null) {
                chatTitle = null;
            } else if (position < this.searchResultCount) {
                chatTitle = lastMessage.getMessage().getText();
            } else if (isGroup) {
                User sender = lastMessage.getUser();
                if (Intrinsics.areEqual(AppServices.getSelfUser(this.activity), sender)) {
                    string = this.activity.getString(R.string.me);
                } else {
                    string = sender.resolveDisplayName(this.activity);
                }
                Intrinsics.checkNotNullExpressionValue(string, "if (Messaging.getSelfUse\u2026e sender.getName(context)");
                String s = string + " : " + lastMessage.getMessage().getText();
                // The sender prefix length is passed as the last argument, where the other calls
                // pass 0; e.g. sender "Ann" gives "Ann : hi" and 3.
                chatTitle = TextHighlighter.highlight(this.activity, this.searchKeyword, s, string.length());
            } else {
                chatTitle = TextHighlighter.highlight(this.activity, this.searchKeyword, lastMessage.getMessage().getText(), 0);
            }
            viewMsgPreview.setText(chatTitle);
            TextView tvTime = holder.getTimeView();
            MessageDetails lastMessageDetail = item.getLastMessage();
            // Shows the formatted date, a space and the formatted time of the last message, or
            // clears the text when there is no last message.
            tvTime.setText(lastMessageDetail != null ? DateFormatter.formatDate(lastMessageDetail.getMessage().getDate().getTime()) + " " + DateFormatter.formatTime(lastMessageDetail.getMessage().getDate().getTime()) : null);
            String pictureKey;
            ImageView imageView;
            // Group avatars are keyed by group id and have a default drawable; user avatars are
            // keyed by user id. A missing group or user passes a null key.
            if (isGroup) {
                Activity activity = this.activity;
                imageView = holder.getAvatarView();
                ChatIdentity identity = item.getGroup();
                if (identity != null) {
                    pictureKey = identity.getId();
                } else {
                    pictureKey = null;
                }
                AvatarLoader.loadGroupAvatar(activity, imageView, pictureKey, R.drawable.messaging_icon_04, true);
            } else {
                Activity activity = this.activity;
                imageView = holder.getAvatarView();
                User user = item.getUser();
                if (user != null) {
                    pictureKey = user.getUserId();
                } else {
                    pictureKey = null;
                }
                AvatarLoader.loadUserAvatar(activity, imageView, pictureKey, false);
            }
            holder.bindStatus(this.activity, item, holder.getStatusView());
            TextView unreadText;
            unreadText = holder.getUnreadView();
            // An unread count of 0 hides the badge. Otherwise the badge shows the unread label on
            // a green circle for highlighted conversations and a blue one for the rest.
            if (item.getUnreadCount() == 0) {
                ViewExtensionsKt.hide(unreadText);
            }
            else {
                ViewExtensionsKt.show(unreadText);
                Context context = unreadText.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                unreadText.setText(String.valueOf(item.getUnreadLabel(context)));
                int drawable = item.isHighlighted() ? R.drawable.green_circle_white_border : R.drawable.blue_circle_white_border;
                unreadText.setBackgroundResource(drawable);
            }
            // A new listener is attached at every bind. It captures this bind's position, so it
            // reports that value even if items later move without a rebind.
            holder.getRowView().setOnClickListener(new View.OnClickListener(){

                public final void onClick(View it2) {
                    ChatListAdapter.handleItemClick(ChatListAdapter.this, holder, position, it2);
                }
            });
        }
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View row = this.inflater.inflate(R.layout.chat_list_item_v2, parent, false);
        Intrinsics.checkNotNullExpressionValue(row, "itemView");
        return new ChatViewHolder(row);
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item that moves to another row gets a different id.
        return (long) position;
    }

    /**
     * Only stores the list, the count and the keyword; rows are redrawn once the caller notifies
     * the adapter.
     */
    public final void setSearchResults(final List<ConversationDetails> searchChatList, final int searchResultCount, String keyword) {
        Intrinsics.checkNotNullParameter(searchChatList, "searchChatList");
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        this.chats = searchChatList;
        this.searchResultCount = searchResultCount;
        searchKeyword = keyword;
    }

    /**
     * The label shows the on_server string only when cross-site mode is on, the server is
     * non-empty and DomainManager does not count it as local; an empty server hides the label.
     */
    public final void setServerLabel(TextView label, String server) {
        boolean enable;
        DomainManager.Companion domainManager = DomainManager.Companion;
        enable = true;
        if (domainManager.isCrossSiteEnabled(this.activity)) {
            enable = server.length() > 0 ? enable : false;
            if (enable && !domainManager.isLocalServer(this.activity, server)) {
                label.setText(this.activity.getString(R.string.on_server, server));
                label.setVisibility(View.VISIBLE);
            } else {
                label.setVisibility(View.GONE);
            }
        } else {
            label.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards a row click to the listener with the holder's item view and the bound position; an
     * unset listener throws an uninitialized-property exception.
     */
    public static final void handleItemClick(ChatListAdapter adapter, ChatViewHolder holder, int position, View it) {
        Intrinsics.checkNotNullParameter(adapter, "");
        Intrinsics.checkNotNullParameter(holder, "$this_apply");
        Function2<? super View, ? super Integer, Unit> function2 = adapter.onItemClickListener;
        if (function2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
            function2 = null;
        }
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "this.itemView");
        function2.invoke(view, position);
    }

    public final void setOnItemClickListener(Function2<? super View, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onItemClickListener = listener;
    }
}
