package io.element.android.libraries.matrix.impl.paths

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Deletes the folders of the sessions' files and caches that belong to no stored session: those
 * in [sessionsFilesDirectory] and [sessionsCacheDirectory], and in the folders where
 * [sessionPathsFactory] puts new sessions.
 */
class DefaultUnusedSessionPathsCleaner(
    private val sessionStore: DatabaseSessionStore,
    private val sessionsFilesDirectory: File,
    private val sessionsCacheDirectory: File,
    private val sessionPathsFactory: SessionPathsFactory,
    private val dispatchers: CoroutineDispatchers,
) {
    suspend operator fun invoke() = withContext(dispatchers.io) {
        val usedPaths = sessionStore.getAllSessions()
            .flatMap { listOf(it.sessionPath, it.cachePath) }
            .filter { it.isNotEmpty() }
            .map { File(it).canonicalPath }
            .toSet()
        listOf(sessionsFilesDirectory, sessionsCacheDirectory, sessionPathsFactory.baseDirectory, sessionPathsFactory.cacheDirectory)
            .distinctBy { it.canonicalPath }
            .forEach { directory ->
                directory.listFiles()
                    ?.filter { it.isDirectory && it.canonicalPath !in usedPaths }
                    ?.forEach { it.deleteRecursively() }
            }
    }
}
