/*
 * Backs a group-details screen for one conversation. The conversation is loaded from the
 * repository, and from it the code derives live data for the member list, the group's own contact
 * record, the message list, and two figures about messages with attachments that are not
 * downloaded. Group actions (remove a member, make a member admin, leave, delete) send a
 * ChatRequest on the shared request queue. On a successful response they send XMPP stanzas to the
 * room or to a user and update the repository. conversationSource must be assigned before the init
 * block builds its switchMaps, because every derived LiveData hangs off it.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.VolleyError
import com.welsanor.messaging.R
import com.welsanor.messaging.crosssite.DomainManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.MultiUserChatManager

class GroupInfoViewModel(private val repository: MessageDataSource,
                         private val appContext: Application,
                         arguments: Bundle?) : ViewModel() {

    /**
     * Assigned at most once, by setConversation. Later calls are ignored once it is initialized,
     * so the screen stays bound to the first conversation.
     */
    private lateinit var conversationSource: LiveData<ConversationDetails>

    val conversationLiveData: LiveData<ConversationDetails>
        get() = conversationSource

    /**
     * A snapshot of the current value, which is null until the repository's LiveData has emitted.
     */
    val conversation: ConversationDetails?
        get() = conversationSource.value

    val memberListLive: LiveData<List<ParticipantDetails>>
    val selfContactLive: LiveData<ChatIdentity?>
    val participantsLive: LiveData<List<MessageDetails>>
    val lastUnreadIndexLive: LiveData<Int>
    val unreadCountLive: LiveData<Int>

    init {

        // The "conversation_detail" extra must be a Serializable ConversationDetails. It is
        // applied here, ahead of the switchMaps below that read conversationSource.
        if (arguments != null && arguments.getSerializable("conversation_detail") != null) {
            val conversation = arguments.getSerializable("conversation_detail") as ConversationDetails
            setConversation(conversation)
        }

        // Each switchMap re-queries the repository whenever the conversation emits. Returning null
        // detaches the previous repository source.
        memberListLive = Transformations.switchMap(conversationSource)
        { conversation ->
            val member = conversation?.chatIdentity
            if (member != null) repository.getParticipants(member.uid) else null
        }
        selfContactLive = Transformations.switchMap(conversationSource)
        { conversation ->
            val member = conversation?.chatIdentity
            // A group without a domain is queried with an empty domain string.
            if (member != null) repository.getSelfContact(member.uid, member.domain ?: "") else null
        }
        participantsLive = Transformations.switchMap(conversationSource)
        { conversation ->
            if (conversation?.conversation != null) repository.getMessages(conversation.conversation!!.id) else null
        }
        // Both mappers are chained on participantsLive, so they recompute on every change to the
        // message list.
        unreadCountLive = Transformations.switchMap(participantsLive, UnreadCountMapper())
        lastUnreadIndexLive = Transformations.switchMap(participantsLive, LastUnreadIndexMapper())
    }

    /**
     * Domain and uniqueId are read before anything is deleted. The database delete is only
     * launched here, so the callback can run before it finishes.
     */
    fun deleteGroup(callback: () -> Unit) {
        val domain = selfContactLive.value?.domain
        val uniqueId = selfContactLive.value?.uniqueId
        deleteConversationInDatabase()
        AppServices.deleteGroup(appContext, uniqueId, domain)
        callback()
    }

    /**
     * Returns null when XMPP is not connected. The room JID is the self contact's room, or an
     * empty string when that has not loaded yet.
     */
    fun getMultiUserChat(): MultiUserChat? {
        var muc: MultiUserChat? = null
        val xmppManager = XmppManager.getInstance(appContext)
        val tempConnection = xmppManager.connection
        if (tempConnection != null) {
            val mucManager = MultiUserChatManager.getInstanceFor(tempConnection)
            // The room JID comes from GroupJoiner.roomJid for the self contact and is then
            // converted by JidUtils.toRoomJid.
            muc = mucManager.getMultiUserChat(
                    JidUtils.toRoomJid(selfContactLive.value?.let { GroupJoiner.roomJid(appContext, it) } ?: ""))
        }
        return muc
    }

    fun setConversation(conversation: ConversationDetails) {
        // If the given details carry no conversation, nothing is assigned.
        if (!::conversationSource.isInitialized && conversation.conversation != null) {
            conversationSource = repository.getConversationLive(conversation.conversation!!.id)
        }
    }

    /**
     * Scans the loaded members for one whose user reports isSelf. Returns false when the list has
     * not loaded, or when no member's user matches or the user is null.
     */
    fun hasLocalMember(): Boolean {
        var result = false
        memberListLive.value?.let {
            for (member in it) {
                if (member.user?.isSelf(appContext) == true) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    /**
     * Takes the admin flag of the first member that is self, and is false when none is found. The
     * self member is assumed to have a participant record.
     */
    fun isLocalMemberAdmin(): Boolean {
        var result = false

        memberListLive.value?.let {
            for (member in it) {
                if (member.user?.isSelf(appContext) == true) {
                    result = member.participant!!.isAdmin
                    break
                }
            }
        }

        return result
    }

    fun getMemberAt(index: Int): ParticipantDetails? {
        // Null when the list has not loaded yet. Otherwise the index must lie within the list.
        return memberListLive.value?.let { it[index] }
    }

    /**
     * May be called only after memberListLive holds a value, since the non-null assertion throws
     * otherwise.
     */
    fun getMembers(): List<ParticipantDetails> = memberListLive.value!!

    /**
     * Asks the server to drop the member at this position from the group identified by the self
     * contact's uniqueId. Missing values are sent as empty strings. The outcome is handled by
     * KickUserResponseListener.
     */
    fun removeMember(position: Int) {
        val parameters = HashMap<String, String>()
        val participant = memberListLive.value?.let { it[position] }
        parameters["unique_id"] = selfContactLive.value?.uniqueId ?: ""
        parameters["username"] = participant?.user?.userId ?: ""
        val type = ChatRequest.ServerRequestType.GroupMemberRemove
        val queue = AppServices.get().requestQueue
        val responseListener = KickUserResponseListener(type, this, participant)
        val errorListener = KickUserErrorListener(type, appContext)

        val request = ChatRequest(queue, type, null, parameters, responseListener, errorListener)
        AppServices.get().requestQueue.add(request)
    }

    /**
     * Same request shape as removeMember, but of type GroupMemberToAdmin, with
     * MakeAdminResponseListener handling success.
     */
    fun makeMemberAdmin(position: Int) {
        val parameters = HashMap<String, String>()
        val participant = memberListLive.value?.let { it[position] }
        parameters["unique_id"] = selfContactLive.value?.uniqueId ?: ""
        parameters["username"] = participant?.user?.userId ?: ""
        val type = ChatRequest.ServerRequestType.GroupMemberToAdmin
        val queue = AppServices.get().requestQueue
        val responseListener = MakeAdminResponseListener(type, this, participant)
        val errorListener = MakeAdminErrorListener(type, appContext)

        val request = ChatRequest(queue, type, null, parameters, responseListener, errorListener)
        AppServices.get().requestQueue.add(request)
    }

    fun loadAvatar(ivAvatar: ImageView) {
        // Group avatars are keyed by the chat identity's uniqueId, which is empty until the
        // conversation loads.
        val userIdentifier = this.conversationSource.value?.chatIdentity?.uniqueId ?: ""
        AvatarLoader.load(
                container = appContext,
                view = ivAvatar,
                userIdentifier = userIdentifier,
                colorSeed = R.drawable.messaging_icon_04,
                group = true)
    }

    fun deleteConversationInDatabase() {
        // Runs in viewModelScope, so the work is tied to this ViewModel's lifetime.
        viewModelScope.launch {
            this@GroupInfoViewModel.conversationSource.value?.conversation?.let { repository.deleteConversation(it) }
        }
    }

    fun openChatIdentity(activity: Activity) {
        AppServices.get().openChatIdentity(activity, selfContactLive.value)
    }

    /**
     * The account leaves the group: the server removes it from the members, the room is told, and
     * the account leaves the room and its membership here. The outcome goes out as the local
     * broadcast "com.welsanor.hkbu.broadcast.did.leave.room" with the group's id.
     */
    fun leaveGroup(activity: Activity) {
        // The group is captured once, so changes to selfContactLive after this call do not affect
        // this leave.
        val group = selfContactLive.value
        // Reports the result as a local broadcast with a success flag and the group id, which is
        // null when no group was loaded.
        val done = { success: Boolean ->
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("com.welsanor.hkbu.broadcast.did.leave.room")
                .putExtra("com.welsanor.hkbu.broadcast.key.success", success)
                .putExtra("com.welsanor.hkbu.broadcast.key.room.id", group?.id))
        }
        val type = ChatRequest.ServerRequestType.GroupMemberRemove
        val queue = AppServices.get().requestQueue
        // The username is the account's own name, so the same member-removal request removes this
        // account.
        val parameters = hashMapOf("unique_id" to (group?.uniqueId ?: ""), "username" to AppServices.get().getSelfName(appContext))
        queue.add(ChatRequest(queue, type, null, parameters, { response ->
            if (group == null || !response.optBoolean("success")) done(false)
            else viewModelScope.launch(Dispatchers.IO) {
                val leave = Message(JidUtils.toRoomJid(GroupJoiner.roomJid(appContext, group)), Message.Type.groupchat)
                leave.addExtension(GroupExtension(mapOf("action" to "leave")))
                leave.setStanzaId(AppServices.get().nextStanzaId(appContext))
                // A failed room notice is only logged. The local leave still runs and done(true)
                // is still broadcast.
                try {
                    XmppManager.getInstance(appContext).sendStanza(leave, getMultiUserChat())
                } catch (e: Exception) {
                    Logger.warn("Leave notice to %s not sent: %s", group.id, e)
                }
                AppServices.get().leaveGroup(activity, group)
                launch(Dispatchers.Main) { done(true) }
            }
        }, object : ChatRequest.ErrorListener(appContext, type) {
            // Runs the base error handling, then reports failure through the same broadcast.
            override fun onError(error: VolleyError) {
                super.onError(error)
                done(false)
            }
        }))
    }

    /**
     * Counts messages that have an attachment not yet downloaded. For example, attachments
     * [downloaded, none, not downloaded, not downloaded] give 2.
     */
    class UnreadCountMapper : androidx.arch.core.util.Function<List<MessageDetails>, LiveData<Int>> {
        override fun apply(input: List<MessageDetails>): LiveData<Int> {
            val unreadCount = MutableLiveData<Int>()
            unreadCount.value = input.fold(0) { count, message ->
                if (message.attachment != null && !message.attachment!!.isDownloaded) count + 1
                else count + 0
            }
            return unreadCount
        }
    }

    // Ends up holding the index of the last matching message, or -1 if none match
    class LastUnreadIndexMapper : androidx.arch.core.util.Function<List<MessageDetails>, LiveData<Int>> {
        override fun apply(input: List<MessageDetails>): LiveData<Int> {
            val unreadIndex = MutableLiveData<Int>()
            unreadIndex.value = -1
            // Keeps overwriting on each match. With attachments [none, not downloaded, downloaded,
            // not downloaded] the value ends at 3, and it stays -1 when the list has no match.
            for (indexedMessage in input.withIndex()) {
                if (indexedMessage.value.attachment != null && !indexedMessage.value.attachment!!.isDownloaded) {
                    unreadIndex.value = indexedMessage.index
                }
            }
            return unreadIndex
        }
    }

    /**
     * Handles the reply to a member removal. On success it posts a groupchat notice naming the
     * removed user, drops the participant from the repository, and then sends the removed user a
     * direct message naming the room.
     */
    class KickUserResponseListener(type: ChatRequest.ServerRequestType,
                                   private val viewModel: GroupInfoViewModel,
                                   private val participant: ParticipantDetails?):
            ChatRequest.ResponseListener(type) {

        override fun onResponse(response: JSONObject) {
            super.onResponse(response)
            // getBoolean throws a JSONException when "success" is missing, unlike the optBoolean
            // used in leaveGroup.
            if (response.getBoolean("success")) {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    if (viewModel.conversationLiveData.value != null) {
                        val username = participant?.user?.userId ?: ""
                        val domain = participant?.user?.serverName ?: ""
                        // The removed user's JID is built from userId and serverName. Either one
                        // becomes an empty string when missing.
                        val kickedUserJid = DomainManager.buildName(viewModel.appContext, username, domain)
                        // `log` holds the room JID string, or an empty string when the self
                        // contact has not loaded.
                        val log = viewModel.selfContactLive.value?.let { GroupJoiner.roomJid(viewModel.appContext, it) } ?: ""
                        val message = Message(JidUtils.toJid(log), Message.Type.groupchat)
                        var domainExtension: ChatDomainExtension? = null
                        // In cross-site mode the notice also carries the group's domain, or an
                        // empty string when that is missing.
                        if (DomainManager.isCrossSite(viewModel.appContext)) {
                            domainExtension = ChatDomainExtension(
                                    kickedUserJid, viewModel.selfContactLive.value?.domain ?: "")
                        } else {
                            domainExtension = ChatDomainExtension(kickedUserJid)
                        }
                        message.addExtension(domainExtension)
                        message.setStanzaId(AppServices.get().nextStanzaId(viewModel.appContext))
                        XmppManager.getInstance(viewModel.appContext).sendStanza(message, viewModel.getMultiUserChat())
                        // The participant is removed locally only after the room notice has been
                        // handed to sendStanza.
                        participant?.participant?.let { viewModel.repository.removeParticipant(it) }

                        // The direct message goes to the removed user's JID with no MUC, so it
                        // travels outside the room.
                        val message2 = Message(JidUtils.toJid(kickedUserJid), Message.Type.normal)
                        var userExtension: ChatUserExtension? = null
                        if (DomainManager.isCrossSite(viewModel.appContext)) {
                            userExtension = ChatUserExtension(log, viewModel.selfContactLive.value?.domain)
                        } else {
                            userExtension = ChatUserExtension(log)
                        }
                        message2.addExtension(userExtension)
                        val domainExt = DomainManager.getDomain(viewModel.appContext)
                        // A DomainExtension is attached only when the local domain is non-empty.
                        if (domainExt.isNotEmpty()) {
                            message2.addExtension(DomainExtension(domainExt))
                        }
                        message2.setStanzaId(AppServices.get().nextStanzaId(viewModel.appContext))
                        XmppManager.getInstance(viewModel.appContext).sendStanza(message2, null)
                    }
                }
            }
        }
    }

    class KickUserErrorListener(type: ChatRequest.ServerRequestType,
                                appContext: Application): ChatRequest.ErrorListener(appContext, type) {
        override fun onError(error: VolleyError) {
            super.onError(error)
        }
    }

    /**
     * Handles the reply to an admin promotion. On success it sends the room a group-update stanza,
     * marks the participant admin in memory, and persists that through the repository.
     */
    class MakeAdminResponseListener(type: ChatRequest.ServerRequestType,
                                    private val viewModel: GroupInfoViewModel,
                                    private val participant: ParticipantDetails?): ChatRequest.ResponseListener(type) {
        override fun onResponse(response: JSONObject) {
            super.onResponse(response)
            if (response.getBoolean("success")) {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    if (viewModel.conversationLiveData.value != null) {
                        val log = viewModel.selfContactLive.value?.let { GroupJoiner.roomJid(viewModel.appContext, it) } ?: ""
                        val message = Message(JidUtils.toJid(log), Message.Type.groupchat)
                        message.addExtension(GroupUpdateExtension(GroupUpdateExtension.Type.UPDATE_GROUP, null))
                        XmppManager.getInstance(viewModel.appContext).sendStanza(message, viewModel.getMultiUserChat())
                        // The flag is set before makeAdmin, so the repository receives the
                        // participant with isAdmin already true.
                        participant?.participant?.isAdmin = true
                        participant?.participant?.let { viewModel.repository.makeAdmin(it) }
                    } else {
                        // Reached when conversationLiveData holds no value at the time the
                        // coroutine runs.
                        Logger.warning("ChatRoom does not have MUC")
                    }
                }
            }
        }
    }

    class MakeAdminErrorListener(type: ChatRequest.ServerRequestType,
                                 appContext: Application): ChatRequest.ErrorListener(appContext, type) {
        override fun onError(error: VolleyError) {
            super.onError(error)
        }
    }
}
