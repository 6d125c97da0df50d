/*
 * Sets the user's online or offline presence one call at a time, under the client's presence
 * mutex. Any other homeserver gets success with no work done. Otherwise the SDK presence changes
 * only when it differs from the cached value, and immediate calls also push it through setPresence
 * with the stored session's access token.
 */
package io.element.android.libraries.matrix.impl

import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock
import org.gallarel.rustcomponents.sdk.PresenceState

internal suspend fun publishTuBodyPresence(
    client: RustMatrixClient,
    online: Boolean,
    immediate: Boolean,
): Result<Unit> = client.tuBodyPresenceWriteMutex.withLock {
    try {
        // Presence is only published when connected to this specific homeserver
        if (client.homeserverUrl.trimEnd('/') != "https://homeserver.example") return@withLock Result.success(Unit)
        val presence = if (online) PresenceState.ONLINE else PresenceState.OFFLINE
        if (client.desiredTuBodyPresence != presence) {
            client.innerClient.setPresence(presence)
            // The cached value is written only after the SDK call returns, so if that call throws,
            // the old value stays and the next call tries again.
            client.desiredTuBodyPresence = presence
        }
        if (immediate) {
            val session = client.sessionStore.getSession(client.sessionId.value)
                ?: error("Session unavailable")
            setPresence(
                client.homeserverUrl,
                session.accessToken,
                client.sessionId.value,
                online,
            )
        }
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
