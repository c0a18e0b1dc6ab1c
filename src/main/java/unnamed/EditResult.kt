package unnamed

/** How the meeting editor ended; its ordinal goes back to the caller in the result. */
enum class EditResult { CANCELLED, CREATED, EDITED, DELETED }
