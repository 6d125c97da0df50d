/*
 * The getters read one snapshot of the session's preferences through first(), and each setter runs
 * one edit transaction. The notification setting is instead a flow that emits again after each
 * write.
 */
package io.element.android.libraries.pushstore.impl

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The push settings of one session: the push provider chosen, the push key registered with the
 * homeserver, and whether this device shows notifications for the session.
 */
class UserPushStoreDataStore(
    private val store: DataStore<Preferences>,
) {
    suspend fun getPushProviderName(): String? = store.data.first()[PUSH_PROVIDER_NAME]

    suspend fun setPushProviderName(value: String) {
        store.edit { it[PUSH_PROVIDER_NAME] = value }
    }

    suspend fun getCurrentRegisteredPushKey(): String? = store.data.first()[CURRENT_PUSH_KEY]

    suspend fun setCurrentRegisteredPushKey(value: String?) {
        // A null key removes the entry rather than storing anything, so the getter returns null
        // again.
        store.edit { if (value == null) it.remove(CURRENT_PUSH_KEY) else it[CURRENT_PUSH_KEY] = value }
    }

    /**
     * A missing value counts as enabled, so a new or reset session shows notifications until they
     * are turned off.
     */
    fun getNotificationEnabledForDevice(): Flow<Boolean> = store.data.map { it[NOTIFICATION_ENABLED] ?: true }

    suspend fun setNotificationEnabledForDevice(enabled: Boolean) {
        store.edit { it[NOTIFICATION_ENABLED] = enabled }
    }

    suspend fun reset() {
        // Removes every key, so the provider name and push key read as null and notifications read
        // as enabled again.
        store.edit { it.clear() }
    }

    private companion object {
        val PUSH_PROVIDER_NAME = stringPreferencesKey("push_provider_name")
        val CURRENT_PUSH_KEY = stringPreferencesKey("current_push_key")
        val NOTIFICATION_ENABLED = booleanPreferencesKey("notification_enabled")
    }
}
