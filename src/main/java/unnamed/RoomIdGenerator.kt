package unnamed

import android.content.Context
import org.jivesoftware.smack.XMPPConnection
import java.util.UUID

/** Ids for new group rooms. */
object RoomIdGenerator {
    /** A new room's local name: the creator's name (from the connection when bound) and a random part. */
    @JvmStatic
    fun generateRoomJid(context: Context, connection: XMPPConnection?): String {
        val owner = connection?.user?.localpart?.toString() ?: AccountKeys.getUsername(context)
        return (owner + "_" + UUID.randomUUID().toString().replace("-", "").take(12)).lowercase()
    }
}
