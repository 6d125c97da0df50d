/*
 * Fetches room presence with the stored session's access token; any failure, including a missing
 * session, becomes a failed Result, while cancellation is rethrown.
 */
package io.element.android.libraries.matrix.impl

import java.util.concurrent.CancellationException

suspend fun RustMatrixClient.roomPresence(roomId: String): Result<GetPresenceResponse?> {
    return try {
        val sessionData = sessionStore.getSession(sessionId.value) ?: error("Session unavailable")
        Result.success(getPresence(homeserverUrl, sessionData.accessToken, roomId))
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        Result.failure(exception)
    }
}
