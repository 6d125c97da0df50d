/*
 * Stores two sessions, one whose cache folder sits directly in the cache directory and one nested
 * elsewhere, then runs AppMigration12. It checks both the stored paths and the folders on disk.
 */
package io.element.android.features.migration.impl.migrations

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class AppMigration12Test {
    private fun session(userId: String, cachePath: String) =
        SessionData(userId, "D", "t", null, "https://h", 0L, null, 1L, "password", null, "/s/$userId", cachePath, 0L, 0L, null, null, null)

    @Test
    fun `a session cache left in the cache directory moves under the sessions cache, others stay`() = runBlocking {
        val cache = Files.createTempDirectory("cache").toFile()
        val sessions = File(cache, "sessions")
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        // Holds a file, so the test can tell that the folder moved with its contents rather than
        // being recreated.
        val old = File(cache, "abc").apply { mkdirs(); File(this, "db").writeText("x") }
        // Nested one level below the cache directory, unlike abc.
        val elsewhere = File(cache, "other/def").path
        store.addSession(session("@a:h", old.path))
        store.addSession(session("@b:h", elsewhere))

        AppMigration12(store, cache, sessions).migrate(isFreshInstall = false)

        assertEquals(File(sessions, "abc").path, store.getSession("@a:h")!!.cachePath)
        assertTrue(File(sessions, "abc/db").exists())
        // The old folder is gone, so it was moved, not copied.
        assertFalse(old.exists())
        // The nested cache keeps its stored path.
        assertEquals(elsewhere, store.getSession("@b:h")!!.cachePath)
    }
}
