package io.element.android.features.login.impl.screens.loginpassword

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Logs in with a user name (or full user ID) and password at the homeserver chosen before; the
 * session is stored by the authentication service, which makes the root show the logged-in flow.
 */
class LoginPasswordPresenter(
    private val authenticationService: RustMatrixAuthenticationService,
) : Presenter<LoginPasswordState> {
    fun interface Factory {
        fun create(): LoginPasswordPresenter

        /**
         * Built by the graph over the merged three-slot holder it fills with the authentication
         * service, the account provider data source and the history saver (the presenter reads
         * the first).
         */
        class Impl(private val delegateFactory: JoinRoomFlowNode.MetroFactory) : Factory {
            override fun create() = LoginPasswordPresenter(delegateFactory.presenterFactory.invoke() as RustMatrixAuthenticationService)
        }
    }

    @Composable
    override fun present(): LoginPasswordState {
        val coroutineScope = rememberCoroutineScope()
        var formState by remember { mutableStateOf(LoginFormState.Default) }
        val loginAction: MutableState<AsyncData<SessionId>> = remember { mutableStateOf(AsyncData.Uninitialized) }

        fun handleEvent(event: LoginPasswordEvent) {
            when (event) {
                is LoginPasswordEvent.SetLogin -> formState = formState.copy(login = event.login)
                is LoginPasswordEvent.SetPassword -> formState = formState.copy(password = event.password)
                LoginPasswordEvent.Submit -> coroutineScope.submit(formState, loginAction)
                LoginPasswordEvent.ClearError -> loginAction.value = AsyncData.Uninitialized
            }
        }

        return LoginPasswordState(
            formState = formState,
            loginAction = loginAction.value,
            eventSink = ::handleEvent,
        )
    }

    private fun CoroutineScope.submit(formState: LoginFormState, loginAction: MutableState<AsyncData<SessionId>>) = launch {
        loginAction.value = AsyncData.Loading()
        authenticationService.login(formState.login.trim(), formState.password).fold(
            onSuccess = { loginAction.value = AsyncData.Success(it) },
            onFailure = { loginAction.value = AsyncData.Failure(it) },
        )
    }
}
