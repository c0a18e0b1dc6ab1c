package unnamed

import java.io.Serializable

/**
 * A chat, one row of the Conversation table: with one user (targetUserUid) or in one group
 * (targetGroupUid); the other target is 0.
 */
class Conversation @JvmOverloads constructor(target: Long = 0, isGroup: Boolean = false) : Serializable {
    var id: Long = 0
    var targetUserUid: Long = if (isGroup) 0 else target
    var targetGroupUid: Long = if (isGroup) target else 0

    val isGroup: Boolean
        get() = targetGroupUid != 0L

    override fun toString() = "Conversation(id=$id, targetUserUid=$targetUserUid, targetGroupUid=$targetGroupUid)"
}
