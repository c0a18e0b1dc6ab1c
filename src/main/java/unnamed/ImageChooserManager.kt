package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

/**
 * Gets a picture for the caller: request code 294 takes one with the camera into a file shared
 * through the file provider [authority], any other code picks one from the device's pictures.
 * The activity hands its result to [processImageResult]; the picture ends up as a file in
 * [directory] (reduced to about 512 px when [shrink] is set) and goes to the listener.
 */
class ImageChooserManager(
    private val activity: Activity,
    private val requestCode: Int,
    private val directory: String,
    private val shrink: Boolean,
    private val authority: String
) {
    private var listener: ImageChooserListener? = null
    private var cameraFile: File? = null

    fun setImageChooserListener(listener: ImageChooserListener) {
        this.listener = listener
    }

    fun chooseImage() {
        val intent = if (requestCode == CAMERA_REQUEST) {
            val file = newFile()
            cameraFile = file
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, authority, file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        activity.startActivityForResult(intent, requestCode)
    }

    /** Copies the result of [chooseImage]'s request to a file, off the main thread, and tells the listener. */
    fun processImageResult(requestCode: Int, data: Intent?) {
        val taken = cameraFile
        val picked = data?.data
        thread {
            try {
                val file = if (requestCode == CAMERA_REQUEST && taken != null) taken else {
                    val copy = newFile()
                    val input = picked?.let { activity.contentResolver.openInputStream(it) } ?: throw IllegalStateException("No picture was chosen")
                    input.use { source -> FileOutputStream(copy).use { source.copyTo(it) } }
                    copy
                }
                if (shrink) {
                    val bitmap = BitmapUtils.decodeSampledBitmap(file, 512, 512) ?: throw IllegalStateException("Not a picture")
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                }
                listener?.onImageChosen(ChosenImage(file.path))
            } catch (e: Exception) {
                listener?.onError(e.message ?: e.toString())
            }
        }
    }

    private fun newFile(): File = File(directory).apply { mkdirs() }.let { File(it, "IMG_${System.currentTimeMillis()}.jpg") }

    companion object {
        const val CAMERA_REQUEST = 294
    }
}
