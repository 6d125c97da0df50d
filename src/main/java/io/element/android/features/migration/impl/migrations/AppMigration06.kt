package io.element.android.features.migration.impl.migrations

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

/**
 * The media compression setting of each session now has a separate quality for videos: a session
 * whose user had turned compression off keeps its videos uncompressed as far as the presets allow
 * (the high preset), instead of getting the standard one.
 */
class AppMigration06(
    private val sessionStore: DatabaseSessionStore,
    private val sessionPreferencesStoreFactory: DefaultSessionPreferencesStoreFactory,
) : AppMigration {
    override val order: Int = 6

    override suspend fun migrate(isFreshInstall: Boolean) {
        coroutineScope {
            sessionStore.getAllSessions().forEach { session ->
                val store = sessionPreferencesStoreFactory.get(SessionId(session.userId), this)
                if (!store.doesCompressMedia().first()) store.setVideoCompressionPreset(VideoCompressionPreset.HIGH)
            }
        }
    }
}
