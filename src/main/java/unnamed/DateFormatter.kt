package unnamed

import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** Dates, times and file sizes as the screens show them. */
object DateFormatter {
    /** Date and time in the locale's short form; "" for no date. */
    @JvmStatic
    fun format(date: Date?): String =
        if (date == null) "" else DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date)

    /** A byte count as "1.5 kB" (si: units of 1000) or "1.5 KiB" (units of 1024). */
    @JvmStatic
    fun format(size: Number, si: Boolean): String {
        val bytes = size.toLong()
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return "$bytes B"
        val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt().coerceAtMost(6)
        val prefix = "${(if (si) "kMGTPE" else "KMGTPE")[exp - 1]}${if (si) "" else "i"}"
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit.toDouble(), exp.toDouble()), prefix)
    }

    @JvmStatic
    fun formatFileSize(size: Number, si: Boolean): String = format(size, si)

    @JvmStatic
    fun formatDate(timestamp: Long): String = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(timestamp))

    @JvmStatic
    fun formatTime(timestamp: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timestamp))
}
