package unnamed

/** One way the meeting calls its attendees (a key the server knows it by, and its name). */
data class CallToValue(val key: String, val name: String) {
    override fun toString() = name
}

/**
 * What the server offers when a meeting is created or edited: the call-to choices, and the
 * hosts that may organize it (key to display name, in the server's order).
 */
class CallToInfo(val callTos: List<CallToValue>, val hosts: LinkedHashMap<String, String>)
