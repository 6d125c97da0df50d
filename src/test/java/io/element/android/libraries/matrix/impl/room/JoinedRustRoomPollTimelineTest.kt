/*
 * Checks the poll lifecycle on a room's live timeline. A poll is created there and shows up as a
 * single poll event. It is then edited through a timeline focused on that event, and the edit
 * replaces the content of the same item instead of adding a new one. Redacting it removes it from
 * the poll items. The polls helper reads one snapshot of the live timeline each time it is called.
 */
package io.element.android.libraries.matrix.impl.room

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.api.room.CreateTimelineParams
import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.api.timeline.item.event.PollContent
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JoinedRustRoomPollTimelineTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    /**
     * first() takes the current list of timeline items, and the helper keeps only event items
     * whose content is a poll.
     */
    private suspend fun polls(room: JoinedRustRoom) =
        room.liveTimeline.timelineItems.first().filterIsInstance<MatrixTimelineItem.Event>().filter { it.event.content is PollContent }

    @Test
    fun `a poll is started, edited in place and redacted on the room timeline`() = runBlocking {
        val client = signedInClient("poll", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Polls")))))

        // The arguments appear in the resulting PollContent as question, kind, the number 1 and
        // the answers.
        assertTrue(room.liveTimeline.createPoll("Lunch?", listOf("Soup", "Salad"), 1, PollKind.Disclosed).isSuccess)
        val started = polls(room).single()
        assertEquals(PollContent("Lunch?", PollKind.Disclosed, 1, listOf("Soup", "Salad")), started.event.content)

        // The edit goes through a timeline focused on the poll event, and use closes that timeline
        // once the edit is done.
        val focused = room.createTimeline(CreateTimelineParams.Focused(started.eventId!!)).getOrThrow()
        focused.use { it.editPoll(started.eventId, "Dinner?", listOf("Fish", "Rice", "Pasta"), 2, PollKind.Undisclosed).getOrThrow() }
        // single() confirms the edit changed the existing item and did not add a second poll.
        assertEquals(PollContent("Dinner?", PollKind.Undisclosed, 2, listOf("Fish", "Rice", "Pasta")), polls(room).single().event.content)

        room.liveTimeline.redactEvent(
            EventOrTransactionId.Event(started.eventId),
            null,
        ).getOrThrow()
        // After the redaction, the event no longer counts as a poll, so the list is empty.
        assertTrue(polls(room).isEmpty())
    }
}
