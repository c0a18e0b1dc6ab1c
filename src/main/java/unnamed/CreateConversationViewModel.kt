/*
 * Drives a contact picker that opens a one-to-one chat, collects members for a new group, or adds
 * members to an existing group, depending on the integer type read from the arguments Bundle. The
 * search keyword and the selected tab feed the contacts LiveData, and onContactClicked routes each
 * tap according to that type. Group creation checks the selection and sends a GroupCreate server
 * request; GroupCreateListener or GroupCreateErrorListener finishes the work later and clears
 * creatingGroup. SMS participants first go through a PrepareSMSAccount request. Results reach the
 * screen through the callback, so setCallback must run before any creation path does.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.android.volley.VolleyError
import com.welsanor.messaging.R
import com.welsanor.messaging.application.MessagingApplication
import com.welsanor.messaging.crosssite.DomainManager
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.packet.Message
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * arguments must not be null, because conversationType reads it with !! during construction and a
 * null Bundle throws before the view model exists.
 */
class CreateConversationViewModel(val mRepository: MessageDataSource, val context: Application, private val arguments: Bundle?) : ViewModel() {

    /**
     * Chooses which contact source the contacts mapping queries; only onTabSelected sets it.
     */
    enum class TabType {
        System, Native, Corporate
    }

    /**
     * Implemented by the screen. onRoomCreated fires as soon as a group room id is generated,
     * onConversationCreated fires once a local conversation is stored, and finish fires after
     * invites to an existing group are sent.
     */
    interface OnCreateConversationCallback {
        fun finish()
        fun onConversationCreated(conversationDetails: ConversationDetails)
        fun onRoomCreated(roomId: String)
    }

    /**
     * Written only through setCallback; any path that reaches the callback before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onCreateConversationCallback: OnCreateConversationCallback
        private set

    // Type of the conversation to be created.
    // 0: starts a one-to-one conversation.
    // 1: selects the members of a new group conversation.
    // 2: adds members to an existing group chat.
    private var conversationType: Int = arguments!!.getInt("CreateConversationActivity.TYPE", 0)


    /**
     * Starts as an empty string so contacts has a value to map when first observed;
     * setSearchKeyword replaces it and reruns the contact query.
     */
    private val keywordData = MutableLiveData<String>("")
    val keyword: LiveData<String> = keywordData//Searching Key.

    //Group Conversation.
    var groupName: String = ""

    /**
     * Holds no list until addMember creates one on the first pick; later updates mutate that same
     * list in place and post it again.
     */
    val selectedMembersData = MutableLiveData<ArrayList<ImUser>>() //List of selected members go in this list

    //Group chat that new members are added to.
    var roomInfo = ChatIdentity()

    var users = ArrayList<User>()
    var rooms = ArrayList<ParticipantDetails>()

    // The messaging service's current connection, read at each use: it is made anew on each (re)connect.
    val connection: XMPPConnection?
        get() = AppServices.getConnection(context)

    /**
     * An alias of selectedMembersData rather than a read-only view. GroupCreateListener reads its
     * value only when the server reply arrives, so the selection at that moment decides who is
     * invited and saved.
     */
    val selectedMembers = selectedMembersData

    /**
     * Receives the SMS number error from checkSmsNumber and the member limit error from addMember;
     * postValue lets these be written off the main thread.
     */
    private val errorMessageData = MutableLiveData<String>()
    val errorMessages = errorMessageData

    /**
     * Blocks a second group request while one is pending. It is set just before the GroupCreate
     * request is sent and is cleared by GroupCreateListener on every exit and by
     * GroupCreateErrorListener.
     */
    var creatingGroup = false

    //Tabs.
    var systemTab: TabLayout.Tab? = null
    var nativeTab: TabLayout.Tab? = null
    var corporateTab: TabLayout.Tab? = null
    /**
     * Filled by setupTabs with only the enabled tabs, in the order system, native, corporate.
     */
    val tabs = MutableLiveData<ArrayList<TabLayout.Tab>>()

    /**
     * Stays null until onTabSelected runs, so until then contacts takes its else branch and shows
     * system contacts.
     */
    private val tabTypeData = MutableLiveData<TabType>()
    val tabType: LiveData<TabType> = tabTypeData


