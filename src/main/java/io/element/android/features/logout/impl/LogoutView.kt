/*
 * Draws the sign-out screen from a LogoutState. A first press of the main button sends Logout
 * without ignoring server errors; if that ends in Failure, a dialog offers to retry with the
 * errors ignored, or to close it with CloseDialogs. The recovery-key button shows only when a
 * callback is passed.
 */
package io.element.android.features.logout.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncAction
import ua.tubody.messenger.R

/**
 * The sign-out screen: a button that signs out, a progress indicator while it runs, and, when the
 * server could not be reached, the choice to sign out of this device anyway.
 */
@Composable
fun LogoutView(
    state: LogoutState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    onEnterRecoveryKeyClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.screen_signout_title),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        // While Loading, the indicator replaces every button, so no further Logout or cancel can
        // be sent from the column.
        if (state.logoutAction is AsyncAction.Loading) {
            CircularProgressIndicator()
        } else {
            // The first attempt keeps server errors, so a failing server ends in Failure and opens
            // the dialog below instead of signing out only locally.
            Button(
                onClick = { state.eventSink(LogoutEvents.Logout(ignoreSdkError = false)) },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.screen_signout_action))
            }
            // A null callback, the default, hides the button entirely.
            if (onEnterRecoveryKeyClick != null) {
                TextButton(onClick = onEnterRecoveryKeyClick, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.action_enter_recovery_key))
                }
            }
            // Cancel leaves the screen through onBackClick and sends no event.
            TextButton(onClick = onBackClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.action_cancel))
            }
        }
    }
    // The dialog shows for as long as the action stays Failure; the column's buttons still show
    // behind it, since Failure is not Loading.
    if (state.logoutAction is AsyncAction.Failure) {
        AlertDialog(
            onDismissRequest = { state.eventSink(LogoutEvents.CloseDialogs) },
            text = { Text(stringResource(R.string.screen_signout_failed)) },
            confirmButton = {
                TextButton(onClick = { state.eventSink(LogoutEvents.Logout(ignoreSdkError = true)) }) {
                    // Retries with ignoreSdkError true; the presenter then sets Loading, which
                    // closes this dialog.
                    Text(stringResource(R.string.screen_signout_anyway))
                }
            },
            dismissButton = {
                TextButton(onClick = { state.eventSink(LogoutEvents.CloseDialogs) }) {
                    // CloseDialogs resets the action to Uninitialized, which hides the dialog and
                    // leaves the session signed in.
                    Text(stringResource(R.string.action_cancel))
                }
            },
        )
    }
}
