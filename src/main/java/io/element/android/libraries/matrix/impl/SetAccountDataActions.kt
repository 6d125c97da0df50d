/*
 * Wraps small client actions so that each one returns a Result, with exceptions turned into
 * failures while cancellation still propagates. The username actions first look up the current
 * session's stored access token and fail with "Session unavailable" when there is none.
 */
package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.impl.user.TuBodyUsernameApi
import java.util.concurrent.CancellationException

// Wraps exceptions into a failed Result, but lets cancellation propagate.
private inline fun <T> runCatchingExceptions(block: () -> T): Result<T> =
    try {
        // Because the function is inline, the block can call suspend functions when it is invoked
        // from a suspend caller.
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

internal suspend fun setAccountDataAction(
    client: RustMatrixClient,
    eventType: String,
    content: String,
) = runCatchingExceptions {
    client.innerClient.setAccountData(eventType, content)
}

internal suspend fun markAsFullyReadAction(
    client: RustMatrixClient,
    eventType: String,
    content: String,
) = runCatchingExceptions {
    // use closes the room handle once marking finishes. A null room makes error throw, and the
    // wrapper turns that into a failed Result.
    client.innerClient.getRoom(eventType)?.use { it.markAsFullyReadUnchecked(content) }
        ?: error("Could not fetch associated room")
}

internal suspend fun searchTuBodyUsernameAction(client: RustMatrixClient, username: String) = runCatchingExceptions {
    val session = client.sessionStore.getSession(client.sessionId.value)
        ?: error("Session unavailable")
    TuBodyUsernameApi.search(session.accessToken, username)
}

internal suspend fun setTuBodyUsernameAction(client: RustMatrixClient, username: String) = runCatchingExceptions {
    val session = client.sessionStore.getSession(client.sessionId.value)
        ?: error("Session unavailable")
    TuBodyUsernameApi.setUsername(session.accessToken, username)
}
