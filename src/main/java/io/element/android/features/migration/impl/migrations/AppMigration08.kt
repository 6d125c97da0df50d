package io.element.android.features.migration.impl.migrations

import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.io.File

/**
 * Sessions stored before a session had a cache folder of its own (an empty cache path) get one:
 * the folder named after their data folder in the app's [cacheDirectory]. ([AppMigration12] later
 * moves such caches into the sessions' cache folder.)
 */
class AppMigration08(
    private val sessionStore: DatabaseSessionStore,
    private val cacheDirectory: File,
) : AppMigration {
    override val order: Int = 8

    override suspend fun migrate(isFreshInstall: Boolean) {
        if (isFreshInstall) return
        sessionStore.getAllSessions()
            .filter { it.cachePath.isEmpty() && it.sessionPath.isNotEmpty() }
            .forEach { session ->
                sessionStore.addSession(session.copy(cachePath = File(cacheDirectory, File(session.sessionPath).name).path))
            }
    }
}
