package io.element.android.features.login.impl.screens.chooseaccountprovider

import io.element.android.features.login.impl.login.LoginMode
import io.element.android.libraries.architecture.AsyncData

/** The server the user types, the app's own server offered first, and the check of the server. */
data class ChooseAccountProviderState(
    val defaultServerUrl: String,
    val serverUrl: String,
    val loginMode: AsyncData<LoginMode>,
    val eventSink: (ChooseAccountProviderEvents) -> Unit,
) {
    val canContinue: Boolean get() = serverUrl.isNotBlank() && loginMode !is AsyncData.Loading
}
