package io.element.android.features.location.impl.live.service

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import io.element.android.features.location.api.Location
import io.element.android.services.toolbox.api.systemclock.SystemClock
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps the live location shares of this device (room id to the time the share ends, and how a
 * location is sent to each) and the foreground service that keeps them alive: the service runs
 * while at least one share is on, hands the device's locations to [sendLocation], and is stopped
 * when the last one ends or runs out.
 */
class LiveLocationSharingCoordinator(
    private val context: Context,
    private val systemClock: SystemClock,
) {
    private val mutableShares = MutableStateFlow<Map<String, Long>>(emptyMap())
    private val senders = ConcurrentHashMap<String, (Location) -> Unit>()

    /** The shares that have not run out yet, at the last change. */
    val activeShares: StateFlow<Map<String, Long>> = mutableShares.asStateFlow()

    /** Starts (or extends) the share of [roomId] for [durationMillis] from now; [send] sends it a location. */
    fun startSharing(roomId: String, durationMillis: Long, send: (Location) -> Unit) {
        require(durationMillis > 0) { "A live location share needs a positive duration" }
        val wasIdle = removeExpired().isEmpty()
        senders[roomId] = send
        mutableShares.update { it + (roomId to systemClock.epochMillis() + durationMillis) }
        if (wasIdle) {
            ContextCompat.startForegroundService(context, serviceIntent())
        }
    }

    fun stopSharing(roomId: String) {
        mutableShares.update { it - roomId }
        senders.remove(roomId)
        if (removeExpired().isEmpty()) stopService()
    }

    /** Sends [location] to each share still running. */
    fun sendLocation(location: Location) {
        removeExpired().keys.forEach { senders[it]?.invoke(location) }
    }

    fun isSharing(roomId: String): Boolean = roomId in removeExpired()

    /** Drops the shares that ran out; stops the service when none is left. Returns the rest. */
    fun removeExpired(): Map<String, Long> {
        val now = systemClock.epochMillis()
        val before = mutableShares.value
        val after = mutableShares.updateAndGetCompat { shares -> shares.filterValues { it > now } }
        if (before.isNotEmpty() && after.isEmpty()) stopService()
        return after
    }

    private fun stopService() {
        context.stopService(serviceIntent())
    }

    // The service is named, not referenced: it is injected by the app graph, and the coordinator
    // (which the session's share manager uses) must not wait on the graph to compile.
    private fun serviceIntent() = Intent().setClassName(context, "io.element.android.features.location.impl.live.service.LiveLocationSharingService")

    private inline fun MutableStateFlow<Map<String, Long>>.updateAndGetCompat(
        transform: (Map<String, Long>) -> Map<String, Long>,
    ): Map<String, Long> {
        while (true) {
            val current = value
            val next = transform(current)
            if (compareAndSet(current, next)) return next
        }
    }
}
