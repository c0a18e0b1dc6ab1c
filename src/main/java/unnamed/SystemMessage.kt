package unnamed

import java.io.Serializable

/**
 * The group event a message stands for (table MessageSystemReference): who did it, the event
 * type (0 kick, 3 title, 4 invite, 5 leave, 6 avatar), its details and the users it names.
 * Messages moved from the old database carry their finished [text] instead.
 */
class SystemMessage @JvmOverloads constructor(
    var messageId: String = "",
    var fromUid: Long = 0,
    var type: Int = 0,
    var details: String = "",
    var participants: List<User> = emptyList(),
    var text: String = ""
) : Serializable {
    constructor(messageId: String, fromUid: Long, type: Int, participants: List<User>) :
            this(messageId, fromUid, type, "", participants)

    override fun toString() = "SystemMessage($messageId, $fromUid, $type, $details, $participants, $text)"
}
