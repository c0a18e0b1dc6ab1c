/*
 * Backs a tabbed conversation list. selectTab feeds a header title resource id and a visibility
 * flag into LiveData. The conversation list is read from the repository through a switchMap on
 * loadTrigger. Deleting conversations and leaving groups run as coroutines in viewModelScope, and
 * they look up group records on Dispatchers.IO before calling AppServices on the main context.
 * group or user data decides each branch, depending on whether the conversation is a group.
 */
package unnamed

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.welsanor.messaging.R
import com.welsanor.messaging.v2.models.DraftLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConversationListViewModel(
    private val repository: MessageDataSource,
    private val application: Application
) : ViewModel() {

    /**
     * Holds a string resource id, not text.
     */
    private val tabTitleData = MutableLiveData<Int>()
    val tabTitle: LiveData<Int>
        get() = tabTitleData
    private val titleVisibleData = MutableLiveData<Boolean>()
    val titleVisible: LiveData<Boolean>
        get() = titleVisibleData

    // Source that the conversation list is switched on
    private val loadTrigger = MutableLiveData(false)
    /**
     * switchMap calls repository.getConversations() again each time loadTrigger is set. Its
     * initial false value triggers the first load once the list is observed.
     */
    val conversations: LiveData<List<ConversationDetails>> =
        loadTrigger.switchMap { repository.getConversations() }
    /**
     * Stays -1 until selectTab is first called.
     */
    private var tabIndex = -1
    val draft = DraftLiveData.getInstance()

    /**
     * @return Index of the conversation with [id] in [conversations], or -1 if none matches.
     */
    fun findConversationIndex(id: String): Int {
        // Returns -1 while the list has no value yet. Otherwise the first match wins. Example: if
        // id "g1" matches a group's groupId at index 2, the result is 2, even if a later user has
        // userId "g1".
        conversations.value?.let {
            it.forEachIndexed { index, conversationDetails ->
                val isGroup = conversationDetails.conversation?.isGroup == true
                // A null conversation counts as a non-group entry and is matched by userId.
                if (isGroup) {
                    if (id == conversationDetails.group?.groupId) return index
                } else {
                    if (id == conversationDetails.user?.userId) return index
                }
            }
        }
        return -1
    }

    fun setHeader(title: Int, hasNote: Boolean) {
        tabTitleData.value = title
        titleVisibleData.value = hasNote
    }

    fun selectTab(tab: Int) {
        tabIndex = tab
        // Tabs outside 0..5 still update tabIndex but leave the header unchanged.
        when (tab) {
            0 -> setHeader(R.string.chat, false)
            1 -> setHeader(R.string.messages, false)
            // Only the two group tabs set the visibility flag to true.
            2 -> setHeader(R.string.private_group, true)
            3 -> setHeader(R.string.public_group, true)
            4 -> setHeader(R.string.forward_message_to, false)
            5 -> setHeader(R.string.share_to, false)
        }
    }

    fun deleteConversation(conversationDetails: ConversationDetails, isGroup: Boolean) {
        viewModelScope.launch {
            if (!isGroup) {
                val id = conversationDetails.user?.userId ?: ""
                val domain = conversationDetails.user?.serverName ?: ""
                AppServices.deleteChatHistory(application, id, domain)
            } else {
                val id = conversationDetails.group?.groupId ?: ""
                val domain = conversationDetails.group?.serverName ?: ""
                // The group lookup runs on the IO dispatcher and resumes on the scope's main
                // context, so the AppServices calls that follow run there.
                val room = withContext(Dispatchers.IO) {
                    repository.getGroup(id, domain)
                }
                AppServices.deleteGroupChatHistory(
                    application,
                    conversationDetails.group?.groupId ?: "",
                    conversationDetails.group?.serverName ?: ""
                )
                AppServices.getInstance().updateGroup(application, room, false)
            }
            // The repository's conversation record is removed only after the history calls, and
            // only when a conversation object is present.
            conversationDetails.conversation?.let {
                repository.deleteConversation(it)
            }
        }
    }

    fun buildMenuOptions(targetId: String, is_group: Boolean, serverName: String): Array<String> {
        return if (is_group) {
            // As written, a target for which isGroupMember returns true gets only the clear
            // option, and any other group target also gets exit_group.
            if(isGroupMember(targetId,serverName)){
                arrayOf(application.getString(R.string.clear_conversation))
            }else{
                arrayOf(application.getString(R.string.clear_conversation), application.getString(R.string.exit_group))
            }
        } else {
            arrayOf(application.getString(R.string.clear_conversation))
        }
    }

    fun isGroupMember(targetId: String,serverName:String) : Boolean{
        return AppServices.getInstance().isGroupMember(application, targetId, serverName)
    }

    fun refresh() {
    }
    fun leaveGroup(activity: Activity,targetId:String,serverName:String){
        viewModelScope.launch {
            val room = withContext(Dispatchers.IO) {
                repository.getGroup(targetId, serverName)
            }
            // If no group is found for the target and server name, the coroutine ends without
            // doing anything.
            if(room!=null){
                AppServices.getInstance().leaveGroup(activity,room)
            }
        }
    }
}
