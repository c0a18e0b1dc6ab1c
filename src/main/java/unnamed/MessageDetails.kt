package unnamed

import java.io.Serializable

/** A message with its sender and what was stored with it: attachment, location, system message. */
class MessageDetails @JvmOverloads constructor(var message: Message2 = Message2(), var user: User? = null) : Serializable {
    var attachment: Attachment? = null
    var location: Location? = null
    var systemMessage: SystemMessage? = null

    override fun toString() = "MessageDetails($message, $user)"
}
