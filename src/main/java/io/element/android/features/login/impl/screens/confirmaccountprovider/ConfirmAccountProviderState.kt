package io.element.android.features.login.impl.screens.confirmaccountprovider

import io.element.android.features.login.impl.login.LoginMode
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.accountprovider.AccountProvider

/** The server the sign-in (or account creation) is about to use, and the check of that server. */
data class ConfirmAccountProviderState(
    val accountProvider: AccountProvider.Generic,
    val isAccountCreation: Boolean,
    /** False when this app may not connect to the server (an enterprise build and another server). */
    val isAllowed: Boolean,
    val loginMode: AsyncData<LoginMode>,
    val eventSink: (ConfirmAccountProviderEvents) -> Unit,
)
