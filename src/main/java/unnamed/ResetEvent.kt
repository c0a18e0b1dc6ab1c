package unnamed

/** The contact list was reloaded from the server: the search over it starts again. */
object ResetEvent
