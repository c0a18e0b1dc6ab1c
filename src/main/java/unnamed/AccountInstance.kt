package unnamed

/**
 * One contact of a contact source with the ways to reach it in chat: its IM extensions and the
 * numbers it can get SMS on.
 */
class AccountInstance(val name: String, val extensions: List<Extension>) {
    /** An IM extension (type "IM") or an SMS number (type "SMS"). */
    class Extension(val value: String, val type: String)

    companion object {
        /** The contact whose entries in [entries] have the id [id]; null when none has. */
        @JvmStatic
        fun of(id: String, entries: List<ImUser>): AccountInstance? {
            val own = entries.filter { it.id == id }
            if (own.isEmpty()) return null
            return AccountInstance(own.first().name, own.map {
                if (it.extension.startsWith("sms_")) Extension(it.number, "SMS") else Extension(it.extension, "IM")
            }.distinctBy { it.value to it.type })
        }
    }
}
