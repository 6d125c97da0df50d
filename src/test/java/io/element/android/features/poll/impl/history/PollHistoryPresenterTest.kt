/*
 * Drives the poll history presenter against a real room of a signed-in client: it creates a poll,
 * votes through the presenter's event sink, ends the poll, switches to the past filter, and checks
 * each state as it is emitted. Molecule's states are copied into a MutableStateFlow, so the test
 * can wait on a predicate with first and still send events from the latest state. All the waiting
 * shares one 30-second bound. The collecting job must be cancelled at the end, and the main looper
 * idled.
 */
package io.element.android.features.poll.impl.history

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.poll.impl.actions.DefaultEndPollAction
import io.element.android.features.poll.impl.actions.DefaultSendPollResponseAction
import io.element.android.features.poll.impl.history.model.PollHistoryFilter
import io.element.android.features.poll.impl.history.model.PollHistoryItemsFactory
import io.element.android.features.poll.impl.model.DefaultPollContentStateFactory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.dateformatter.impl.DateFormatterDay
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import io.element.android.libraries.dateformatter.impl.DefaultLocaleChangeObserver
import io.element.android.libraries.dateformatter.impl.LocalDateTimeProvider
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.TimeZone
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.time.Clock

@RunWith(RobolectricTestRunner::class)
class PollHistoryPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so every instance of this test
     * class starts with an empty session store.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /**
     * The formatter reads resources from the Robolectric application, and its clock uses UTC, so
     * the poll dates it formats do not depend on the host's time zone.
     */
    private fun dateFormatter(): DefaultDateFormatter {
        val context = RuntimeEnvironment.getApplication()
        val now = LocalDateTimeProvider(Clock.System) { TimeZone.UTC }
        val formatters = DateFormatters(DefaultLocaleChangeObserver(context))
        val day = DateFormatterDay(now, formatters)
        return DefaultDateFormatter(day, DateFormatterFull(AndroidStringProvider(context.resources), now, formatters, day))
    }

    @Test
    fun `a vote counts on a running poll, and an ended poll moves to the past list`() = runBlocking<Unit> {
        val client = signedInClient("polls", store)
        // createRoom returns the new room's id. getJoinedRoom can give null, and checkNotNull then
        // fails the test before any poll is sent.
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Polls")))))
        // Creates a disclosed poll with two answers and a limit of one selection, so the vote
        // counts can be read while the poll runs.
        room.liveTimeline.createPoll("Lunch?", listOf("Soup", "Salad"), 1, PollKind.Disclosed).getOrThrow()
        val presenter = PollHistoryPresenter(
            CoroutineScope(SupervisorJob()),
            DefaultSendPollResponseAction(room),
            DefaultEndPollAction(room),
            PollHistoryItemsFactory(DefaultPollContentStateFactory(), dateFormatter(), dispatchers),
            room,
        )
        // Stays null until the first composition emits; every wait below skips the null through
        // filterNotNull.
        val states = MutableStateFlow<PollHistoryState?>(null)
        // The Immediate mode lets molecule recompose without a frame clock. The job belongs to the
        // runBlocking scope, so runBlocking would not return unless the finally block cancels it.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // Waits until the created poll reaches the history. single() fails if the history
                // holds anything but that one poll.
                val poll = states.filterNotNull().first { it.pollHistoryForFilter.isNotEmpty() }.pollHistoryForFilter.single().state
                assertTrue(poll.isMine)
                // Votes for the second answer, using the event sink of the latest state.
                states.value!!.eventSink(PollHistoryEvent.SelectAnswer(poll.eventId, poll.answers[1].id))
                // The vote reaches the state only after a round trip through the room, so the test
                // waits until the total reads 1 instead of reading the state at once.
                val voted = states.filterNotNull().first { it.pollHistoryForFilter.singleOrNull()?.state?.totalVotes == 1 }
                // Only the chosen second answer is marked as selected: [false, true].
                assertEquals(listOf(false, true), voted.pollHistoryForFilter.single().state.answers.map { it.isSelected })

                voted.eventSink(PollHistoryEvent.EndPoll(poll.eventId))
                // The past filter is selected only once the ended poll is listed under past, so
                // the check below does not depend on timing.
                states.filterNotNull().first { it.pollHistoryItems.past.isNotEmpty() }.eventSink(PollHistoryEvent.SelectFilter(PollHistoryFilter.PAST))
                val past = states.filterNotNull().first { it.activeFilter == PollHistoryFilter.PAST }
                assertTrue(past.pollHistoryItems.ongoing.isEmpty())
                // Ending the poll keeps its votes: none for the first answer and one for the
                // second.
                assertEquals(listOf(0, 1), past.pollHistoryForFilter.single().state.answers.map { it.votes })
            }
        } finally {
            job.cancel()
            // Runs what the compositions queued on the main looper, so that nothing left over
            // reaches the next test.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
