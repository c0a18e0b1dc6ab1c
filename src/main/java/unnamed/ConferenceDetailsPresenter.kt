/*
 * The presenter keeps the view, application context and room number that attach sets. attach must
 * run before load or any action, since reading an unset lateinit field throws. Every request goes
 * through send, which adds the room number as a route parameter, turns refreshing on and runs a
 * callback on success. Actions go through act, whose callback is load, so the screen is refilled
 * from the server after each change. detach only drops the view: answers that arrive later are
 * still processed but reach no screen.
 */
package unnamed

import android.content.Context
import org.json.JSONObject

/** One caller in a conference room; id names it to the server (mute, kick). */
data class ConferenceParticipant(val id: String, val name: String, val number: String, val muted: Boolean)

/** The details screen of one conference room as the presenter fills it. */
interface ConferenceDetailsView {
    fun showParticipants(participants: List<ConferenceParticipant>)
    fun showLocked(locked: Boolean)
    fun showError(message: String)
    fun setRefreshing(refreshing: Boolean)
}

/** Loads one room's participants and sends the room's actions; every action reloads the room. */
interface ConferenceDetailsPresenter {
    fun attach(view: ConferenceDetailsView, context: Context, conferenceNumber: String)
    fun load()
    fun mute(participant: ConferenceParticipant, muted: Boolean)
    fun kick(participant: ConferenceParticipant)
    fun lock(locked: Boolean)
    fun changePassword(password: String)
    fun invite(number: String)
    fun detach()
}

class DefaultConferenceDetailsPresenter : ConferenceDetailsPresenter {
    private var view: ConferenceDetailsView? = null
    private lateinit var context: Context
    private lateinit var number: String

    override fun attach(view: ConferenceDetailsView, context: Context, conferenceNumber: String) {
        this.view = view
        // The application context is kept, and it outlives the screen that called attach.
        this.context = context.applicationContext
        this.number = conferenceNumber
    }

    override fun load() {
        send(ConferenceRequest.ConferenceAction.GetConferenceParticipants, null, null) { json ->
            val array = json.optJSONArray("participants")
            // A missing "participants" array counts as length 0 and gives an empty list. The !! is
            // reached only when the array exists.
            val list = (0 until (array?.length() ?: 0)).map { array!!.getJSONObject(it) }.map {
                ConferenceParticipant(it.optString("id"), it.optString("name"), it.optString("number"), it.optBoolean("muted"))
            }
            // A missing "locked" field reads as false.
            view?.showLocked(json.optBoolean("locked"))
            view?.showParticipants(list)
        }
    }

    override fun mute(participant: ConferenceParticipant, muted: Boolean) =
        act(ConferenceRequest.ConferenceAction.MuteParticipant, mapOf("muted" to muted.toString()), participant.id)

    override fun kick(participant: ConferenceParticipant) =
        act(ConferenceRequest.ConferenceAction.KickParticipant, null, participant.id)

    override fun lock(locked: Boolean) = act(ConferenceRequest.ConferenceAction.LockConference, mapOf("locked" to locked.toString()))

    override fun changePassword(password: String) =
        act(ConferenceRequest.ConferenceAction.ChangePassword, mapOf("password" to password))

    override fun invite(number: String) = act(ConferenceRequest.ConferenceAction.InviteParticipant, mapOf("number" to number))

    override fun detach() {
        view = null
    }

    private fun act(action: ConferenceRequest.ConferenceAction, params: Map<String, String>?, target: String? = null) {
        // Only participant actions pass a target. For example, a kick in room "500" sends route
        // {conferenceNumber=500, target=p1}.
        val route = if (target == null) null else mapOf("target" to target)
        send(action, params, route) { load() }
    }

    private fun send(action: ConferenceRequest.ConferenceAction, params: Map<String, String>?, route: Map<String, String>?, onDone: (JSONObject) -> Unit) {
        view?.setRefreshing(true)
        // Route entries are added after the room number, so a route key of the same name would
        // replace it.
        sendConferenceRequest(context, action, params, mapOf("conferenceNumber" to number) + route.orEmpty(), {
            // Refreshing is turned off before onDone. For actions, onDone calls load, which turns
            // it back on until the reload answers.
            view?.setRefreshing(false)
            onDone(it)
        }, {
            // A failure stops refreshing and shows the message. Nothing is reloaded, so the screen
            // keeps its last data.
            view?.setRefreshing(false)
            view?.showError(it)
        })
    }
}
