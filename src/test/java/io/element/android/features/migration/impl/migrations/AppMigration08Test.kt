/*
 * Runs AppMigration08 and then AppMigration12 over an in-memory session store and a temporary
 * cache directory. It checks each session's stored cache path once both have run.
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
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class AppMigration08Test {
    private fun session(userId: String, sessionPath: String, cachePath: String) =
        SessionData(userId, "D", "t", null, "https://h", 0L, null, 1L, null, null, sessionPath, cachePath, 0L, 0L, null, null, null)

    @Test
    fun `a session stored without a cache path gets the cache folder named after its data folder, which migration 12 then moves`() = runBlocking {
        val cache = Files.createTempDirectory("cache").toFile()
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        // An empty cache path, the case migration 08 fills in.
        store.addSession(session("@a:h", "/files/abc", ""))
        store.addSession(session("@b:h", "/files/def", "/elsewhere/def"))

        AppMigration08(store, cache).migrate(isFreshInstall = false)
        AppMigration12(store, cache, File(cache, "sessions")).migrate(isFreshInstall = false)

        // 08 names the cache after the last segment of /files/abc, giving cache/abc; 12 then moves
        // that path under cache/sessions.
        assertEquals(File(cache, "sessions/abc").path, store.getSession("@a:h")!!.cachePath)
        // A cache path that is already set is left alone by both migrations.
        assertEquals("/elsewhere/def", store.getSession("@b:h")!!.cachePath)
    }
}
