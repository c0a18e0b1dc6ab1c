package unnamed

import java.io.Serializable

/** A member of a group (table GroupMember): user [uID] in group [gID]. */
data class Participant @JvmOverloads constructor(
    var uID: Long = 0,
    var gID: Long = 0,
    var isAdmin: Boolean = false,
    var isSelf: Boolean = false
) : Serializable
