/*
 * Runs DefaultElementCallControllers against real session plumbing: an in-memory SQLite session
 * store, a temporary directory for client data, a Rust client factory and authentication service,
 * and a session cache that builds a SyncOrchestrator per client with a network monitor stuck at
 * Connected. Each test registers a fresh user on the in-memory homeserver, logs in, restores the
 * client through the cache and creates a room. It then builds controllers whose call backend is a
 * RecordingBackend. The tests check that a call's stack is created and published to the active and
 * current call services, that hanging up tears it down, and that a ring ends when its caller
 * leaves.
 */
package io.element.android.features.callnative.impl

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.call.api.ElementCallData
import io.element.android.call.ui.ElementCallActivity
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.call.impl.RecordingBackend
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.utils.CallState
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.call.impl.utils.DefaultCurrentCallService
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultElementCallControllersTest {
    /**
     * One dispatcher set is shared by the store, the factory, the authentication service and every
     * SyncOrchestrator.
     */
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * SQLiteDatabase.create(null) opens a database held only in memory, so the saved sessions live
     * only as long as this test object.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    /**
     * Client data for every session goes under this one temporary directory, which the factory and
     * the authentication service both receive.
     */
    private val base = Files.createTempDirectory("sessions").toFile()
    private val factory = RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices())
    private val authenticationService = RustMatrixAuthenticationService(base, base, store, factory, dispatchers)
    private val foreground = DefaultAppForegroundStateService()
    /**
     * Restores a client per session, or returns the cached one; each restored client gets its own
     * SyncOrchestrator tied to the shared foreground service.
     */
    private val cache = MatrixSessionCache(authenticationService) { client ->
        SyncOrchestrator(client, foreground, object : NetworkMonitor {
            override val connectivity = MutableStateFlow(NetworkStatus.Connected)
            override val isInAirGappedEnvironment = flowOf(false)
        }, dispatchers)
    }

    @Test
    fun `a native call builds the session's call stack, and hanging up removes it`() = runBlocking {
        // nanoTime makes the user name unique, so registering on the shared in-memory homeserver
        // does not clash with other tests.
        val name = "native${System.nanoTime()}"
        InMemoryHomeserver.forServer("homeserver.example").register(name, "secret")
        val sessionId = authenticationService.login("@$name:homeserver.example", "secret").getOrThrow()
        // The cast is needed to reach innerClient, which is what creates the room.
        val client = cache.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
        val roomId = client.innerClient.createRoom(CreateRoomParameters(name = "Voice"))
        val activeCallManager = DefaultActiveCallManager()
        // The last argument chooses the call backend; it ignores both parameters and hands back a
        // new RecordingBackend on every request.
        val controllers = DefaultElementCallControllers(
            RuntimeEnvironment.getApplication(), cache, dispatchers, activeCallManager, foreground,
        ) { _, _ -> RecordingBackend() }

        // commit writes synchronously, so the stored volume is in place before startCall builds
        // the sound renderer.
        RuntimeEnvironment.getApplication().getSharedPreferences("element_call_preferences", Context.MODE_PRIVATE).edit().putFloat("sound_effects_volume", 0.375f).commit()

        val controller = controllers.startCall(sessionId, ElementCallData(roomId, isAudioCall = true))
        assertNotNull(controller)
        // The call's sounds play at the volume chosen last.
        assertEquals(0.375f, controller!!.soundEffectRenderer!!.volume)
        assertSame(controller, controllers.withRunningCall())
        assertSame(controller, controllers.stacks.value[sessionId]!!.controller)
        // Starting the call also registers it as the active call for this session and room.
        assertEquals(CallData(sessionId, RoomId(roomId)), activeCallManager.activeCall.value)
        // No second call starts while this one runs.
        assertNull(controllers.startCall(sessionId, ElementCallData("!other:homeserver.example", isAudioCall = true)))

        controller.hangUp()
        // Polls every 20 ms, for at most five seconds, until both the stack map and the active
        // call are empty; withTimeout fails the test if they never clear.
        withTimeout(5_000) { while (controllers.stacks.value.isNotEmpty() || activeCallManager.activeCall.value != null) delay(20) }
        assertNull(controllers.withRunningCall())
    }

    @Test
    fun `the call entry point starts a native call and opens its screen`() = runBlocking {
        val name = "entry${System.nanoTime()}"
        InMemoryHomeserver.forServer("homeserver.example").register(name, "secret")
        val sessionId = authenticationService.login("@$name:homeserver.example", "secret").getOrThrow()
        val client = cache.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
        val roomId = client.innerClient.createRoom(CreateRoomParameters(name = "Video"))
        val app = RuntimeEnvironment.getApplication()
        val controllers = DefaultElementCallControllers(app, cache, dispatchers, DefaultActiveCallManager(), foreground) { _, _ -> RecordingBackend() }
        // The native entry point is handed the controllers and a scope of its own with a
        // SupervisorJob.
        val entryPoint = DefaultElementCallEntryPoint(nativeCallEntryPoint = DefaultNativeCallEntryPoint(app, controllers, CoroutineScope(SupervisorJob())))

        entryPoint.startCall(app, CallData(sessionId, RoomId(roomId)))
        val controller = controllers.withRunningCall()
        assertNotNull(controller)
        // Robolectric records started activities, and the next one must be the call screen.
        assertEquals(ElementCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        controller!!.hangUp()
        withTimeout(5_000) { while (controllers.withRunningCall() != null) delay(20) }
        // Runs what is still queued on the main looper, so that posted work does not spill into
        // the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the running native call is the device's current call until it ends`() = runBlocking {
        val name = "current${System.nanoTime()}"
        InMemoryHomeserver.forServer("homeserver.example").register(name, "secret")
        val sessionId = authenticationService.login("@$name:homeserver.example", "secret").getOrThrow()
        val client = cache.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
        val roomId = client.innerClient.createRoom(CreateRoomParameters(name = "Current"))
        val currentCallService = DefaultCurrentCallService()
        val controllers = DefaultElementCallControllers(
            RuntimeEnvironment.getApplication(), cache, dispatchers, DefaultActiveCallManager(), foreground, currentCallService,
        ) { _, _ -> RecordingBackend() }

        val controller = controllers.startCall(sessionId, ElementCallData(roomId, isAudioCall = true))
        // The current call service, passed as the sixth argument, reports this call while it runs.
        assertEquals(CallData(sessionId, RoomId(roomId)), currentCallService.currentCall.value)

        controller!!.hangUp()
        withTimeout(5_000) { while (currentCallService.currentCall.value != null) delay(20) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a ring stops once its caller has left the call`() = runBlocking {
        val name = "ring${System.nanoTime()}"
        InMemoryHomeserver.forServer("homeserver.example").register(name, "secret")
        val sessionId = authenticationService.login("@$name:homeserver.example", "secret").getOrThrow()
        val client = cache.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
        val roomId = client.innerClient.createRoom(CreateRoomParameters(name = "Ring"))
        val backend = RecordingBackend()
        val activeCallManager = DefaultActiveCallManager()
        val controllers = DefaultElementCallControllers(RuntimeEnvironment.getApplication(), cache, dispatchers, activeCallManager, foreground) { _, _ -> backend }
        val ringing = CallState.Ringing(CallData(sessionId, RoomId(roomId)))
        activeCallManager.registerIncomingCall(ringing.callData)

        // watchRing runs on IO, and join below waits for it to return after the ring is over.
        val watch = launch(Dispatchers.IO) { controllers.watchRing(ringing, activeCallManager) }
        // Waits until the watcher has registered a room sink with the backend before any
        // membership is sent.
        withTimeout(5_000) { while (backend.roomSinks.isEmpty()) delay(20) }
        backend.membership("caller", joined = true)
        // After the caller joins, the incoming call must still be registered 200 ms later.
        delay(200)
        assertEquals(ringing.callData, activeCallManager.incomingCall.value)
        backend.membership("caller", joined = false)
        // Once the caller leaves, the incoming call is cleared.
        withTimeout(5_000) { while (activeCallManager.incomingCall.value != null) delay(20) }
        watch.join()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
