/*
 * Runs the room-select presenter under Molecule against a real client on the local server. Alice
 * creates two rooms and a space, and each presenter state is copied into a StateFlow that the test
 * awaits with predicates. The test checks that the listing holds the two rooms but not the space,
 * that a query narrows it to the matching room, and that toggling the same room twice selects it
 * and then clears it. Each step sends an event through the latest state's eventSink and then waits
 * for a state that reflects it.
 */
package io.element.android.libraries.roomselect.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import io.element.android.features.signedout.impl.SignedOutNode
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.SessionId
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
import io.element.android.libraries.matrix.api.MatrixClientProvider

@RunWith(RobolectricTestRunner::class)
class RoomSelectPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    @Test
    fun `the rooms of the session match the query and one room at a time is picked`() = runBlocking<Unit> {
        // Started before signedInClient signs alice in and before the createRoom calls.
        LocalServer.start()
        val alice = signedInClient("alice", store)
        alice.innerClient.createRoom(CreateRoomParameters("Plans"))
        alice.innerClient.createRoom(CreateRoomParameters("Trips"))
        // A space. The first wait expects exactly two entries, so it must not appear in the list.
        alice.innerClient.createRoom(CreateRoomParameters("Club", isSpace = true))
        val clients = object : MatrixClientProvider {
            // check makes a lookup for any session other than alice's fail the Result.
            override suspend fun getOrRestore(sessionId: SessionId) = runCatching { check(sessionId == alice.sessionId); alice }
        }
        val presenter = RoomSelectPresenter(RoomSelectMode.Share, null, clients, store, RoomSelectSearchDataSource.Factory.Impl(SignedOutNode.MetroFactory { dispatchers }))
        val states = MutableStateFlow<RoomSelectState?>(null)
        // Immediate recomposition emits a state on each change. Each one is stored in states so
        // the waits below can filter for the state they need.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // Waiting for exactly two rooms skips any earlier states emitted before the list
                // is filled. The names are expected in the order shown.
                val all = states.filterNotNull().first { it.rooms.size == 2 }
                assertEquals(listOf("Plans", "Trips"), all.rooms.map { it.name })
                // The query "tri" is lowercase and matches only Trips, so the list must drop to
                // one entry.
                all.eventSink(RoomSelectEvent.UpdateQuery("tri"))
                val trips = states.filterNotNull().first { it.rooms.size == 1 }.rooms.single()
                assertEquals("Trips", trips.name)
                // states.value is the latest state, so the toggle goes through the current
                // eventSink.
                states.value!!.eventSink(RoomSelectEvent.ToggleSelectRoom(trips))
                assertEquals(listOf(trips), states.filterNotNull().first { it.selectedRooms.isNotEmpty() }.selectedRooms)
                // Toggling the same room again deselects it, and the wait below succeeds once the
                // selection is empty.
                states.value!!.eventSink(RoomSelectEvent.ToggleSelectRoom(trips))
                states.filterNotNull().first { it.selectedRooms.isEmpty() }
            }
        } finally {
            // Runs in finally so that a failed assertion still cancels the collector and drains
            // the main looper.
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
