package io.element.android.features.login.impl.screens.loginpassword

import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.core.SessionId

/** The password login screen: what was typed and where the login stands. */
data class LoginPasswordState(
    val formState: LoginFormState,
    val loginAction: AsyncData<SessionId>,
    val eventSink: (LoginPasswordEvent) -> Unit,
) {
    /** Both fields are filled in. */
    val submitEnabled: Boolean
        get() = loginAction !is AsyncData.Loading<*> && formState.login.isNotBlank() && formState.password.isNotEmpty()
}

data class LoginFormState(
    val login: String,
    val password: String,
) {
    companion object {
        val Default = LoginFormState("", "")
    }
}