    /**
     * Recomputed only when keyword changes; tabType is read at that moment, so switching tabs
     * shows new results only once the keyword is set again.
     */
    val contacts: LiveData<ArrayList<ImUser>> = keyword.map {
        var contacts: ArrayList<ImUser> = when(tabType.value) {
            TabType.System -> {
                // If Contacts Permission is Granted then query data from the system contacts otherwise query the fallback contact list.
                if (PermissionUtils.isContactsPermissionGranted(context)) {
                    (context as MessagingApplication).getSystemContacts(keyword.value)
                } else {
                    (context as MessagingApplication).getFrsipContacts(keyword.value)
                }
            }
            TabType.Native -> {
                // Query data from Native contacts.
                (context as MessagingApplication).getNativeContacts(keyword.value)
            }
            TabType.Corporate -> {
                (context as MessagingApplication).getCorporateContacts(keyword.value) }
            else -> {
                Logger.warn("Invalid TabType. Showing system contacts by default.")
                (context as MessagingApplication).getSystemContacts(keyword.value)
            }
        }
        // When the query finds nothing and the keyword passes
        // PhoneNumberUtils.isGlobalPhoneNumber, a single local-only entry built from the typed
        // text is offered. For example, the keyword 5551234567 with no matches yields one such
        // entry, so that number can still be picked.
        if (contacts.size == 0) {
            keyword.value?.apply {
                if (PhoneNumberUtils.isGlobalPhoneNumber(this)) {
                    val user = ImUser("", "", this)
                    user.isLocalOnly = true
                    contacts.add(user)

                }
            }
        }
        contacts
    }




    /**
     * Starts as the same LiveData as contacts.
     */
    var filteredContacts: LiveData<java.util.ArrayList<ImUser>> = contacts


    /**
     * Handles the reply to the PrepareSMSAccount request that onContactClicked sends for an
     * existing group. Only a success flag of true goes on to addGroupMember; false is dropped and
     * a missing key is logged.
     */
    private fun onSmsAccountPrepared(user: ImUser, response: JSONObject) {
        try {
            if (response.getBoolean("success")) {
                addGroupMember(user)
            }
        }
        catch (e: JSONException) {
            Logger.warn("Error in Parsing PrepareSMSAccount API Response: $e")
        }
    }

    /**
     * Shows a short toast and logs the error; the request is not retried.
     */
    private fun onSmsAccountError(error: VolleyError) {
        Toast.makeText(context, R.string.sms_not_supported, Toast.LENGTH_SHORT).show()
        Logger.warn("Error in PrepareSMSAccount API Call: $error")
    }

    /**
     * The one-to-one counterpart from startOneToOneChat: a successful reply creates the local
     * conversation and opens it.
     */
    private fun onSmsAccountPreparedForUser(user: User, response: JSONObject) {
        try {
            if (response.getBoolean("success")) {
                createAndLaunchOneToOneConversation(user)
            }
        }
        catch (e: JSONException) {
            Logger.warn("Error in Parsing PrepareSMSAccount API Response: $e")
        }
    }

    private fun onSmsAccountErrorForUser(error: VolleyError) {
        Toast.makeText(context, R.string.sms_not_supported, Toast.LENGTH_SHORT).show()
        Logger.warn("Error in PrepareSMSAccount API Call: $error")
    }

    /**
     * Asks the server to add one member to the group held in roomInfo, which must be assigned
     * first. The username (the full extension for cross-site users) and the room id travel in
     * separate maps. GroupMemberAddListener sends the XMPP invites once the server agrees.
     */
    fun addGroupMember(user: ImUser) {
        val requestQueue = AppServices.getInstance().requestQueue
        val jid = roomInfo.getUniqueId()
        val params = HashMap<String, String>()
        params["unique_id"] = jid
        val param = HashMap<String, String>()
        param["username"] = if (user.isCrosssite) user.getFullExtension(context) else user.extension
        val requestType = ChatRequest.ServerRequestType.GroupMemberAdd
        val listener = GroupMemberAddListener(
            requestType,
            this, jid, user
        )

        val errorListener = GroupMemberAddErrorListener(
            requestType,
            context
        )
        val jsObjRequest: ChatRequest = ChatRequest(
            requestQueue,
            requestType,
            param, params, listener, errorListener
        )
        requestQueue.add(jsObjRequest)
    }

