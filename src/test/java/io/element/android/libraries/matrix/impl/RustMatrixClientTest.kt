package io.element.android.libraries.matrix.impl

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.TuBodyPresenceRefresh
import io.element.android.libraries.matrix.api.user.TuBodyPresenceState
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.io.File
import java.nio.file.Files
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.PresenceState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.PresenceService

@RunWith(RobolectricTestRunner::class)
class RustMatrixClientTest {
    private val serverName = "homeserver.example"
    private val server = InMemoryHomeserver.forServer(serverName)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    private fun loggedIn(name: String): Client {
        val user = "$name${System.nanoTime()}"
        server.register(user, "secret")
        return ClientBuilder().serverNameOrHomeserverUrl("https://$serverName").build().apply { login(user, "secret", null, null) }
    }

    private fun rustClient(
        client: Client,
        directory: File = Files.createTempDirectory("session").toFile(),
        sessionDispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): RustMatrixClient {
        val session = client.session()
        runBlocking {
            store.addSession(
                SessionData(
                    session.userId, session.deviceId, session.accessToken, null, session.homeserverUrl, 0L, null, 1L, "password", null,
                    directory.path, directory.path, 0L, 0L, null, null, null,
                )
            )
        }
        return RustMatrixClient(client, store, CoroutineScope(SupervisorJob()), sessionDispatcher, directory, searchBackfillServices())
    }

    @Test
    fun `joining a room the user is invited to waits for it as joined`() = runBlocking {
        val bob = loggedIn("bob")
        val alice = rustClient(loggedIn("alice"))
        val roomId = bob.createRoom(CreateRoomParameters(name = "Lunch", invite = listOf(alice.sessionId.value)))
        val info = alice.joinRoom(RoomId(roomId)).getOrThrow()
        assertEquals("Lunch", info!!.name)
        assertEquals(2L, info.joinedMembersCount)
    }

    @Test
    fun `joining a room without an invite fails`() = runBlocking {
        val bob = loggedIn("bob")
        val alice = rustClient(loggedIn("alice"))
        val roomId = bob.createRoom(CreateRoomParameters(name = "Private"))
        assertTrue(alice.joinRoom(RoomId(roomId)).isFailure)
    }

    @Test
    fun `a user logout ends the server session, deletes the files and the stored session`() = runBlocking {
        val inner = loggedIn("alice")
        val token = inner.session().accessToken
        val directory = Files.createTempDirectory("session").toFile().apply { resolve("db").writeText("x") }
        val client = rustClient(inner, directory)
        client.logout(userInitiated = true, ignoreSdkError = false)
        assertFalse(directory.exists())
        assertNull(store.getSession(client.sessionId))
        assertTrue(runCatching { server.authenticate(token) }.isFailure)
        assertTrue(client.isShuttingDown.get())
    }

    @Test
    fun `a logout not started by the user keeps the stored session`() = runBlocking {
        val client = rustClient(loggedIn("alice"))
        client.logout(userInitiated = false, ignoreSdkError = true)
        assertNotNull(store.getSession(client.sessionId))
    }

