package unnamed

import java.io.File
import java.io.Serializable

/**
 * The file of a message (table Attachment): the server's file id, size, name and MIME type;
 * [localPath] is set once it is downloaded.
 */
data class Attachment @JvmOverloads constructor(
    var messageId: String = "",
    var fileId: String = "",
    var size: Long = 0,
    var name: String = "",
    var type: String = "",
    var attachmentType: Int = 0,
    var localPath: String = ""
) : Serializable {
    val isDownloaded: Boolean
        get() = localPath.isNotEmpty() && File(localPath).exists()
    val isImage: Boolean
        get() = type.startsWith("image")
    val isAudio: Boolean
        get() = type.startsWith("audio")
    val isVideo: Boolean
        get() = type.startsWith("video")
}