    // Create Group Conversation
    fun createGroupConversation() {
        // A single selection does not make a group. It opens a one-to-one chat with that member
        // instead, before any name, connection or busy check.
        if (selectedMembers.value?.size == 1) {
            selectedMembers.value?.get(0)?.let { startOneToOneChat(it) }
            return
        }
        //Check the name of the group.
        val name = groupName.trim()
        if (name.isEmpty()) {
            Toast.makeText(context, R.string.please_enter_group_name, Toast.LENGTH_SHORT).show()
            return
        }

        // If the first selected member is local-only, the whole selection is treated as SMS and
        // every member must pass the US number check; the first failure posts an error and aborts.
        if (selectedMembers.value?.firstOrNull()?.isLocalOnly == true) {
            selectedMembers.value?.forEach {
                if (!checkSmsNumber(it)) return
            }
        }

        // Without a live XMPP connection, nothing is sent and only a debug line is logged.
        if (connection == null) {
            Logger.debug("XMPP Connection is NULL unable to create Conversation")
            return
        }

        //Ignore the request while a group is already being created.
        if (creatingGroup) {
            Toast.makeText(context, "Creating group. Please wait", Toast.LENGTH_SHORT).show()
            return
        }

        //A group needs at least two selected members.
        if (selectedMembers.value == null || selectedMembers.value!!.size < 2) {
            // A size of 1 was already turned into a one-to-one chat above, so this toast is
            // reached only with an empty or missing selection.
            Toast.makeText(context, R.string.atleast_two_other_participant, Toast.LENGTH_SHORT)
                    .show()
            return
        }
        // Set before the request goes out. Each outcome handled by GroupCreateListener and
        // GroupCreateErrorListener resets it; if none runs, later calls keep showing the wait
        // toast.
        creatingGroup = true
        //Generate the room identifier.
        val roomId = RoomIdGenerator.generateRoomJid(context, connection)

        //Get Group Subject. Cross-Site Feature.
        val groupSubject = DomainManager.getHostDomain(context)

        // The screen learns the room id before the server has confirmed the group.
        onCreateConversationCallback.onRoomCreated(roomId)

        // Create Group on the server side
        val params: MutableMap<String, String> = HashMap()
        val type = ChatRequest.ServerRequestType.GroupCreate

        params["unique_id"] = roomId
        params["name"] = name
        // A JSON array string of the selected members plus the current user, built by
        // buildMemberJsonArray.
        params["member"] = buildMemberJsonArray()
        params["owner"] = AppServices.getInstance().getSelfName(context)

        val requestQueue = AppServices.getInstance().requestQueue
        // Carries roomId, subject and name forward, so the listener can create the MUC room, send
        // invites and save the chat once the server replies.
        val listener = GroupCreateListener(type,
            this,
            roomId,
            groupSubject,
            name)
        val errorListener = GroupCreateErrorListener(type, this, context)
        val jsObjRequest: ChatRequest = ChatRequest(requestQueue,
            type,
            params,
            null,
            listener,
            errorListener)

        AppServices.getInstance().requestQueue.add(jsObjRequest)
    }

    /**
     * Requires a non-null selection. Each member contributes its full extension if cross-site,
     * otherwise its plain extension, and the self name is appended last. For example, members 101
     * and 102 give a three-element array ending with the self name.
     */
    fun buildMemberJsonArray(): String {
        val array = JSONArray()
        selectedMembers.value!!.forEach {
            array.put(if (it.isCrosssite) it.getFullExtension(context) else it.extension)
        }
        array.put(AppServices.getInstance().getSelfName(context))
        return array.toString()
    }

    /**
     * Creates all three tabs but publishes only those whose feature key maps to true; a missing or
     * false key leaves that tab out. The tabs stay in fields so onTabSelected can compare against
     * them.
     */
    fun setupTabs(tabLayout: TabLayout) {
        systemTab = tabLayout.newTab().setText(R.string.frsip_contacts)
        nativeTab = tabLayout.newTab().setText(R.string.phone_contacts)
        corporateTab = tabLayout.newTab().setText(R.string.corporate)
        val features = (context as MessagingApplication).contactSupportStatus
        val tabs = ArrayList<TabLayout.Tab>()
        systemTab?.apply {
            if (features["system-contacts-support"] == true) {
                tabs.add(this)
            }
        }
        nativeTab?.apply {
            if (features["native-contacts-support"] == true) {
                tabs.add(this)
            }
        }
        corporateTab?.apply {
            if (features["corporate-contacts-support"] == true) {
                tabs.add(this)
            }
        }

        this.tabs.value = tabs
    }

