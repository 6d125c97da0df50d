package io.element.android.libraries.matrix.impl

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.messageEventContentFromMarkdown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RustMatrixClientUnreadCountTest {
    private val server = InMemoryHomeserver.forServer("unread.example")

    private fun loggedIn(name: String) = "$name${System.nanoTime()}".let { user ->
        server.register(user, "secret")
        ClientBuilder().serverNameOrHomeserverUrl("unread.example").build().apply { login(user, "secret", null, null) }
    }

    @Test
    fun `the unread count is the others' messages after the fully-read marker`() = runBlocking {
        val me = loggedIn("me")
        val bob = loggedIn("bob")
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        val client = RustMatrixClient(me, store, CoroutineScope(SupervisorJob()), Dispatchers.IO, Files.createTempDirectory("s").toFile(), searchBackfillServices())
        val roomId = bob.createRoom(CreateRoomParameters(name = "Chat", invite = listOf(me.userId())))
        me.joinRoomById(roomId)
        val bobTimeline = bob.getRoom(roomId)!!.timeline()
        bobTimeline.send(messageEventContentFromMarkdown("one"))
        bobTimeline.send(messageEventContentFromMarkdown("two"))
        val second = bobTimeline.items().last().uniqueId()
        me.getRoom(roomId)!!.timeline().send(messageEventContentFromMarkdown("mine"))
        assertEquals(2, client.totalUnreadCountFlow.first())

        me.getRoom(roomId)!!.markAsFullyReadUnchecked(second)
        bobTimeline.send(messageEventContentFromMarkdown("three"))
        assertEquals(1, client.totalUnreadCountFlow.first())
    }
}
