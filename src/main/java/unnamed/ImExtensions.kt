package unnamed

import android.content.Context
import com.welsanor.messaging.crosssite.DomainManager
import org.jivesoftware.smack.packet.DefaultExtensionElement
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.util.XmlStringBuilder
import org.xmlpull.v1.XmlPullParser

/*
 * The app's own message extensions, in namespace http://www.welsanor.com/im. Each is one element
 * whose attributes carry its values; lists are comma separated. "unread" and "read" are plain
 * DefaultExtensionElements whose values are child elements.
 */

/** An extension of the app's namespace with its values. */
open class ImExtension(private val element: String, val values: Map<String, String> = emptyMap()) : ExtensionElement {
    override fun getElementName() = element
    override fun getNamespace() = NAMESPACE
    override fun toXML(enclosingNamespace: String?): CharSequence = XmlStringBuilder(this).apply {
        values.forEach { (name, value) -> attribute(name, value) }
        closeEmptyElement()
    }

    fun value(name: String): String = values[name].orEmpty()

    /** An element name of the namespace. */
    class Tag(val value: String)

    /** Reads attributes and simple child elements into values. */
    class Provider<E : ExtensionElement>(private val make: (Map<String, String>) -> E) : ExtensionElementProvider<E>() {
        override fun parse(parser: XmlPullParser, initialDepth: Int): E {
            val values = LinkedHashMap<String, String>()
            for (i in 0 until parser.attributeCount) values[parser.getAttributeName(i)] = parser.getAttributeValue(i)
            while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == initialDepth)) {
                if (parser.eventType == XmlPullParser.START_TAG) values[parser.name] = parser.nextText()
            }
            return make(values)
        }
    }

    companion object {
        const val NAMESPACE = "http://www.welsanor.com/im"

        /** Makes Smack parse the extensions into these classes. */
        @JvmStatic
        fun registerProviders() {
            fun add(name: String, make: (Map<String, String>) -> ExtensionElement) =
                ProviderManager.addExtensionProvider(name, NAMESPACE, Provider(make))
            add("outgoing", ::OutgoingExtension)
            add(CrossSiteExtension.Name.value, ::CrossSiteExtension)
            add("kick", ::KickExtension)
            add("kicked", ::KickedExtension)
            add("title", ::TitleExtension)
            add("muc", ::MucExtension)
            add("attachment", ::AttachmentExtension)
            add("view-conversation", ::ViewConversationExtension)
            add("read-conversation", ::ReadConversationExtension)
            add("reply-to", ::ReplyToExtension)
            add("block", ::BlockExtension)
            add("screensharing", ::ScreenSharingExtension)
            add("avatar", ::AvatarExtension)
            add("group", ::GroupExtension)
            add("command", ::CommandExtension)
            add("location", ::LocationData)
            for (name in listOf("unread", "read")) add(name) { values ->
                DefaultExtensionElement(name, NAMESPACE).apply { values.forEach { (k, v) -> setValue(k, v) } }
            }
        }

        /** "user@domain" or "user" as a user; a local domain gives server "". */
        internal fun userOf(jid: String, context: Context?): User {
            val server = ContactUtils.getDomain(jid)
            return User(ContactUtils.getLocalPart(jid),
                if (context != null && DomainManager.isLocalServer(context, server)) "" else server)
        }
    }
}

/** A copy of a message the account sent from another device; [sender] is the chat partner. */
class OutgoingExtension(values: Map<String, String>) : ImExtension("outgoing", values) {
    @JvmField
    val sender: String = value("sender")
}

/** The site a message from another site comes from. */
class CrossSiteExtension(values: Map<String, String>) : ImExtension(Name.value, values) {
    fun getServerName() = value("server")

    companion object {
        @JvmField
        val Name = Tag("crosssite")
    }
}

/** Someone was removed from a group by [getKickerJid]. */
class KickExtension(values: Map<String, String>) : ImExtension("kick", values) {
    fun getKickerJid(context: Context): String = DomainManager.buildName(context, ContactUtils.getLocalPart(value("kicker")), ContactUtils.getDomain(value("kicker")))
    fun getKickedUser(): User = userOf(value("kicked"), null)
}

/** The account was removed from a group by [getKickerJid]. */
class KickedExtension(values: Map<String, String>) : ImExtension("kicked", values) {
    fun getKickerJid(context: Context): String = DomainManager.buildName(context, ContactUtils.getLocalPart(value("kicker")), ContactUtils.getDomain(value("kicker")))
}

/** The group's new name. */
class TitleExtension(values: Map<String, String>) : ImExtension("title", values) {
    fun getTitle() = value("title")
}

class MucExtension(values: Map<String, String>) : ImExtension("muc", values) {
    fun getContent() = value("content")
}

/** The file a message carries. */
class AttachmentExtension(values: Map<String, String>) : ImExtension("attachment", values) {
    fun toAttachment(messageId: String) = Attachment(messageId, value("fileId"), value("size").toLongOrNull() ?: 0,
        value("name"), value("type"), value("attachmentType").toIntOrNull() ?: 0)
}

/** The account opened the conversation with [getTarget] on another device. */
class ViewConversationExtension(values: Map<String, String>) : ImExtension("view-conversation", values) {
    fun getTarget() = value("target")
}

/** [getJid] read the conversation up to message [getMessageId]. */
class ReadConversationExtension(values: Map<String, String>) : ImExtension("read-conversation", values) {
    fun getJid() = value("jid")
    fun getMessageId() = value("messageId")
}

class ReplyToExtension(values: Map<String, String>) : ImExtension("reply-to", values) {
    fun getReplyId() = value("replyId")
}

class BlockExtension(values: Map<String, String>) : ImExtension("block", values)

class ScreenSharingExtension(values: Map<String, String>) : ImExtension("screensharing", values)

/** The sender changed its picture. */
class AvatarExtension(values: Map<String, String>) : ImExtension("avatar", values)

/** Members were invited to, or left, a group. */
class GroupExtension(values: Map<String, String>) : ImExtension("group", values) {
    enum class Action { INVITE, LEAVE }

    fun getAction(): Action? = Action.values().firstOrNull { it.name.equals(value("action"), true) }

    fun getMembers(): ArrayList<User> =
        value("members").split(',').filter { it.isNotBlank() }.mapTo(ArrayList()) { userOf(it.trim(), null) }
}

/** An instruction to the app, such as re-reading a group. */
class CommandExtension(values: Map<String, String>) : ImExtension("command", values) {
    enum class CommandType { UPDATE_GROUP }

    fun getCommandType(): CommandType? = CommandType.values().firstOrNull { it.name.equals(value("type"), true) }
}

/** A shared position. */
class LocationData(values: Map<String, String>) : ImExtension("location", values) {
    fun toLocation(messageId: String) = Location(messageId, values["isLive"], value("latitude"), value("longitude"))
}
