package io.element.android.libraries.matrix.api

import io.element.android.libraries.matrix.api.core.SessionId

/**
 * Gives the client of a session, restoring it from the stored session when it is not running.
 */
interface MatrixClientProvider {
    suspend fun getOrRestore(sessionId: SessionId): Result<MatrixClient>
}
