/*
 * Tests PinnedMessagesListPresenter on a room of the in-memory homeserver. Two text messages are
 * sent and pinned, the presenter is run through molecule, and its states are collected. The test
 * then unpins one through the event sink. It expects the list to show both bodies in pin order,
 * and then only the kept event.
 */
package io.element.android.features.messages.impl.pinned.list

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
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
class PinnedMessagesListPresenterTest {
    /**
     * An in-memory SQLite database backs the session store for this test instance.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `the list shows the pinned messages, and an unpinned one leaves it`() = runBlocking<Unit> {
        val client = signedInClient("pins", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Pins")))))
        // sendRaw returns the new event's id, kept here so it can be pinned and later unpinned.
        val kept = EventId(room.innerRoom.sendRaw("m.room.message", """{"msgtype":"m.text","body":"keep me"}""", null))
        val dropped = EventId(room.innerRoom.sendRaw("m.room.message", """{"msgtype":"m.text","body":"drop me"}""", null))
        val timeline = room.liveTimeline as RustTimeline
        // kept is pinned before dropped, which is the order the list is checked against.
        timeline.pinEvent(kept).getOrThrow()
        timeline.pinEvent(dropped).getOrThrow()
        // A fresh SnackbarDispatcher is passed in; this test never reads it.
        val presenter = PinnedMessagesListPresenter(DefaultPinnedEventsTimelineProvider(room), SnackbarDispatcher())
        val states = MutableStateFlow<PinnedMessagesListState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // States may arrive as loading or with fewer items first, so the wait lasts until
                // a Success holds both pins.
                val shown = states.filterNotNull().first { (it.pinnedEvents as? AsyncData.Success)?.data?.size == 2 }
                assertEquals(listOf("keep me", "drop me"), (shown.pinnedEvents as AsyncData.Success).data.map { it.body })
                // Unpin goes through the presenter rather than the timeline, so the list must
                // update from the presenter's own action.
                shown.eventSink(PinnedMessagesListEvent.Unpin(dropped))
                // Waiting for exactly one item shows that the unpin has reached the list.
                val after = states.filterNotNull().first { (it.pinnedEvents as? AsyncData.Success)?.data?.size == 1 }
                // Ids are compared here rather than bodies, so the check pins down the exact event
                // that was kept.
                assertEquals(listOf(kept), (after.pinnedEvents as AsyncData.Success).data.map { it.eventId })
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
