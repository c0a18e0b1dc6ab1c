/*
 * Shows one message's file and keeps it current. onViewCreated reads the MessageDetails argument,
 * binds the views, then registers for "attachmentDownloadFinished" broadcasts. Each broadcast
 * reloads the message from MessageRepository and binds again, so the button turns from download to
 * open once the file is stored. The button stays disabled while the message id is a key in the
 * download map that AppServices shares.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.welsanor.messaging.R
import kotlinx.coroutines.launch
import java.io.File

/**
 * One file of a conversation: who sent it and when, an image itself, any file its name and size.
 * A file not here yet is downloaded on a tap; one that is opens in an app of the system's choice,
 * through the file provider the activity names ("extra_file_provider_package").
 */
class AttachmentItemFragment : Fragment(R.layout.fragment_attachment_item) {
    /**
     * Set from the arguments in onViewCreated before the receiver is registered, then replaced on
     * each reload. The receiver reads its message id.
     */
    private lateinit var details: MessageDetails

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The reload runs in the view's lifecycle scope, so it ends with the view. A null
            // result keeps the old details.
            viewLifecycleOwner.lifecycleScope.launch {
                MessageRepository.getInstance(context).getMessageDetailsById(details.message.id)?.let {
                    details = it
                    // The view is null once it is gone, so bind is skipped then.
                    view?.let(::bind)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        details = requireArguments().getSerializable(ARG_MESSAGE) as MessageDetails
        bind(view)
        // Any finished download triggers a reload, not only this message's. onDestroyView removes
        // the receiver, matching this registration.
        BroadcastSender.getInstance(requireContext()).registerReceiver(downloadReceiver, IntentFilter("attachmentDownloadFinished"))
    }

    override fun onDestroyView() {
        BroadcastSender.getInstance(requireContext()).unregisterReceiver(downloadReceiver)
        super.onDestroyView()
    }

    private fun bind(view: View) {
        // A message with no attachment leaves the views as laid out.
        val attachment = details.attachment ?: return
        val conversation = requireArguments().getSerializable(ARG_CONVERSATION) as? ConversationDetails
        // Own messages show the "me" string. In a group the name comes from the message's user, in
        // a one-to-one chat from the conversation's user. With no conversation argument, an
        // incoming message gets a null name and the caption starts with ", " before the date.
        val sender = when {
            !details.message.isIncoming -> getString(R.string.me)
            conversation?.conversation?.isGroup == true -> details.user?.resolveDisplayName(requireContext())
            else -> conversation?.user?.resolveDisplayName(requireContext())
        }
        view.findViewById<TextView>(R.id.tvCaption).text = "${sender ?: ""}, ${DateFormatter.format(details.message.date)}"
        view.findViewById<TextView>(R.id.tv_name).text = attachment.name
        view.findViewById<TextView>(R.id.tv_size).text = DateFormatter.formatFileSize(attachment.size, false)
        val image = view.findViewById<ImageView>(R.id.ivAttachment)
        // Only a downloaded image gets a path; anything else passes null. The screen width is the
        // size to load at.
        ImageLoader().loadImage(if (attachment.isImage && attachment.isDownloaded) attachment.localPath else null, image,
            resources.displayMetrics.widthPixels)
        val button = view.findViewById<Button>(R.id.btnAttachmentAction)
        button.setText(if (attachment.isDownloaded) R.string.open else R.string.download)
        // Disabled while this message id is a key in the shared download map, so a download
        // already under way is not started again from here.
        button.isEnabled = !AppServices.getInstance().attachmentMsgIdsInProgress.containsKey(details.message.id)
        button.setOnClickListener {
            if (attachment.isDownloaded) open(attachment)
            else {
                // Disabled at once. The bind that follows the finish broadcast sets the label and
                // state again.
                button.isEnabled = false
                AttachmentDownloadTask(details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    private fun open(attachment: Attachment) {
        // The activity's extra wins; without it the default file provider package is the
        // authority. getUriForFile throws if the file is outside that provider's paths.
        val authority = requireActivity().intent.getStringExtra("extra_file_provider_package") ?: PermissionUtils.getFileProviderPackage()
        val uri = FileProvider.getUriForFile(requireContext(), authority, File(attachment.localPath))
        try {
            // The read grant lets the chosen app open the content URI. With no app for the type, a
            // toast is shown instead.
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, attachment.type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), R.string.no_app_to_open_file, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_CONVERSATION = "conversation"

        /**
         * Both go in as Serializable; the conversation may be null.
         */
        fun newInstance(details: MessageDetails, conversation: ConversationDetails?) = AttachmentItemFragment().apply {
            arguments = bundleOf(ARG_MESSAGE to details, ARG_CONVERSATION to conversation)
        }
    }
}
