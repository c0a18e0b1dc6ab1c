package unnamed

/** Drives a contact list shown for picking a contact: loads it, filters it, and is stopped. */
interface ContactSelectionHost {
    fun start()

    fun stop()

    /** The list shows the contacts matching [query]; null is ignored. */
    fun onSearchQueryChanged(query: String?)

    /** Told the picked contact's name and numbers (number to its label). */
    interface ContactSelectionListener {
        fun onContactSelected(contactName: String, numbers: Map<String, String>, justTalk: Boolean)
    }
}
