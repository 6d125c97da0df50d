package io.element.android.features.logout.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Signs the session out through [logoutUseCase]; a failure stays shown until the dialogs close. */
class LogoutPresenter(
    private val logoutUseCase: DefaultLogoutUseCase,
) : Presenter<LogoutState> {
    @Composable
    override fun present(): LogoutState {
        val coroutineScope = rememberCoroutineScope()
        val logoutAction: MutableState<AsyncAction<Unit>> = remember { mutableStateOf(AsyncAction.Uninitialized) }

        fun handleEvent(event: LogoutEvents) {
            when (event) {
                is LogoutEvents.Logout -> if (logoutAction.value !is AsyncAction.Loading) {
                    coroutineScope.logout(event.ignoreSdkError, logoutAction)
                }
                LogoutEvents.CloseDialogs -> logoutAction.value = AsyncAction.Uninitialized
            }
        }

        return LogoutState(logoutAction = logoutAction.value, eventSink = ::handleEvent)
    }

    private fun CoroutineScope.logout(ignoreSdkError: Boolean, logoutAction: MutableState<AsyncAction<Unit>>) = launch {
        logoutAction.value = AsyncAction.Loading
        logoutUseCase.logout(ignoreSdkError).fold(
            onSuccess = { logoutAction.value = AsyncAction.Success(Unit) },
            onFailure = { logoutAction.value = AsyncAction.Failure(it) },
        )
    }
}
