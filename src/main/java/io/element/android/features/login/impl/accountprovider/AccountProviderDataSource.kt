package io.element.android.features.login.impl.accountprovider

import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.libraries.matrix.api.accountprovider.AccountProvider
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.readHomeserverHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The server an account is created on (always the app's own) and the one a sign-in goes to:
 * the last one signed in to, from the homeserver history, else the app's own.
 */
class AccountProviderDataSource(
    private val enterpriseService: DefaultEnterpriseService,
    appPreferencesStore: DefaultAppPreferencesStore,
    appCoroutineScope: CoroutineScope,
) {
    private val history = appPreferencesStore.store.data
        .map { it.toMutablePreferences().readHomeserverHistory() }
        .stateIn(appCoroutineScope, SharingStarted.Eagerly, emptyList())

    fun getAccountProvider(isAccountCreation: Boolean): AccountProvider.Generic {
        val url = if (isAccountCreation) null else history.value.firstOrNull()
        return AccountProvider.Generic(url ?: enterpriseService.defaultHomeserverUrl())
    }
}
