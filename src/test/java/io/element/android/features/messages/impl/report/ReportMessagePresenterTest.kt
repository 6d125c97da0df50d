/*
 * Tests ReportMessagePresenter against the in-memory homeserver. A client creates a room and posts
 * a message, the presenter is given that event and a sender, and its states are collected through
 * molecule. After the reason is set, blocking is toggled and a report is made. The test then
 * checks the server's content reports and the client's ignored users.
 */
package io.element.android.features.messages.impl.report

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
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
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportMessagePresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a report reaches the server with its reason, and blocks the sender when chosen`() = runBlocking<Unit> {
        val client = signedInClient("reporter", store)
        val roomId = client.innerClient.createRoom(CreateRoomParameters("Reports"))
        val room = checkNotNull(client.getJoinedRoom(RoomId(roomId)))
        val eventId = room.innerRoom.sendRaw("m.room.message", """{"msgtype":"m.text","body":"spam"}""", null)
        // This sender id goes into the inputs and is the id later expected among the ignored
        // users.
        val sender = UserId("@spammer:homeserver.example")
        val presenter = ReportMessagePresenter(ReportMessagePresenter.Inputs(EventId(eventId), sender), room)
        val states = MutableStateFlow<ReportMessageState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // Waiting for the first non-null state ensures the presenter is running before
                // events are sent.
                states.filterNotNull().first().eventSink(`ReportMessageEvent$UpdateReason`("advertising"))
                // The three events are sent back to back through the latest state's sink; this
                // single toggle is expected to turn blocking on.
                states.value!!.eventSink(`ReportMessageEvent$ToggleBlockUser`)
                states.value!!.eventSink(`ReportMessageEvent$Report`)
                // The report counts as done only once result is Success; the server checks below
                // come after that.
                states.filterNotNull().first { it.result is AsyncAction.Success }
            }
            val reports = InMemoryHomeserver.forServer("homeserver.example").room(roomId).contentReports
            // Each report is a triple whose second and third parts are expected to be the event id
            // and the typed reason; single fails unless there is exactly one report.
            assertEquals(eventId to "advertising", reports.single().second to reports.single().third)
            // Blocking shows up as the sender being on the client's ignored users list.
            assertTrue(sender.value in client.innerClient.ignoredUsers())
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
