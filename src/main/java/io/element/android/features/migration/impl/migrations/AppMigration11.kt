package io.element.android.features.migration.impl.migrations

import androidx.sqlite.db.PlainSQLiteQuery
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler

/**
 * Schedules the daily vacuum of the stores of every stored session (the periodic request that
 * [PlainSQLiteQuery] builds for a session id).
 */
class AppMigration11(
    private val sessionStore: DatabaseSessionStore,
    private val workManagerScheduler: DefaultWorkManagerScheduler,
) : AppMigration {
    override val order: Int = 11

    override suspend fun migrate(isFreshInstall: Boolean) {
        sessionStore.getAllSessions().forEach { session ->
            workManagerScheduler.submit(PlainSQLiteQuery(session.userId, 0))
        }
    }
}
