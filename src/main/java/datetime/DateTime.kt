package datetime

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** A date and time of day as they were written, with their offset from UTC in seconds. */
class DateTimeFields(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
    val nanosecond: Int,
    val offsetSeconds: Int
)

/** A point in time. */
data class Timestamp(val value: Instant) {
    /** The time in UTC, in the given format. */
    fun format(format: TimestampFormat): String = format.formatter.format(value)

    companion object {
        fun now(): Timestamp = Timestamp(Instant.now())
    }
}

enum class TimestampFormat(pattern: String) {
    /** 20150830T123600Z */
    ISO_8601_CONDENSED("yyyyMMdd'T'HHmmss'Z'"),

    /** 20150830 */
    ISO_8601_CONDENSED_DATE("yyyyMMdd");

    internal val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern(pattern).withZone(ZoneOffset.UTC)
}
