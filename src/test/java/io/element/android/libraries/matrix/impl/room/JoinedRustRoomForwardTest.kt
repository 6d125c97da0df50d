/*
 * Checks that forwarding a message sends its content to the target room without the reply
 * relation, and that forwarding a redacted event fails. Both rooms are created through the inner
 * SDK client. The forwarded copy is read straight from the in-memory server's event list for the
 * target room.
 */
package io.element.android.libraries.matrix.impl.room

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JoinedRustRoomForwardTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a message is forwarded without its reply relation, a redacted one is refused`() = runBlocking {
        val client = signedInClient("forward", store)
        // createRoom returns the new room's id as a string.
        val from = client.innerClient.createRoom(CreateRoomParameters("From"))
        val to = client.innerClient.createRoom(CreateRoomParameters("To"))
        val room = checkNotNull(client.getJoinedRoom(RoomId(from)))
        // The raw content carries an m.relates_to reply to "$x", which forwarding has to remove.
        val eventId = room.innerRoom.sendRaw(
            "m.room.message",
            """{"msgtype":"m.text","body":"Noon","m.relates_to":{"m.in_reply_to":{"event_id":"${'$'}x"}}}""",
            null,
        )

        assertTrue(room.forwardEvent(EventId(eventId), listOf(RoomId(to))).isSuccess)
        // This reads the target room's events from the in-memory server directly, so it depends on
        // signedInClient using the "homeserver.example" server.
        val forwarded = InMemoryHomeserver.forServer("homeserver.example").room(to).events.last()
        assertEquals("m.room.message", forwarded.type)
        // Only msgtype and body are left; the m.relates_to object is gone.
        assertEquals("""{"msgtype":"m.text","body":"Noon"}""", forwarded.content)

        // After the redaction, the source event has no content to forward, so the same forward now
        // fails.
        room.innerRoom.redact(eventId, null)
        assertTrue(room.forwardEvent(EventId(eventId), listOf(RoomId(to))).isFailure)
    }
}
