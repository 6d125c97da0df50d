package io.element.android.features.login.impl.screens.classic.loginwithclassic

import io.element.android.features.login.impl.login.LoginMode
import io.element.android.libraries.architecture.AsyncData

/** Signing in here with the previous app's account [userId], on its server. */
data class LoginWithClassicState(
    val userId: String,
    val applicationName: String,
    val loginMode: AsyncData<LoginMode>,
    val eventSink: (LoginWithClassicEvents) -> Unit,
)
