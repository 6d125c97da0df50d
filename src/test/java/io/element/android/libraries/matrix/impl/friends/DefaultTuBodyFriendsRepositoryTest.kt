/*
 * Checks the friends repository against local stub services, using two signed-in users. A request
 * sent by one user shows up in the other's incoming requests after a forced refresh. Accepting it
 * makes each user list the other as a friend. A request to oneself is refused with the Blocked
 * exception, and user search matches part of a registered id. Each test starts the local server
 * first, and every repository shares one in-memory session store.
 */
package io.element.android.libraries.matrix.impl.friends

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$Blocked`
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.FriendsService
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class DefaultTuBodyFriendsRepositoryTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /** A signed-in user's repository and user id. */
    private fun repository(name: String): Pair<DefaultTuBodyFriendsRepository, String> {
        // signedInClient signs the named user in and records the session in the shared store,
        // which the repository reads as well.
        val matrixClient = signedInClient(name, store)
        return DefaultTuBodyFriendsRepository(matrixClient, store, dispatchers) to matrixClient.sessionId.value
    }

    @Test
    fun `a friend request that is accepted makes both users close friends`() = runBlocking {
        LocalServer.start()
        val (alice, aliceId) = repository("alice")
        val (bob, bobId) = repository("bob")

        alice.sendFriendRequest(bobId).getOrThrow()
        // force = true makes the refresh fetch again instead of reusing the repository's cached
        // snapshot.
        assertEquals(listOf(aliceId), bob.refresh(force = true).getOrThrow().incomingRequests.map { it.peerUserId })

        bob.acceptRequest(aliceId).getOrThrow()
        // The accept step updates bob's snapshotFlow by itself, with no refresh needed; alice sees
        // the change only after her own refresh.
        assertEquals(listOf(aliceId), bob.snapshotFlow.value.friends.map { it.userId })
        assertEquals(listOf(bobId), alice.refresh(force = true).getOrThrow().friends.map { it.userId })
    }

    @Test
    fun `a user cannot send a friend request to themself`() = runBlocking {
        LocalServer.start()
        val (alice, aliceId) = repository("alice")
        assertTrue(alice.sendFriendRequest(aliceId).exceptionOrNull() is `TuBodyFriendsException$Blocked`)
    }

    @Test
    fun `the user search finds another user by part of their id`() = runBlocking {
        LocalServer.start()
        val (alice, _) = repository("alice")
        val (_, bobId) = repository("bob")
        // bob must be registered with the friends stub before the search can find him; the search
        // asks for at most 5 results.
        FriendsService.register(bobId)
        assertEquals(listOf(bobId), alice.searchUsers("bob", 5).getOrThrow().map { it.userId })
    }
}
