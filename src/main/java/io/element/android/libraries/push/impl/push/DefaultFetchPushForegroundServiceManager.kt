package io.element.android.libraries.push.impl.push

import android.content.Context
import android.os.PowerManager
import io.element.android.libraries.push.api.push.FetchPushForegroundServiceManager

/**
 * Holds a partial wake lock while pushes are fetched: each [start] counts one fetch, each [stop]
 * ends one; the lock is released when none is left, and in any case after [MAX_HOLD_MILLIS].
 */
class DefaultFetchPushForegroundServiceManager(
    private val context: Context,
) : FetchPushForegroundServiceManager {
    private var running = 0
    private var wakeLock: PowerManager.WakeLock? = null

    /** How many fetches are running now. */
    val runningFetches: Int
        @Synchronized get() = running

    @Synchronized
    override fun start(): Boolean {
        val lock = wakeLock ?: (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)
            ?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG)
            ?.also { it.setReferenceCounted(false); wakeLock = it }
            ?: return false
        running++
        lock.acquire(MAX_HOLD_MILLIS)
        return true
    }

    @Synchronized
    override fun stop() {
        if (running == 0) return
        running--
        if (running == 0) wakeLock?.takeIf { it.isHeld }?.release()
    }

    private companion object {
        const val WAKE_LOCK_TAG = "tubody:fetch_push"
        const val MAX_HOLD_MILLIS = 60_000L
    }
}
