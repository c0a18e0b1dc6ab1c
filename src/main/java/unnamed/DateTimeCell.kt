package unnamed

import java.util.Date

/** The value of the date-time cell: a meeting's start and stop. */
data class DateTimeCell(val range: Pair<Date, Date>) {
    companion object {
        @JvmStatic
        fun range(start: Date, stop: Date): Pair<Date, Date> = Pair(start, stop)

        @JvmStatic
        fun wrap(range: Pair<out Date, out Date>) = DateTimeCell(Pair(range.first, range.second))

        @JvmStatic
        fun start(range: Pair<out Date, out Date>): Date = range.first

        @JvmStatic
        fun stop(range: Pair<out Date, out Date>): Date = range.second
    }
}
