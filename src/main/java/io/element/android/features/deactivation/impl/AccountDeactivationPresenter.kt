/*
 * Keeps the password, the erase flag and the deactivation action in remembered state, and reacts
 * to the view's events. The first DeactivateAccount moves the action to ConfirmingNoParams. A
 * second one while confirming, or a retry, launches the request. The request runs on
 * Dispatchers.IO with the session's access token, and the client then logs out.
 * runCatchingUpdatingState records a failure of either step in the action.
 */
package io.element.android.features.deactivation.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Deactivates the signed-in account for good, after a confirmation, with the account's password:
 * the homeserver refuses a wrong one. Once deactivated the session is signed out here.
 */
class AccountDeactivationPresenter(
    private val matrixClient: RustMatrixClient,
) : Presenter<AccountDeactivationState> {
    /**
     * Lazy, so the homeserver URL is read once per presenter, at the first deactivation.
     */
    private val api by lazy { AccountDeactivationApi(matrixClient.homeserverUrl) }

    @Composable
    override fun present(): AccountDeactivationState {
        val scope = rememberCoroutineScope()
        var password by remember { mutableStateOf("") }
        var eraseData by remember { mutableStateOf(false) }
        val action = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        // Captures the password and erase flag current when the launch happens.
        fun deactivate() = scope.launch {
            suspend {
                withContext(Dispatchers.IO) {
                    // The access token is read just before the request, on the IO dispatcher.
                    val session = matrixClient.innerClient.session()
                    api.deactivate(session.accessToken, matrixClient.sessionId.value, password, eraseData)
                }
                // Reached only after the server accepts the request. It is called with
                // ignoreSdkError set to true.
                matrixClient.logout(userInitiated = true, ignoreSdkError = true)
                // Gives the suspend block a Unit result to match AsyncAction<Unit>.
                Unit
            }.runCatchingUpdatingState(action)
        }

        fun handle(event: AccountDeactivationEvent) {
            when (event) {
                is AccountDeactivationEvent.SetEraseData -> eraseData = event.eraseData
                is AccountDeactivationEvent.SetPassword -> password = event.password
                is AccountDeactivationEvent.DeactivateAccount -> when {
                    // An empty password does nothing. The submit button is disabled in that case
                    // as well.
                    password.isEmpty() -> Unit
                    // Example: the first tap sets ConfirmingNoParams, and confirming in the dialog
                    // then deactivates. A retry after an error skips the confirmation.
                    event.isRetry || action.value == AsyncAction.ConfirmingNoParams -> deactivate()
                    else -> action.value = AsyncAction.ConfirmingNoParams
                }
                // Cancels a pending confirmation and clears a failure alike.
                AccountDeactivationEvent.CloseDialogs -> action.value = AsyncAction.Uninitialized
            }
        }

        // Built anew on each composition, with handle as the sink.
        return AccountDeactivationState(
            password = password,
            eraseData = eraseData,
            accountDeactivationAction = action.value,
            eventSink = ::handle,
        )
    }
}
