package io.element.android.libraries.matrix.ui.presence

import java.time.ZonedDateTime

/** When a user was last active, in the steps the presence label words it. */
sealed interface LastActiveTime {
    /** Less than a minute ago. */
    data object JustNow : LastActiveTime

    /** Under an hour ago, in whole minutes. */
    data class MinutesAgo(val minutes: Long) : LastActiveTime

    /** Under three hours ago, in whole hours. */
    data class HoursAgo(val hours: Long) : LastActiveTime

    /** Earlier today, at [time]. */
    data class Today(val time: ZonedDateTime) : LastActiveTime

    /** Yesterday, at [time]. */
    data class Yesterday(val time: ZonedDateTime) : LastActiveTime

    /** Before yesterday, on the date of [time]. */
    data class Older(val time: ZonedDateTime) : LastActiveTime
}
