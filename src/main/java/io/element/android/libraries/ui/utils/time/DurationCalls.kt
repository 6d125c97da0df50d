package io.element.android.libraries.ui.utils.time

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Duration operations for Java code, which holds a duration as its raw long and cannot call the
 * library's mangled names (`toString-impl`).
 */
object DurationCalls {
    @JvmStatic
    fun toString_impl(rawValue: Long): String = fromRaw(rawValue).toString()

    /** The raw long keeps the unit in its lowest bit (0 nanoseconds, 1 milliseconds) and the amount above it. */
    private fun fromRaw(rawValue: Long): Duration {
        val unit = if (rawValue and 1L == 0L) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS
        return (rawValue shr 1).toDuration(unit)
    }
}
