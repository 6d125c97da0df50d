/*
 * Checks when LoggedInPresenter shows its sync spinner. It uses a real client logged in on an
 * in-memory homeserver, plus a network monitor whose connectivity the test sets by hand. The
 * presenter runs under Molecule, so each recomposition becomes one emitted state. The test then
 * waits for three states in order: no spinner while offline, a spinner once connected, and none
 * again once sync has started.
 */
package io.element.android.appnav.loggedin

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoggedInPresenterTest {
    private val server = InMemoryHomeserver.forServer("homeserver.example")
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * An in-memory SQLite database, so the stored sessions last only as long as this test
     * instance.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    /**
     * A fresh temporary directory holds the session data that login writes.
     */
    private val base = Files.createTempDirectory("sessions").toFile()
    private val factory = RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices())
    private val authenticationService = RustMatrixAuthenticationService(base, base, store, factory, dispatchers)
    /**
     * Starts offline; the test switches it to Connected to bring up the spinner.
     */
    private val connectivity = MutableStateFlow(NetworkStatus.Disconnected)
    private val network = object : NetworkMonitor {
        override val connectivity = this@LoggedInPresenterTest.connectivity
        override val isInAirGappedEnvironment: Flow<Boolean> = flowOf(false)
    }

    private val context = RuntimeEnvironment.getApplication()
    private val pushService = DefaultPushService(DefaultUserPushStoreFactory(context, DefaultPreferencesDataStoreFactory(context)), emptySet())

    @Test
    fun `the spinner shows only while online and not yet syncing`() = runBlocking {
        // The name gets the current nanosecond time, so each run registers a user name not used
        // before.
        val name = "shell${System.nanoTime()}"
        server.register(name, "secret")
        // login stores the session and returns its id, and restoreSession builds the client from
        // that id.
        val client = authenticationService.restoreSession(
            authenticationService.login("@$name:homeserver.example", "secret").getOrThrow()
        ).getOrThrow()
        // Immediate mode recomposes and emits a new state on every change, with no frame clock
        // needed.
        val states = moleculeFlow(RecompositionMode.Immediate) { LoggedInPresenter(client, network, pushService).present() }
        withTimeout(10_000) {
            assertFalse(states.first().showSyncSpinner)
            connectivity.value = NetworkStatus.Connected
            states.first { it.showSyncSpinner }
            // Sync starts in a child coroutine so the collection below can see the spinner go away
            // in the meantime; a failed start throws inside the runBlocking scope and fails the
            // test.
            launch { client.syncService.startSync().getOrThrow() }
            states.first { !it.showSyncSpinner }
        }
        // Keeps the test's return type Unit; otherwise the function would return withTimeout's
        // value, and JUnit only runs void test methods.
        Unit
    }
}
