package unnamed

/** A note for the conversation list, posted on the EventBus (sticky). */
class MessageEvent(val message: String)

/** A change the conversation list may act on, posted on the EventBus. */
class UpdateEvent(val eventType: Int) {
    companion object {
        /** Read states were sent to the server. */
        const val EVENT_SEND_READ_UPDATE_SERVER = 1
    }
}
