/*
 * Checks logout against a real Rust client and the session store. Users are registered on an
 * InMemoryHomeserver and signed in through RustMatrixAuthenticationService. MatrixSessionCache
 * restores clients, and a SyncOrchestrator built for each restored client starts their sync. The
 * first test restores one session, waits for sync to run, logs out with the single-session
 * DefaultLogoutUseCase, and checks the session is gone from both the cache and the store. The
 * second test signs in two users and uses the store-based use case to remove every stored session.
 */
package io.element.android.features.logout.impl

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.sync.SyncState
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultLogoutUseCaseTest {
    private val server = InMemoryHomeserver.forServer("homeserver.example")
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val base = Files.createTempDirectory("sessions").toFile()
    private val factory = RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices())
    private val authenticationService = RustMatrixAuthenticationService(base, base, store, factory, dispatchers)
    /**
     * The in-call flag is set before any orchestrator is created, so every orchestrator sees it
     * from the start.
     */
    private val foreground = DefaultAppForegroundStateService().apply { updateIsInCallState(true) }
    /**
     * A stub monitor whose flows always report a connected, non-air-gapped network.
     */
    private val network = object : NetworkMonitor {
        override val connectivity: StateFlow<NetworkStatus> = MutableStateFlow(NetworkStatus.Connected)
        override val isInAirGappedEnvironment: Flow<Boolean> = flowOf(false)
    }
    /**
     * Each client the cache restores gets its own SyncOrchestrator, built from the foreground
     * state, network and dispatchers above.
     */
    private val cache = MatrixSessionCache(authenticationService) { client ->
        SyncOrchestrator(client, foreground, network, dispatchers)
    }

    @Test
    fun `a restored session syncs, and logging out removes it`() = runBlocking {
        val name = "out${System.nanoTime()}"
        server.register(name, "secret")
        val sessionId = authenticationService.login("@$name:homeserver.example", "secret").getOrThrow()
        // The cast to RustMatrixClient gives the test access to syncService.
        val client = cache.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
        // The cache returns the same client instance it restored.
        assertSame(client, cache.getOrNull(sessionId))
        // This waits up to 5 seconds for the orchestrator to bring sync to Running.
        withTimeout(5_000) { client.syncService.syncState.first { it == SyncState.Running } }

        // With ignoreSdkError false, any SDK error makes the Result fail, and getOrThrow throws
        // it.
        DefaultLogoutUseCase(sessionId, cache).logout(ignoreSdkError = false).getOrThrow()
        assertNull(cache.getOrNull(sessionId))
        assertNull(store.getSession(sessionId))
        // No sessions at all are left in the store, not just the one looked up above.
        assertEquals(emptyList<Any>(), store.getAllSessions())
    }

    @Test
    fun `the app-wide logout signs every stored session out`() = runBlocking {
        // Two names, each unique to this run.
        val names = List(2) { "all$it${System.nanoTime()}" }
        names.forEach { server.register(it, "secret") }
        names.forEach { authenticationService.login("@$it:homeserver.example", "secret").getOrThrow() }
        // Each login stores one session, so the store holds two before logout.
        assertEquals(2, store.getAllSessions().size)

        // This use case is built from the store, not a session id, and runs with ignoreSdkError
        // set. Neither session was restored through the cache.
        DefaultLogoutUseCase(store, cache).logout(ignoreSdkError = true).getOrThrow()
        assertEquals(emptyList<Any>(), store.getAllSessions())
    }
}
