package io.element.android.features.migration.impl.migrations

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/**
 * The account lists show the user's name and avatar stored with each session: sessions stored
 * without them get them from their user's profile, through a client restored for the session.
 * A session whose client or profile cannot be had keeps none.
 */
class AppMigration10(
    private val sessionStore: DatabaseSessionStore,
    private val authenticationService: RustMatrixAuthenticationService,
) : AppMigration {
    override val order: Int = 10

    override suspend fun migrate(isFreshInstall: Boolean) {
        sessionStore.getAllSessions()
            .filter { it.userDisplayName == null }
            .forEach { session ->
                val client = authenticationService.restoreSession(SessionId(session.userId)).getOrNull() ?: return@forEach
                try {
                    client.getUserProfile().onSuccess { profile ->
                        sessionStore.addSession(session.copy(userDisplayName = profile.displayName, userAvatarUrl = profile.avatarUrl))
                    }
                } finally {
                    client.destroy()
                }
            }
    }
}
