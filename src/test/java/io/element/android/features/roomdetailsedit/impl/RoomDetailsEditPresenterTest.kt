/*
 * Runs the room-edit presenter in a molecule flow over a real client on a local server. A child
 * coroutine mirrors every emitted state into a state flow, and the test steers the presenter by
 * waiting for a matching state and then sending events through that state's sink. The final check
 * reads the name and topic back from the room itself, not from presenter state.
 */
package io.element.android.features.roomdetailsedit.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.architecture.AsyncAction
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
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class RoomDetailsEditPresenterTest {
    /**
     * A fresh in-memory SQLite database backs the session store, and JUnit makes a new instance
     * for each test, so no sessions carry over.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `saving sends the new name and topic to the room, a blank name cannot be saved`() = runBlocking<Unit> {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Plans")))
        val room = alice.getJoinedRoom(roomId)!!
        val states = MutableStateFlow<RoomDetailsEditState?>(null)
        // The collector runs on the runBlocking thread, and the null start value lets
        // filterNotNull wait for the first real state.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { RoomDetailsEditPresenter(room).present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                val initial = states.filterNotNull().first()
                assertEquals("Plans", initial.roomName)
                // Nothing has been edited yet, so save stays off.
                assertFalse(initial.saveButtonEnabled)
                initial.eventSink(RoomDetailsEditEvents.UpdateRoomName("  "))
                assertFalse(states.filterNotNull().first { it.roomName == "  " }.saveButtonEnabled)
                // The padding is deliberate: the room must end up named Trips, so the presenter
                // has to trim the name before saving.
                states.value!!.eventSink(RoomDetailsEditEvents.UpdateRoomName(" Trips "))
                states.value!!.eventSink(RoomDetailsEditEvents.UpdateRoomTopic("Summer"))
                states.filterNotNull().first { it.roomTopic == "Summer" && it.saveButtonEnabled }.eventSink(RoomDetailsEditEvents.Save)
                states.filterNotNull().first { it.saveAction is AsyncAction.Success }
                assertEquals("Trips", room.innerRoom.displayName())
                assertEquals("Summer", room.innerRoom.topic())
            }
        } finally {
            // runBlocking waits for its children, so without this cancel the endless collector
            // would keep the test from ever returning.
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
