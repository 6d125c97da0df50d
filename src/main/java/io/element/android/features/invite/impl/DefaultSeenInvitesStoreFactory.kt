package io.element.android.features.invite.impl

import android.content.Context
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import java.util.concurrent.ConcurrentHashMap

/** Gives each session its store of seen invites, one per session for the app's lifetime. */
class DefaultSeenInvitesStoreFactory(
    context: Context,
    private val sessionObserver: DefaultSessionObserver,
) {
    private val dataStoreFactory = DefaultPreferencesDataStoreFactory(context)
    private val stores = ConcurrentHashMap<SessionId, DefaultSeenInvitesStore>()

    fun getOrCreate(sessionId: SessionId): DefaultSeenInvitesStore =
        stores.getOrPut(sessionId) { DefaultSeenInvitesStore(sessionId, dataStoreFactory) }
}
