package io.element.android.libraries.matrix.impl

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.io.File
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.Session

/**
 * Builds the SDK client of a stored session and wraps it in a [RustMatrixClient] whose work runs
 * in a child scope of the app's scope.
 */
class RustMatrixClientFactory(
    private val cacheDirectory: File,
    private val appCoroutineScope: CoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val sessionStore: DatabaseSessionStore,
) {
    /** Restores the session of [sessionData] on its homeserver; fails if the server refuses its token. */
    suspend fun create(sessionData: SessionData): RustMatrixClient = withContext(coroutineDispatchers.io) {
        val client = clientBuilder(sessionData.homeserverUrl, sessionData.sessionPath, sessionData.cachePath).build()
        client.restoreSession(
            Session(
                accessToken = sessionData.accessToken,
                refreshToken = sessionData.refreshToken,
                userId = sessionData.userId,
                deviceId = sessionData.deviceId,
                homeserverUrl = sessionData.homeserverUrl,
            )
        )
        create(client, File(sessionData.sessionPath))
    }

    /** Wraps an SDK client that is already signed in. */
    fun create(client: Client, sessionDirectory: File): RustMatrixClient {
        val sessionScope = CoroutineScope(
            appCoroutineScope.coroutineContext + SupervisorJob(appCoroutineScope.coroutineContext[Job]) +
                CoroutineName("Session-${client.userId()}")
        )
        return RustMatrixClient(
            innerClient = client,
            sessionStore = sessionStore,
            sessionCoroutineScope = sessionScope,
            sessionDispatcher = coroutineDispatchers.io,
            sessionDirectory = sessionDirectory,
        )
    }

    internal fun clientBuilder(homeserverUrl: String, sessionPath: String, cachePath: String?): ClientBuilder =
        ClientBuilder()
            .serverNameOrHomeserverUrl(homeserverUrl)
            .sessionPaths(sessionPath, cachePath ?: File(cacheDirectory, File(sessionPath).name).path)
}
