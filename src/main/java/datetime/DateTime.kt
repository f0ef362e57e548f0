package datetime

import java.time.Instant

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
data class Timestamp(val value: Instant)
