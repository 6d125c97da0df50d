package io.element.android.libraries.pushstore.impl.clientsecret

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.first

/**
 * Keeps the push client secret of each session: the secret goes to the push gateway with the
 * pusher, and comes back in every push, so that a push can be matched to its session.
 */
class DataStorePushClientSecretStore(
    preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val store = preferencesDataStoreFactory.create("push_client_secret_store")

    suspend fun getSecret(sessionId: SessionId): String? = store.data.first()[stringPreferencesKey(sessionId.value)]

    suspend fun setSecret(sessionId: SessionId, secret: String) {
        store.edit { it[stringPreferencesKey(sessionId.value)] = secret }
    }

    suspend fun getSessionIds(): List<SessionId> = store.data.first().asMap().keys.map { SessionId(it.name) }

    suspend fun resetSecret(sessionId: SessionId) {
        store.edit { it.remove(stringPreferencesKey(sessionId.value)) }
    }
}
