package io.element.android.features.migration.impl.migrations

import io.element.android.features.poll.impl.create.PollFormStateKtLambda1
import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover

/**
 * Removes the log files whose names start with `logs-` (the predicate the merged lambda holder
 * keeps under id 10); the app's other log files stay.
 */
class AppMigration09(
    private val logFilesRemover: DefaultLogFilesRemover,
) : AppMigration {
    override val order: Int = 9

    override suspend fun migrate(isFreshInstall: Boolean) {
        val isOldLogFile = PollFormStateKtLambda1(10)
        logFilesRemover.perform { file -> isOldLogFile(file) == true }
    }
}
