/*
 * Reaches the virtual meeting endpoints of the backend over Volley and turns each callback-based
 * request into a cancellable suspend call. Every meeting it has seen goes into one map, which all
 * repositories from RepositoryProvider share. Reads and writes of that map lock on the map itself,
 * and entries go in and come out as copies. fromJson turns responses into VmDetail, and toJson
 * turns meetings into request bodies.
 */
package unnamed

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.welsanor.virtualmeeting.network.exceptions.VMNetworkException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Gives the screens the virtual meeting repository; all of them share its cache. */
object RepositoryProvider {
    /**
     * One map for the whole process; every repository created below uses it, so a meeting fetched
     * on one screen is seen on the next.
     */
    private val cache = LinkedHashMap<String, VmDetail>()

    fun getRepository(context: Context) = VirtualMeetingRepository(context, cache)
}

/**
 * Virtual meetings on the backend (paths under the REST base, "get/..." read with GET, the
 * rest sent with POST as JSON), with the meetings it has seen cached by id. A failure raises a
 * VMNetworkException carrying the server's message.
 */
class VirtualMeetingRepository(private val context: Context, private val cache: MutableMap<String, VmDetail>) {

    /** The cached meeting, without asking the server. */
    fun get(id: String): VmDetail? = synchronized(cache) { cache[id]?.copy() }

    /** The user's meetings, from the server; each is cached (the list may leave attendees out). */
    suspend fun list(): List<VmDetail> =
        request("get/virtualmeeting/meetings", null).optJSONArray("meetings").objects().map { remember(fromJson(it)) }

    suspend fun fetch(id: String): VmDetail = remember(request("get/virtualmeeting/meeting/$id", null).meeting())

    suspend fun create(vm: VmDetail): VmDetail = remember(request("post/virtualmeeting/meeting", toJson(vm)).meeting())

    /**
     * The id goes in the path, because toJson sends no id field.
     */
    suspend fun update(vm: VmDetail): VmDetail = remember(request("put/virtualmeeting/meeting/${vm.id}", toJson(vm)).meeting())

    /** Deletes the meetings; sendEmail tells the server whether to notify their attendees. */
    suspend fun delete(ids: List<String>, sendEmail: Boolean?) {
        val body = JSONObject().put("ids", JSONArray(ids))
        if (sendEmail != null) body.put("sendEmail", sendEmail)
        // The cache is cleared only after the request returns; a failure throws from request and
        // skips the next line.
        request("delete/virtualmeeting/meeting", body)
        synchronized(cache) { ids.forEach { cache.remove(it) } }
    }

    suspend fun callTo(): CallToInfo {
        val json = request("get/virtualmeeting/callto", null)
        val callTos = json.optJSONArray("callTos").objects().map { CallToValue(it.optString("key"), it.optString("name")) }
        val hosts = LinkedHashMap<String, String>()
        // Hosts keep the server's order, and a repeated key keeps its last name.
        json.optJSONArray("hosts").objects().forEach { hosts[it.optString("key")] = it.optString("name") }
        return CallToInfo(callTos, hosts)
    }

    private fun remember(vm: VmDetail): VmDetail {
        // A meeting without an id is returned but not cached.
        vm.id?.let { synchronized(cache) { cache[it] = vm.copy() } }
        return vm
    }

    private suspend fun request(path: String, body: JSONObject?): JSONObject = suspendCancellableCoroutine { cont ->
        val queue = ApiRequestQueue.getInstance(context)
        // Only paths starting with get/ use GET; put/ and delete/ paths are sent as POST too, with
        // their body.
        val method = if (path.startsWith("get/")) Request.Method.GET else Request.Method.POST
        val request = object : BaseRequest(queue, method, BaseRequest.getApiBaseUrl(context) + path, body,
            Response.Listener { cont.resume(it) },
            Response.ErrorListener { e ->
                cont.resumeWithException(VMNetworkException.Companion().fromResponse(e.networkResponse) { e.message ?: e.javaClass.simpleName })
            }) {}
        // Cancelling the coroutine also cancels the Volley request.
        cont.invokeOnCancellation { request.cancel() }
        queue.add(request)
    }

    /**
     * A single-meeting answer may wrap the meeting in a meeting object or be the meeting itself.
     */
    private fun JSONObject.meeting(): VmDetail = fromJson(optJSONObject("meeting") ?: this)

    private fun JSONArray?.objects(): List<JSONObject> = if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }

    /**
     * A missing key or a JSON null gives null rather than the text optString would return.
     */
    private fun JSONObject.str(key: String): String? = if (isNull(key)) null else optString(key)

    private fun fromJson(json: JSONObject) = VmDetail().apply {
        id = json.str("id")
        title = json.str("title")
        description = json.str("description")
        location = json.str("location")
        company = json.str("company")
        // A missing start or end reads as 0, that is the epoch, not null.
        startTime = Date(json.optLong("start"))
        endTime = Date(json.optLong("end"))
        isAutoDialOut = json.optBoolean("autoDialOut")
        host = json.str("host")
        callTo = json.optJSONObject("callTo")?.let { CallToValue(it.optString("key"), it.optString("name")) }
        accessCode = json.str("accessCode")
        attendees = json.optJSONArray("attendees").objects().map {
            // An attendee's autoDialOut defaults to true when absent, and any role other than
            // exactly ORGANIZER reads as ATTENDEE.
            Attendee(it.str("name"), it.str("phone"), it.str("email"), it.optBoolean("autoDialOut", true),
                if (it.optString("role") == AttendeeRole.ORGANIZER.name) AttendeeRole.ORGANIZER else AttendeeRole.ATTENDEE,
                it.str("accessCode"))
        }
    }

    /**
     * JSONObject.put with a null value removes the key, so unset fields are left out of the body;
     * the meeting id and attendee access codes are not sent.
     */
    private fun toJson(vm: VmDetail) = JSONObject()
        .put("title", vm.title).put("description", vm.description).put("location", vm.location)
        .put("company", vm.company).put("start", vm.startTime?.time).put("end", vm.endTime?.time)
        .put("autoDialOut", vm.isAutoDialOut).put("host", vm.host)
        .put("callTo", vm.callTo?.let { JSONObject().put("key", it.key).put("name", it.name) })
        .put("attendees", JSONArray(vm.attendees.orEmpty().map {
            JSONObject().put("name", it.name).put("phone", it.phone).put("email", it.email)
                .put("autoDialOut", it.autoDialOut).put("role", it.role.name)
        }))
}
