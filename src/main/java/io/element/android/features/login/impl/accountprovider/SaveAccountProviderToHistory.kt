/*
 * Moves a server to the front of the homeserver history in the preference store.
 * AccountProviderDataSource reads that list back to pick the next sign-in server.
 */
package io.element.android.features.login.impl.accountprovider

import androidx.datastore.preferences.core.edit
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.homeserverHistoryKey
import io.element.android.libraries.preferences.impl.store.readHomeserverHistory

/** Puts the server just used first in the homeserver history (each server once). */
class SaveAccountProviderToHistory(
    private val accountProviderDataSource: AccountProviderDataSource,
    private val appPreferencesStore: DefaultAppPreferencesStore,
) {
    suspend fun snapshot(isAccountCreation: Boolean, url: String = accountProviderDataSource.getAccountProvider(isAccountCreation).serverName) {
        appPreferencesStore.store.edit { preferences ->
            val history = listOf(url) + (preferences.readHomeserverHistory() - url)
            // Example: history [b, a] and url a give [a, b], written as "a\nb". The minus operator
            // drops only the first exact match of url.
            preferences[homeserverHistoryKey] = history.joinToString("\n")
        }
    }
}
