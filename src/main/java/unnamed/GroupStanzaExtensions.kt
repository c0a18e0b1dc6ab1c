package unnamed

/*
 * What the group screens send, in the elements MessageProcessingTask reads on the other side
 * (see ImExtensions.kt): "crosssite", "group", "kick", "kicked" and "command".
 */

/** The sender's site, for rooms and users on other sites ("crosssite", read as CrossSiteExtension). */
class DomainExtension(domain: String) : ImExtension(CrossSiteExtension.Name.value, mapOf("server" to domain))

/**
 * Members invited to a group ("group", read as GroupExtension). Sent to the room, it lists the
 * invitees' JIDs, on the site each is mapped to when cross-site; sent to an invitee, it names the
 * room and the id of the room's invite stanza, and the inviter's site when cross-site.
 */
class InviteExtension private constructor(values: Map<String, String>) : ImExtension("group", values) {
    enum class Type { INVITE }

    constructor(type: Type, invitees: Map<String?, String?>, crossSite: Boolean) : this(mapOf(
        "action" to type.name.lowercase(),
        "members" to invitees.entries.filter { it.key != null }.joinToString(",") { (jid, site) ->
            if (crossSite && !site.isNullOrEmpty()) ContactUtils.getLocalPart(jid!!) + "@" + site else jid!!
        }))

    constructor(type: Type, roomJid: String, inviteId: String, senderDomain: String) : this(mapOf(
        "action" to type.name.lowercase(), "room" to roomJid, "inviteId" to inviteId, "server" to senderDomain))
}

/** Tells the account's other devices to enter a room the account made ("group", action join). */
class JoinExtension(type: Type, roomJid: String, inviteId: String) :
    ImExtension("group", mapOf("action" to type.name.lowercase(), "room" to roomJid, "inviteId" to inviteId)) {
    enum class Type { JOIN }
}

/** Tells a room that [kickedJid] was removed from it ("kick", read as KickExtension). */
class ChatDomainExtension @JvmOverloads constructor(kickedJid: String, server: String = "") :
    ImExtension("kick", mapOf("kicked" to kickedJid, "server" to server))

/** Tells a removed member which room removed it ("kicked", read as KickedExtension). */
class ChatUserExtension @JvmOverloads constructor(roomJid: String, server: String? = "") :
    ImExtension("kicked", mapOf("kicker" to roomJid, "server" to server.orEmpty()))

/** Tells a room's members to read the group again ("command", read as CommandExtension). */
class GroupUpdateExtension(type: Type, target: String?) :
    ImExtension("command", if (target == null) mapOf("type" to type.name) else mapOf("type" to type.name, "target" to target)) {
    enum class Type { UPDATE_GROUP }
}
