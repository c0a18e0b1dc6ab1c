package unnamed

/**
 * Returns [c] in title case. When its upper-case form has several characters, only the first
 * one stays upper-case, except for 'ŉ'.
 */
object TitleCaser {
    @JvmStatic
    fun capitalize(c: Char): String {
        var capitalizedString = c.toString().uppercase()

        // 'ß' uppercases to "SS", which is returned as "Ss".
        if (capitalizedString.length > 1) {
            if (c != 'ŉ')
                capitalizedString = capitalizedString[0] + capitalizedString.substring(1).lowercase()

            return capitalizedString
        }

        return Character.toTitleCase(c).toString()
    }
}
