package io.element.android.features.migration.impl.migrations

/**
 * Removes the app's log files once more, as [AppMigration01] does: logs written since then are
 * dropped too.
 */
class AppMigration04(
    private val migration01: AppMigration01,
) : AppMigration {
    override val order: Int = 4

    override suspend fun migrate(isFreshInstall: Boolean) {
        migration01.migrate(isFreshInstall)
    }
}
