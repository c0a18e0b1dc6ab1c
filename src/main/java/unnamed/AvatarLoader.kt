/*
 * Turns a key into a picture and puts it in an image view, holding each fetched bitmap in a
 * size-bounded LRU memory cache under its key string. Every view-taking public method ends in
 * show, which sets the placeholder, tags the view with the key and calls prefetch. prefetch
 * answers from the cache at once, or fetches on a two-thread pool and posts the outcome to the
 * main thread. The picture is bound only if the view's tag still equals the key, so a view reused
 * for another key keeps its newer request.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.welsanor.frsiplibrary.applications.FrsipApplication.ImageLoadListener
import java.util.concurrent.Executors

/**
 * Loads avatars and pictures into image views. A key is a URL (http, content, file) or the id
 * of a user or group, whose avatar the backend serves at api/im/avatars/<id>. The placeholder
 * shows until the picture arrives; pictures are kept in memory by key.
 */
object AvatarLoader {
    // Sized in kilobytes, an eighth of the heap.
    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()) {
        // Entries are weighed in kilobytes to match the limit: a 96x96 ARGB_8888 bitmap is 36864
        // bytes, so it counts 36, and a bitmap under 1 KB counts 0.
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount / 1024
    }
    /**
     * At most two fetches run at once; further ones wait in the pool's queue.
     */
    private val executor = Executors.newFixedThreadPool(2)
    /**
     * Posts listener calls and view updates back to the UI thread.
     */
    private val main = Handler(Looper.getMainLooper())

    /**
     * Gives null for any failure: an exception, a status other than 200, or data BitmapFactory
     * cannot decode.
     */
    private fun fetch(context: Context, key: String): Bitmap? = try {
        when {
            // Local URIs are read through the content resolver; a null stream gives null.
            key.startsWith("content:") || key.startsWith("file:") || key.startsWith("android.resource:") ->
                context.contentResolver.openInputStream(android.net.Uri.parse(key))?.use { BitmapFactory.decodeStream(it) }
            else -> {
                // A key with a scheme is fetched as given; any other key is an id, so "u42"
                // becomes the API base plus "im/avatars/u42".
                val url = if (key.contains("://")) key else BaseRequest.getApiBaseUrl(context) + "im/avatars/" + key
                val connection = ApiRequestQueue.openConnection(context, url)
                try {
                    // The finally disconnects even when reading or decoding throws.
                    if (connection.responseCode == 200) connection.inputStream.use { BitmapFactory.decodeStream(it) } else null
                } finally {
                    connection.disconnect()
                }
            }
        }
    } catch (e: Exception) {
        // Failures are logged at debug level only and become null, so the caller reports an error.
        Logger.debug("avatar %s not loaded: %s", key, e)
        null
    }

    /** Fetches the key's picture into the cache (again when refresh is set); the listener hears the outcome. */
    private fun prefetch(context: Context, key: String?, refresh: Boolean, listener: ImageLoadListener?) {
        // A null or empty key fails at once on the calling thread and touches no cache.
        if (key.isNullOrEmpty()) {
            listener?.onError()
            return
        }
        // Removing the entry makes the lookup below miss, forcing a new fetch.
        if (refresh) cache.remove(key)
        // A hit calls onSuccess synchronously on the caller's thread, so show binds before
        // returning.
        if (cache.get(key) != null) {
            listener?.onSuccess()
            return
        }
        // The background task keeps only the application context, not the caller's activity.
        val app = context.applicationContext
        executor.execute {
            val bitmap = fetch(app, key)
            // Failed fetches are not cached, so the next request for the key tries again.
            if (bitmap != null) cache.put(key, bitmap)
            main.post { if (bitmap != null) listener?.onSuccess() else listener?.onError() }
        }
    }

    private fun show(context: Context, view: ImageView, key: String?, placeholder: Int, rounded: Boolean,
                     sizeDp: Int, listener: ImageLoadListener?) {
        // Placeholder 0 leaves whatever the view shows now.
        if (placeholder != 0) view.setImageResource(placeholder)
        view.tag = key
        // bind reads the bitmap from the cache rather than receiving it.
        val bind = {
            val bitmap = key?.let { cache.get(it) }
            if (bitmap != null && view.tag == key) {
                // Dp to pixels: 48 dp at density 2.0 gives 96; the bitmap is scaled to a 96x96
                // square whatever its aspect ratio.
                val px = (sizeDp * view.resources.displayMetrics.density).toInt()
                // A size of 0 or less binds the cached bitmap itself; otherwise a scaled copy is
                // made on each bind and the cached one is left as is.
                val sized = if (sizeDp > 0) Bitmap.createScaledBitmap(bitmap, px, px, true) else bitmap
                if (rounded) {
                    view.setImageDrawable(RoundedBitmapDrawableFactory.create(view.resources, sized).apply { isCircular = true })
                } else {
                    view.setImageBitmap(sized)
                }
            }
        }
        prefetch(context, key, false, object : ImageLoadListener {
            override fun onSuccess() {
                // The picture is bound before the caller's listener hears of success.
                bind()
                listener?.onSuccess()
            }

            // On failure the placeholder stays in the view.
            override fun onError() {
                listener?.onError()
            }
        })
    }

    /**
     * The overloads below differ only in the defaults they pass to show: placeholder 0 keeps the
     * current image and size 0 means no scaling.
     */
    @JvmStatic
    fun loadDefault(context: Context, view: ImageView, key: String?, placeholder: Int, rounded: Boolean) =
        show(context, view, key, placeholder, rounded, 0, null)

    @JvmStatic
    fun loadWithListener(context: Context, view: ImageView, key: String?, placeholder: Int, rounded: Boolean, listener: ImageLoadListener?) =
        show(context, view, key, placeholder, rounded, 0, listener)

    @JvmStatic
    fun loadSized(context: Context, view: ImageView, key: String?, placeholder: Int, rounded: Boolean, sizeDp: Int) =
        show(context, view, key, placeholder, rounded, sizeDp, null)

    @JvmStatic
    fun loadSizedWithListener(context: Context, view: ImageView, key: String?, placeholder: Int, rounded: Boolean, sizeDp: Int,
                              listener: ImageLoadListener?) = show(context, view, key, placeholder, rounded, sizeDp, listener)

    /** A user's or a group's round avatar (ids of both are keys alike); colorSeed is the placeholder drawable. */
    @JvmStatic
    fun load(container: Context, view: ImageView, userIdentifier: String?, colorSeed: Int, group: Boolean) =
        show(container, view, userIdentifier, colorSeed, true, 0, null)

    @JvmStatic
    fun load(context: Context, view: ImageView, key: String?, rounded: Boolean) = show(context, view, key, 0, rounded, 0, null)

    /** Fetches the avatar into memory, without a view. */
    @JvmStatic
    fun load(context: Context, key: String?, listener: ImageLoadListener?) = prefetch(context, key, false, listener)

    /** Fetches the avatar again, it has changed. */
    @JvmStatic
    fun refresh(context: Context, key: String?, listener: ImageLoadListener?) = prefetch(context, key, true, listener)

    @JvmStatic
    fun loadAvatar(context: Context, view: ImageView, jid: String?, placeholder: Int, rounded: Boolean) =
        show(context, view, jid, placeholder, rounded, 0, null)

    @JvmStatic
    fun loadAvatar(context: Context, view: ImageView, jid: String?, rounded: Boolean) = show(context, view, jid, 0, rounded, 0, null)

    @JvmStatic
    fun loadGroupAvatar(context: Context, view: ImageView, groupId: String?, placeholder: Int, rounded: Boolean) =
        show(context, view, groupId, placeholder, rounded, 0, null)

    @JvmStatic
    fun loadUserAvatar(context: Context, view: ImageView, userId: String?, rounded: Boolean) = show(context, view, userId, 0, rounded, 0, null)

    /** Drops the pictures kept in memory (at sign-out). */
    @JvmStatic
    fun clearCache() = cache.evictAll()
}
