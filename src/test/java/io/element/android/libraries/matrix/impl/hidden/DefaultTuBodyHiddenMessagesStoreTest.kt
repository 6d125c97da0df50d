/*
 * Checks that hidden message ids are kept in the account's data under "ua.tubody.hidden_messages".
 * Each call to hiddenStore logs in a fresh SDK session for the same user and wraps it in a
 * RustMatrixClient and a hidden-messages store. Hidden ids from several calls are merged into one
 * set and written as JSON with the ids sorted. A second session reads that JSON back. Hiding an
 * empty list writes nothing, and a write that fails after logout leaves the observed set empty.
 */
package io.element.android.libraries.matrix.impl.hidden

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultTuBodyHiddenMessagesStoreTest {
    private val server = InMemoryHomeserver.forServer("hidden.example")
    /**
     * The account is registered while the test instance is built, so every session from
     * hiddenStore can log in with it.
     */
    private val user = "alice${System.nanoTime()}".also { server.register(it, "secret") }
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
    private val room = RoomId("!room:hidden.example")

    private fun hiddenStore(): Pair<Client, DefaultTuBodyHiddenMessagesStore> {
        // Every call logs in again and so gets a new session, which is how the second session in
        // the first test starts with nothing in memory.
        val inner = ClientBuilder().serverNameOrHomeserverUrl("hidden.example").build().apply { login(user, "secret", null, null) }
        val scope = CoroutineScope(SupervisorJob())
        val client = RustMatrixClient(inner, store, scope, Dispatchers.IO, Files.createTempDirectory("s").toFile(), searchBackfillServices())
        // The raw SDK client is returned as well, so tests can read the stored account data
        // directly.
        return inner to DefaultTuBodyHiddenMessagesStore(client, scope)
    }

    @Test
    fun `hidden events are kept in account data and read back by a new session`() = runBlocking {
        val (inner, first) = hiddenStore()
        // Ids passed out of order, b before a, still come out sorted in the stored JSON.
        assertTrue(first.hideEvents(room, listOf(EventId("\$b"), EventId("\$a"))).isSuccess)
        assertTrue(first.hideEvents(room, listOf(EventId("\$c"))).isSuccess)
        assertEquals(setOf(EventId("\$a"), EventId("\$b"), EventId("\$c")), first.hiddenEventIdsFlow(room).first())
        // The stored document maps each room id to a sorted array, and the union of both calls is
        // {a, b, c}.
        assertEquals("""{"rooms":{"${room.value}":["${'$'}a","${'$'}b","${'$'}c"]}}""", inner.accountData("ua.tubody.hidden_messages"))

        val (_, second) = hiddenStore()
        // The new session loads its data in the background, so the test waits up to 5 seconds for
        // the first non-empty set.
        val loaded = withTimeout(5_000) { second.hiddenEventIdsFlow(room).first { it.isNotEmpty() } }
        assertEquals(3, loaded.size)
    }

    @Test
    fun `hiding nothing writes nothing, and a failed write is rolled back`() = runBlocking {
        val (inner, hidden) = hiddenStore()
        assertTrue(hidden.hideEvents(room, emptyList()).isSuccess)
        // With nothing to hide, no account data entry is ever created.
        assertNull(inner.accountData("ua.tubody.hidden_messages"))
        // Logging the SDK session out makes the next write fail.
        inner.logout()
        assertTrue(hidden.hideEvents(room, listOf(EventId("\$a"))).isFailure)
        // After the failed write, the flow is back to empty, so the id that was added in memory
        // has been removed again.
        assertEquals(emptySet<EventId>(), hidden.hiddenEventIdsFlow(room).first())
    }
}
