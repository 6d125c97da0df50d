/*
 * Runs the migration set that the application graph builds, through the graph's own runner. It
 * reads the outcome from a DefaultMigrationStore over the same preferences factory. A fresh
 * install runs every migration, which removes old logs. Starting from recorded version 11 leaves
 * logs alone but still deletes session data folders that no stored session uses.
 */
package io.element.android.features.migration.impl

import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.x.ElementXApplication
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app migrations as the app graph builds them, run by its migration runner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class AppMigrationSetTest {
    private val app = RuntimeEnvironment.getApplication() as ElementXApplication
    private val graph = app.appGraph
    /**
     * Shares the graph's preferences factory, so this store reads the version that the runner
     * records.
     */
    private val migrationStore = DefaultMigrationStore(graph.defaultPreferencesDataStoreFactoryProvider.value as DefaultPreferencesDataStoreFactory)

    private suspend fun runMigrations() = (graph.defaultAppMigrationRunnerProvider.value as DefaultAppMigrationRunner).run()

    @Test
    fun `on a fresh install every migration runs and the last order is recorded`() = runBlocking {
        // A log file at the path that the log-removing migration clears.
        val log = File(app.cacheDir, "logs/logs-0.log").apply { parentFile!!.mkdirs(); writeText("old") }

        runMigrations()

        // 13 is the order recorded once the last migration has run.
        assertEquals(13, migrationStore.lastMigrationVersion())
        assertFalse(log.exists())
    }

    @Test
    fun `after an update only the newer migrations run, removing the folders of sessions no longer stored`() = runBlocking {
        // Marks migrations up to order 11 as done, so this run counts as an update.
        migrationStore.setLastMigrationVersion(11)
        // If this log survives, the log-removing migration did not run again.
        val log = File(app.cacheDir, "logs/logs-0.log").apply { parentFile!!.mkdirs(); writeText("kept") }
        // The cache folder of the stored session; it must survive.
        val liveCache = File(app.cacheDir, "sessions/abc").apply { mkdirs() }
        // A data folder with no matching stored session, which is expected to be deleted.
        val goneData = File(app.filesDir, "sessions/gone").apply { mkdirs() }
        (graph.databaseSessionStoreProvider.value as DatabaseSessionStore).addSession(
            SessionData(
                "@alice:chat.example", "DEVICE", "token", null, "https://chat.example", null, null, 1, null, null,
                File(app.filesDir, "sessions/abc").path, liveCache.path, 0, 0, null, null, null,
            )
        )

        runMigrations()

        assertFalse(goneData.exists())
        assertTrue(liveCache.exists())
        assertTrue(log.exists())
        assertEquals(13, migrationStore.lastMigrationVersion())
    }
}
