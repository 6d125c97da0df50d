package io.element.android.libraries.push.impl.recovery

import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import timber.log.Timber

/**
 * Registers again the pushers of the sessions that had push set up (after an app update or when
 * the push service says registrations were lost), so that pushes keep coming. A session whose
 * client cannot be restored is left out.
 */
class DefaultPushRecoveryHandler(
    private val sessionStore: DatabaseSessionStore,
    private val userPushStoreFactory: DefaultUserPushStoreFactory,
    private val matrixClientProvider: MatrixClientProvider,
    private val pushService: DefaultPushService,
) {
    /** Returns the sessions whose pusher could not be registered again. */
    suspend fun recover(): List<SessionId> = sessionStore.getAllSessions()
        .map { SessionId(it.userId) }
        .filter { userPushStoreFactory.getOrCreate(it).getPushProviderName() != null }
        .filter { sessionId ->
            matrixClientProvider.getOrRestore(sessionId)
                .mapCatching { pushService.ensurePusherIsRegistered(sessionId).getOrThrow() }
                .onFailure { Timber.w(it, "Push recovery failed for $sessionId") }
                .isFailure
        }
}
