/*
 * Binds one MessageDetails into a row, with the direction fixed for the holder's whole life.
 * bindMessageDetails sets or clears every view on each call, so a recycled holder shows nothing
 * left over from the previous message. Download state is looked up by message id in the map on
 * AppServices: a present key means a download is running, and its value is the progress. The show
 * helpers are public so that rows for files can reuse them.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.messaging.R

/**
 * A message row: the bubble (at the end for the account's own messages), the sender's name in
 * groups, the text of the message answered, the text with its links, the time and how far an own
 * message got. Rows of files also use the download button and progress kept here.
 */
open class MessageViewHolder(
    private val context: Context,
    view: View,
    private val isOutgoing: Boolean,
    protected val mViewModel: MessageListViewModel
) : RecyclerView.ViewHolder(view) {
    private val bubble: LinearLayout = view.findViewById(R.id.parentLayout)
    private val senderView: TextView = view.findViewById(R.id.tvSender)
    private val replyView: TextView = view.findViewById(R.id.tvReply)
    private val textView: TextView = view.findViewById(R.id.tvMessage)
    private val timeView: TextView = view.findViewById(R.id.tvTime)
    private val downloadButton: View = view.findViewById(R.id.ivDownload)
    private val progressBar: ProgressBar = view.findViewById(R.id.pbDownload)
    /**
     * Empty until the first bind. It is the key into the downloads-in-progress map.
     */
    private var messageId = ""

    /**
     * Gravity and text colour depend only on direction, so they are set once here: white text for
     * outgoing rows, black for incoming ones.
     */
    init {
        (view as LinearLayout).gravity = if (isOutgoing) Gravity.END else Gravity.START
        val color = ContextCompat.getColor(context, if (isOutgoing) android.R.color.white else android.R.color.black)
        listOf(textView, replyView, timeView).forEach { setTextViewColor(it, color) }
        if (PermissionUtils.isTextScalingEnabled()) applyTextScale(textView, context)
    }

    fun isIncoming() = !isOutgoing

    fun applyTextScale(view: TextView, context: Context) = ViewExtensionsKt.applyTextScale(view, context)

    fun setTextViewColor(view: TextView, color: Int) = view.setTextColor(color)

    /** The bubble. */
    fun getContentView(): View = bubble

    fun showMessageText(text: String) {
        textView.text = text
        textView.show()
    }

    /**
     * True while the map holds this message id, whatever the progress value is.
     */
    fun isDownloading() = AppServices.getInstance().attachmentMsgIdsInProgress.containsKey(messageId)

    fun showDownloadButton(show: Boolean) {
        downloadButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showProgress(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        // When the message has no entry, the progress is set to 0.
        progressBar.progress = AppServices.getInstance().attachmentMsgIdsInProgress[messageId] ?: 0
    }

    open fun bindMessageDetails(messageDetails: MessageDetails) {
        val message = messageDetails.message
        messageId = message.id
        bubble.background = ContextCompat.getDrawable(context,
            if (isOutgoing) R.drawable.message_outgoing_bg else R.drawable.message_incoming_bg)
        // Hidden first, and shown again only when there is no attachment and the text is not
        // empty. Otherwise a recycled row would keep the previous message's text.
        textView.hide()
        if (messageDetails.attachment == null && message.text.isNotEmpty()) showMessageText(message.text)
        showDownloadButton(false)
        showProgress(isDownloading())
        // Set only for incoming messages in a group. A null user gives a null, and so empty, text,
        // which hides the view.
        senderView.text = if (isIncoming() && mViewModel.isGroup) messageDetails.user?.resolveDisplayName(context) else ""
        senderView.visibility = if (senderView.text.isEmpty()) View.GONE else View.VISIBLE
        // If the view model does not find the answered message, or no message is answered, the
        // text is empty and the view is hidden.
        replyView.text = mViewModel.findMessage(message.replyTo)?.message?.text ?: ""
        replyView.visibility = if (replyView.text.isEmpty()) View.GONE else View.VISIBLE
        val time = DateFormatter.formatTime(message.date.time)
        // Outgoing rows show the time, two spaces, then the state label. Incoming rows show only
        // the time.
        timeView.text = if (isOutgoing) "$time  ${context.getString(stateLabel(message.state))}" else time
    }

    /**
     * Idle (0), like any value not listed here, gets the sending label.
     */
    private fun stateLabel(state: Int) = when (state) {
        MessageStatus.Failed.value -> R.string.message_state_failed
        MessageStatus.Sent.value -> R.string.message_state_sent
        MessageStatus.ReceivedByRemote.value -> R.string.message_state_delivered
        MessageStatus.ReadByRemote.value -> R.string.message_state_read
        else -> R.string.message_state_sending
    }
}
