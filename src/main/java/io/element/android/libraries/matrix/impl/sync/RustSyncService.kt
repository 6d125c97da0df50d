/*
 * Wraps the SDK's sync service. An observer registered at construction mirrors each state change
 * into two state flows, while start, stop and destroy are passed on to the SDK. Start and stop run
 * on the session dispatcher and return failures as a Result instead of throwing. Once the service
 * is destroyed, start fails, stop does nothing and the observer is cancelled.
 */
package io.element.android.libraries.matrix.impl.sync

import kotlinx.coroutines.CoroutineDispatcher
import io.element.android.libraries.matrix.api.sync.SyncState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.SyncService
import org.gallarel.rustcomponents.sdk.SyncServiceState
import org.gallarel.rustcomponents.sdk.SyncServiceStateObserver

/**
 * The session's sync loop over the SDK's sync service: start and stop it, and follow its state.
 * [isOnline] is true while the loop runs against the server.
 */
class RustSyncService(
    private val innerSyncService: SyncService,
    private val sessionDispatcher: CoroutineDispatcher,
) {
    /**
     * Set once by destroy, and read by start and stop so that no call reaches an ended service.
     */
    private val isDestroyed = AtomicBoolean(false)

    /**
     * Holds Idle until the SDK reports its first state.
     */
    private val mutableSyncState = MutableStateFlow(SyncState.Idle)
    val syncState: StateFlow<SyncState> = mutableSyncState.asStateFlow()

    private val mutableIsOnline = MutableStateFlow(false)
    val isOnline: StateFlow<Boolean> = mutableIsOnline.asStateFlow()

    /**
     * Registered while the object is built, and its handle is cancelled only in destroy.
     */
    private val stateHandle = innerSyncService.state(object : SyncServiceStateObserver {
        override fun onUpdate(state: SyncServiceState) {
            val mapped = state.toSyncState()
            mutableSyncState.value = mapped
            // Only Running counts as online. Idle, Offline, Error and Terminated all give false.
            mutableIsOnline.value = mapped == SyncState.Running
        }
    })

    suspend fun startSync(): Result<Unit> = withContext(sessionDispatcher) {
        runCatching {
            check(!isDestroyed.get()) { "The sync service is destroyed" }
            innerSyncService.start()
        }
    }

    suspend fun stopSync(): Result<Unit> = withContext(sessionDispatcher) {
        runCatching {
            if (!isDestroyed.get()) innerSyncService.stop()
        }
    }

    /** Ends the loop for good; the state becomes [SyncState.Terminated]. */
    fun destroy() {
        // compareAndSet lets only the first call run the body, even when destroy is called twice
        // or from two threads at once.
        if (!isDestroyed.compareAndSet(false, true)) return
        innerSyncService.destroy()
        stateHandle.cancel()
    }

    private fun SyncServiceState.toSyncState(): SyncState = when (this) {
        SyncServiceState.IDLE -> SyncState.Idle
        SyncServiceState.RUNNING -> SyncState.Running
        SyncServiceState.TERMINATED -> SyncState.Terminated
        SyncServiceState.ERROR -> SyncState.Error
        SyncServiceState.OFFLINE -> SyncState.Offline
    }
}
