package io.element.android.libraries.dateformatter.impl

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * Gives "now" and timestamps as local date-times, from the clock and time zone of the graph
 * (the time zone provider reads the system's zone on each call).
 */
class LocalDateTimeProvider(
    private val clock: Clock,
    private val timezoneProvider: () -> TimeZone,
) {
    fun providesNow(): LocalDateTime = clock.now().toLocalDateTime(timezoneProvider())

    fun providesFromTimestamp(timestamp: Long): LocalDateTime =
        Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(timezoneProvider())
}
