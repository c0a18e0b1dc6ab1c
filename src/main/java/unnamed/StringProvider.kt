package unnamed

/** Gives formatted string resources, so cells can build their titles without holding a Context. */
interface StringProvider {
    fun getString(resId: Int, vararg formatArgs: Any): String
}
