/*
 * Holds a conversation id. Setting it switches attachments to that conversation's messages,
 * filtered to those with a file. currentIndex tracks which one is shown.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

/** The messages of a conversation that carry a file, and which of them is shown. */
class AttachmentViewModel(application: Application) : AndroidViewModel(application) {
    private val conversationId = MutableLiveData<Long>()

    var conversation: ConversationDetails? = null
        private set

    /**
     * Nothing is emitted until conversationId has a value. Each new list is filtered again.
     */
    val attachments: LiveData<List<MessageDetails>> = Transformations.map(
        Transformations.switchMap(conversationId) { MessageRepository.getInstance(application).getMessages(it) }
    ) { list -> list.filter { it.attachment != null } }

    val currentIndex = MutableLiveData<Int>()

    fun setCurrentIndex(index: Int) {
        currentIndex.value = index
    }

    fun setConversation(details: ConversationDetails) {
        conversation = details
        // The same id is not set again, so the source is not switched and observers get no reload.
        // A null id is still set when it differs.
        if (conversationId.value != details.conversation?.id) conversationId.value = details.conversation?.id
    }
}
