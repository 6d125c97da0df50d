package io.element.android.libraries.androidutils.throttler

import android.os.SystemClock

/**
 * Lets the first action through and drops the ones that follow within [minimumInterval] milliseconds of it.
 */
class FirstThrottler(private val minimumInterval: Long = 800) {
    private var lastDate = 0L

    fun canHandle(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val delay = now - lastDate
        if (lastDate != 0L && delay < minimumInterval) return false
        lastDate = now
        return true
    }
}
