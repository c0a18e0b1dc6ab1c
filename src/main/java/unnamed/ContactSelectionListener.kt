package unnamed

/** Told the contact chosen in the contact chooser. */
interface ContactSelectionListener {
    fun onContactSelected(imUser: String, name: String, primaryNumber: String, email: String)
}
