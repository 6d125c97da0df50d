package io.element.android.appnav.session

import dev.zacsweers.metro.Provider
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

        /** Builds the orchestrator of a client from the providers of [delegateFactory]. */
        class Impl(private val delegateFactory: MetroFactory) : Factory {
            override fun create(matrixClient: RustMatrixClient): SyncOrchestrator = SyncOrchestrator(
                matrixClient = matrixClient,
                appForegroundStateService = delegateFactory.appForegroundStateService.invoke() as DefaultAppForegroundStateService,
                networkMonitor = delegateFactory.networkMonitor.invoke() as NetworkMonitor,
                dispatchers = delegateFactory.dispatchers.invoke() as CoroutineDispatchers,
            )
        }
    }

    /**
     * The providers of the orchestrator's dependencies (the analytics service is kept for the
     * shared assisted factories, which read these four fields too).
     */
    class MetroFactory(
        @JvmField val appForegroundStateService: Provider<*>,
        @JvmField val networkMonitor: Provider<*>,
        @JvmField val dispatchers: Provider<*>,
        @JvmField val analyticsService: Provider<*>,
    ) {
        companion object {
            @JvmStatic
            fun create(
                appForegroundStateService: Provider<*>,
                networkMonitor: Provider<*>,
                dispatchers: Provider<*>,
                analyticsService: Provider<*>,
            ): MetroFactory = MetroFactory(appForegroundStateService, networkMonitor, dispatchers, analyticsService)
        }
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
