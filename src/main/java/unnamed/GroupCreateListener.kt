/*
 * Finishes group creation once the server accepts the GroupCreate request. It creates, configures
 * and joins the MUC room, sends one groupchat INVITE listing the members, sends direct invites,
 * and sends the user a JOIN message. It then stores the users, chat, participants and group
 * conversation locally and hands the details to the screen. Members are read from the view model's
 * selectedMembers at reply time. creatingGroup is cleared on a false success flag, on an exception
 * during the XMPP steps, and after the local save succeeds or fails.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.welsanor.messaging.crosssite.DomainManager
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jivesoftware.smackx.xdata.Form
import org.jivesoftware.smackx.xdata.packet.DataForm
import org.json.JSONObject

class GroupCreateListener(requestType: ChatRequest.ServerRequestType, private val viewModel: CreateConversationViewModel,
                          private val roomJid: String, private val roomSubject: String, private val groupName: String) : ChatRequest.SuccessListener(requestType) {
    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        try {
            if (response.getBoolean("success")) {
                val roomJidWithDomain = AppServices.getRoomIdWithDomain(viewModel.context, roomJid)
                val conference = MultiUserChatManager.getInstanceFor(viewModel.connection)
                val roomId = JidUtils.toMucJid(roomJidWithDomain)

                val group = conference.getMultiUserChat(roomId)
                // Under XEP-0045, a newly created room stays locked until its owner submits a
                // configuration. The empty submit form sent next accepts the defaults, and only
                // then is the room joined.
                group.create(JidUtils.toFullJid(AppServices.getInstance().getSelfFullfJID(viewModel.context)))

                // Required Room Configuration.
                group.sendConfigurationForm(Form(DataForm(DataForm.Type.submit)))
                group.join(
                    JidUtils.toFullJid(
                        AppServices.getInstance().getSelfFullfJID(
                            viewModel.context
                        )
                    )
                )


                // Group Chat Invites
                val mucJid = JidUtils.toMucJid(roomJidWithDomain)
                // Its random stanza id is reused in each direct invite and in the JOIN message
                // below.
                val stanza = Message(mucJid, Message.Type.groupchat)
                val randomStanzaId = AppServices.getInstance().generateStanzaId(viewModel.context)
                stanza.stanzaId = randomStanzaId

                val invitees: MutableMap<String?, String?> = HashMap()
                val crossSite = DomainManager.isCrosssite(viewModel.context)
                // Requires a non-null selection. Each member JID maps to its full domain in
                // cross-site mode, or to an empty string otherwise; the user's own JID is skipped,
                // and duplicate JIDs collapse into one entry.
                for (member in viewModel.selectedMembers.value!!) {
                    if (member.getJid(viewModel.context) == AppServices.getInstance().getSelfJid(viewModel.context)) continue // Ignore self
                    val name = if (crossSite) DomainManager.getFullDomain(viewModel.context, member.getDomain(viewModel.context)) else ""
                    invitees[member.getJid(viewModel.context)] = name
                }
                //Room Subject. for Cross Site.
                if (roomSubject.isNotEmpty()) {
                    stanza.addExtension(DomainExtension(roomSubject))
                }

                stanza.addExtension(InviteExtension(InviteExtension.Type.INVITE, invitees, crossSite))
                viewModel.connection?.sendStanza(stanza)


                // ****************************************
                // Group Add Conversation for Both Sides.
                // ****************************************


                // Invite each member directly.
                val selfBareJid = AppServices.getInstance().getSelfJid(viewModel.context)
                var usersList = ArrayList<User>()

                for (member in viewModel.selectedMembers.value!!) {
                    val user = User(member.extension, DomainManager.getFullDomain(viewModel.context, member.getDomain(viewModel.context)))
                    user.firstName = member.name
                    user.externalIdentifier = member.id

                    usersList.add(user)

                    // A member whose getDomain value equals the user's own bare JID gets no direct
                    // invite but is still kept in usersList for the local save.
                    if (user.getDomain(viewModel.context) != selfBareJid) {
                        val domainJid = JidUtils.toBareJid(user.getDomain(viewModel.context))
                        val defaultProtocol = Message(domainJid, Message.Type.normal)
                        defaultProtocol.stanzaId = AppServices.getInstance().generateStanzaId(viewModel.context)

                        //Room Subject.
                        if (roomSubject.isNotEmpty()) {
                            defaultProtocol.addExtension(DomainExtension(roomSubject))
                        }

                        //Sender Domain. Cross Site
                        val senderDomainJoin = if (crossSite) roomSubject else ""
                        defaultProtocol.addExtension(InviteExtension(InviteExtension.Type.INVITE, roomJidWithDomain, randomStanzaId, senderDomainJoin))
                        viewModel.connection?.sendStanza(defaultProtocol)
                    }
                }

                // Join Message
                run {
                    // The JOIN goes to the user's own bare JID and carries the room JID and the
                    // groupchat invite's stanza id.
                    val domainJid = JidUtils.toBareJid(selfBareJid)
                    val defaultProtocol = Message(domainJid, Message.Type.normal)
                    defaultProtocol.stanzaId = AppServices.getInstance().generateStanzaId(viewModel.context)
                    defaultProtocol.addExtension(
                        JoinExtension(
                            JoinExtension.Type.JOIN,
                            roomJidWithDomain,
                            randomStanzaId
                        )
                    )
                    viewModel.connection?.sendStanza(defaultProtocol)
                }

                // The save runs on the IO dispatcher. A null result from getConversationDetails
                // makes the !! below throw into the catch, and creatingGroup is cleared after the
                // try either way.
                viewModel.viewModelScope.launch {
                    try {
                    // Save data locally

                    val details = withContext(Dispatchers.IO) {
                        // The loaded users replace the built list, so the uid values used below
                        // come from the repository.
                        usersList = viewModel.mRepository.loadUsers(usersList) as ArrayList<User>


                        val chat = ChatIdentity(roomJid, groupName, roomSubject)
                        viewModel.mRepository.saveChatIdentity(chat)
                        val participants = ArrayList<Participant>()
                        // A single SMS user marks the whole conversation as SMS.
                        var isSms = false

                        usersList.forEach {
                            if (it.isSmsUser) isSms = true
                            participants.add(Participant(it.uid, chat.uid))
                        }

                        // The current user is added as one more participant, flagged isSelf.
                        participants.add(
                            Participant(AppServices.getSelfUser(viewModel.context).uid, chat.uid, isSelf = true)
                        )
                        Logger.debug("Participant")
                        viewModel.mRepository.addParticipants(participants)
                        viewModel.mRepository.createConversation(Conversation(chat.uid, isGroup = true))

                        if (isSms) {
                            viewModel.mRepository.markConversationAsSms(chat.uid)
                        }

                        viewModel.mRepository.getConversationDetails(chat.uid)
                    }

                    val conversation = details
                    viewModel.onCreateConversationCallback.onConversationCreated(conversation!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    viewModel.creatingGroup = false
                }
            } else {
                // A success flag of false aborts all room work and only clears the busy flag.
                viewModel.creatingGroup = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.creatingGroup = false
        }
    }
}
