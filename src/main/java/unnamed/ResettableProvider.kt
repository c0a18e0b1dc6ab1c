package unnamed

/** Builds a value once and keeps it until reset(), which also runs onReset. */
class ResettableProvider<T>(private val factory: () -> T?, private val onReset: () -> Unit) {
    private var value: T? = null

    fun get(): T? = value ?: factory().also { value = it }

    fun reset() {
        value = null
        onReset()
    }
}
