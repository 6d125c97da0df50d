/*
 * Drives AttachmentsPreviewPresenter end to end. The sending helper signs a client into an
 * in-memory homeserver, creates a room, runs the presenter through molecule and stores each state
 * in a flow. The tests push events and wait on that flow. Results are then read from the server's
 * copy of the room, so each assertion checks what actually arrived rather than presenter state
 * alone.
 */
package io.element.android.features.messages.impl.attachments.preview

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.mediaupload.impl.DefaultMediaSenderFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AttachmentsPreviewPresenterTest {
    /**
     * An in-memory SQLite database backs the session store, shared by both tests of this instance.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `sending uploads the file and posts an image message with the caption`() {
        val file = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        val (client, roomId) = sending(listOf(Attachment(Uri.fromFile(file), "image/png", "photo.png"))) { states ->
            states.filterNotNull().first().eventSink(AttachmentsPreviewEvent.UpdateCaption("holiday"))
            states.filterNotNull().first { it.caption == "holiday" }.eventSink(AttachmentsPreviewEvent.Send)
            states.filterNotNull().first { it.sendAction is AsyncAction.Success }
        }
        // The last event of the room is taken as the sent image, which holds only while nothing
        // else is posted after it.
        val sent = InMemoryHomeserver.forServer("homeserver.example").room(roomId).events.last()
        val content = Json.parseToJsonElement(sent.content).jsonObject
        // Both fields are compared as one pair, so a failure shows message type and body together.
        assertEquals("m.image" to "holiday", content["msgtype"]!!.jsonPrimitive.content to content["body"]!!.jsonPrimitive.content)
        // The url in the message content is fetched back from the client's media store and must
        // equal the three bytes written to the temp file.
        assertArrayEquals(byteArrayOf(7, 8, 9), client.innerClient.getMediaContent(content["url"]!!.jsonPrimitive.content))
    }

    @Test
    fun `a send again after a failed one sends only the files not yet sent`() {
        val photo = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // The name gets a nanosecond suffix and the file is not created yet, so the first send
        // finds it missing and fails.
        val notes = File(photo.parentFile, "notes-${System.nanoTime()}.txt")
        val attachments = listOf(Attachment(Uri.fromFile(photo), "image/png", "photo.png"), Attachment(Uri.fromFile(notes), "text/plain", "notes.txt"))
        val (_, roomId) = sending(attachments) { states ->
            states.filterNotNull().first().eventSink(AttachmentsPreviewEvent.UpdateCaption("holiday"))
            states.filterNotNull().first { it.caption == "holiday" }.eventSink(AttachmentsPreviewEvent.Send)
            // Waiting for Failure makes sure the first round is over before the file is written.
            states.filterNotNull().first { it.sendAction is AsyncAction.Failure }
            notes.writeText("list")
            // states.value is used directly since the Failure state was just seen; its eventSink
            // starts the second round.
            states.value!!.eventSink(AttachmentsPreviewEvent.Send)
            states.filterNotNull().first { it.sendAction is AsyncAction.Success }
        }
        val bodies = InMemoryHomeserver.forServer("homeserver.example").room(roomId).events.filter { it.type == "m.room.message" }
            .map { Json.parseToJsonElement(it.content).jsonObject["body"]!!.jsonPrimitive.content }
        // The caption stays on the photo's message and the photo appears exactly once, so the
        // resend is expected to post only the text file, with its name as body.
        assertEquals(listOf("holiday", "notes.txt"), bodies)
    }

    /** Presents [attachments] for a new room of a signed-in client, runs [steps] on its states, and returns the client and the room's id. */
    private fun sending(attachments: List<Attachment>, steps: suspend (MutableStateFlow<AttachmentsPreviewState?>) -> Unit) = runBlocking {
        val client = signedInClient("attach", store)
        val roomId = client.innerClient.createRoom(CreateRoomParameters("Attach"))
        val room = checkNotNull(client.getJoinedRoom(RoomId(roomId)))
        // The presenter works in its own IO scope, so uploads run apart from the runBlocking
        // thread.
        val presenter = AttachmentsPreviewPresenter(attachments, DefaultMediaSenderFactory(RuntimeEnvironment.getApplication(), room), CoroutineScope(Dispatchers.IO))
        val states = MutableStateFlow<AttachmentsPreviewState?>(null)
        // RecompositionMode.Immediate recomposes as soon as state changes, with no frame clock;
        // every emission overwrites states.value.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            // The 30 second limit keeps a state that never comes from hanging the test.
            withTimeout(30_000) { steps(states) }
        } finally {
            job.cancel()
            // Cancelling the collector and then idling the main looper lets pending main-thread
            // work finish before the next test.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Returned as a Pair so callers can destructure client and room id.
        client to roomId
    }
}
