package io.element.android.features.migration.impl.migrations

import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.io.File

/**
 * Moves the caches of the stored sessions that still lie directly in the app's [cacheDirectory]
 * into the [sessionsCacheDirectory], where new sessions keep theirs, and stores the new paths. A
 * cache that cannot be moved is left in place and keeps its path.
 */
class AppMigration12(
    private val sessionStore: DatabaseSessionStore,
    private val cacheDirectory: File,
    private val sessionsCacheDirectory: File,
) : AppMigration {
    override val order: Int = 12

    override suspend fun migrate(isFreshInstall: Boolean) {
        if (isFreshInstall) return
        sessionStore.getAllSessions().forEach { session ->
            val oldCache = File(session.cachePath)
            if (session.cachePath.isEmpty() || oldCache.parentFile?.canonicalPath != cacheDirectory.canonicalPath) return@forEach
            val newCache = File(sessionsCacheDirectory, oldCache.name)
            sessionsCacheDirectory.mkdirs()
            val moved = !oldCache.exists() || oldCache.renameTo(newCache) || (oldCache.copyRecursively(newCache, overwrite = true) && oldCache.deleteRecursively())
            if (moved) sessionStore.addSession(session.copy(cachePath = newCache.path))
        }
    }
}
