package unnamed

import android.content.Context
import android.preference.PreferenceManager
import com.welsanor.messaging.extensions.BlockUserIQ
import com.welsanor.messaging.extensions.QueryBlockList
import com.welsanor.messaging.extensions.UnBlockUserIQ
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.provider.IQProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.xmlpull.v1.XmlPullParser
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The account's XMPP block list (urn:xmpp:blocking): changed by block and unblock requests and read
 * from the server after each, on the connection's thread. The local parts of the blocked JIDs are
 * kept in the preference set [BlockStatusHelper.BLOCKED_IM_IDS], which message handling reads;
 * observers hear of every finished request.
 */
class BlockListManager private constructor(private val context: Context) {
    private val blockList = CopyOnWriteArrayList<BlockedContact>()
    private val observers = CopyOnWriteArraySet<BlockListObserver>()

    fun getBlockList(): List<BlockedContact> = ArrayList(blockList)

    fun addObserver(observer: BlockListObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: BlockListObserver) {
        observers.remove(observer)
    }

    /** Reads the list from the server. */
    fun refresh() = request(null, null)

    @JvmOverloads
    fun block(jid: String, callback: ((Boolean) -> Unit)? = null) =
        request(BlockUserIQ(listOf(BlockedContact(jid))).apply { type = IQ.Type.set }, callback)

    @JvmOverloads
    fun unblock(jid: String, callback: ((Boolean) -> Unit)? = null) =
        request(UnBlockUserIQ(listOf(BlockedContact(jid))).apply { type = IQ.Type.set }, callback)

    /** Sends the change, when there is one, then reads the list as the server has it now. */
    private fun request(change: IQ?, callback: ((Boolean) -> Unit)?) {
        XmppConnectionManager.getInstance(context).handler.post {
            val done = try {
                val connection = XmppManager.getInstance(context).connection ?: throw SmackException.NotConnectedException()
                if (change != null) connection.createStanzaCollectorAndSend(change).nextResultOrThrow<IQ>()
                val result = connection.createStanzaCollectorAndSend(QueryBlockList().apply { type = IQ.Type.get })
                    .nextResultOrThrow<QueryBlockList>()
                blockList.clear()
                blockList.addAll(result.blockList)
                PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(BlockStatusHelper.BLOCKED_IM_IDS,
                    blockList.mapTo(HashSet()) { ContactUtils.getLocalPart(it.jid) }).apply()
                true
            } catch (e: Exception) {
                Logger.error(e, "Block list request %s failed", change?.childElementName ?: "blocklist")
                false
            }
            callback?.invoke(done)
            observers.forEach { it.onBlockListUpdated(done) }
        }
    }

    /** Reads the server's blocklist answer into a [QueryBlockList]. */
    private class BlockListProvider : IQProvider<QueryBlockList>() {
        override fun parse(parser: XmlPullParser, initialDepth: Int): QueryBlockList {
            val list = ArrayList<BlockedContact>()
            while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == initialDepth)) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "item") {
                    list.add(BlockedContact(parser.getAttributeValue("", "jid")))
                }
            }
            return QueryBlockList(list)
        }
    }

    companion object {
        init {
            ProviderManager.addIQProvider("blocklist", "urn:xmpp:blocking", BlockListProvider())
        }

        @JvmField
        val HOLDER = InstanceHolder<BlockListManager, Context> { BlockListManager(it.applicationContext) }
    }
}
