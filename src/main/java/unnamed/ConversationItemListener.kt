package unnamed

import android.view.View

/** Taps on the rows of the conversation list, by position. */
interface ConversationItemListener {
    fun onConversationClick(view: View, position: Int)

    fun onConversationLongClick(view: View, position: Int)
}
