/*
 * Checks the SQLite-backed session store. Sessions written to a database file survive opening a
 * new store on that file. Adding a session for a user already stored replaces it, and removal
 * deletes it. getAllSessions orders sessions by last usage index, highest first. Unconfined
 * dispatchers run the store's work directly in the calling coroutine.
 */
package io.element.android.libraries.sessionstorage.impl

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.session.SessionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseSessionStoreTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined)

    /**
     * Builds a SessionData with fixed values except for the user id, the access token and the last
     * usage index. The session and cache paths are derived from the user id.
     */
    private fun session(userId: String, token: String, lastUsageIndex: Long) = SessionData(
        userId, "DEVICE", token, null, "https://chat.example", null, null, 1, null, null,
        "/sessions/$userId", "/cache/$userId", 0, lastUsageIndex, null, null, null,
    )

    @Test
    fun `sessions are kept in the database file and a removed one is gone after a restart`() = runBlocking {
        // A database file rather than an in-memory database, so a second store opened on the same
        // path can read what the first one wrote. mkdirs creates the databases folder if it is
        // missing.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("sessions.db").apply { parentFile?.mkdirs() }
        val store = DatabaseSessionStore(SQLiteDatabase.openOrCreateDatabase(file, null), dispatchers)
        store.addSession(session("@alice:chat.example", "token-a", lastUsageIndex = 1))
        store.addSession(session("@bob:chat.example", "token-b", lastUsageIndex = 2))
        // Signing in again replaces the stored session of the same user
        store.addSession(session("@alice:chat.example", "token-a2", lastUsageIndex = 3))
        store.removeSession(UserId("@bob:chat.example"))

        // A second store on the same file, which can only see what reached the database.
        val restarted = DatabaseSessionStore(SQLiteDatabase.openOrCreateDatabase(file, null), dispatchers)
        assertEquals("token-a2", restarted.getSession("@alice:chat.example")?.accessToken)
        // getSession accepts a plain string as well as a UserId, and both look up the same stored
        // row.
        assertEquals("@alice:chat.example", restarted.getSession(UserId("@alice:chat.example"))?.userId)
        assertNull(restarted.getSession("@bob:chat.example"))
        // Only alice remains. Bob was removed, and alice's second add replaced her first session
        // instead of adding another row.
        assertEquals(listOf("@alice:chat.example"), restarted.getAllSessions().map { it.userId })
    }

    @Test
    fun `all sessions come most recently used first`() = runBlocking {
        // Sessions are added with usage indexes 1, 5 and 3 and expected back as 5, 3 and 1. The
        // order therefore comes from lastUsageIndex descending, not from insertion order.
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
        store.addSession(session("@old:chat.example", "t1", lastUsageIndex = 1))
        store.addSession(session("@new:chat.example", "t2", lastUsageIndex = 5))
        store.addSession(session("@mid:chat.example", "t3", lastUsageIndex = 3))
        assertEquals(
            listOf("@new:chat.example", "@mid:chat.example", "@old:chat.example"),
            store.getAllSessions().map { it.userId },
        )
    }
}
