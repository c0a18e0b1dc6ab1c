package unnamed

import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart

/** Smack's JID types from the strings the messaging code keeps. */
object JidUtils {
    @JvmStatic
    fun toJid(jid: String): Jid = JidCreate.from(jid)

    /** "local@domain" (a resource is dropped). */
    @JvmStatic
    fun toBareJid(jid: String): EntityBareJid = JidCreate.entityBareFrom(ContactUtils.getBareJid(jid))

    /** A room's JID, "room@conference.domain". */
    @JvmStatic
    fun toMucJid(roomJid: String): EntityBareJid = toBareJid(roomJid)

    @JvmStatic
    fun toRoomJid(roomJid: String): EntityBareJid = toBareJid(roomJid)

    /** The nickname a device uses in rooms: its full JID. */
    @JvmStatic
    fun toFullJid(fullJid: String): Resourcepart = Resourcepart.from(fullJid)
}
