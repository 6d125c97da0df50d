package io.element.android.features.preferences.impl.tasks

import android.content.Context
import dev.zacsweers.metro.Provider
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Clears the session's caches: the HTTP cache (the client is only asked for when clearing, hence
 * its provider), the app's cache folder, the invites already seen and the session's open rooms;
 * the pusher is registered again, and the cache service then tells its listeners, which restart
 * the session.
 */
class DefaultClearCacheUseCase(
    private val context: Context,
    private val matrixClient: RustMatrixClient,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val defaultCacheService: DefaultCacheService,
    private val okHttpClient: Provider<*>,
    private val pushService: DefaultPushService,
    private val seenInvitesStore: DefaultSeenInvitesStore,
    private val activeRoomsHolder: DefaultActiveRoomsHolder,
) {
    suspend operator fun invoke() = withContext(coroutineDispatchers.io) {
        val sessionId = matrixClient.sessionId
        (okHttpClient.invoke() as? OkHttpClient)?.cache?.evictAll()
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        seenInvitesStore.clear()
        activeRoomsHolder.clear(sessionId)
        pushService.ensurePusherIsRegistered(sessionId)
        defaultCacheService.onClearedCache(sessionId)
    }
}
