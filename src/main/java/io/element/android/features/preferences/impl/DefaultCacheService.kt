package io.element.android.features.preferences.impl

import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.api.core.SessionId
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Tells who listens that a session's cache was cleared (the session then restarts). */
class DefaultCacheService {
    private val clearedCacheEvents = MutableSharedFlow<SessionId>(extraBufferCapacity = 1)

    val clearedCacheEventFlow: SharedFlow<SessionId> = clearedCacheEvents

    suspend fun onClearedCache(sessionId: SessionId) {
        clearedCacheEvents.emit(sessionId)
    }

    /** One factory for two bindings: classId 0 builds the cache service, any other the settings entry point. */
    class MetroFactory(private val classId: Int) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            // The session graph's own bindings (ids 60 and up).
            60 -> DefaultPreferencesEntryPoint()
            0 -> DefaultCacheService()
            else -> DefaultPreferencesEntryPoint()
        }
    }
}
