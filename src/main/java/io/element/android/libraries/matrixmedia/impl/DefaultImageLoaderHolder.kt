package io.element.android.libraries.matrixmedia.impl

import coil3.ImageLoader
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import java.util.concurrent.ConcurrentHashMap

/**
 * Holder of the image loaders of the sessions; the not-logged-in and logged-in flows hold it.
 * Each session gets one loader, made by [imageLoaderFactory] on first use and kept until the
 * session is removed.
 */
class DefaultImageLoaderHolder(
    private val imageLoaderFactory: DefaultImageLoaderFactory,
    @Suppress("unused") private val sessionObserver: DefaultSessionObserver,
) {
    private val loaders = ConcurrentHashMap<SessionId, ImageLoader>()

    fun get(sessionId: SessionId): ImageLoader = loaders.getOrPut(sessionId) { imageLoaderFactory.newImageLoader() }

    fun remove(sessionId: SessionId) {
        loaders.remove(sessionId)?.shutdown()
    }
}
