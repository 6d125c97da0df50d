package io.element.android.libraries.matrix.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.search.RustSearchBackfillService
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
    private val searchBackfillServiceFactory: RustSearchBackfillService.Factory,
) {
    /** Restores the session of [sessionData] on its homeserver; fails if the server refuses its token. */
    suspend fun create(sessionData: SessionData): RustMatrixClient = withContext(coroutineDispatchers.io) {
        val client = clientBuilder(sessionData.homeserverUrl, sessionData.sessionPath, sessionData.cachePath).build()
        try {
            client.restoreSession(
                Session(
                    accessToken = sessionData.accessToken,
                    refreshToken = sessionData.refreshToken,
                    userId = sessionData.userId,
                    deviceId = sessionData.deviceId,
                    homeserverUrl = sessionData.homeserverUrl,
                )
            )
        } catch (e: Throwable) {
            client.close()
            throw e
        }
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
            searchBackfillServiceFactory = searchBackfillServiceFactory,
        )
    }

    internal fun clientBuilder(homeserverUrl: String, sessionPath: String, cachePath: String?): ClientBuilder =
        ClientBuilder()
            .serverNameOrHomeserverUrl(homeserverUrl)
            .sessionPaths(sessionPath, cachePath ?: File(cacheDirectory, File(sessionPath).name).path)

    /**
     * The app graph's factory under this class's name. With the twelve providers of the client
     * factory (cache directory, app scope, dispatchers, session store, then the HTTP settings,
     * request config, analytics, feature flags, client builder, media tools, the sixth binding
     * and the per-session client factory, of which it reads the search backfill service's factory) it builds a
     * [RustMatrixClientFactory]. The graph builds the notification creator through this name too,
     * with eleven providers; that product is not among the app's classes yet.
     */
    class MetroFactory private constructor(private val slots: List<Provider<*>>) : Factory<Any> {
        constructor(
            cacheDirectory: Provider<*>,
            appCoroutineScope: Provider<*>,
            coroutineDispatchers: Provider<*>,
            sessionStore: Provider<*>,
            httpSettings: Provider<*>,
            requestConfig: Provider<*>,
            analyticsService: Provider<*>,
            featureFlagService: Provider<*>,
            clientBuilder: Provider<*>,
            mxcTools: Provider<*>,
            sixth: Provider<*>,
            clientFactory: Provider<*>,
        ) : this(
            listOf(
                cacheDirectory, appCoroutineScope, coroutineDispatchers, sessionStore, httpSettings, requestConfig,
                analyticsService, featureFlagService, clientBuilder, mxcTools, sixth, clientFactory,
            ),
        )

        constructor(
            context: Provider<*>,
            notificationChannels: Provider<*>,
            roomAppearanceStore: Provider<*>,
            stringProvider: Provider<*>,
            buildMeta: Provider<*>,
            pendingIntentFactory: Provider<*>,
            first: Provider<*>,
            second: Provider<*>,
            bitmapLoader: Provider<*>,
            third: Provider<*>,
            fourth: Provider<*>,
        ) : this(
            listOf(
                context, notificationChannels, roomAppearanceStore, stringProvider, buildMeta, pendingIntentFactory,
                first, second, bitmapLoader, third, fourth,
            ),
        )

        override fun invoke(): Any = when (slots.size) {
            12 -> RustMatrixClientFactory(
                cacheDirectory = slots[0].invoke() as File,
                appCoroutineScope = slots[1].invoke() as CoroutineScope,
                coroutineDispatchers = slots[2].invoke() as CoroutineDispatchers,
                sessionStore = slots[3].invoke() as DatabaseSessionStore,
                searchBackfillServiceFactory = ((slots[11].invoke() as RustMatrixClient.Factory.Impl).delegateFactory.ninth as Provider<*>)
                    .invoke() as RustSearchBackfillService.Factory,
            )
            else -> error("RustMatrixClientFactory.MetroFactory: the notification creator has no class yet")
        }
    }
}
