/*
 * Fills a temporary cache directory with two log files inside the log folder and one other file.
 * It runs AppMigration01 over a DefaultLogFilesRemover for that directory. It checks that the
 * migration has order 1, empties the log folder and keeps the other file.
 */
package io.element.android.features.migration.impl.migrations

import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppMigration01Test {
    @Test
    fun `the first migration removes the log files and leaves the rest of the cache`() = runBlocking {
        val cache = Files.createTempDirectory("cache").toFile()
        val logs = cache.resolve(DefaultLogFilesRemover.LOG_FOLDER).apply { mkdirs() }
        logs.resolve("logs-0.log").writeText("old")
        logs.resolve("logs-1.log").writeText("old")
        val other = cache.resolve("image.png").apply { writeText("kept") }
        val migration = AppMigration01(DefaultLogFilesRemover(cache, CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))

        migration.migrate(false)

        assertEquals(1, migration.order)
        // The log folder itself remains and must still be listable; only its files go.
        assertEquals(emptyList<String>(), logs.list()!!.toList())
        assertTrue(other.exists())
    }
}