    /**
     * Strips the SMS prefix from the extension and requires a valid US number. On failure it posts
     * the localized error and returns false, so callers abort.
     */
    private fun checkSmsNumber(selectedMember: ImUser): Boolean {
        val member = selectedMember
        val imjid = member.extension
        if (!DeviceUtils.isValidUsPhoneNumber(ViewExtensionsKt.stripSmsPrefix(imjid))) {
            errorMessageData.postValue(context.getString(R.string.error_gp_sms_us_number))
            return false
        }
        return true
    }

    /**
     * Matches by extension only, and returns false when nothing is selected yet.
     */
    fun isMemberSelected(id: String): Boolean {
        if (selectedMembers.value?.find { it.extension  == id } != null) {
            return true
        }
        return false
    }

    /**
     * position indexes the current contacts value; a missing list or entry does nothing. Type 0
     * opens a chat, 1 toggles group selection, 2 adds the contact straight to the existing group,
     * and any other value is ignored.
     */
    fun onContactClicked(position: Int) {
        val contact = contacts.value?.get(position)
        contact?.apply {
            when (conversationType) {
                0 -> {
                    startOneToOneChat(this)
                }
                1 -> {
                    addMember(this)
                }
                2 -> {
                    // Add this member to Group Chat.
                    if (extension.startsWith(prefix = "sms_")) {
                        val apiRequestQueue = ApiRequestQueue.getInstance(context)
                        val params = mutableMapOf(
                            "target" to extension.removePrefix("sms_"),
                            "type" to "sms",
                            "name" to name
                        )
                        val request = ChatRequest(apiRequestQueue,
                            ChatRequest.ServerRequestType.PrepareSMSAccount, params, null,
                            { response -> onSmsAccountPrepared(this, response) },
                            { error -> onSmsAccountError(error) }
                        )
                        apiRequestQueue.add(request = request)
                    }
                    else {
                        addGroupMember(this)
                    }
                }
            }
        }
    }

    /**
     * Compares the tab against the three tabs stored by setupTabs; anything else logs a warning
     * and leaves tabType unchanged.
     */
    fun onTabSelected(tab: TabLayout.Tab?) {
        when (tab) {
            systemTab -> {
                tabTypeData.value = TabType.System
            }
            nativeTab -> {
                tabTypeData.value = TabType.Native
            }
            corporateTab -> {
                tabTypeData.value = TabType.Corporate
            }
            else -> Logger.warn("Invalid Tab Selected.")
        }
    }

    /**
     * Acts as a toggle: an already selected extension is removed instead. The cap is 50, lowered
     * to 10 when the first selected member is local-only, and then the new member must also pass
     * the SMS number check. With 10 local-only members selected, the eleventh pick posts an error
     * naming 10.
     */
    private fun addMember(user: ImUser) {
        val list = selectedMembers.value ?: ArrayList()

        if (!isMemberSelected(user.extension)) {
            var size = 50
            if (!list.isEmpty() && list.first().isLocalOnly) {
                size = 10
                if (!checkSmsNumber(user)) return
            }

            if (list.size == size) {
                errorMessageData.postValue(context.getString(R.string.max_member_limit_error, size))
            }
            else {
                list.add(user)
                selectedMembersData.postValue(list)
            }
        }
        else {
            removeMember(user)
        }
    }

    /**
     * Builds a User from the contact's extension and full domain, copying the id and the name.
     */
    fun startOneToOneChat(user: ImUser) {
        val destinationName = user.extension
        val domain = DomainManager.getFullDomain(context, user.getDomain(context))

        val participant = User(destinationName, domain)
        participant.externalIdentifier = user.id
        participant.firstName = user.name

        // SMS users get a PrepareSMSAccount request first, and the chat opens only on a successful
        // reply; everyone else opens directly.
        if (participant.isSmsUser) {
            val apiRequestQueue = ApiRequestQueue.getInstance(context)
            val params = mutableMapOf(
                    "target" to user.extension.removePrefix("sms_"),
                    "type" to "sms",
                    "name" to user.name)
            val request = ChatRequest(apiRequestQueue,
                ChatRequest.ServerRequestType.PrepareSMSAccount, params, null,
                { response -> onSmsAccountPreparedForUser(participant, response) },
                { error -> onSmsAccountErrorForUser(error) }
            )
            apiRequestQueue.add(request = request)
        }
        else {
            createAndLaunchOneToOneConversation(participant)
        }
    }

