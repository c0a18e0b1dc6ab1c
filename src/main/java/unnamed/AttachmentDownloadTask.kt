/*
 * Downloads one message attachment over HTTP into local storage on a background thread, publishing
 * percentage progress and a finish broadcast. doInBackground builds the download URL from the
 * attachment's file id and name and picks a directory by media type or group conversation. It then
 * reserves a unique file and saves that path on the attachment in the repository before any bytes
 * arrive, and streams the response into the file. On 404, 401 or an exception it deletes the
 * reserved file and restores the earlier path. Progress goes through onProgressUpdate, which
 * throttles broadcasts and keeps the latest percentage per message id in the shared
 * attachmentMsgIdsInProgress map; onPostExecute removes that entry.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.welsanor.messaging.crosssite.DomainManager
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.HashMap
import kotlinx.coroutines.runBlocking

class AttachmentDownloadTask(messageDetails: MessageDetails) : AsyncTask<Void, Int, Void>() {
    private var messageDetails: MessageDetails = messageDetails
    private val context: Context = AppServices.getInstance().messagingApplication
    /**
     * Time of the last progress broadcast; onProgressUpdate drops most reports that come 500 ms or
     * less after it.
     */
    private var lastProgressTime: Long = 0
    /**
     * Read once the task has ended; it stays false unless the whole response body has been copied
     * to the file.
     */
    var downloadSucceeded = false

    override fun doInBackground(vararg params: Void?): Void? {
        val args = HashMap<String, String>()
        // A message with no attachment ends the task at once, and onPostExecute still runs
        // afterwards.
        val attachment = messageDetails.attachment ?: return null
        val message = messageDetails.message
        val user = messageDetails.user
        args["fileid"] = attachment.fileId
        // args carries the file id, while args1 carries the URL-encoded filename, download flag
        // and attachment type; ChatRequest.buildUrl receives both maps.
        val args1 = HashMap<String, String>()
        args1["filename"] = URLEncoder.encode(attachment.name, "UTF-8")
        args1["download"] = "1"
        args1["attachmentType"] = "0"
        val repository = MessageRepository.getInstance(context)
        // Blocks this worker thread until the repository returns a copy of the conversation; a
        // missing conversation counts as not a group.
        val isMultiUser = runBlocking { repository.getConversationCopy(Conversation().apply { id = message.conversationId }) }?.isGroup == true
        if (isMultiUser) {
            // Only group downloads whose user is on a non-local domain add the domain parameter.
            if (!DomainManager.isLocalDomain(context, user?.getDomain(context))) {
                args1["domain"] = DomainManager.getDomainName(context, user?.getDomain(context))
            }
        }
        val endpoint = ChatRequest.buildUrl(context,
                ChatRequest.ServerRequestType.AttachmentDownload, args1, args)
        downloadSucceeded = false
        var storageDirectory: File
        // Media type is checked before group membership, so an image in a group still goes to the
        // image directory.
        when {
            attachment.isImage ->
                storageDirectory = FileStorage.getImageDirectory()
            attachment.isAudio ->
                storageDirectory = FileStorage.getAudioDirectory()
            attachment.isVideo ->
                storageDirectory = FileStorage.getVideoDirectory()
            isMultiUser ->
                storageDirectory = FileStorage.getMultiUserDirectory()
            else ->
                storageDirectory = FileStorage.getPublicDirectory()
        }
        val originalName = File(attachment.name).name
        var fileName = originalName
        var append = 0
        var output = File(storageDirectory, fileName)
        // Pick a free name by adding a counter before the extension
        while (output.exists()) {
            // Splits on every dot and keeps only the first and last pieces, so if "report.v2.pdf"
            // exists the candidates are "report_1.pdf", "report_2.pdf" and so on; a name without a
            // dot gets no extension.
            val splitName = originalName.split("\\.".toRegex()).toTypedArray()
            val nameWithoutExt = splitName[0]
            append++
            val ext = if (splitName.size > 1) ".${splitName[splitName.size - 1]}" else ""
            fileName = "${nameWithoutExt}_${append}$ext"
            output = File(storageDirectory, fileName)
        }
        // Kept so that discardOutput can put it back if the download fails.
        val previousLocalPath = attachment.localPath
        // Shorten the name until the file can be created
        while (!output.exists()) {
            try {
                // Creating the empty file reserves the name, and the attachment's new path is
                // stored straight away, before the download starts.
                output.createNewFile()
                attachment.localPath = output.path
                runBlocking { repository.updateAttachment(attachment) }

            } catch (e: IOException) {
                Logger.debug("${e}, fileName = $fileName")
                // Each failed creation trims two characters from the end, extension included, then
                // one; a 5-character name goes 5, 3, 1 and then the task gives up.
                if (fileName.length > 2) {
                    fileName = fileName.substring(0, fileName.length - 2)
                } else if (fileName.length == 2) {
                    fileName = fileName.substring(0, fileName.length - 1)
                } else {
                    return null
                }

                output = File(storageDirectory, fileName)
            }

        }
        // Deletes the reserved file and gives the attachment back the path it had before.
        fun discardOutput() {
            output.delete()
            attachment.localPath = previousLocalPath
            runBlocking { repository.updateAttachment(attachment) }
        }
        try {
            val urlObject = URL(endpoint)
            val accessToken = AppServices.getInstance().requestQueue.appToken
            val urlConnection: HttpURLConnection
            // The connection is wrapped with Firebase Performance monitoring before it is cast to
            // HttpURLConnection.
            urlConnection = FirebasePerfUrlConnection.instrument(urlObject.openConnection()) as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.setRequestProperty("User-Agent", ApiRequestQueue.getUserAgent(context))
            urlConnection.setRequestProperty("X-frSIP-App-Token", accessToken)
            urlConnection.useCaches = false
            // Both timeouts are in milliseconds: 150 seconds to connect and 150 seconds for each
            // read.
            urlConnection.connectTimeout = 150000
            urlConnection.readTimeout = 150000
            val responseCode = urlConnection.responseCode
            Logger.debug("$responseCode - ${urlConnection.responseMessage}")
            // Only 404 and 401 get their own branches; for other error codes, reading inputStream
            // throws and the catch below discards the file.
            if (responseCode == 404) {
                // not found
                discardOutput()
                return null
            } else if (responseCode == 401) {
                // expired token
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, "Token is expired. Please sign in again.",
                            Toast.LENGTH_LONG).show()
                }
                // Clears the stored app token and broadcasts the automatic sign-out action; the
                // toast is posted to the main looper because this code runs on a worker thread.
                AppServices.getInstance().requestQueue.appToken = ""
                BroadcastSender.getInstance(context)
                        .sendBroadcast(Intent("com.welsanor.frsiplibrary.application.frsipapplication.AUTOMATIC_SIGN_OUT_BROADCAST"))
                discardOutput()
                return null
            }
            if (urlConnection.inputStream == null) {
                return null
            }
            // contentLength is -1 when the server sends no length, and progress is then not
            // published.
            val contentLength = urlConnection.contentLength
            Logger.debug("contentLength: $contentLength, filename: ${output.name}")
            urlConnection.inputStream.use { stream ->
                BufferedOutputStream(FileOutputStream(output)).use { out ->
                    var total = 0L
                    val data = ByteArray(1024 * 8)
                    var count = stream.read(data)
                    while (count >= 0) {
                        out.write(data, 0, count)
                        total += count.toLong()
                        count = stream.read(data)
                        // Long arithmetic keeps total * 100 from overflowing; for example, 8192 of
                        // 32768 bytes publishes 25.
                        if (contentLength > 0) publishProgress((total * 100 / contentLength).toInt())
                    }
                }
            }
            downloadSucceeded = true
            Logger.debug("Finish success")

        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(e, "exception occured")
            discardOutput()
        }
        Logger.debug("Finish success")
        return null
    }

    /**
     * Runs on the main thread after doInBackground, whatever its outcome; removing the id marks
     * the message as no longer downloading.
     */
    override fun onPostExecute(dummy: Void?) {
        Logger.debug("Finished downloading file. result = $downloadSucceeded")
        AppServices.getInstance().attachmentMsgIdsInProgress.remove(messageDetails.message.id)

        val intent = Intent("attachmentDownloadFinished")
        BroadcastSender.getInstance(AppServices.getInstance().messagingApplication).sendBroadcast(intent)
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        Logger.verbose("update progress")
        val message = messageDetails.message
        // True when the previous broadcast was 500 ms ago or less.
        val delayFlag = System.currentTimeMillis() - lastProgressTime <= 500
        if (delayFlag) {
            // Within the throttle interval only the first report of completion gets through
            if (values[0]!! < 100
                    || AppServices.getInstance().attachmentMsgIdsInProgress[message.id]!! >= 100) {
                // For example, 40 arriving 200 ms after 30 is dropped, while 100 passes unless the
                // map already holds 100 for this message.
                return
            }
        }
        lastProgressTime = System.currentTimeMillis()
        val intent = Intent("attachmentUpdate")
        intent.putExtra("com.welsanor.hkbu.message.id", message.id)
        intent.putExtra("attachmentProgress", values[0])
        // This map entry is the value that the completion check above reads.
        AppServices.getInstance().attachmentMsgIdsInProgress[message.id] = values[0]
        BroadcastSender.getInstance(AppServices.getInstance().messagingApplication).sendBroadcast(intent)
    }

    override fun onPreExecute() {
        // Publishing 0 before the download starts gives the message an entry in the map and sets
        // lastProgressTime.
        onProgressUpdate(0)
    }
}
