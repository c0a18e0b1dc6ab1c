package unnamed

/** Runs block between before and after; after gets block's result and runs even if block throws. */
object SuppressHelper {
    @JvmStatic
    fun <T> run(before: () -> Unit, after: (T?) -> Unit, block: () -> T): T {
        before()
        var result: T? = null
        try {
            result = block()
            return result
        } finally {
            after(result)
        }
    }
}
