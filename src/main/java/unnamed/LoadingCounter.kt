package unnamed

/**
 * Counts the loads running per key (a one-bit key each). count() is the flag of the keys that
 * still load; a key never goes below zero, so an extra end of a load does no harm.
 */
class LoadingCounter {
    private val counts = HashMap<Int, Int>()

    fun increment(key: Int) {
        counts[key] = (counts[key] ?: 0) + 1
    }

    fun decrement(key: Int) {
        counts[key] = ((counts[key] ?: 0) - 1).coerceAtLeast(0)
    }

    fun count(): Int = counts.filterValues { it > 0 }.keys.fold(0) { flag, key -> flag or key }
}
