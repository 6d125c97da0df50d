package io.element.android.features.migration.impl.migrations

import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/**
 * Gives the stored sessions distinct positions (the order the account lists show them in): where
 * two share one, the sessions are numbered again from 0 in their current order, earlier sign-ins
 * first.
 */
class AppMigration05(
    private val sessionStore: DatabaseSessionStore,
) : AppMigration {
    override val order: Int = 5

    override suspend fun migrate(isFreshInstall: Boolean) {
        val sessions = sessionStore.getAllSessions()
        if (sessions.distinctBy { it.position }.size == sessions.size) return
        sessions
            .sortedWith(compareBy({ it.position }, { it.loginTimestamp ?: 0L }))
            .forEachIndexed { index, session ->
                if (session.position != index.toLong()) sessionStore.addSession(session.copy(position = index.toLong()))
            }
    }
}
