package io.element.android.appnav.session

import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Runs the sync loop of one session while it is useful: the app is in the foreground (or a call
 * runs) and the network is reachable; stops it otherwise.
 */
class SyncOrchestrator(
    private val matrixClient: RustMatrixClient,
    private val appForegroundStateService: DefaultAppForegroundStateService,
    private val networkMonitor: NetworkMonitor,
    private val dispatchers: CoroutineDispatchers,
) {
    fun interface Factory {
        fun create(matrixClient: RustMatrixClient): SyncOrchestrator
    }

    private var started = false

    /** Starts following the app and network state in the session's scope; later calls do nothing. */
    fun start() {
        if (started) return
        started = true
        val syncService = matrixClient.syncService
        matrixClient.sessionCoroutineScope.launch(dispatchers.computation) {
            combine(
                appForegroundStateService.isInForeground,
                appForegroundStateService.isInCall,
                networkMonitor.connectivity,
            ) { isInForeground, isInCall, connectivity ->
                (isInForeground || isInCall) && connectivity == NetworkStatus.Connected
            }
                .distinctUntilChanged()
                .collect { shouldSync ->
                    val result = if (shouldSync) syncService.startSync() else syncService.stopSync()
                    result.onFailure { Timber.w(it, "Could not ${if (shouldSync) "start" else "stop"} the sync") }
                }
        }
    }
}
