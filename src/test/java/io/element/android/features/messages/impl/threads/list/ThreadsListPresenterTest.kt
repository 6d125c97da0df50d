/*
 * Signs in a real client over an in-memory session store and creates a room. It then sends two
 * roots, an unrelated message and threaded replies as raw events. Finally it checks that
 * ThreadsListPresenter.loadThreads returns one entry per root, most recently active thread first.
 */
package io.element.android.features.messages.impl.threads.list

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThreadsListPresenterTest {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so each test instance starts with
     * an empty session store.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `the list holds each thread's root once, the latest active thread first`() = kotlinx.coroutines.runBlocking<Unit> {
        val client = signedInClient("threads", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Threads")))))
        // With a root, the body gets an m.thread relation to that event id, making it a reply in
        // that thread; the returned id is compared with rootEventId and reused as a root.
        fun send(body: String, root: String? = null) = room.innerRoom.sendRaw(
            "m.room.message",
            """{"msgtype":"m.text","body":"$body"""" + (root?.let { ""","m.relates_to":{"rel_type":"m.thread","event_id":"$it"}""" } ?: "") + "}",
            null,
        )
        val first = send("first root")
        val second = send("second root")
        send("no thread")
        send("reply 1", first)
        send("reply 2", second)
        // Keeps reply 3 strictly later than reply 2, so the first thread is the latest active one
        // even though its root was sent first.
        Thread.sleep(5)
        send("reply 3", first)

        val threads = ThreadsListPresenter(room).loadThreads()

        // The unthreaded message never appears, and the first root is listed once despite having
        // two replies.
        assertEquals(listOf(first to "first root", second to "second root"), threads.map { it.rootEventId to it.body })
    }
}
