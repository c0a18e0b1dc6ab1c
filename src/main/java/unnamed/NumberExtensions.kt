package unnamed

/** The number without the spaces, dashes, dots and brackets it is written with ("+1 (555) 010-2" -> "+15550102"). */
fun String.cleanUpNumber(): String = filter { it.isDigit() || it == '+' }
