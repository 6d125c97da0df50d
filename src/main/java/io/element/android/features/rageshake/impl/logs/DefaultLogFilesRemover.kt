package io.element.android.features.rageshake.impl.logs

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import java.io.File
import kotlinx.coroutines.withContext

/** Deletes the app's log files (all of them, or those [perform]'s predicate accepts). */
class DefaultLogFilesRemover(
    private val cacheDirectory: File,
    @JvmField val coroutineDispatchers: CoroutineDispatchers,
) {
    /** The folder the app writes its logs to. */
    val logFolder: File get() = File(cacheDirectory, LOG_FOLDER)

    suspend fun perform(predicate: (File) -> Boolean = { true }) = withContext(coroutineDispatchers.io) {
        logFolder.listFiles()?.filter { it.isFile && predicate(it) }?.forEach { it.delete() }
        Unit
    }

    companion object {
        const val LOG_FOLDER = "logs"
    }
}
