package unnamed

import java.io.Serializable
import java.util.Date

/**
 * One chat message, one row of the Message table. [state] holds a [MessageStatus] value;
 * [replyTo] is the id of the message answered, or "".
 */
data class Message2 @JvmOverloads constructor(
    var id: String = "",
    var conversationId: Long = 0,
    var date: Date = Date(),
    var text: String = "",
    var state: Int = 0,
    var replyTo: String = "",
    var isIncoming: Boolean = false,
    var isRead: Boolean = false,
    var senderUid: Long = 0,
    var isSms: Boolean = false
) : Serializable