    @Test
    fun `presence is published on the session dispatcher, on the chat server and at once over http`() = runBlocking {
        LocalServer.start()
        val inner = loggedIn("alice")
        LocalServer.addUser(inner.userId(), token = inner.session().accessToken)
        // The blocking HTTP call runs on the session's dispatcher, never on the caller's (the main thread in the app).
        val dispatched = ConcurrentLinkedQueue<String>()
        val sessionDispatcher = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) {
                dispatched += context[CoroutineName]?.name.orEmpty()
                Dispatchers.IO.dispatch(context, block)
            }
        }
        val client = rustClient(inner, sessionDispatcher = sessionDispatcher)
        assertTrue(withContext(CoroutineName("presence")) { client.publishTuBodyPresence(available = true, shouldUpdateRoster = true) }.isSuccess)
        assertTrue("presence" in dispatched)
        assertEquals(PresenceState.ONLINE, server.account(inner.userId()).presence)
        assertEquals("online", PresenceService.presenceOf(inner.userId()))
        assertTrue(client.publishTuBodyPresence(available = false, shouldUpdateRoster = false).isSuccess)
        assertEquals(PresenceState.OFFLINE, server.account(inner.userId()).presence)
        assertEquals("online", PresenceService.presenceOf(inner.userId()))
    }

    @Test
    fun `another user's presence is read from the homeserver once the screen is started`() = runBlocking {
        LocalServer.start()
        val aliceInner = loggedIn("alice")
        LocalServer.addUser(aliceInner.userId(), token = aliceInner.session().accessToken)
        rustClient(aliceInner).publishTuBodyPresence(available = true, shouldUpdateRoster = true).getOrThrow()
        val bobInner = loggedIn("bob")
        LocalServer.addUser(bobInner.userId(), token = bobInner.session().accessToken)
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.STARTED }
        }
        val presence = withTimeout(10_000) {
            rustClient(bobInner).tuBodyPresenceState(UserId(aliceInner.userId()), owner.lifecycle, TuBodyPresenceRefresh.FOCUSED).first()
        }
        assertEquals(TuBodyPresenceState.ONLINE, presence!!.state)
    }

    @Test
    fun `presence is not published on another homeserver`() = runBlocking {
        val other = InMemoryHomeserver.forServer("other.example")
        other.register("carol", "secret")
        val inner = ClientBuilder().serverNameOrHomeserverUrl("other.example").build().apply { login("carol", "secret", null, null) }
        assertTrue(rustClient(inner).publishTuBodyPresence(available = true, shouldUpdateRoster = true).isSuccess)
        assertEquals(PresenceState.OFFLINE, other.account(inner.userId()).presence)
    }

    @Test
    fun `an ignored user stays listed, across clients, until unignored`() = runBlocking {
        val bob = loggedIn("bob")
        val inner = loggedIn("alice")
        val alice = rustClient(inner)
        val bobId = io.element.android.libraries.matrix.api.core.UserId(bob.userId())
        alice.ignoreUser(bobId).getOrThrow()
        assertEquals(listOf(bobId), alice.ignoredUsersFlow.value)
        val again = rustClient(ClientBuilder().serverNameOrHomeserverUrl("https://$serverName").build().apply { restoreSession(inner.session()) })
        assertEquals(listOf(bobId), again.ignoredUsersFlow.value)
        alice.unignoreUser(bobId).getOrThrow()
        assertTrue(alice.ignoredUsersFlow.value.isEmpty())
    }

    @Test
    fun `the own display name changes on the server and in the profile`() = runBlocking {
        val alice = rustClient(loggedIn("alice"))
        alice.setDisplayName("Alice A.").getOrThrow()
        assertEquals("Alice A.", alice.userProfile.value.displayName)
        assertEquals("Alice A.", alice.getProfile(alice.sessionId).getOrThrow().displayName)
        assertTrue(alice.getProfile(io.element.android.libraries.matrix.api.core.UserId("@nobody:$serverName")).isFailure)
    }

    @Test
    fun `a joined room is given only once joined, and its info follows changes on the server`() = runBlocking {
        val bob = loggedIn("bob")
        val alice = rustClient(loggedIn("alice"))
        val roomId = RoomId(bob.createRoom(CreateRoomParameters(name = "Lunch", invite = listOf(alice.sessionId.value))))
        assertNull(alice.getJoinedRoom(roomId))
        alice.joinRoom(roomId).getOrThrow()
        val room = alice.getJoinedRoom(roomId)!!
        assertEquals("Lunch", room.info().name)
        bob.getRoom(roomId.value)!!.setName("Dinner")
        assertEquals("Dinner", room.roomInfoFlow.value.name)
        room.close()
    }
    @Test
    fun `a room's own notification mode overrides the default until restored`() = runBlocking {
        val alice = rustClient(loggedIn("alice"))
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters(name = "Group")))
        val service = alice.notificationSettingsService
        assertEquals(RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY, service.getRoomNotificationMode(roomId, false, false).getOrThrow())
        service.muteRoom(roomId).getOrThrow()
        assertEquals(RoomNotificationMode.MUTE, service.getRoomNotificationMode(roomId, false, false).getOrThrow())
        service.restoreDefaultRoomNotificationMode(roomId).getOrThrow()
        assertEquals(RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY, service.getRoomNotificationMode(roomId, false, false).getOrThrow())
        assertTrue(service.setRoomNotificationMode(RoomId("not-a-room"), RoomNotificationMode.MUTE).isFailure)
    }
}
