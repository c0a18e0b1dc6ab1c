/*
 * Binds a chat message that carries an attachment, on top of the handling inherited from
 * MessageViewHolder. bindMessageDetails stores the attachment and picks a layout. A downloaded
 * audio clip whose duration can be read shows a wave and the duration. Every other attachment gets
 * a file card with an icon, name and size, coloured by message direction. The download button and
 * progress follow the attachment's isDownloaded flag and isDownloading(). updateAudioWave animates
 * the wave, and isAudioReady reports whether the stored attachment is downloaded.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welsanor.messaging.R

class FileMessageViewHolder(
    private val context: Context,
    view: View,
    isOutgoing: Boolean,
    mViewModel: MessageListViewModel
)
    : MessageViewHolder(context, view, isOutgoing, mViewModel) {


    private val fileLayout: View = view.findViewById(R.id.llFile)
    private val parentLayout: LinearLayout = view.findViewById(R.id.parentLayout)
    private val filePictureFrame: FrameLayout = view.findViewById(R.id.flFilePicture)
    private val filePicture: ImageView = view.findViewById(R.id.ivFilePicture)
    private val audioWave: ImageView = view.findViewById(R.id.ivAudioWave)
    private val audioName: TextView = view.findViewById(R.id.tvAudioName)
    private val fileName: TextView = view.findViewById(R.id.tvFileName)
    private val fileSize: TextView = view.findViewById(R.id.tvFileSize)

    /**
     * Set on each bind. It is null when the message has no attachment, which makes isAudioReady
     * return false and skips the attachment views.
     */
    private var fileMessage: Attachment? = null

    init {
        // The file area stays visible for as long as the holder exists; the bind methods only
        // switch views inside it.
        fileLayout.visibility = View.VISIBLE

        if (PermissionUtils.isTextScalingEnabled()) {
            applyTextScale(audioName, context)
            applyTextScale(fileName, context)
            applyTextScale(fileSize, context)
        }


    }

    private fun showAudioDuration(attachmentDuration: String) {
        // In audio mode only the wave and the duration text stay visible; the file name, size and
        // icon frame are hidden.
        audioWave.show()
        audioName.show()
        fileSize.hide()
        fileName.hide()
        filePictureFrame.hide()
        audioName.setTextColor(
            ContextCompat.getColor(
                context, R.color
                    .seven_five_percent_transparent_black
            )
        )
        audioName.text = attachmentDuration
        parentLayout.background = ContextCompat.getDrawable(
            context, R
                .drawable.audio_message_bg
        )
        // 5dp is converted to pixels and truncated: at a density of 2.625, 5 × 2.625 = 13.125,
        // which gives 13px of padding on each side.
        val sideMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 5f, context
                .resources.displayMetrics
        ).toInt()
        parentLayout.setPadding(sideMargin, sideMargin, sideMargin, sideMargin)


    }

    private fun bindFileInfo(attachment: Attachment) {
        // The size text comes from DateFormatter.format applied to the attachment's size. Incoming
        // messages use black text and outgoing ones use white.
        fileSize.text = "" + DateFormatter.format(attachment.size, false)
        if (isIncoming())
            setTextViewColor(fileSize, ContextCompat.getColor(context, android.R.color.black))
        else
            setTextViewColor(fileSize, ContextCompat.getColor(context, android.R.color.white))

        fileName.text = attachment.name
        if (isIncoming())
            setTextViewColor(fileName, ContextCompat.getColor(context, android.R.color.black))
        else
            setTextViewColor(fileName, ContextCompat.getColor(context, android.R.color.white))
        fileName.show()
        fileSize.show()
        audioName.hide()

        val rId: Int
        val rBg: Int
        // file type codes: 0 audio, 1 video, 2 text, 3 pdf
        when (FileStorage.getFileType(attachment.name)) {
            0 -> {
                Logger.log("file is attachment audio")
                rId = R.drawable.ic_attachment_audio
                rBg = R.drawable.rounded_attachment_audio_bg
            }
            1 -> {
                rId = R.drawable.ic_attachment_video
                rBg = R.drawable.rounded_attachment_video_bg
            }
            2 -> {
                rId = R.drawable.ic_attachment_text
                rBg = R.drawable.rounded_attachment_text_bg
            }
            3 -> {
                rId = R.drawable.ic_attachment_pdf
                rBg = R.drawable.rounded_attachment_pdf_bg
            }
            else -> {
                rId = R.drawable.ic_attachment_binary
                rBg = R.drawable.rounded_attachment_binary_bg
            }
        }
        filePicture.setImageDrawable(ContextCompat.getDrawable(context, rId))
        filePictureFrame.visibility = View.VISIBLE
        // Hides the wave in case this holder last showed an audio clip.
        audioWave.visibility = View.GONE

        filePictureFrame.background =
            ContextCompat.getDrawable(context, rBg)
        parentLayout.background = ContextCompat.getDrawable(context, R.drawable.audio_message_bg)

    }

    private fun bindFileMessage(attachment: Attachment){

        bindFileInfo(attachment)

        // The download button appears only when the file is neither downloaded nor downloading. A
        // finished download also hides the progress.
        showDownloadButton(attachment.isDownloaded.not() and isDownloading().not())
        if(attachment.isDownloaded) {
            showProgress(false)
        }

    }
    override fun bindMessageDetails(messageDetails: MessageDetails) {
        super.bindMessageDetails(messageDetails)

        this.fileMessage = messageDetails.attachment

        // Only showMessageText depends on this condition; the attachment block below runs for
        // every message. The placeholder texts for attachments and audio clips are never shown as
        // message text.
        if (messageDetails.message.text.length > 0 &&
            messageDetails.message.text != "[attachment]" &&
            messageDetails.message.text != "[audio clip]")
            showMessageText(messageDetails.message.text)


            fileMessage?.let {
                if (it.isAudio) {
                    if (!it.isDownloaded)
                        bindFileMessage(it)
                    else {
                        // An empty duration string means the duration could not be read, so the
                        // clip falls back to the file card.
                        var audioDuration = FileStorage.getAudioDuration(context, it.localPath)
                        Logger.log( "it.id: ${it.fileId}, " +
                                "audioDuration: $audioDuration")
                        if(audioDuration.isNotEmpty()) {
                            showAudioDuration(audioDuration)
                            showDownloadButton(false)
                        } else {
                            bindFileMessage(it)
                        }
                    }
                    // Recomputed after both branches, so the progress and the button match the
                    // clip's current download state.
                    showProgress(isDownloading())
                    showDownloadButton(it.isDownloaded.not() and isDownloading().not())
                }else{
                    bindFileMessage(it)
                }
            }
        if (messageDetails.message.replyTo.isNotEmpty()) {
            // True only for an attachment that is non-null and not audio. Such a reply gets
            // wrap_content size, weight 1 and centred gravity in its row.
            if (fileMessage?.isAudio == false) {
                val fileMessageLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout
                        .LayoutParams
                        .WRAP_CONTENT,
                    LinearLayout
                        .LayoutParams
                        .WRAP_CONTENT
                )
                fileMessageLayoutParams.weight = 1.0f
                fileMessageLayoutParams.gravity = Gravity.CENTER
                getContentView()
                    .layoutParams = fileMessageLayoutParams
            }
        }
    }

    // 0 starts the wave animation, 1 stops it
    fun updateAudioWave(state: Int) {
        // State 1 expects the background set by state 0; if the background is not an
        // AnimationDrawable, the cast throws. Any other state does nothing.
        when (state) {
            0 -> {
                audioWave.background = context.resources.getDrawable(R.drawable.audio_wave_src)
                var ani = audioWave.background
                (ani as AnimationDrawable).start()
            }
            1 -> {
                var ani = audioWave.background
                (ani as AnimationDrawable).stop()
                audioWave.background = context.resources.getDrawable(R.drawable.ic_audio_wave_three)
            }
        }
    }
    fun isAudioReady():Boolean{
        // Returns false both when no attachment is bound and when it is not yet downloaded.
        return fileMessage?.isDownloaded == true
    }
}
