/*
 * Builds a space and three rooms on a signed-in client, links the rooms to the space with
 * `m.space.child` state events, and reads the space's children through `RustSpaceService`. A child
 * event for a state key that already has one replaces it, so the later empty content for "Old"
 * leaves only "General" and the other user's "Lobby" listed. The same service's top-level flow is
 * then checked to list only the space.
 */
package io.element.android.libraries.matrix.impl.spaces

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.JoinRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RustSpaceRoomListTest {
    /**
     * Session store on an in-memory SQLite database, new for each test instance and shared by
     * every client signed in through `signedInClient` here.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a space lists the rooms its child state names, a removed child is gone`() = runBlocking {
        val client = signedInClient("space", store)
        // `isSpace = true` is what makes this room the space; the next two rooms are plain rooms.
        val spaceId = client.innerClient.createRoom(CreateRoomParameters("Team", isSpace = true))
        val kept = client.innerClient.createRoom(CreateRoomParameters("General"))
        val removed = client.innerClient.createRoom(CreateRoomParameters("Old"))
        val space = checkNotNull(client.innerClient.getRoom(spaceId))
        // The state key is the child room's id, and content with a `via` list links that room as a
        // child.
        space.sendStateEventRaw("m.space.child", kept, """{"via":["homeserver.example"]}""", null)
        space.sendStateEventRaw("m.space.child", removed, """{"via":["homeserver.example"]}""", null)
        // Same type and state key as the line before, so this event replaces it; the assertions
        // below expect this empty content to drop "Old" from the children.
        space.sendStateEventRaw("m.space.child", removed, "{}", null)
        // A public room of another user, which this one has not joined, is listed by its name.
        val other = signedInClient("other", store)
        val lobby = other.innerClient.createRoom(CreateRoomParameters("Lobby"))
        // The join rule is set on the room's `serverRoom`, the other user's room on the in-memory
        // server, not through this client.
        checkNotNull(other.innerClient.getRoom(lobby)).serverRoom.joinRule = JoinRule.Public
        space.sendStateEventRaw("m.space.child", lobby, """{"via":["homeserver.example"]}""", null)

        val service = RustSpaceService(client)
        // `first()` takes the first list emitted; the 10-second timeout makes a list that never
        // comes fail the test instead of hanging it.
        val children = withTimeout(10_000) { service.spaceRoomList(RoomId(spaceId)).spaceChildrenFlow.first() }
        // Listed in the order the child events were sent, with "Old" missing.
        assertEquals(listOf("General", "Lobby"), children.map { it.name })
        // This client created "General" and so has joined it; "Lobby" belongs to the other user.
        assertEquals(listOf(true, false), children.map { it.isJoined })
        // The top-level space list holds the space itself, not its child rooms.
        assertEquals(listOf("Team"), withTimeout(10_000) { service.spaceRoomsFlow.first() }.map { it.name })
    }
}
