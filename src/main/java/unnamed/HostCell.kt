package unnamed

/** The value of the host cell: a host as key and display name. */
data class HostCell(val pair: Pair<String, String>) {
    fun getKey(): String = pair.first

    fun valueForPairI(): String = pair.second

    companion object {
        /** The host a meeting stores for the chosen pair: its key, or null when it has none. */
        @JvmStatic
        fun hostOf(pair: Pair<String, String>): String? = pair.first.ifEmpty { null }
    }
}
