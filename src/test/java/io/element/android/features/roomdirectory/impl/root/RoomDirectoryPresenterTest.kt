/*
 * Checks room-directory search through the presenter. Two rooms share a unique tag, and only one
 * of them is made public on the in-memory homeserver, so the search must return just that one. The
 * first emitted state sends the search, and collection stops at the first state that has a query
 * and is no longer loading.
 */
package io.element.android.features.roomdirectory.impl.root

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.JoinRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoomDirectoryPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `the directory finds public rooms by name, never private ones`() = runBlocking {
        val client = signedInClient("directory", store)
        // The nanosecond suffix keeps the names unique, so rooms left on the shared homeserver by
        // other runs cannot match.
        val tag = "Hikers${System.nanoTime()}"
        val public = client.innerClient.createRoom(CreateRoomParameters("$tag club"))
        client.innerClient.createRoom(CreateRoomParameters("$tag secret"))
        InMemoryHomeserver.forServer("homeserver.example").room(public).joinRule = JoinRule.Public

        var searched = false
        val state = withTimeout(10_000) {
            moleculeFlow(RecompositionMode.Immediate) { RoomDirectoryPresenter(client).present() }.first { state ->
                if (!searched) {
                    searched = true
                    // The query is lowercased while the room names are not, so the test also
                    // requires case-insensitive matching.
                    state.eventSink(RoomDirectoryEvents.Search(tag.lowercase()))
                }
                // Requiring a non-empty query skips the states from before the search was sent,
                // which are also not loading.
                state.query.isNotEmpty() && !state.isLoading
            }
        }
        assertEquals(listOf("$tag club"), state.roomDescriptions.map { it.name })
        shadowOf(Looper.getMainLooper()).idle()
    }
}
