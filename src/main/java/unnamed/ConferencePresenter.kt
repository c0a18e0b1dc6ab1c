package unnamed

import android.content.Context
import com.android.volley.Response
import org.json.JSONObject

/** A meet-me conference room of the account. */
data class Conference(val number: String, val name: String, val locked: Boolean, val participantCount: Int)

/** The list of conference rooms as the presenter fills it. */
interface ConferenceListView {
    fun showConferences(conferences: List<Conference>)
    fun showError(message: String)
    fun setRefreshing(refreshing: Boolean)
}

/** Loads the account's conference rooms for the list screen. */
interface ConferencePresenter {
    fun attach(view: ConferenceListView, context: Context)
    fun load()
    fun detach()
}

class DefaultConferencePresenter : ConferencePresenter {
    private var view: ConferenceListView? = null
    private lateinit var context: Context

    override fun attach(view: ConferenceListView, context: Context) {
        this.view = view
        this.context = context.applicationContext
    }

    override fun load() {
        view?.setRefreshing(true)
        sendConferenceRequest(context, ConferenceRequest.ConferenceAction.GetConferenceList, null, null, { json ->
            val rooms = json.optJSONArray("conferences")
            val list = (0 until (rooms?.length() ?: 0)).map { rooms!!.getJSONObject(it) }.map {
                Conference(it.optString("number"), it.optString("name"), it.optBoolean("locked"), it.optInt("participants"))
            }
            view?.setRefreshing(false)
            view?.showConferences(list)
        }, { message ->
            view?.setRefreshing(false)
            view?.showError(message)
        })
    }

    override fun detach() {
        view = null
    }
}

/**
 * Sends one conference action. The answer is logged and given to onDone; a failure is logged
 * (a refused session signs out) and its message given to onError.
 */
fun sendConferenceRequest(
    context: Context,
    action: ConferenceRequest.ConferenceAction,
    params: Map<String, String>?,
    routeParams: Map<String, String>?,
    onDone: (JSONObject) -> Unit,
    onError: (String) -> Unit
) {
    val queue = ApiRequestQueue.getInstance(context)
    val logger = ConferenceRequest.ResponseLogger(action)
    val signOut = ConferenceRequest.AutoSignOutRequest(context, queue, action)
    queue.add(ConferenceRequest(queue, action, params, routeParams,
        Response.Listener { logger.onResponse(it); onDone(it) },
        Response.ErrorListener { signOut.onErrorResponse(it); onError(it.message ?: it.javaClass.simpleName) }))
}
