/*
 * Draws the unlock screen from a PinUnlockState and sends every user action back through its event
 * sink. The column holds the title, a wrong-PIN warning with the attempts left, the keypad and the
 * forgot-PIN button. The sign-out dialog is layered on top when the state asks for it. Whether it
 * can be dismissed follows isSignOutPromptCancellable. With no attempt left, it loses its cancel
 * button and shows a different message.
 */
package io.element.android.features.lockscreen.impl.unlock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.lockscreen.impl.components.PinEntryPad
import io.element.android.libraries.architecture.AsyncAction
import ua.tubody.messenger.R

/** The PIN code entry: a dot per digit, a keypad, "forgot PIN?" and the sign-out prompt. */
@Composable
fun PinUnlockView(
    state: PinUnlockState,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
    ) {
        Text(stringResource(R.string.screen_app_lock_title), style = MaterialTheme.typography.headlineSmall)
        // Stays shown from the first wrong PIN on. The number formatted into the text is the
        // remaining attempts as last read from the PIN code manager.
        if (state.showWrongPinTitle) {
            Text(
                text = stringResource(R.string.screen_app_lock_wrong_pin, state.remainingAttempts),
                color = MaterialTheme.colorScheme.error,
            )
        }
        // The pad only reports presses. The presenter decides whether a digit is taken and starts
        // the check once the entry reaches pinLength.
        PinEntryPad(
            pinEntry = state.pinEntry,
            pinLength = state.pinLength,
            onDigit = { state.eventSink(PinUnlockEvents.OnDigitPressed(it)) },
            onDelete = { state.eventSink(PinUnlockEvents.OnDeletePressed) },
        )
        // Only raises the prompt. Signing out still needs the dialog's confirmation.
        TextButton(onClick = { state.eventSink(PinUnlockEvents.OnForgetPin) }) { Text(stringResource(R.string.screen_app_lock_forgot_pin)) }
    }
    if (state.showSignOutPrompt) {
        // Tapping outside or pressing back also sends ClearSignOutPrompt, which the presenter
        // ignores when no attempt is left, so the dialog stays. The sign-out button is disabled
        // while a sign-out is loading, and the presenter ignores repeated SignOut events
        // meanwhile.
        AlertDialog(
            onDismissRequest = { state.eventSink(PinUnlockEvents.ClearSignOutPrompt) },
            title = { Text(stringResource(R.string.screen_app_lock_signout_alert_title)) },
            text = {
                Text(
                    stringResource(
                        if (state.isSignOutPromptCancellable) R.string.screen_app_lock_signout_alert_message else R.string.screen_app_lock_signout_alert_no_attempts
                    )
                )
            },
            confirmButton = {
                TextButton(
                    onClick = { state.eventSink(PinUnlockEvents.SignOut) },
                    enabled = state.signOutAction !is AsyncAction.Loading,
                ) { Text(stringResource(R.string.screen_app_lock_sign_out)) }
            },
            dismissButton = if (state.isSignOutPromptCancellable) {
                { TextButton(onClick = { state.eventSink(PinUnlockEvents.ClearSignOutPrompt) }) { Text(stringResource(R.string.action_cancel)) } }
            } else {
                // No cancel button when no attempt is left. The only way forward is signing out.
                null
            },
        )
    }
}
