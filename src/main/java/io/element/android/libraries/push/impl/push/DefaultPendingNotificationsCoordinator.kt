package io.element.android.libraries.push.impl.push

import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.push.api.push.FetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.push.impl.notifications.NotifiableEventResolver
import io.element.android.libraries.push.impl.notifications.NotificationEventRequest
import io.element.android.libraries.push.impl.notifications.NotificationResultProcessor
import io.element.android.services.toolbox.api.systemclock.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Gathers the events that pushes name and fetches them in batches per session once the device is
 * online (waiting at most [NETWORK_TIMEOUT_MILLIS]), then hands the outcome to the result processor
 * and lets the sessions sync. The fetch foreground services started for the pushes are stopped when
 * nothing is left pending.
 */
class DefaultPendingNotificationsCoordinator(
    private val pushHistoryService: PushHistoryService,
    private val networkMonitor: NetworkMonitor,
    private val notifiableEventResolver: NotifiableEventResolver,
    private val notificationResultProcessor: NotificationResultProcessor,
    private val syncOnNotifiableEvent: SyncOnNotifiableEvent,
    internal val fetchPushForegroundServiceManager: FetchPushForegroundServiceManager,
    private val systemClock: SystemClock,
    private val appCoroutineScope: CoroutineScope,
) {
    private val pending = mutableListOf<NotificationEventRequest>()
    private var job: Job? = null
    private var heldForegroundServices = 0

    /** Queues [request]; with [holdsForegroundService], the fetch foreground service started for it is stopped once it is done. */
    fun onNotificationEventRequested(request: NotificationEventRequest, holdsForegroundService: Boolean = false) {
        synchronized(pending) {
            pending += request
            if (holdsForegroundService) heldForegroundServices++
            if (job?.isActive == true) return
            job = appCoroutineScope.launch { processPending() }
        }
    }

    private suspend fun processPending() {
        while (true) {
            val online = withTimeoutOrNull(NETWORK_TIMEOUT_MILLIS) {
                networkMonitor.connectivity.first { it == NetworkStatus.Connected }
            } != null
            val batch = synchronized(pending) {
                if (pending.isEmpty()) {
                    job = null
                    repeat(heldForegroundServices) { fetchPushForegroundServiceManager.stop() }
                    heldForegroundServices = 0
                    return
                }
                pending.toList().also { pending.clear() }
            }
            batch.groupBy { it.sessionId }.forEach { (sessionId, requests) ->
                val results = if (online) {
                    notifiableEventResolver.resolveEvents(sessionId, requests)
                } else {
                    requests.associateWith { Result.failure(IllegalStateException("No network")) }
                }
                notificationResultProcessor.process(results)
            }
            // The sync runs on its own, so that it does not hold back the events queued meanwhile.
            if (online) appCoroutineScope.launch { syncOnNotifiableEvent(batch) }
        }
    }

    companion object {
        const val NETWORK_TIMEOUT_MILLIS = 30_000L
    }
}
