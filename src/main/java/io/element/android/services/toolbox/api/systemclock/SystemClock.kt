package io.element.android.services.toolbox.api.systemclock

/**
 * The wall clock, as a dependency so it can be replaced.
 */
fun interface SystemClock {
    fun epochMillis(): Long
}
