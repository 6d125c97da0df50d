/*
 * Stores three sessions, two of them sharing position 0, in an in-memory store and runs
 * AppMigration05. It checks that positions become 0, 1 and 2 with no duplicates, in a fixed order.
 */
package io.element.android.features.migration.impl.migrations

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppMigration05Test {
    /**
     * Only the user id, position and login timestamp vary; the paths derive from the user id.
     */
    private fun session(userId: String, position: Long, loginTimestamp: Long) =
        SessionData(userId, "D", "t", null, "https://h", loginTimestamp, null, 1L, null, null, "/s/$userId", "/c/$userId", position, 0L, null, null, null)

    @Test
    fun `sessions sharing a position are numbered again, earlier sign-ins first`() = runBlocking {
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        store.addSession(session("@late:h", 0, loginTimestamp = 20))
        store.addSession(session("@early:h", 0, loginTimestamp = 10))
        store.addSession(session("@next:h", 1, loginTimestamp = 5))

        AppMigration05(store).migrate(isFreshInstall = false)

        // The tie at 0 is broken by login time, early (10) before late (20). next, at 1, moves to
        // 2 though it signed in first (5), so the old position outranks login time.
        assertEquals(listOf("@early:h", "@late:h", "@next:h"), store.getAllSessions().sortedBy { it.position }.map { it.userId })
        assertEquals(listOf(0L, 1L, 2L), store.getAllSessions().map { it.position }.sorted())
    }
}
