package io.element.android.libraries.push.impl.push

import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.api.systemclock.SystemClock

/**
 * Decides whether a push received in the background may also start a sync of the session: not
 * while the app is in the foreground (it syncs already), and at most once per [MIN_INTERVAL_MILLIS].
 */
class OpportunisticSyncTracker(
    private val appForegroundStateService: DefaultAppForegroundStateService,
    private val systemClock: SystemClock,
) {
    private var lastSyncAt: Long? = null

    @Synchronized
    fun shouldSync(): Boolean {
        if (appForegroundStateService.isInForeground.value) return false
        val last = lastSyncAt ?: return true
        return systemClock.epochMillis() - last >= MIN_INTERVAL_MILLIS
    }

    @Synchronized
    fun onSyncStarted() {
        lastSyncAt = systemClock.epochMillis()
    }

    companion object {
        const val MIN_INTERVAL_MILLIS = 5 * 60_000L
    }
}
