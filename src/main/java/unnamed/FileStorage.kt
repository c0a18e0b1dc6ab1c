package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Where the chat files are kept: one folder per kind under the application's file path (see
 * MessagingApplication.getFilePath) in the app's external files; and what kind a file is.
 */
object FileStorage {
    private fun directory(name: String): File {
        val app = AppServices.getInstance().messagingApplication
        return File(File(app.getExternalFilesDir(null) ?: app.filesDir, app.filePath), name).apply { mkdirs() }
    }

    @JvmStatic
    fun getImageDirectory() = directory("Images")

    @JvmStatic
    fun getAudioDirectory() = directory("Audio")

    @JvmStatic
    fun getVideoDirectory() = directory("Video")

    /** Files of group chats. */
    @JvmStatic
    fun getMultiUserDirectory() = directory("Group")

    @JvmStatic
    fun getPublicDirectory() = directory("Files")

    /** By the name's extension: 0 audio, 1 video, 2 text, 3 pdf, -1 any other file. */
    @JvmStatic
    fun getFileType(name: String): Int {
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase()) ?: ""
        return when {
            type.startsWith("audio") -> 0
            type.startsWith("video") -> 1
            type.startsWith("text") -> 2
            type == "application/pdf" -> 3
            else -> -1
        }
    }

    /** The length of an audio file as "m:ss", "" when it cannot be read. */
    @JvmStatic
    fun getAudioDuration(context: Context, path: String): String {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val seconds = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: return "") / 1000
            "%d:%02d".format(seconds / 60, seconds % 60)
        } catch (e: Exception) {
            Logger.warn("No duration for %s: %s", path, e)
            ""
        } finally {
            retriever.release()
        }
    }
}
