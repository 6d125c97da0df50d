/*
 * Runs the room list presenter under Molecule for Bob and follows its states through filtering and
 * leaving a room. The presenter's states are mirrored into a StateFlow. Each step waits for the
 * first state that matches, sends an event through that state's sink, then waits for the outcome.
 * Rooms are made on the in-memory server by two clients sharing one session store. The collector
 * is cancelled and the main looper idled in finally, so a timeout or failed assertion still stops
 * it.
 */
package io.element.android.features.home.impl.roomlist

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.filters.RoomListFiltersEvent
import io.element.android.features.home.impl.search.GlobalSearchPresenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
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
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class RoomListPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /**
     * Gives the room names, or null while the content is not a room list, so any predicate
     * comparing names simply stays false until rooms load.
     */
    private fun RoomListState.names() = (contentState as? RoomListContentState.Rooms)?.summaries?.map { it.name }

    @Test
    fun `the chat list holds rooms and invites, the invites filter keeps the invites, a room left goes`() = runBlocking<Unit> {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val plans = RoomId(bob.innerClient.createRoom(CreateRoomParameters("Plans")))
        // The space is created so the test can show spaces stay out of the chat list: no expected
        // list holds "Club".
        bob.innerClient.createRoom(CreateRoomParameters("Club", isSpace = true))
        // Bob's invite to Trips is the single invite counted, and the one the invites filter
        // keeps.
        alice.innerClient.createRoom(CreateRoomParameters("Trips", invite = listOf(bob.sessionId.value)))
        val states = MutableStateFlow<RoomListState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { RoomListPresenter(bob, GlobalSearchPresenter(bob, dispatchers)).present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // The whole list must equal ["Plans", "Trips"], so any extra entry, such as the
                // space, keeps the wait going until the timeout.
                val all = states.filterNotNull().first { it.names() == listOf("Plans", "Trips") }
                assertEquals(1, all.pendingInvitesCount)
                all.filtersState.eventSink(RoomListFiltersEvent.ToggleFilter(RoomListFilter.Invites))
                states.filterNotNull().first { it.names() == listOf("Trips") }.filtersState.eventSink(RoomListFiltersEvent.ClearSelectedFilters)
                // The wait before leaving needs two rooms again, which shows that clearing the
                // filters brought Plans back.
                states.filterNotNull().first { it.names()?.size == 2 }.eventSink(RoomListEvent.LeaveRoom(plans, needsConfirmation = false))
                // Only Trips with no filter selected shows that Plans was removed, not filtered
                // out.
                states.filterNotNull().first { it.names() == listOf("Trips") && !it.filtersState.hasAnyFilterSelected }
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
