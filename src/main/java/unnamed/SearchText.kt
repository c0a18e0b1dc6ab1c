package unnamed

/** A search of the contacts tab: the text, whether it must match a field exactly, and the fields searched (none: names and numbers). */
data class SearchText(val text: String, val exact: Boolean, val columns: Set<ContactFieldLayout.ContactField>)
