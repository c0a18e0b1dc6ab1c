package unnamed

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/** The conversation list: rows as the chat list binds them; taps and long taps go to the listener. */
class ConversationAdapter(activity: Activity) : ListAdapter<ConversationDetails, ChatViewHolder>(Diff) {
    private val rows = ChatListAdapter(activity)
    private var listener: ConversationItemListener? = null

    fun setItemListener(listener: ConversationItemListener) {
        this.listener = listener
        rows.setOnItemClickListener { view, position -> this.listener?.onConversationClick(view, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder = rows.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        rows.setSearchResults(currentList, 0, "")
        rows.onBindViewHolder(holder, position)
        holder.rowView.setOnLongClickListener {
            listener?.onConversationLongClick(it, holder.bindingAdapterPosition)
            true
        }
    }

    private object Diff : DiffUtil.ItemCallback<ConversationDetails>() {
        override fun areItemsTheSame(oldItem: ConversationDetails, newItem: ConversationDetails) =
            oldItem.conversation?.id == newItem.conversation?.id

        // Rows are equal when what they show is: title, last message and its state, unread count.
        override fun areContentsTheSame(oldItem: ConversationDetails, newItem: ConversationDetails) =
            oldItem.user == newItem.user && oldItem.group?.name == newItem.group?.name &&
                oldItem.lastMessage?.message == newItem.lastMessage?.message && oldItem.unreadCount == newItem.unreadCount
    }
}
