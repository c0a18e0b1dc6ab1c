package unnamed

/** One entry of a fast-scroll index. */
sealed class FastScrollItemIndicator {
    data class Text(val text: String) : FastScrollItemIndicator()
}
