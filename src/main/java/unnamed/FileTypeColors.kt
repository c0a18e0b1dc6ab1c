package unnamed

import com.welsanor.messaging.R

/** The colour a file's tile has, by its kind ([FileStorage.getFileType]). */
object FileTypeColors {
    @JvmStatic
    fun getColorRes(name: String): Int = when (FileStorage.getFileType(name)) {
        0 -> R.color.attachment_audio
        1 -> R.color.attachment_video
        2 -> R.color.attachment_text
        3 -> R.color.attachment_pdf
        else -> R.color.attachment_binary
    }
}
