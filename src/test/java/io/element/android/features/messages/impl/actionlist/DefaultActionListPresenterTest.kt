/*
 * Checks which timeline actions the action list presenter offers for a text message, depending on
 * who sent it, the timeline mode and the room's topic. actions signs in a client, creates a room
 * with the given topic and runs the presenter in a Molecule flow. It sends one compute event once
 * the target is None, then returns the actions of the first Success target. The test compares
 * three cases against exact, ordered lists.
 */
package io.element.android.features.messages.impl.actionlist

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import app.cash.molecule.RecompositionMode
import app.cash.molecule.SnapshotNotifier
import app.cash.molecule.moleculeFlow
import io.element.android.features.messages.impl.actionlist.model.TimelineItemAction
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextContent
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultActionListPresenterTest {
    /**
     * An in-memory database, shared by the three calls of actions within one test.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    /**
     * A text event with fixed ids and content; only isMine changes between calls.
     */
    private fun message(isMine: Boolean) = TimelineItem.Event(
        id = "1",
        eventId = EventId("\$1:homeserver.example"),
        eventOrTransactionId = EventOrTransactionId.Event(EventId("\$1:homeserver.example")),
        senderId = UserId("@someone:homeserver.example"),
        isMine = isMine,
        content = TimelineItemTextContent("Hi", null, false),
        sentTimeMillis = 0L,
    )

    /** The actions the presenter offers on [event] in a new room with [topic], for a timeline in [mode]. */
    private suspend fun actions(topic: String?, mode: Timeline.Mode, event: TimelineItem.Event): List<TimelineItemAction> {
        // Each call signs in again under the same name and creates a new room, so no call reuses
        // an earlier call's room.
        val client = signedInClient("actions", store)
        val roomId = client.innerClient.createRoom(CreateRoomParameters("Room", topic = topic))
        val room = checkNotNull(client.getJoinedRoom(RoomId(roomId)))
        val latest = MutableStateFlow<ActionListState?>(null)
        // coroutineScope returns only after its children finish, which is why the collector is
        // cancelled before the actions are returned.
        return coroutineScope {
            val job = launch {
                DefaultActionListPresenter(room, mode).let { p -> moleculeFlow(RecompositionMode.Immediate, SnapshotNotifier.WhileActive) { p.present() } }
                    .collect { latest.value = it }
            }
            // The message is computed once, marked as not pinned, after the presenter reports no
            // target.
            latest.filterNotNull().first { it.target == ActionListState.Target.None }.eventSink(ActionListEvent.ComputeForMessage(event, isPinned = false))
            // Applies the write made by the sink, so the presenter recomposes and computes the
            // target.
            Snapshot.sendApplyNotifications()
            // Waits past any other target until Success, then keeps its action list.
            val target = latest.filterNotNull().first { it.target is ActionListState.Target.Success }.target as ActionListState.Target.Success
            job.cancel()
            target.actions
        }
    }

    /**
     * The three cases run in turn, and each creates its own room.
     */
    @Test
    fun `own messages can be edited and deleted, others only answered, and a secret chat hides forwarding and copying`() = runBlocking {
        withTimeout(30_000) {
            // An own message in a live timeline with no topic gets all seven actions, in this
            // order.
            assertEquals(
                listOf(TimelineItemAction.Reply, TimelineItemAction.Forward, TimelineItemAction.Edit, TimelineItemAction.Pin, TimelineItemAction.CopyText, TimelineItemAction.ViewSource, TimelineItemAction.Redact),
                actions(null, Timeline.Mode.Live, message(isMine = true)),
            )
            // Another sender's message in a thread timeline has no Edit, Pin or Redact compared
            // with the first case.
            assertEquals(
                listOf(TimelineItemAction.Reply, TimelineItemAction.Forward, TimelineItemAction.CopyText, TimelineItemAction.ViewSource),
                actions(null, Timeline.Mode.Thread(EventId("\$root:homeserver.example")), message(isMine = false)),
            )
            // An own message in a room whose topic is the marker string has no Forward, CopyText
            // or ViewSource.
            assertEquals(
                listOf(TimelineItemAction.Reply, TimelineItemAction.Edit, TimelineItemAction.Pin, TimelineItemAction.Redact),
                actions("tubody.secret_chat.v1 ttl=3600", Timeline.Mode.Live, message(isMine = true)),
            )
        }
        // Runs pending main-looper tasks before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
