package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import com.welsanor.messaging.v2.group.info.GroupInfoActivity
import java.io.File

/**
 * Uploads a chosen picture as an avatar, to api/im/avatars/<id> where AvatarLoader reads avatars:
 * a group's ([group] set, [targetId] the group's id) or the account's own. On success the
 * avatar is read again, and a group info screen that started the upload shows the picture.
 */
@Suppress("DEPRECATION")
class ImageUploadTask(
    context: Context,
    private val image: ChosenImage,
    private val mimeType: String,
    private val group: Boolean,
    private val targetId: String
) : AsyncTask<Void, Void, Bitmap?>() {
    private val context = context

    constructor(activity: GroupInfoActivity, image: ChosenImage, mimeType: String, group: ChatIdentity?) :
        this(activity, image, mimeType, true, group?.uniqueId ?: "")

    private val key: String
        get() = if (group) targetId else AppServices.getInstance().getCurrentUserId(context)

    override fun doInBackground(vararg params: Void?): Bitmap? = try {
        val file = File(image.path)
        val connection = ApiRequestQueue.openConnection(context, BaseRequest.getApiBaseUrl(context) + "im/avatars/" + key)
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", mimeType)
        try {
            connection.outputStream.use { out -> file.inputStream().use { it.copyTo(out) } }
            if (connection.responseCode / 100 == 2) BitmapUtils.decodeSampledBitmap(file, 512, 512) else null
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        Logger.warn("Avatar upload of %s failed: %s", key, e)
        null
    }

    override fun onPostExecute(result: Bitmap?) {
        if (result == null) return
        AvatarLoader.refresh(context, key, null)
        (context as? GroupInfoActivity)?.setAvatarBitmap(result)
    }

    fun cancel() {
        cancel(true)
    }
}
