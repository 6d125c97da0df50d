/*
 * Draws the direct sign-out dialogs from the state's logoutAction alone and sends every choice
 * back through the state's event sink, so the presenter decides which dialog comes next. A failed
 * sign-out leads to the failure dialog, whose button retries with the server error ignored. A
 * finished sign-out is reported once through onSuccessLogout.
 */
package io.element.android.features.logout.impl.direct

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.architecture.AsyncAction
import ua.tubody.messenger.R

/**
 * The dialogs of a direct sign-out, drawn over the screen that asked for it: the confirmation,
 * the progress, and on a server failure the choice to sign out of this device anyway.
 */
class DefaultDirectLogoutView {
    @Composable
    fun Render(state: DirectLogoutState, onSuccessLogout: () -> Unit) {
        // Each step of the action picks at most one dialog, and Uninitialized or any other value
        // draws nothing. Success calls onSuccessLogout in an effect keyed on the action, so
        // recomposing with the same Success does not call it again.
        when (val action = state.logoutAction) {
            // The first attempt sends ignoreSdkError false; only the failure dialog below sends
            // true.
            AsyncAction.ConfirmingNoParams -> AlertDialog(
                onDismissRequest = { state.eventSink(DirectLogoutEvents.CloseDialogs) },
                text = { Text(stringResource(R.string.screen_signout_title)) },
                confirmButton = {
                    TextButton(onClick = { state.eventSink(DirectLogoutEvents.Logout(ignoreSdkError = false)) }) {
                        Text(stringResource(R.string.screen_signout_action))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { state.eventSink(DirectLogoutEvents.CloseDialogs) }) {
                        Text(stringResource(R.string.action_cancel))
                    }
                },
            )
            // Outside taps and back do nothing while the sign-out runs, and there is no button, so
            // this dialog goes away only when the action changes.
            AsyncAction.Loading -> AlertDialog(
                onDismissRequest = {},
                text = { CircularProgressIndicator() },
                confirmButton = {},
            )
            is AsyncAction.Failure -> AlertDialog(
                onDismissRequest = { state.eventSink(DirectLogoutEvents.CloseDialogs) },
                text = { Text(stringResource(R.string.screen_signout_failed)) },
                confirmButton = {
                    TextButton(onClick = { state.eventSink(DirectLogoutEvents.Logout(ignoreSdkError = true)) }) {
                        Text(stringResource(R.string.screen_signout_anyway))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { state.eventSink(DirectLogoutEvents.CloseDialogs) }) {
                        Text(stringResource(R.string.action_cancel))
                    }
                },
            )
            is AsyncAction.Success -> LaunchedEffect(action) { onSuccessLogout() }
            else -> Unit
        }
    }
}
