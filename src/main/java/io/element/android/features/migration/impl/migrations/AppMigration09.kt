package io.element.android.features.migration.impl.migrations

import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover

/**
 * Removes the log files whose names start with `logs-`; the app's other log files stay.
 */
class AppMigration09(
    private val logFilesRemover: DefaultLogFilesRemover,
) : AppMigration {
    override val order: Int = 9

    override suspend fun migrate(isFreshInstall: Boolean) {
        logFilesRemover.perform { file -> file.name.startsWith("logs-") }
    }
}
