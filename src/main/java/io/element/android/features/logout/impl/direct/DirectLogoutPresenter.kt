/*
 * Keeps the direct sign-out as one AsyncAction that moves from Uninitialized to
 * ConfirmingNoParams, then Loading, then Success or Failure, and hands it to the view with an
 * event sink. Each event checks the current step first, so repeated taps cannot open a second
 * confirmation or start a second sign-out.
 */
package io.element.android.features.logout.impl.direct

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.launch

/** Signs the session out from any screen: asks for confirmation, then signs out through [logoutUseCase]. */
class DirectLogoutPresenter(
    private val logoutUseCase: DefaultLogoutUseCase,
) : Presenter<DirectLogoutState> {
    @Composable
    override fun present(): DirectLogoutState {
        val coroutineScope = rememberCoroutineScope()
        // Remembered so the step survives recomposition; each write here recomposes and returns a
        // new state.
        val logoutAction: MutableState<AsyncAction<Unit>> = remember { mutableStateOf(AsyncAction.Uninitialized) }
        return DirectLogoutState(logoutAction.value) { event ->
            when (event) {
                DirectLogoutEvents.RequestLogout -> if (logoutAction.value == AsyncAction.Uninitialized) {
                    logoutAction.value = AsyncAction.ConfirmingNoParams
                }
                is DirectLogoutEvents.Logout -> if (logoutAction.value !is AsyncAction.Loading) {
                    // Loading is set before the coroutine starts, so a second Logout that arrives
                    // while the first runs finds Loading and is dropped.
                    logoutAction.value = AsyncAction.Loading
                    coroutineScope.launch {
                        // The use case's Result becomes Success(Unit) or a Failure holding its
                        // throwable, which the view turns into the retry dialog.
                        logoutAction.value = logoutUseCase.logout(event.ignoreSdkError).fold(
                            onSuccess = { AsyncAction.Success(Unit) },
                            onFailure = { AsyncAction.Failure(it) },
                        )
                    }
                }
                DirectLogoutEvents.CloseDialogs -> logoutAction.value = AsyncAction.Uninitialized
            }
        }
    }
}
