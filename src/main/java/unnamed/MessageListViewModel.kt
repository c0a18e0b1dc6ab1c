package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.webkit.MimeTypeMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.welsanor.messaging.crosssite.DomainManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest
import org.json.JSONArray
import org.json.JSONObject
import org.jxmpp.jid.impl.JidCreate
import java.util.Date

/**
 * The messages of one conversation and what the message screen does with them: send, answer,
 * forward, delete, download and mark read. Messages go out over the account's XMPP connection
 * ([XmppManager]) and are kept in the message database, whose live list the screen shows; one
 * that could not go out is kept as Failed.
 */
class MessageListViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context get() = getApplication()
    private val repository = MessageRepository.getInstance(application)

    val conversation = MutableLiveData<ConversationDetails>()
    val messages: LiveData<List<MessageDetails>> =
        Transformations.switchMap(conversation) { repository.getMessages(it.conversation!!.id) }

    /** The message the next one answers, or null. */
    val replyTo = MutableLiveData<MessageDetails?>()

    val isGroup: Boolean
        get() = conversation.value?.conversation?.isGroup == true

    /**
     * Opens the conversation given, else that of the group or user otherId names ("id" or
     * "id@server"), a group's room entered; then forwards the message forwardMsgId names to it, when there is one,
     * and sends the shared files (URIs) as file messages.
     */
    fun open(details: ConversationDetails?, otherId: String?, forwardMsgId: String?, files: List<String> = emptyList()) {
        viewModelScope.launch {
            conversation.value = details ?: withContext(Dispatchers.IO) { resolve(otherId ?: "") } ?: return@launch
            // a group's room is entered when its conversation opens (the account's role there is learned)
            conversation.value?.group?.takeIf { isGroup }?.let { launch(Dispatchers.IO) { GroupJoiner.join(context, it, null) } }
            if (!forwardMsgId.isNullOrEmpty()) forward(forwardMsgId)
            if (files.isNotEmpty()) share(files)
        }
    }

    /** Uploads each file (a content or file URI) to the backend's attachments and sends it as a file message. */
    private fun share(files: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            files.forEach { file -> upload(Uri.parse(file))?.let { post("", "", it) } }
        }
    }

    /** POSTs the file's bytes to api/im/attachments; the attachment (without message) under the "fileid" answered. */
    private fun upload(uri: Uri): Attachment? = try {
        val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "file"
        val type = context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "")) ?: "application/octet-stream"
        val connection = ApiRequestQueue.openConnection(context, BaseRequest.getApiBaseUrl(context) + "im/attachments")
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", type)
        try {
            connection.outputStream.use { it.write(bytes) }
            val answer = JSONObject(connection.inputStream.use { String(it.readBytes()) })
            Attachment("", answer.getString("fileid"), bytes.size.toLong(), name, type, 0)
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        Logger.error(e, "Upload of %s failed", uri)
        null
    }

    private var historyLoading = false
    private var historyFetchable = true

    /** At the top of a group's list: the backend's group history before the oldest message shown is stored in the conversation. */
    fun loadOlderMessages() {
        val details = conversation.value ?: return
        val group = details.group ?: return
        val shown = messages.value ?: return
        if (!isGroup || historyLoading || !historyFetchable) return
        historyLoading = true
        GroupHistoryLoader.loadMoreMessages(context, group, shown.firstOrNull()?.message?.id ?: "", 20, object : GroupHistoryLoader.LoadMoreCallback {
            override fun onSuccess(messages: JSONArray?, fetchable: Boolean) {
                historyFetchable = fetchable
                viewModelScope.launch(Dispatchers.IO) {
                    val self = AppServices.getInstance().getCurrentUserId(context)
                    for (i in 0 until (messages?.length() ?: 0)) {
                        val entry = messages!!.getJSONObject(i)
                        val from = entry.optString("from")
                        val message = Message2(entry.getString("id"), details.conversation!!.id, Date(entry.optLong("time")),
                            entry.optString("body"), MessageStatus.Sent.value, isIncoming = from != self, isRead = true)
                        message.senderUid = repository.insertUser(User(from, ""))?.uid ?: 0
                        repository.insertMessage(message)
                    }
                    historyLoading = false
                }
            }

            override fun onError(errorCode: String?) {
                historyLoading = false
            }
        })
    }

    private suspend fun resolve(otherId: String): ConversationDetails? {
        if (otherId.isEmpty()) return null
        val id = ContactUtils.getLocalPart(otherId)
        val server = if (otherId.contains('@')) DomainManager.helper.resolveServerName(context, ContactUtils.getDomain(otherId)) else ""
        val group = repository.getGroup(id, server)
        if (group != null) return ConversationDetails(repository.getConversation2(group, null), group)
        val user = repository.insertUser(User(id, server)) ?: return null
        val created = repository.getConversation2(null, user)
        repository.insertMultiUserConversation(ConversationEntity(user.uid, created.id))
        return ConversationDetails(created, user)
    }

    /** The group's name, or the user's. */
    fun title(): String {
        val details = conversation.value ?: return ""
        return if (isGroup) details.group?.displayName(context) ?: "" else details.user?.resolveDisplayName(context) ?: ""
    }

    fun findMessage(id: String): MessageDetails? =
        if (id.isEmpty()) null else messages.value?.firstOrNull { it.message.id == id }

    fun send(text: String) {
        val replyId = replyTo.value?.message?.id ?: ""
        replyTo.value = null
        post(text, replyId, null)
    }

    /** Sends the text and file of a stored message again, to this conversation. */
    fun forward(messageId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val original = repository.getMessageDetailsById(messageId) ?: return@launch
            post(original.message.text, "", original.attachment)
        }
    }

    private fun post(text: String, replyId: String, attachment: Attachment?) {
        val details = conversation.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val id = AppServices.getInstance().generateStanzaId(context)
            val extensions = ArrayList<ExtensionElement>()
            if (replyId.isNotEmpty()) extensions.add(ReplyToExtension(mapOf("replyId" to replyId)))
            if (attachment != null) extensions.add(AttachmentExtension(mapOf("fileId" to attachment.fileId,
                "size" to attachment.size.toString(), "name" to attachment.name, "type" to attachment.type,
                "attachmentType" to attachment.attachmentType.toString())))
            val sent = sendStanza(details, id, text, extensions, true)
            val state = if (sent) MessageStatus.Sent else MessageStatus.Failed
            repository.insertMessage(Message2(id, details.conversation!!.id, Date(), text, state.value, replyId,
                false, true, AppServices.getCurrentUser(context).uid, false))
            if (attachment != null) repository.insertAttachment(attachment.copy(messageId = id))
        }
    }

    /** Sends to the group's room (joined first) or to the user; false when it could not go out. */
    private fun sendStanza(details: ConversationDetails, id: String, body: String?, extensions: List<ExtensionElement>,
                           receipt: Boolean): Boolean = try {
        val message = Message()
        message.stanzaId = id
        message.body = body
        extensions.forEach { message.addExtension(it) }
        if (receipt) DeliveryReceiptRequest.addTo(message)
        val group = details.group
        if (details.conversation!!.isGroup && group != null) {
            GroupJoiner.join(context, group, null)
            val connection = XmppManager.getInstance(context).connection ?: throw IllegalStateException("not connected")
            val room = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(GroupJoiner.roomJid(context, group)))
            XmppManager.getInstance(context).sendStanza(message, room)
        } else {
            val user = details.user!!
            message.to = JidCreate.from(DomainManager.getDomain(context, user.userId, user.serverName))
            message.type = Message.Type.chat
            XmppManager.getInstance(context).sendStanza(message, null)
        }
        true
    } catch (e: Exception) {
        Logger.error(e, "Message %s not sent", id)
        false
    }

    fun delete(details: MessageDetails) {
        viewModelScope.launch(Dispatchers.IO) { repository.deleteMessageById(details.message.id) }
    }

    fun download(details: MessageDetails) {
        AttachmentDownloadTask(details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Marks the conversation read when it has unread messages: the partner (or the group) is told
     * up to which message, the chat's notification goes and the lists hear of it.
     */
    fun markRead() {
        val details = conversation.value ?: return
        val last = messages.value?.lastOrNull { it.message.isIncoming && !it.message.isRead } ?: return
        viewModelScope.launch(Dispatchers.IO) {
            repository.markConversationRead(details.conversation!!, null)
            val group = details.group
            val target = if (details.conversation!!.isGroup && group != null) GroupJoiner.roomJid(context, group)
            else DomainManager.getDomain(context, details.user!!.userId, details.user!!.serverName)
            sendStanza(details, AppServices.getInstance().generateStanzaId(context), null,
                listOf(ReadConversationExtension(mapOf("jid" to target, "messageId" to last.message.id))), false)
            Notifier.getInstance(context).cancel(if (group != null && details.conversation!!.isGroup)
                AppServices.chatKey(group.id, group.serverName) else AppServices.chatKey(details.user!!.userId, details.user!!.serverName))
            BroadcastSender.getInstance(context).sendBroadcast(Intent(MESSAGE_IS_READ))
        }
    }

    companion object {
        const val MESSAGE_IS_READ = "com.welsanor.messaging.get.messages.GetMessagesManager.BROADCAST_MESSAGE_IS_READ"
    }
}
