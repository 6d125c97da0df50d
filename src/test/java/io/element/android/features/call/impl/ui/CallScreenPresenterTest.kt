/*
 * Runs CallScreenPresenter against a real session stack and a user with a room on an in-memory
 * homeserver. The stack is an in-memory SQLite session store, a Rust client factory and
 * authentication service that write to a temp directory, and a MatrixSessionCache that wraps each
 * client in a SyncOrchestrator. The presenter is composed with molecule until its state carries
 * the call page URL, and hangups are then sent through the state's event sink. Closing is observed
 * through the navigator, which only counts calls, and through DefaultActiveCallManager's active
 * call.
 */
package io.element.android.features.call.impl.ui

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.call.impl.utils.DefaultCallWidgetProvider
import io.element.android.features.call.impl.utils.WidgetMessageSerializer
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallScreenPresenterTest {
    /**
     * Only real dispatchers are used, so the tests wait with timeouts and polling rather than
     * advancing virtual time.
     */
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so stored sessions disappear with
     * the test instance.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    /**
     * A fresh temp directory per test instance keeps client data from different runs apart.
     */
    private val base = Files.createTempDirectory("sessions").toFile()
    /**
     * The SupervisorJob keeps a failing child from cancelling the factory's other work in the same
     * scope.
     */
    private val factory = RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices())
    private val authenticationService = RustMatrixAuthenticationService(base, base, store, factory, dispatchers)
    private val foreground = DefaultAppForegroundStateService()
    /**
     * Wraps each restored client in a SyncOrchestrator whose network monitor always reports a
     * connection and no air gap.
     */
    private val cache = MatrixSessionCache(authenticationService) { client ->
        SyncOrchestrator(client, foreground, object : NetworkMonitor {
            override val connectivity = MutableStateFlow(NetworkStatus.Connected)
            override val isInAirGappedEnvironment = flowOf(false)
        }, dispatchers)
    }
    private val activeCallManager = DefaultActiveCallManager()
    /**
     * Atomic because the test thread reads the count while the presenter may close the screen from
     * another thread.
     */
    private val closes = AtomicInteger()

    /**
     * A new presenter for each call, sharing the cache, foreground service and call manager; its
     * navigator only counts closes.
     */
    private fun presenter(callData: CallData) = CallScreenPresenter(
        callData = callData,
        navigator = { closes.incrementAndGet() },
        callWidgetProvider = DefaultCallWidgetProvider(cache),
        matrixClientsProvider = cache,
        activeCallManager = activeCallManager,
        appForegroundStateService = foreground,
        appCoroutineScope = CoroutineScope(SupervisorJob()),
        widgetMessageSerializer = WidgetMessageSerializer(),
    )

    @Test
    fun `a web call of a room gets its call page, and hanging up before it loads ends the call`() = runBlocking {
        // A nanoTime suffix gives each run a user name that cannot collide with one registered
        // earlier on the same homeserver.
        val name = "caller${System.nanoTime()}"
        InMemoryHomeserver.forServer("homeserver.example").register(name, "secret")
        val sessionId = authenticationService.login("@$name:homeserver.example", "secret").getOrThrow()
        // Restores the session into the cache, which the presenter reads through both the widget
        // provider and the clients provider.
        val client = cache.getOrRestore(sessionId).getOrThrow()
        // Creates the room through the inner SDK client held by the cache.
        val roomId = RoomId((cache.getOrNull(sessionId)!!).innerClient.createRoom(CreateRoomParameters(name = "Standup")))
        val callData = CallData(sessionId, roomId)

        // States are mirrored into a StateFlow, so the test can wait for the first one with a URL
        // while presentation keeps running.
        val states = MutableStateFlow<CallScreenState?>(null)
        // Launched as a child of runBlocking; it must be cancelled at the end, or runBlocking
        // never returns.
        val presentation = launch { moleculeFlow(RecompositionMode.Immediate) { presenter(callData).present() }.collect { states.value = it } }
        // Waits up to 5 s for the call page URL; the !! cannot fail, because first only matches
        // states whose URL is set.
        val state = withTimeout(5_000) { states.first { it?.url != null }!! }
        // Ids are compared in URL-encoded form, since their characters such as ! : and @ are
        // encoded in the query.
        assertTrue(state.url!!.contains("roomId=" + java.net.URLEncoder.encode(roomId.value, "UTF-8")))
        assertTrue(state.url.contains("userId=" + java.net.URLEncoder.encode(client.sessionId.value, "UTF-8")))
        // Building the call page registers this call as the active one.
        assertEquals(callData, activeCallManager.activeCall.value)

        state.eventSink(CallScreenEvent.Hangup)
        // Checked right after the event: the hangup closes the screen and clears the active call
        // without waiting for the page to load.
        assertEquals(1, closes.get())
        assertNull(activeCallManager.activeCall.value)
        // A second hangup finds the call already ended.
        state.eventSink(CallScreenEvent.Hangup)
        // The count stays at 1, so the second hangup does not call the navigator again.
        assertEquals(1, closes.get())
        presentation.cancel()
    }

    @Test
    fun `a call of a session without a client closes the screen`() = runBlocking {
        // No client exists for this session in the cache or the store, so the presenter cannot
        // build the call.
        val callData = CallData(SessionId("@nobody:homeserver.example"), RoomId("!none:homeserver.example"))
        val presentation = launch { moleculeFlow(RecompositionMode.Immediate) { presenter(callData).present() }.collect {} }
        // Polls every 20 ms for up to 5 s until the navigator has been called.
        withTimeout(5_000) { while (closes.get() == 0) delay(20) }
        presentation.cancel()
        assertEquals(1, closes.get())
        // A call that never started is not left behind as the active call.
        assertNull(activeCallManager.activeCall.value)
    }
}
