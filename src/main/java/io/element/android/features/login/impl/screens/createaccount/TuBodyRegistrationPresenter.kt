/*
 * Groups the authentication service, account provider source and history saver that the
 * registration node calls directly; it holds no logic of its own.
 */
package io.element.android.features.login.impl.screens.createaccount

import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService

class TuBodyRegistrationPresenter(
    val authenticationService: RustMatrixAuthenticationService,
    val accountProviderDataSource: AccountProviderDataSource,
    val saveAccountProviderToHistory: SaveAccountProviderToHistory,
)
