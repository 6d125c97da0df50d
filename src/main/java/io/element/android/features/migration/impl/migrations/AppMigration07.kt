package io.element.android.features.migration.impl.migrations

import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.io.File

/**
 * Moves the data folders of the stored sessions that still lie directly in the app's files folder
 * (the parent of [sessionsFilesDirectory]) into [sessionsFilesDirectory], where new sessions keep
 * theirs, and stores the new paths. A folder that cannot be moved is left in place and keeps its
 * path.
 */
class AppMigration07(
    private val sessionStore: DatabaseSessionStore,
    private val sessionsFilesDirectory: File,
) : AppMigration {
    override val order: Int = 7

    override suspend fun migrate(isFreshInstall: Boolean) {
        if (isFreshInstall) return
        val filesDirectory = sessionsFilesDirectory.parentFile ?: return
        sessionStore.getAllSessions().forEach { session ->
            val oldData = File(session.sessionPath)
            if (session.sessionPath.isEmpty() || oldData.parentFile?.canonicalPath != filesDirectory.canonicalPath) return@forEach
            if (oldData.canonicalPath == sessionsFilesDirectory.canonicalPath) return@forEach
            val newData = File(sessionsFilesDirectory, oldData.name)
            sessionsFilesDirectory.mkdirs()
            val moved = !oldData.exists() || oldData.renameTo(newData) || (oldData.copyRecursively(newData, overwrite = true) && oldData.deleteRecursively())
            if (moved) sessionStore.addSession(session.copy(sessionPath = newData.path))
        }
    }
}
