/*
 * Gives System.currentTimeMillis, the epoch milliseconds, which can jump when the device time is
 * changed.
 */
package io.element.android.services.toolbox.impl.systemclock

import io.element.android.services.toolbox.api.systemclock.SystemClock

/**
 * The device's wall clock.
 */
class DefaultSystemClock : SystemClock {
    override fun epochMillis(): Long = System.currentTimeMillis()
}
