package io.element.android.features.logout.impl

import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient

/**
 * Signs the session out: at the server first, then removes its files and stored session (see
 * [RustMatrixClient.logout]) and forgets its client.
 */
class DefaultLogoutUseCase(
    private val sessionId: SessionId,
    private val matrixSessionCache: MatrixSessionCache,
) {
    /**
     * With [ignoreSdkError], a server failure still removes the local session; without it the
     * failure is returned and the session stays.
     */
    suspend fun logout(ignoreSdkError: Boolean): Result<Unit> = runCatching {
        val client = matrixSessionCache.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
        client.logout(userInitiated = true, ignoreSdkError = ignoreSdkError)
        matrixSessionCache.remove(sessionId)
        Unit
    }
}
