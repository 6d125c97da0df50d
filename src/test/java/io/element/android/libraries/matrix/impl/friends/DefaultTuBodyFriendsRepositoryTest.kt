package io.element.android.libraries.matrix.impl.friends

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$Blocked`
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class DefaultTuBodyFriendsRepositoryTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /** A signed-in user's repository and user id. */
    private fun repository(name: String): Pair<DefaultTuBodyFriendsRepository, String> {
        val server = InMemoryHomeserver.forServer("homeserver.example")
        val user = "$name${System.nanoTime()}"
        server.register(user, "secret")
        val client = ClientBuilder().serverNameOrHomeserverUrl("homeserver.example").build().apply { login(user, "secret", null, null) }
        val session = client.session()
        val directory = Files.createTempDirectory("session").toFile()
        runBlocking {
            store.addSession(
                SessionData(
                    session.userId, session.deviceId, session.accessToken, null, session.homeserverUrl, 0L, null, 1L, "password", null,
                    directory.path, directory.path, 0L, 0L, null, null, null,
                )
            )
        }
        LocalServer.addUser(session.userId, token = session.accessToken)
        val matrixClient = RustMatrixClient(client, store, CoroutineScope(SupervisorJob()), Dispatchers.IO, directory)
        return DefaultTuBodyFriendsRepository(matrixClient, store, dispatchers) to session.userId
    }

    @Test
    fun `a friend request that is accepted makes both users close friends`() = runBlocking {
        LocalServer.start()
        val (alice, aliceId) = repository("alice")
        val (bob, bobId) = repository("bob")

        alice.sendFriendRequest(bobId).getOrThrow()
        assertEquals(listOf(aliceId), bob.refresh(force = true).getOrThrow().incomingRequests.map { it.peerUserId })

        bob.acceptRequest(aliceId).getOrThrow()
        assertEquals(listOf(aliceId), bob.snapshotFlow.value.friends.map { it.userId })
        assertEquals(listOf(bobId), alice.refresh(force = true).getOrThrow().friends.map { it.userId })
    }

    @Test
    fun `a user cannot send a friend request to themself`() = runBlocking {
        LocalServer.start()
        val (alice, aliceId) = repository("alice")
        assertTrue(alice.sendFriendRequest(aliceId).exceptionOrNull() is `TuBodyFriendsException$Blocked`)
    }
}
