/*
 * Drives ConfigureRoomPresenter through Molecule against a local server with two signed-in
 * clients: alice creates the room and bob is invited. Each emitted state is copied into a
 * StateFlow. The test sends events to the latest state, waits for the create button to enable, and
 * then waits for the create action to succeed. Finally it checks from bob's side that he holds an
 * invite to a room named after the trimmed input.
 */
package io.element.android.features.createroom.impl.configureroom

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.Membership
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class ConfigureRoomPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a named room is created with the people picked invited, an unnamed one is not`() = runBlocking<Unit> {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val states = MutableStateFlow<ConfigureRoomState?>(null)
        val presenter = ConfigureRoomPresenter(isSpace = false, invitees = listOf(bob.sessionId), client = alice)
        // Immediate recomposition emits a new state as soon as something changes, without waiting
        // for a frame clock.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                val initial = states.filterNotNull().first()
                assertFalse(initial.isCreateButtonEnabled)
                // Pressed while the name is empty; the room found later must still be the one
                // named Trips.
                initial.eventSink(ConfigureRoomEvents.CreateRoom)
                // The surrounding spaces are trimmed, so bob sees the name Trips.
                initial.eventSink(ConfigureRoomEvents.RoomNameChanged(" Trips "))
                states.filterNotNull().first { it.isCreateButtonEnabled }.eventSink(ConfigureRoomEvents.CreateRoom)
                val roomId = (states.filterNotNull().first { it.createRoomAction is AsyncAction.Success }.createRoomAction as AsyncAction.Success).data
                val room = bob.innerClient.getRoom(roomId.value)!!
                assertEquals(Membership.INVITED, room.membership())
                assertEquals("Trips", room.displayName())
            }
        } finally {
            // Stops the presenter collection and flushes main-looper work, even when an assertion
            // fails.
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
