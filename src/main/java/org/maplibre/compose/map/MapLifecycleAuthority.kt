/*
 * Holds lifecycle bookkeeping for one map state and sends work to the main thread. Closure is
 * reported through a deferred Result, which awaitClosed waits on and rethrows on failure.
 * postToMain either dispatches a block or runs it in place, and both paths check the main thread
 * before the block runs.
 */
package org.maplibre.compose.map

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Owns the map's lifecycle state and confines platform work to the main thread.
 */
internal class MapLifecycleAuthority(
    private val owner: MapState,
    private val physicalScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val mainThread: MainThreadChecker,
) {
    private val sessions = mutableSetOf<MlnFfiMapSession>()
    private val closure = CompletableDeferred<Result<Unit>>()
    private val retiringAdapters = mutableSetOf<MlnFfiMapSession>()
    private val releaseCleanups = mutableSetOf<() -> Unit>()
    private val pendingCleanupFailures = mutableListOf<Throwable>()
    internal val closeRequested = AtomicBoolean(false)
    private val platformAccessLock = ReentrantLock()
    private val platformAccessDepth = mutableMapOf<Thread, Int>()

    private companion object {
        // It sits in the companion object, so one counter is shared by every instance.
        private val epoch: AtomicLong = AtomicLong(0L)
    }

    public suspend fun awaitClosed() {
        // Suspends until the deferred completes, then getOrThrow rethrows any failure stored in
        // the result.
        closure.await().getOrThrow()
    }

    public fun currentAdapter(): MlnFfiMapSession? {
        requireMain()
        return null
    }

    public fun postToMain(block: () -> Unit) {
        // When no dispatch is needed, the block runs synchronously before postToMain returns.
        if (mainDispatcher.isDispatchNeeded(EmptyCoroutineContext)) mainDispatcher.dispatch(EmptyCoroutineContext) { mainThread.requireMain(); block() }
        else { mainThread.requireMain(); block() }
    }

    public fun requireMain() {
        mainThread.requireMain()
    }
}
