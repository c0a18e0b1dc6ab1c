/*
 * Backs a screen about one conversation: it loads the conversation named in the creation Bundle
 * from the repository and derives its messages, a count of messages whose attachment is not yet
 * downloaded, and the index of the last such message. Each derived value is chained by switchMap
 * off the conversation LiveData, so it updates whenever the repository emits. The conversation can
 * be deleted or moved to SMS. For SMS users, a PrepareSMSAccount request runs first and its
 * response feeds updateConversation, which saves a user and relinks the conversation in a
 * coroutine.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.Response
import com.welsanor.messaging.R
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * The Bundle must hold a ConversationDetails with a non-null conversation under
 * "conversation_detail", because init reads the lateinit _mConversation right after trying to set
 * it.
 */
class OneToOneInfoViewModel
internal constructor(
    private val repository: MessageDataSource,
    context: Application,
    private val arguments: Bundle?
) :
    ViewModel() {
    private lateinit var _mConversation: LiveData<ConversationDetails>
    private val context: Application
    val participants: LiveData<List<MessageDetails>>
    val unreadCount: LiveData<Int>
    val lastUnreadIndex: LiveData<Int>
    val conversation: LiveData<ConversationDetails>

    fun loadAvatar(ivAvatar: ImageView) {
        val value = _mConversation.value

        // With no user loaded yet, the loader is given an empty id.
        val userID = value?.user?.userId ?: ""

        AvatarLoader.load(context, ivAvatar, userID, true)
    }

    // User fields are read before deleting. Deletion runs in a coroutine, so the SMS conversation
    // starts and the callback runs without waiting for it.
    fun openSmsConversation(callback: () -> Unit) {
        val username = conversation.value?.user?.serverName
        val userId = conversation.value?.user?.userId
        deleteConversation()
        AppServices.startSmsConversation(context, userId, username)
        callback()
    }

    // Only the first conversation handed in is loaded
    fun setConversation(conversation: ConversationDetails) {
        // The init block has already called this, and conversation was copied from _mConversation
        // there, so a later call cannot replace what the public LiveData chains observe.
        if (!::_mConversation.isInitialized) {

            conversation.conversation?.let {
                _mConversation = repository.getConversationById(it.id)
            }
        }
    }

    fun deleteConversation() {
        viewModelScope.launch {
            val conversation: ConversationDetails? = _mConversation.value
            conversation?.conversation?.let { repository.deleteConversation(it) }
        }
    }

    // Saves or looks up a user for the SMS identity, stores a ConversationEntity linking that
    // user's uid to the current conversation id, then updates the conversation to that uid. If
    // either value is null, nothing is written.
    fun updateConversation(smsUsername: String, smsServerName: String) {
        viewModelScope.launch {
            val smsUser: User? = repository.saveUser(User(smsUsername, smsServerName))
            val conversationId: Long? = conversation.value?.conversation?.id

            if (smsUser == null || conversationId == null) {
                return@launch
            }
            val conversationEntity = ConversationEntity(smsUser.uid, conversationId)
            repository.insertConversation(conversationEntity)
            repository.updateConversation(smsUser.uid, conversationId)
        }
    }

    // SMS users need a server-side account first: the request's success listener calls
    // updateConversation with the username the server returns. Other users are linked right away
    // with the number as their username.
    fun prepareSmsAccount(number: String, serverName: String, isSmsUser: Boolean) {
        if (isSmsUser) {
            val requestQueue = ApiRequestQueue.getInstance(context)
            val requestParams: MutableMap<String, String> = LinkedHashMap()
            requestParams["target"] = number

            requestParams["type"] = "sms"

            // The display name is sent as "name", falling back to an empty string when no user is
            // loaded.
            val contactName = conversation.value?.user?.getDisplayName(context)
            if (contactName != null) {
                requestParams["name"] = contactName
            } else {
                requestParams["name"] = ""
            }
            val jsonRequest =
                ChatRequest(
                    requestQueue,
                    ChatRequest.ServerRequestType.PrepareSMSAccount,
                    requestParams,
                    null,
                    onPrepareSmsResponse(this, serverName),
                    onPrepareSmsError(this@OneToOneInfoViewModel)
                )

            requestQueue.add(jsonRequest)
        } else {
            updateConversation(number, serverName)
        }
    }

    // Counts messages that have an attachment whose isDownloaded is false. For attachments
    // [downloaded, missing, none, missing], it yields 2. Messages with no attachment, or whose
    // flag is not false, are not counted.
    class UnreadCountMapper :
        Function<List<MessageDetails>, LiveData<Int>> {
        public override fun apply(input: List<MessageDetails>): LiveData<Int> {
            val unreadCount: MutableLiveData<Int> = MutableLiveData<Int>()

            var unreadCountValue = 0
            for (details in input) {
                if (details.attachment != null) {
                    if (details.attachment?.isDownloaded == false) {
                        unreadCountValue++
                    }
                }
            }
            unreadCount.setValue(unreadCountValue)
            return unreadCount
        }
    }

    class LastUnreadIndexMapper :
        Function<List<MessageDetails>, LiveData<Int>> {
        /**
         * Gives the index of the last message with an undownloaded attachment, or -1 if there is
         * none. For the list [downloaded, missing, none, missing], the value is set at index 1 and
         * then at 3, so it ends as 3.
         */
        public override fun apply(input: List<MessageDetails>):
                LiveData<Int> {
            val lastUnreadIndex: MutableLiveData<Int> = MutableLiveData<Int>()
            lastUnreadIndex.setValue(-1)

            var currentIndex = 0
            for (details in input) {
                if (details.attachment != null) {
                    if (details.attachment?.isDownloaded == false) {
                        lastUnreadIndex.setValue(currentIndex)
                    }
                }
                // The index advances for every message, not just matching ones, so it matches the
                // position in the participants list.
                currentIndex++
            }
            return lastUnreadIndex
        }
    }

    init {
        this.context = context
        // Must run before the line that reads _mConversation, since that lateinit field is only
        // set here.
        if (arguments != null && arguments.getSerializable("conversation_detail") != null) {
            val conversationDetails: ConversationDetails =
                arguments
                    .getSerializable("conversation_detail") as ConversationDetails
            setConversation(conversationDetails)
        }
        conversation = _mConversation
        // A null conversation or id yields null from the switchMap function, so participants emits
        // nothing new for that value.
        participants = Transformations.switchMap(conversation) { conversation ->
            conversation?.conversation?.let {
                repository.getMessages(
                    it.id
                )
            }
        }

        // Each new message list yields a fresh LiveData from the mapper, and switchMap swaps to
        // it.
        unreadCount = Transformations.switchMap(participants, UnreadCountMapper())

        lastUnreadIndex = Transformations.switchMap(
            participants,
            LastUnreadIndexMapper()
        )
    }

    companion object {

        private fun onPrepareSmsResponse(
            viewModel: OneToOneInfoViewModel,
            serverName: String
        ): Response.Listener<JSONObject> {
            // The conversation is only relinked when "success" is true and "info.username" is
            // present. A false success is ignored, and a missing or mistyped field only logs the
            // JSONException.
            return Response.Listener { response ->
                try {
                    val success = response.getBoolean("success")
                    if (success) {
                        val info = response.getJSONObject("info")
                        val username = info.getString("username")
                        viewModel.updateConversation(username, serverName)
                    }
                } catch (e: JSONException) {
                    Logger.log("Error in Parsing PrepareSMSAccount API Response: $e")
                }
            }
        }

        private fun onPrepareSmsError(viewModel: OneToOneInfoViewModel): Response.ErrorListener {
            // A failed request leaves the conversation unchanged, shows the sms_not_supported
            // message, and logs the error.
            return Response.ErrorListener { error ->
                Toast.makeText(
                    viewModel.context, R.string.sms_not_supported, Toast.LENGTH_SHORT
                ).show()
                Logger.log("Error in PrepareSMSAccount API Call: $error")
            }
        }
    }
}
