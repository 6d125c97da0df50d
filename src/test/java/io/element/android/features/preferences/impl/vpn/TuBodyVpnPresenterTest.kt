/*
 * Drives the VPN presenter through Molecule against the local stub server. The repository uses a
 * client signed in as "vpn" and stored in an in-memory SQLite session store. withPresenter
 * collects presenter states into a nullable StateFlow and runs the test block under a 30-second
 * timeout, then cancels the collector. await suspends until a non-null state matches its
 * predicate. The controller runs in its own application scope, which the test cancels and joins
 * after the presenter is finished, so connection work cannot outlive the test.
 */
package io.element.android.features.preferences.impl.vpn

import android.database.sqlite.SQLiteDatabase
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnController
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Failed`
import io.element.android.libraries.tubodyvpn.TuBodyVpnFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class TuBodyVpnPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, and JUnit builds a new instance per
     * test, so every test starts with an empty session store.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    /**
     * A getter, so the Robolectric application is read each time it is used, not captured when the
     * instance is built.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    private fun withPresenter(presenter: TuBodyVpnPresenter, block: suspend (MutableStateFlow<TuBodyVpnState?>) -> Unit) = runBlocking {
        // Starts at null so await can tell "nothing composed yet" apart from a real first state.
        val states = MutableStateFlow<TuBodyVpnState?>(null)
        // Immediate mode recomposes on every state change without a frame clock, so each new
        // presenter state reaches the flow at once.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) { block(states) }
        } finally {
            // runBlocking waits for all of its children, so without this cancel the never-ending
            // collector would keep the test from returning.
            job.cancel()
        }
    }

    /**
     * first(predicate) also checks the current value, so a state that already matches returns
     * without waiting.
     */
    private suspend fun MutableStateFlow<TuBodyVpnState?>.await(predicate: (TuBodyVpnState) -> Boolean) = filterNotNull().first(predicate)

    private fun user() = DefaultTuBodyVpnRepository(signedInClient("vpn", store), store, dispatchers, context)

    @Test
    fun `a user without access is refused before any tunnel comes up`() {
        // Started before the repository and its signed-in client are built.
        LocalServer.start()
        val repository = user()
        // A SupervisorJob keeps one failing controller coroutine from cancelling the others. The
        // test owns this scope and must cancel it.
        val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val controller = DefaultTuBodyVpnController(context, appScope)
        withPresenter(TuBodyVpnPresenter(controller, repository)) { states ->
            val ready = states.await { !it.accountLoading && it.account != null }
            // The account read from the ready state is passed back with the event.
            ready.eventSink(TuBodyVpnEvent.Connect(ready.account))
            // Waits for the snapshot's connection to reach the failed type before reading its
            // reason.
            val failed = states.await { it.snapshot.connection is `TuBodyVpnConnection$Failed` }
            assertEquals(TuBodyVpnFailure.NOT_ALLOWED, (failed.snapshot.connection as `TuBodyVpnConnection$Failed`).reason)
            // wantUp staying false shows the controller was never asked to bring the tunnel up
            // after the refusal.
            assertEquals(false, controller.wantUp)
        }
        runBlocking { appScope.coroutineContext.job.cancelAndJoin() }
    }
}
