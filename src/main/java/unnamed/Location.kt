package unnamed

import java.io.Serializable

/** A shared position (table Location); [isLive] is the sender's live flag as sent. */
data class Location(var messageId: String, var isLive: String?, var latitude: String, var longitude: String) : Serializable
