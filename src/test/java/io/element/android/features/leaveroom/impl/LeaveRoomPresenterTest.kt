/*
 * Drives the poll form presenter through Compose state against a room created by a signed-in
 * client, then checks what reached that room's live timeline. Each run builds the presenter and
 * collects its states with molecule into the nullable flow `latest`. The test waits there for a
 * state that matches a condition, sends an event through that state's sink, and flushes snapshot
 * writes so a new state is emitted. The `navigateUp` callback is the only sign that a save, delete
 * or confirmed back finished. The first test posts a poll, edits it and deletes it; the second
 * checks the form's limits and its back confirmation.
 */
package io.element.android.features.leaveroom.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dev.zacsweers.metro.Provider
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.features.poll.api.create.CreatePollMode
import io.element.android.features.poll.impl.create.CreatePollEvents
import io.element.android.features.poll.impl.create.CreatePollState
import io.element.android.features.poll.impl.data.PollRepository
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.api.timeline.item.event.PollContent
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LeaveRoomPresenterTest {
    /**
     * Backed by an in-memory SQLite database. JUnit makes a new test instance per test method, so
     * each test starts with an empty session store.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    /**
     * Signs in a client named "poll" and creates a room "Polls". `checkNotNull` fails the test at
     * once if the new room is not returned as joined.
     */
    private suspend fun room(): JoinedRustRoom {
        val client = signedInClient("poll", store)
        val roomId = client.innerClient.createRoom(CreateRoomParameters("Polls"))
        return checkNotNull(client.getJoinedRoom(RoomId(roomId)))
    }

    /**
     * The repository factory's `Provider` always yields the given room. Analytics is a no-op
     * object, and `navigateUp` is wired to the test's completion signal.
     */
    private fun presenter(room: JoinedRustRoom, mode: CreatePollMode, navigateUp: () -> Unit) = LeaveRoomPresenter(
        pollRepositoryFactory = PollRepository.Factory.Impl(Provider { room }),
        analyticsService = object : AnalyticsService { override fun trackLoginStart() = Unit },
        messageComposerContext = DefaultMessageComposerContext(),
        navigateUp = navigateUp,
        mode = mode,
        timelineMode = Timeline.Mode.Live,
    )

    /** Sends [event] and applies the state it wrote, so that the presenter recomposes. */
    private fun CreatePollState.send(event: CreatePollEvents) {
        eventSink(event)
        // `eventSink` writes snapshot state outside composition. Without sending apply
        // notifications here, the immediate recomposer may not see the write, and the next `first
        // { }` would wait until the timeout.
        Snapshot.sendApplyNotifications()
    }

    /**
     * Reads one emission of the live timeline and keeps only events whose content is a
     * `PollContent`.
     */
    private suspend fun polls(room: JoinedRustRoom): List<MatrixTimelineItem.Event> =
        room.liveTimeline.timelineItems.first().filterIsInstance<MatrixTimelineItem.Event>().filter { it.event.content is PollContent }

    @Test
    fun `a poll typed in is started in the room, then edited and deleted`() = runBlocking {
        val room = room()
        // Bounds every wait in the test. A state that never appears fails with a timeout rather
        // than hanging.
        withTimeout(30_000) {
            val closed = CompletableDeferred<Unit>()
            val latest = MutableStateFlow<CreatePollState?>(null)
            // `closed` completes when the presenter calls `navigateUp`. The collector copies every
            // emitted state into `latest`.
            val job = launch { presenter(room, CreatePollMode.NewPoll) { closed.complete(Unit) }.let { p -> moleculeFlow(RecompositionMode.Immediate) { p.present() } }.collect { latest.value = it } }
            val empty = latest.filterNotNull().first()
            empty.send(CreatePollEvents.SetQuestion("Lunch?"))
            // Each step first waits for the state that shows the previous edit, so events are
            // applied in order.
            latest.filterNotNull().first { it.question == "Lunch?" }.send(CreatePollEvents.SetAnswer(0, "Pizza"))
            latest.filterNotNull().first { it.answers[0].text == "Pizza" }.send(CreatePollEvents.SetAnswer(1, " Soup "))
            latest.filterNotNull().first { it.canSave }.send(CreatePollEvents.Save)
            closed.await()
            job.cancel()
            val poll = polls(room).single()
            // The answer " Soup " arrives as "Soup", so answers are trimmed before sending. A new
            // poll's kind is `PollKind.Disclosed` when none was set.
            assertEquals(PollContent("Lunch?", PollKind.Disclosed, 1, listOf("Pizza", "Soup")), poll.event.content)

            // Cleared so the waits below cannot match a stale state left by the first presenter.
            latest.value = null
            val edited = CompletableDeferred<Unit>()
            val editJob = launch {
                presenter(room, CreatePollMode.EditPoll(poll.eventId!!)) { edited.complete(Unit) }.let { p -> moleculeFlow(RecompositionMode.Immediate) { p.present() } }
                    .collect { latest.value = it }
            }
            // The edit presenter fills the form from the existing event, so the test waits for the
            // loaded question and the `EditPoll` mode.
            val loaded = latest.filterNotNull().first { it.question == "Lunch?" && it.mode is CreatePollMode.EditPoll }
            loaded.send(CreatePollEvents.SetPollKind(PollKind.Undisclosed))
            latest.filterNotNull().first { it.pollKind == PollKind.Undisclosed }.send(CreatePollEvents.Save)
            edited.await()
            editJob.cancel()
            // `single()` shows that the edit replaced the poll's content rather than adding a
            // second poll item.
            assertEquals(PollKind.Undisclosed, (polls(room).single().event.content as PollContent).kind)

            latest.value = null
            val deleted = CompletableDeferred<Unit>()
            val deleteJob = launch {
                presenter(room, CreatePollMode.EditPoll(poll.eventId!!)) { deleted.complete(Unit) }.let { p -> moleculeFlow(RecompositionMode.Immediate) { p.present() } }
                    .collect { latest.value = it }
            }
            // An unconfirmed delete only raises the confirmation. The confirmed delete on the next
            // line removes the poll and calls `navigateUp`.
            latest.filterNotNull().first { it.question == "Lunch?" && it.pollKind == PollKind.Undisclosed }.send(CreatePollEvents.Delete(confirmed = false))
            latest.filterNotNull().first { it.showDeleteConfirmation }.send(CreatePollEvents.Delete(confirmed = true))
            deleted.await()
            deleteJob.cancel()
            assertTrue(polls(room).isEmpty())
        }
        // Runs any work still posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a poll needs a question and every answer, keeps two to twenty answers, and asks before dropping changes`() = runBlocking {
        val room = room()
        withTimeout(30_000) {
            var closed = false
            val latest = MutableStateFlow<CreatePollState?>(null)
            val job = launch { presenter(room, CreatePollMode.NewPoll) { closed = true }.let { p -> moleculeFlow(RecompositionMode.Immediate) { p.present() } }.collect { latest.value = it } }
            val empty = latest.filterNotNull().first()
            // A fresh form has two empty answers. It cannot be saved, and neither answer can be
            // deleted.
            assertFalse(empty.canSave)
            assertFalse(empty.answers.any { it.canDelete })
            // Sent while only two answers exist, so it is ignored, as the size check of 2 below
            // shows.
            empty.send(CreatePollEvents.RemoveAnswer(0))
            // Both events go through the same old state's sink, and both are applied.
            empty.send(CreatePollEvents.SetQuestion("Where?"))
            empty.send(CreatePollEvents.SetAnswer(0, "Here"))
            val oneAnswer = latest.filterNotNull().first { it.answers[0].text == "Here" }
            assertEquals(2, oneAnswer.answers.size)
            // The question and first answer are set, but the second answer is empty, so saving
            // stays disabled.
            assertFalse(oneAnswer.canSave)
            // 25 adds are sent and a single flush follows. The list stops at 20 and `canAddAnswer`
            // turns false.
            repeat(25) { oneAnswer.eventSink(CreatePollEvents.AddAnswer) }
            Snapshot.sendApplyNotifications()
            val full = latest.filterNotNull().first { !it.canAddAnswer }
            assertEquals(20, full.answers.size)
            // Above the minimum of two, every answer can be deleted.
            assertTrue(full.answers.all { it.canDelete })

            // The form has unsaved input, so going back shows a confirmation instead of calling
            // `navigateUp`.
            full.send(CreatePollEvents.NavBack)
            assertTrue(latest.filterNotNull().first { it.showBackConfirmation }.showBackConfirmation)
            assertFalse(closed)
            latest.value!!.send(CreatePollEvents.ConfirmNavBack)
            latest.filterNotNull().first { !it.showBackConfirmation }
            assertTrue(closed)
            job.cancel()
            // Leaving through the confirmation posted nothing to the room.
            assertTrue(polls(room).isEmpty())
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
