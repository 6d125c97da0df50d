package io.element.android.libraries.push.impl.push

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.sync.SyncState
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.push.impl.notifications.NotificationEventRequest
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * When pushes arrive with the app in the background, syncs their sessions for a moment (at most
 * once per [OpportunisticSyncTracker]'s interval), so that the rooms are fresh when the user opens
 * the notification; the sync stops again unless the app came to the foreground meanwhile.
 */
class SyncOnNotifiableEvent(
    private val matrixClientProvider: MatrixClientProvider,
    private val featureFlagService: DefaultFeatureFlagService,
    private val appForegroundStateService: DefaultAppForegroundStateService,
    private val dispatchers: CoroutineDispatchers,
    private val pushHistoryService: PushHistoryService,
    private val opportunisticSyncTracker: OpportunisticSyncTracker,
) {
    suspend operator fun invoke(requests: List<NotificationEventRequest>) = withContext(dispatchers.io) {
        if (requests.isEmpty() || !synchronized(opportunisticSyncTracker) {
                opportunisticSyncTracker.shouldSync().also { if (it) opportunisticSyncTracker.onSyncStarted() }
            }
        ) return@withContext
        requests.map { it.sessionId }.distinct().forEach { sessionId ->
            val client = matrixClientProvider.getOrRestore(sessionId).getOrNull() as? RustMatrixClient ?: return@forEach
            val syncService = client.syncService
            if (syncService.syncState.value == SyncState.Running) return@forEach
            syncService.startSync()
            withTimeoutOrNull(SYNC_TIMEOUT_MILLIS) { syncService.syncState.first { it == SyncState.Running } }
            if (!appForegroundStateService.isInForeground.value) syncService.stopSync()
        }
    }

    companion object {
        const val SYNC_TIMEOUT_MILLIS = 10_000L
    }
}
