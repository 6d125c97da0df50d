package io.element.android.features.migration.impl.migrations

import io.element.android.libraries.matrix.impl.paths.DefaultUnusedSessionPathsCleaner

/**
 * Removes the data and cache folders left behind by sessions that are no longer stored (once
 * [AppMigration12] has gathered the caches in the sessions' cache folder).
 */
class AppMigration13(
    private val unusedSessionPathsCleaner: DefaultUnusedSessionPathsCleaner,
) : AppMigration {
    override val order: Int = 13

    override suspend fun migrate(isFreshInstall: Boolean) {
        unusedSessionPathsCleaner()
    }
}
