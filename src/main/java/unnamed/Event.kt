package unnamed

/**
 * Data exposed through LiveData that represents an event: its content is handed out once
 * ([getContentIfNotHandled]); [peekContent] reads it without handling it.
 */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /** The content, or null once it has been handled. */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else {
        hasBeenHandled = true
        content
    }

    /** As [getContentIfNotHandled], typed by the caller. */
    @Suppress("UNCHECKED_CAST")
    fun <R> getContent(): R? = getContentIfNotHandled() as R?

    fun peekContent(): T = content
}
