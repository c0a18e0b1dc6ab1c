package unnamed

import java.io.Serializable

/** A group member with its user. */
class ParticipantDetails(var participant: Participant? = null, var user: User? = null) : Serializable {
    /** The member's user, under the name the status code uses. */
    val contact: User?
        get() = user

    override fun toString() = "ParticipantDetails($participant, $user)"
}
