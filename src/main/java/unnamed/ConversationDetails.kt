package unnamed

import android.content.Context
import java.io.Serializable

/**
 * A conversation as the lists show it: with its user or group, its latest message and the count
 * of its unread messages.
 */
class ConversationDetails @JvmOverloads constructor(
    var conversation: Conversation? = null,
    var user: User? = null,
    var group: ChatIdentity? = null
) : Serializable {
    constructor(conversation: Conversation, group: ChatIdentity) : this(conversation, null, group)

    var lastMessage: MessageDetails? = null
    var unreadCount: Int = 0

    /** The group, under the name the group screens use. */
    val chatIdentity: ChatIdentity?
        get() = group

    /** Counts above 99 show as "99+". */
    fun getUnreadLabel(context: Context): String = if (unreadCount > 99) "99+" else unreadCount.toString()

    override fun toString() = "ConversationDetails($conversation, $user, $group, unread=$unreadCount)"

    /** SMS chats show their unread count in green. */
    val isHighlighted: Boolean
        get() = user?.isSmsUser == true || group?.isSmsUser == true
}
