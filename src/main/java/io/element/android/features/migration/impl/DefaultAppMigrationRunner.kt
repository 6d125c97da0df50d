package io.element.android.features.migration.impl

import io.element.android.features.migration.impl.migrations.AppMigration
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext

/**
 * Runs, in order, the migrations that have not been applied yet, and records each one once it has
 * run. On a fresh install every migration still runs (told so), and the last order is recorded.
 */
class DefaultAppMigrationRunner(
    private val migrationStore: DefaultMigrationStore,
    private val migrations: Set<AppMigration>,
    private val dispatchers: CoroutineDispatchers,
) {
    suspend fun run() = withContext(dispatchers.io) {
        val lastVersion = migrationStore.lastMigrationVersion()
        val isFreshInstall = lastVersion == null
        migrations
            .filter { lastVersion == null || it.order > lastVersion }
            .sortedBy { it.order }
            .forEach { migration ->
                migration.migrate(isFreshInstall)
                migrationStore.setLastMigrationVersion(migration.order)
            }
    }
}