    //Remove Member From the list of the group
    fun removeMember(imUser: ImUser) {
        // Uses ImUser equality through contains, whereas isMemberSelected matches extensions; it
        // posts only when something was actually removed.
        val list = selectedMembers.value ?: ArrayList()
        if (list.contains(imUser)) {
            list.remove(imUser)
            selectedMembersData.postValue(list)
        }
    }

    /**
     * Invites one participant to an existing group with two stanzas: a groupchat message to the
     * room carrying an INVITE for that participant, then a normal message to the participant's
     * bare JID carrying the room JID and the first stanza's id. A null connection skips both sends
     * but still calls finish; an exception from sending propagates and skips finish.
     */
    @Throws(SmackException.NotConnectedException::class, InterruptedException::class)
    fun sendInviteStanzas(roomJid: String, participantDetails: User) {
        val jid = AppServices.getRoomIdWithDomain(context, roomJid)
        val roomJid = JidUtils.toBareJid(jid)
        val stanza = Message(roomJid, Message.Type.groupchat)
        val randomStanzaId = AppServices.getInstance().generateStanzaId(context)
        stanza.stanzaId = randomStanzaId


        val invitees: MutableMap<String?, String?> = HashMap()
        val crossSite = DomainManager.isCrosssite(context)
        val name = participantDetails.getDomain(context)

        // The invitee map has one entry, keyed by the participant's getDomain value; its value is
        // the server name in cross-site mode and empty otherwise.
        val senderDomain =
            if (crossSite) participantDetails.serverName else ""
        invitees[name] = senderDomain
        val groupSubject = DomainManager.getHostDomain(context)

        //Room Subject. for Cross Site.
        if (groupSubject.isNotEmpty()) {
            stanza.addExtension(DomainExtension(groupSubject))
        }


        stanza.addExtension(InviteExtension(InviteExtension.Type.INVITE,
            invitees,
            crossSite))
        connection?.sendStanza(stanza)


        val domainJid = JidUtils.toBareJid(participantDetails.getDomain(context))
        val defaultProtocol = Message(domainJid, Message.Type.normal)
        defaultProtocol.stanzaId = AppServices.getInstance().generateStanzaId(context)

        //Room Subject.
        if (groupSubject.isNotEmpty()) {
            defaultProtocol.addExtension(DomainExtension(groupSubject))
        }

        //Sender Domain. Cross Site
        val senderDomainJoin =
            if (DomainManager.isCrosssite(context)) DomainManager.getHostDomain(context) else ""
        // The direct invite reuses randomStanzaId from the room message and names the host domain
        // as sender only in cross-site mode.
        defaultProtocol.addExtension(InviteExtension(InviteExtension.Type.INVITE,
            jid,
            randomStanzaId,
            senderDomainJoin))
        connection?.sendStanza(defaultProtocol)
        onCreateConversationCallback.finish()
    }

    fun setSearchKeyword(keyword: String) {
        keywordData.value = keyword
    }

    fun setCallback(callback: OnCreateConversationCallback) {
        onCreateConversationCallback = callback
    }

    /**
     * Launches a one-to-one conversation with the user [participant].
     */
    fun createAndLaunchOneToOneConversation(participant: User) {
        // Repository work runs on the IO dispatcher, and the callback runs back in viewModelScope.
        viewModelScope.launch {
            val conversationDetails = withContext(Dispatchers.IO) {
                // If the user can be neither found nor created, nothing is stored and the check
                // below only logs a warning. Otherwise the steps run in order: create the
                // conversation, store the user-conversation entity, add the membership, then read
                // the details back.
                val user = mRepository.findOrCreateUser(participant) ?: return@withContext null
                val conversation = mRepository.createConversation(Conversation(user.uid))
                val conversationEntity = ConversationEntity(user.uid, conversation.id)
                mRepository.insertConversation(conversationEntity)
                mRepository.addUserToConversation(user.uid, conversation.id)
                mRepository.getConversationDetailsForUser(user.uid)
            }

            if (conversationDetails == null) {
                Logger.warn("Unable to create one-to-one conversation: participant user not found or created.")
                return@launch
            }
            onCreateConversationCallback.onConversationCreated(conversationDetails)
        }
    }

}
