package unnamed

/** Told which contact of a search list was tapped. */
interface ContactClickListener {
    fun onContactClick(contact: ContactInfo)
}
