package io.element.android.libraries.permissions.impl

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Remembers, per Android permission, whether the app asked for it and whether the user denied it
 * (after a denial the system shows no dialog any more, so the app sends the user to the settings).
 */
class DefaultPermissionsStore(
    preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val store = preferencesDataStoreFactory.create("elementx_permissions")

    suspend fun setPermissionAsked(permission: String, value: Boolean) {
        store.edit { it[askedKey(permission)] = value }
    }

    fun isPermissionAsked(permission: String): Flow<Boolean> = store.data.map { it[askedKey(permission)] ?: false }

    suspend fun setPermissionDenied(permission: String, value: Boolean) {
        store.edit { it[deniedKey(permission)] = value }
    }

    fun isPermissionDenied(permission: String): Flow<Boolean> = store.data.map { it[deniedKey(permission)] ?: false }

    /** Forgets everything about [permission]. */
    suspend fun resetPermission(permission: String) {
        store.edit {
            it.remove(askedKey(permission))
            it.remove(deniedKey(permission))
        }
    }

    private fun askedKey(permission: String) = booleanPreferencesKey("${permission}_asked")

    private fun deniedKey(permission: String) = booleanPreferencesKey("${permission}_denied")
}
