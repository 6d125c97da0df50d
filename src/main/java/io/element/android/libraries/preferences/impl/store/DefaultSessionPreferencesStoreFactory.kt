package io.element.android.libraries.preferences.impl.store

import io.element.android.libraries.matrix.api.core.SessionId
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

/**
 * Gives each session its settings store, the same one for as long as the app runs.
 */
class DefaultSessionPreferencesStoreFactory(
    private val factory: DefaultPreferencesDataStoreFactory,
) {
    private val stores = ConcurrentHashMap<SessionId, DefaultSessionPreferencesStore>()

    fun get(sessionId: SessionId, sessionCoroutineScope: CoroutineScope): DefaultSessionPreferencesStore =
        stores.getOrPut(sessionId) { DefaultSessionPreferencesStore(factory, sessionId) }
}
