/*
 * Checks the SDK-backed call backend against a fresh in-memory homeserver for each test instance.
 * A room subscription receives call membership state events, including one sent before it
 * subscribed, in the order they were sent. A call membership with content is refused for good in
 * an unencrypted room, while an empty one is accepted. Call keys sent to devices reach the listed
 * device, and the wildcard device gets an error instead. Callbacks run on other threads, so
 * results collect in CopyOnWriteArrayLists and are polled with eventually.
 */
package io.element.android.libraries.matrix.impl.rtc

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.gallarel.rtc.FfiBackendException
import org.gallarel.rtc.FfiEventIn
import org.gallarel.rtc.FfiRoomSubjects
import org.gallarel.rtc.FfiTimelineEvent
import org.gallarel.rtc.FfiToDeviceMessageIn
import org.gallarel.rtc.FfiToDeviceRecipient
import org.gallarel.rtc.RoomSink
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

class SdkMatrixBackendTest {
    /**
     * The nanoTime in the server name gives each test its own homeserver, with no accounts or
     * rooms from other tests.
     */
    private val server = "rtc-${System.nanoTime()}.test"
    /**
     * Session work runs in this scope, and tearDown cancels it after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)

    @After
    fun tearDown() = scope.cancel()

    private fun loggedIn(user: String): Client {
        val homeserver = InMemoryHomeserver.forServer(server)
        // Registration is skipped when the account already exists.
        if (homeserver.findAccount(homeserver.userIdOf(user)) == null) homeserver.register(user, "secret")
        return ClientBuilder().serverNameOrHomeserverUrl(server).build().apply { login(user, "secret", null, null) }
    }

    /**
     * The key guard reports every identity as Pinned and its second callback does nothing.
     */
    private fun backendOf(client: Client) = SdkMatrixBackend(
        client = client,
        sessionScope = scope,
        dispatchers = dispatchers,
        keyGuard = CallKeyRecipientGuard(client.userId(), { Result.success(IdentityState.Pinned) }, {}),
    )

    /**
     * Polls up to 500 times with 20 ms pauses, about 10 seconds, and returns the first non-null
     * value.
     */
    private fun <T> eventually(read: () -> T?): T {
        repeat(500) { read()?.let { return it }; Thread.sleep(20) }
        fail("nothing arrived")
        // fail already throws; error gives the function a body whose type checks as T.
        error("unreachable")
    }

    @Test
    fun `joining a call publishes the membership that the room subscription then delivers`() = runBlocking<Unit> {
        val alice = loggedIn("alice")
        val backend = backendOf(alice)
        val roomId = alice.createRoom(CreateRoomParameters(name = "Call", isEncrypted = true))
        val states = CopyOnWriteArrayList<FfiEventIn>()
        // The subscription is set up before the send, so the new state event arrives through
        // onEvents.
        backend.subscribeRoom(
            roomId,
            FfiRoomSubjects(listOf("org.gallarel.msc3401.call.member"), emptyList()),
            object : RoomSink {
                override fun onEvents(timelineItems: List<FfiTimelineEvent>, stateItems: List<FfiEventIn>) {
                    states.addAll(stateItems)
                }

                override fun onStateEvents(roomId: String, eventIds: List<String>) = Unit
            },
        )
        // The state key has the form "_<userId>_<deviceId>".
        val stateKey = "_${alice.userId()}_${alice.deviceId()}"
        val eventId = backend.sendStateEvent(roomId, "org.gallarel.msc3401.call.member", stateKey, """{"application":"m.call"}""")

        val delivered = eventually { states.firstOrNull { it.eventId == eventId } }
        assertEquals(stateKey, delivered.stateKey)
        assertEquals(alice.userId(), delivered.sender)
    }

    @Test
    fun `state events sent one after another reach the room subscription in that order`() = runBlocking<Unit> {
        val alice = loggedIn("alice")
        val backend = backendOf(alice)
        val roomId = alice.createRoom(CreateRoomParameters(name = "Call", isEncrypted = true))
        val keys = CopyOnWriteArrayList<String?>()
        // This event is sent before the subscription exists, so it has to arrive with the room's
        // current state.
        backend.sendStateEvent(roomId, "m.test", "first", "{}")
        backend.subscribeRoom(roomId, FfiRoomSubjects(listOf("m.test"), emptyList()), object : RoomSink {
            override fun onEvents(timelineItems: List<FfiTimelineEvent>, stateItems: List<FfiEventIn>) {
                keys.addAll(stateItems.map { it.stateKey })
            }

            override fun onStateEvents(roomId: String, eventIds: List<String>) = Unit
        })
        // Waiting for "first" ensures it is received before any of the 200 later events are sent.
        eventually { keys.firstOrNull() }
        val sent = (0 until 200).map { "$it" }
        sent.forEach { backend.sendStateEvent(roomId, "m.test", it, "{}") }

        // The wait ends once more than 200 keys have arrived, that is all 200 plus "first".
        eventually { keys.takeIf { it.size > sent.size } }
        // The exact list shows that ordering holds across all 201 events.
        assertEquals(listOf("first") + sent, keys)
    }

    @Test
    fun `a call membership in an unencrypted room is refused but leaving it is not`() = runBlocking<Unit> {
        val alice = loggedIn("alice")
        val backend = backendOf(alice)
        val roomId = alice.createRoom(CreateRoomParameters(name = "Open"))
        try {
            // Content with an application field counts as joining a call, and that is refused in
            // an unencrypted room as a permanent failure.
            backend.sendStateEvent(roomId, "m.call.member", "_me", """{"application":"m.call"}""")
            fail("membership sent in an unencrypted room")
        } catch (e: FfiBackendException.Failed) {
            assertEquals(true, e.permanent)
        }
        // Empty content is the leave case, and it must not throw.
        backend.sendStateEvent(roomId, "m.call.member", "_me", "{}")
    }

    @Test
    fun `call keys reach the listed devices and never a wildcard device`() = runBlocking<Unit> {
        val alice = loggedIn("alice")
        val bob = loggedIn("bob")
        val received = CopyOnWriteArrayList<FfiToDeviceMessageIn>()
        bob.observeToDeviceEvents(listOf("io.element.call.encryption_keys")) { received.add(it) }

        // One real device of bob and the "*" wildcard are listed; delivery is reported for each
        // recipient.
        val deliveries = backendOf(alice).sendToDeviceMessage(
            listOf(FfiToDeviceRecipient(bob.userId(), bob.deviceId()), FfiToDeviceRecipient(bob.userId(), "*")),
            "io.element.call.encryption_keys",
            """{"keys":[{"index":0,"key":"k"}]}""",
        )

        assertNull(deliveries.single { it.deviceId == bob.deviceId() }.error)
        assertEquals(true, deliveries.single { it.deviceId == "*" }.error != null)
        // The key message bob receives carries alice as its sender.
        assertEquals(alice.userId(), eventually { received.firstOrNull() }.sender)
    }
}
