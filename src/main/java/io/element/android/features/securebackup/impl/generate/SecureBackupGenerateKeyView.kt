/*
 * Draws the recovery key screen from the state. A title is chosen by whether a key is replaced,
 * then one of three bodies is picked by activateAction, and the save-confirmation dialog appears
 * on top when the state asks for it. Generate, Done and DismissDialog go to the presenter through
 * eventSink, while the dialog's confirm button calls onDone directly.
 */
package io.element.android.features.securebackup.impl.generate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncAction
import ua.tubody.messenger.R

/**
 * The recovery key screen: generate the key, show it to be saved, and leave once the user says it
 * is saved ([onDone]).
 */
@Composable
fun SecureBackupGenerateKeyView(
    state: SecureBackupGenerateKeyState,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(
                if (state.isReplacingExistingKey) R.string.screen_recovery_key_change_title else R.string.screen_recovery_key_setup_title
            ),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        // Loading shows a spinner, and Success shows the key with the Done button. Any other
        // action, Uninitialized or Failure, shows the Generate button, so a failed attempt can be
        // retried.
        when (val action = state.activateAction) {
            AsyncAction.Loading -> CircularProgressIndicator()
            is AsyncAction.Success -> {
                // Lets the user select and copy the key text.
                SelectionContainer {
                    Text(text = state.recoveryKey, fontFamily = FontFamily.Monospace, textAlign = TextAlign.Center)
                }
                Text(text = stringResource(R.string.screen_recovery_key_save_hint), textAlign = TextAlign.Center)
                // Done does not leave the screen by itself: the presenter answers with the dialog
                // asking whether the key was saved.
                Button(onClick = { state.eventSink(SecureBackupGenerateKeyEvents.Done) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.action_done))
                }
            }
            else -> {
                // Failure adds an error line above the retry button; Uninitialized shows the
                // button alone.
                if (action is AsyncAction.Failure) {
                    Text(text = stringResource(R.string.screen_recovery_key_error), color = MaterialTheme.colorScheme.error)
                }
                Button(onClick = { state.eventSink(SecureBackupGenerateKeyEvents.Generate) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.screen_recovery_key_generate))
                }
            }
        }
    }
    // Drawn outside the Column, so it lies over the screen whatever the body shows, though the
    // presenter only sets the flag after Success.
    if (state.showSaveConfirmationDialog) {
        // Tapping outside and Cancel both send DismissDialog; only the confirm button leaves the
        // screen.
        AlertDialog(
            onDismissRequest = { state.eventSink(SecureBackupGenerateKeyEvents.DismissDialog) },
            text = { Text(stringResource(R.string.screen_recovery_key_saved_question)) },
            confirmButton = { TextButton(onClick = onDone) { Text(stringResource(R.string.screen_recovery_key_saved_yes)) } },
            dismissButton = {
                TextButton(onClick = { state.eventSink(SecureBackupGenerateKeyEvents.DismissDialog) }) {
                    Text(stringResource(R.string.action_cancel))
                }
            },
        )
    }
}
