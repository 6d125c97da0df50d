package io.element.android.libraries.matrixmedia.impl

import coil3.ImageLoader
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import kotlinx.coroutines.Dispatchers
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import java.util.concurrent.ConcurrentHashMap

/**
 * Holder of the image loaders of the sessions; the not-logged-in and logged-in flows hold it.
 * Each session gets one loader, made by [imageLoaderFactory] on first use over the session's media, and kept until the
 * session is removed.
 */
class DefaultImageLoaderHolder(
    private val imageLoaderFactory: TuBodyJmapClient,
    @Suppress("unused") private val sessionObserver: DefaultSessionObserver,
) {
    private val loaders = ConcurrentHashMap<SessionId, ImageLoader>()

    fun get(client: RustMatrixClient): ImageLoader = loaders.getOrPut(client.sessionId) {
        imageLoaderFactory.newImageLoader(RustMediaLoader(CoroutineDispatchers(client.sessionDispatcher, Dispatchers.Default), client.innerClient))
    }

    fun remove(sessionId: SessionId) {
        loaders.remove(sessionId)?.shutdown()
    }
}
