/*
 * Two signed-in clients share one room. Alice creates a poll; Bob votes for two answers and tries
 * to end it; then Alice ends it and votes afterwards. Before each check, the room's timeline is
 * read again through items(), and the factory builds the poll state from the poll's item together
 * with all the other items, with Alice as the current user. The counts show that only the
 * creator's end takes effect, that only one of Bob's two answers counts under a limit of one, and
 * that a vote sent after the end counts for nothing.
 */
package io.element.android.features.poll.impl.model

import android.database.sqlite.SQLiteDatabase
import io.element.android.features.poll.impl.actions.DefaultEndPollAction
import io.element.android.features.poll.impl.actions.DefaultSendPollResponseAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.TimelineDiff
import org.gallarel.rustcomponents.sdk.TimelineItem
import org.gallarel.rustcomponents.sdk.TimelineListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultPollContentStateFactoryTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    /**
     * Returns an empty list unless the listener's first update, a Reset diff that carries every
     * item, arrives before addListener returns. The handle is cancelled at once, so later updates
     * never change the result. A first diff of any other kind fails the cast.
     */
    private fun items(room: org.gallarel.rustcomponents.sdk.Room): List<TimelineItem> {
        var items = emptyList<TimelineItem>()
        room.timeline().addListener(object : TimelineListener {
            override fun onUpdate(diff: List<TimelineDiff>) {
                items = (diff.first() as TimelineDiff.Reset).values
            }
        }).cancel()
        return items
    }

    @Test
    fun `only the creator ends a poll, votes after the end do not count, and a vote keeps at most the allowed answers`() = runBlocking {
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Vote")))
        val aliceRoom = checkNotNull(alice.getJoinedRoom(roomId))
        aliceRoom.innerRoom.inviteUserById(bob.sessionId.value)
        bob.innerClient.joinRoomById(roomId.value)
        val bobRoom = checkNotNull(bob.getJoinedRoom(roomId))
        aliceRoom.liveTimeline.createPoll("Day?", listOf("Mon", "Tue", "Wed"), 1, PollKind.Disclosed).getOrThrow()
        val factory = DefaultPollContentStateFactory()
        // Exactly one timeline item turns into poll state, and its event id is the poll's id for
        // the actions below.
        val pollId = EventId(items(aliceRoom.innerRoom).mapNotNull { factory.create(it, emptyList(), "") }.single().eventId.value)

        // Bob picks two answers of a poll that allows one. The counts below show a single vote, on
        // the first answer.
        DefaultSendPollResponseAction(bobRoom).execute(pollId, listOf("a0", "a1")).getOrThrow()
        // Bob's end succeeds as a call, yet the poll keeps running, as the next check shows.
        DefaultEndPollAction(bobRoom).execute(pollId).getOrThrow()
        // All the items go to the factory with each candidate, so the responses and the end event
        // can be matched to the poll. firstNotNullOf fails if no item is a poll.
        val running = items(aliceRoom.innerRoom).let { all -> all.firstNotNullOf { factory.create(it, all, alice.sessionId.value) } }
        assertFalse(running.isEnded)
        assertEquals(listOf(1, 0, 0), running.answers.map { it.votes })

        // The creator's end does close the poll.
        DefaultEndPollAction(aliceRoom).execute(pollId).getOrThrow()
        // This vote comes after the end: the counts stay [1, 0, 0], and none of Alice's answers is
        // marked as selected.
        DefaultSendPollResponseAction(aliceRoom).execute(pollId, listOf("a2")).getOrThrow()
        val ended = items(aliceRoom.innerRoom).let { all -> all.firstNotNullOf { factory.create(it, all, alice.sessionId.value) } }
        assertTrue(ended.isEnded)
        assertEquals(listOf(1, 0, 0), ended.answers.map { it.votes })
        assertFalse(ended.answers.any { it.isSelected })
    }
}
