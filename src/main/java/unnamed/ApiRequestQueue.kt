package unnamed

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.welsanor.frsiplibrary.applications.FrsipApplication
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's one volley queue for backend requests. It keeps the requests that are not finished
 * yet, and knows the backend host, the app token and the User-Agent the requests send.
 */
class ApiRequestQueue private constructor(val context: Context) {
    private val queue: RequestQueue = Volley.newRequestQueue(context)
    private val pending = mutableListOf<Request<*>>()

    init {
        queue.addRequestFinishedListener<Any> { request -> synchronized(pending) { pending.remove(request) } }
    }

    /** The backend host of the signed-in account. */
    val host: String get() = AccountKeys.getHost(context)

    /** Token the backend gave at login; sent with every request. */
    var appToken: String
        get() = AccountKeys.prefs(context).getString(APP_TOKEN, "") ?: ""
        set(value) = AccountKeys.prefs(context).edit().putString(APP_TOKEN, value).apply()

    val pendingRequests: List<Request<*>> get() = synchronized(pending) { pending.toList() }

    fun add(request: Request<*>): Request<*> {
        synchronized(pending) { pending.add(request) }
        return queue.add(request)
    }

    fun addRequest(request: Request<*>): Request<*> = add(request)

    /** Cancels every request not finished yet. */
    fun clear() {
        queue.cancelAll { true }
        synchronized(pending) { pending.clear() }
    }

    companion object {
        const val APP_TOKEN = "app_token"
        private var instance: ApiRequestQueue? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ApiRequestQueue =
            instance ?: ApiRequestQueue(context.applicationContext).also { instance = it }

        @JvmStatic
        fun get(context: Context): ApiRequestQueue = getInstance(context)

        /** The User-Agent the application names. */
        @JvmStatic
        fun getUserAgent(context: Context): String = (context.applicationContext as FrsipApplication).userAgent

        /** A connection to url as the app's requests make it: its User-Agent and the signed-in app token. */
        @JvmStatic
        fun openConnection(context: Context, url: String): HttpURLConnection =
            (URL(url).openConnection() as HttpURLConnection).apply {
                setRequestProperty("User-Agent", getUserAgent(context))
                setRequestProperty("X-frSIP-App-Token", getInstance(context).appToken)
            }
    }
}
