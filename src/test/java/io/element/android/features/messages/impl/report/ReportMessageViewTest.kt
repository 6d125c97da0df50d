/*
 * Runs the report screen inside a Robolectric ComponentActivity with a real ReportMessagePresenter
 * on a room of the in-memory homeserver. The test types a reason into the first text field found
 * and clicks the send button by its string. It then polls the main looper until the back callback
 * runs, and checks both the back count and the report stored on the server.
 */
package io.element.android.features.messages.impl.report

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.clicks
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.R

@RunWith(RobolectricTestRunner::class)
class ReportMessageViewTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `the report screen sends the reason typed and goes back once the report is made`() {
        // Each setup step is blocked on separately, as the test body is not a coroutine.
        val client = runBlocking { signedInClient("reporter", store) }
        val roomId = runBlocking { client.innerClient.createRoom(CreateRoomParameters("Reports")) }
        val room = checkNotNull(runBlocking { client.getJoinedRoom(RoomId(roomId)) })
        val eventId = runBlocking { room.innerRoom.sendRaw("m.room.message", """{"msgtype":"m.text","body":"spam"}""", null) }
        val presenter = ReportMessagePresenter(ReportMessagePresenter.Inputs(EventId(eventId), UserId("@spammer:homeserver.example")), room)
        // Counts calls of the back callback; exactly one is expected.
        var backs = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        // show returns the shown elements; the first one with a setText action takes the reason.
        activity.show { ReportMessageViewKt.ReportMessageView(presenter.present(), { backs++ }, Modifier, currentComposer as GapComposer, 0) }
            .first { it.setText != null }.setText!!(AnnotatedString("advertising"))
        // The send button is found by its label from resources, so the lookup follows the current
        // locale's text.
        activity.shownTexts().clicks().getValue(activity.getString(R.string.action_send))!!()
        // Up to 3000 rounds of idling plus a 10 ms sleep, about 30 seconds, give the report time
        // to finish; once backs is set, each remaining round does nothing.
        repeat(3000) {
            if (backs == 0) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }

        assertEquals(1, backs)
        // The single stored report must hold this event's id and the typed reason.
        assertEquals(eventId to "advertising", InMemoryHomeserver.forServer("homeserver.example").room(roomId).contentReports.single().let { it.second to it.third })
    }
}
