/*
 * Checks that the root nav state follows both the session store and cache clears. The flow is
 * built from the store and from a flow of session ids whose cache was cleared. Logging in changes
 * the logged-in state. A cleared cache raises cacheIndex from 0 to 1 while the logged-in state
 * stays the same.
 */
package io.element.android.appnav.root

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RootNavStateFlowFactoryTest {
    private val server = InMemoryHomeserver.forServer("homeserver.example")
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val base = Files.createTempDirectory("sessions").toFile()
    private val factory = RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices())
    private val authenticationService = RustMatrixAuthenticationService(base, base, store, factory, dispatchers)
    /**
     * The one-slot buffer lets emit return without waiting for the collector to take the value.
     */
    private val clearedCache = MutableSharedFlow<SessionId>(extraBufferCapacity = 1)

    @Test
    fun `the root follows the stored session and a cleared cache`() = runBlocking {
        val navState = RootNavStateFlowFactory(store, clearedCache).create()
        // An empty store gives index 0 and no session.
        assertEquals(RootNavState(0, RootNavState.LoggedInState.NotLoggedIn), navState.first())

        val name = "root${System.nanoTime()}"
        server.register(name, "secret")
        val sessionId = authenticationService.login("@$name:homeserver.example", "secret").getOrThrow()
        val loggedIn = RootNavState.LoggedInState.LoggedIn(sessionId, isTokenValid = true)
        // The login alone, written to the same store, turns the state to logged in with a valid
        // token.
        assertEquals(RootNavState(0, loggedIn), navState.first())

        // The waiting collector runs on another dispatcher so the loop below can keep emitting; it
        // gives up after five seconds.
        val cleared = async(Dispatchers.Default) { withTimeout(5_000) { navState.first { it.cacheIndex == 1 } } }
        // A shared flow without replay drops a value emitted before the collector subscribes, so
        // the id is sent again every 50 ms until the collector has seen index 1.
        while (cleared.isActive) {
            clearedCache.emit(sessionId)
            delay(50)
        }
        // Clearing the cache changes only the index, not who is logged in.
        assertEquals(loggedIn, cleared.await().loggedInState)
    }
}
