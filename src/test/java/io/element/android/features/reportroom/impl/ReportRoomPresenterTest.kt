/*
 * Runs the report-room presenter and DefaultReportRoom against an in-memory homeserver, then reads
 * the server's record of the room. The first test steps through states with a counter inside
 * first's predicate. Each step sends its events once and advances only when a state reflects the
 * previous step. Collection ends as soon as the report action either succeeds or fails. The second
 * test calls DefaultReportRoom directly with a room id the server does not know.
 */
package io.element.android.features.reportroom.impl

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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.Membership
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportRoomPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a room is reported with its reason and left when asked, a blank reason can't be sent`() = runBlocking {
        val client = signedInClient("report", store)
        // createRoom returns the raw id string, which is wrapped as a RoomId for the presenter and
        // used as is for the server lookup.
        val roomId = client.innerClient.createRoom(CreateRoomParameters("Spam"))
        val presenter = ReportRoomPresenter(RoomId(roomId), DefaultReportRoom(client))
        // The predicate runs on every emitted state, so the counter keeps each step's events from
        // being sent again.
        var step = 0
        val done = withTimeout(10_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first { state ->
                when (step) {
                    0 -> {
                        assertFalse(state.canReport)
                        // Report is sent while the reason is still blank. Step 1 then expects no
                        // report action to have started.
                        state.eventSink(ReportRoomEvents.Report)
                        state.eventSink(ReportRoomEvents.UpdateReason("Sends spam links"))
                        step = 1
                    }
                    // Waits until the typed reason has reached the state.
                    1 -> if (state.reason.isNotEmpty()) {
                        assertEquals(AsyncAction.Uninitialized, state.reportAction)
                        state.eventSink(ReportRoomEvents.ToggleLeaveRoom)
                        step = 2
                    }
                    // Waits until the leave toggle is on before reporting.
                    2 -> if (state.leaveRoom) {
                        state.eventSink(ReportRoomEvents.Report)
                        step = 3
                    }
                }
                // Stopping on failure as well lets a failed report end the wait at once, and the
                // assertion below then shows it.
                state.reportAction is AsyncAction.Success || state.reportAction is AsyncAction.Failure
            }
        }
        assertEquals(AsyncAction.Success(Unit), done.reportAction)
        // The server is found by its name, the part of the room id after the colon.
        val serverRoom = InMemoryHomeserver.forServer("homeserver.example").room(roomId)
        // Each report is stored as a pair of reporter user id and reason.
        assertEquals(listOf(client.sessionId.value to "Sends spam links"), serverRoom.reports)
        // The leave toggle caused the reporter to leave the room after reporting.
        assertEquals(Membership.LEFT, serverRoom.members[client.sessionId.value])
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `reporting an unknown room fails`() = runBlocking {
        val client = signedInClient("report", store)
        // Called as a function, with shouldLeave false, on a room id the server never created.
        val result = DefaultReportRoom(client)(RoomId("!nowhere:homeserver.example"), "why", shouldLeave = false)
        // The failure message names the unknown room id.
        assertEquals("Unknown room !nowhere:homeserver.example", result.exceptionOrNull()?.message)
    }
}
