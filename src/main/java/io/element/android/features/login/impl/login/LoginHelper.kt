package io.element.android.features.login.impl.login

import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Chooses the server of a sign-in or account creation: the server must answer, then the way to
 * sign in is known ([loginMode]) and the server goes first in the history. A pending OAuth result
 * of an earlier attempt is dropped, since only password sign-in is offered.
 */
class LoginHelper(
    private val oAuthActionFlow: DefaultOAuthActionFlow,
    private val authenticationService: RustMatrixAuthenticationService,
    private val saveAccountProviderToHistory: SaveAccountProviderToHistory,
) {
    private val mutableLoginMode = MutableStateFlow<AsyncData<LoginMode>>(AsyncData.Uninitialized)
    val loginMode: StateFlow<AsyncData<LoginMode>> = mutableLoginMode

    suspend fun submit(isAccountCreation: Boolean, homeserverUrl: String) {
        mutableLoginMode.value = AsyncData.Loading()
        oAuthActionFlow.reset()
        authenticationService.setHomeserver(homeserverUrl).fold(
            onSuccess = {
                saveAccountProviderToHistory.snapshot(isAccountCreation, homeserverUrl)
                mutableLoginMode.value = AsyncData.Success(if (isAccountCreation) LoginMode.AccountCreation else LoginMode.PasswordLogin)
            },
            onFailure = { mutableLoginMode.value = AsyncData.Failure(it) },
        )
    }

    fun clearError() {
        mutableLoginMode.value = AsyncData.Uninitialized
    }
}
