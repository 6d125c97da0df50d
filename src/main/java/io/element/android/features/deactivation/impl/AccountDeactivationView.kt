/*
 * Draws the deactivation page: an explanation, the erase switch, a password field and a
 * destructive button, all sending AccountDeactivationEvents to the state's sink. AsyncActionView
 * sits outside the page and follows the action. It shows the confirmation dialog while the
 * presenter is confirming, and an error with a retry after a failure. Success needs no handling
 * here.
 */
package io.element.android.features.deactivation.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.CallStageTextInputHandler
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.theme.components.TextField
import ua.tubody.messenger.R

/** Deactivating the account: what it means, the erase choice, the password, and the confirmation. */
@Composable
fun AccountDeactivationView(
    state: AccountDeactivationState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The page title uses the same string as the action buttons.
    PreferencePage(title = stringResource(R.string.screen_deactivate_account_title), onBackClick = onBackClick, modifier = modifier) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(16.dp)) {
            Text(
                text = stringResource(R.string.screen_deactivate_account_description),
                style = ElementTheme.typography.fontBodyMdRegular,
                color = ElementTheme.colors.textSecondary,
            )
            // Reflects eraseData from the state. Each toggle sends the new value.
            PreferenceSwitch(
                title = stringResource(R.string.screen_deactivate_account_delete_all_messages),
                isChecked = state.eraseData,
                onCheckedChange = { state.eventSink(AccountDeactivationEvent.SetEraseData(it)) },
            )
            // Keyed on state.password, so the holder is replaced whenever the presenter's password
            // changes and the field shows that value.
            val password = remember(state.password) { mutableStateOf<Any?>(state.password) }
            // The cast hands the typed sink on as an untyped function.
            @Suppress("UNCHECKED_CAST")
            val eventSink = state.eventSink as (Any?) -> Unit
            // Value changes go to CallStageTextInputHandler, built with the untyped sink, the
            // password holder and 1.
            TextField(
                value = password.value as String,
                onValueChange = CallStageTextInputHandler(eventSink, password, 1),
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.common_password),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                visualTransformation = PasswordVisualTransformation(),
            )
            // Sends only the first step. The presenter replies by moving to confirmation, and the
            // dialog then appears.
            Button(
                text = stringResource(R.string.screen_deactivate_account_title),
                onClick = { state.eventSink(AccountDeactivationEvent.DeactivateAccount(isRetry = false)) },
                enabled = state.submitEnabled,
                destructive = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
    // The dialog's confirm also sends isRetry = false; it deactivates because the action is
    // ConfirmingNoParams by then. Dismissing or cancelling sends CloseDialogs, which returns the
    // action to Uninitialized. Retry after an error sends isRetry = true and skips the
    // confirmation.
    AsyncActionView(
        async = state.accountDeactivationAction,
        onSuccess = {},
        onErrorDismiss = { state.eventSink(AccountDeactivationEvent.CloseDialogs) },
        confirmationDialog = {
            AlertDialog(
                onDismissRequest = { state.eventSink(AccountDeactivationEvent.CloseDialogs) },
                confirmButton = {
                    TextButton(
                        text = stringResource(R.string.screen_deactivate_account_title),
                        onClick = { state.eventSink(AccountDeactivationEvent.DeactivateAccount(isRetry = false)) },
                        destructive = true,
                    )
                },
                dismissButton = {
                    TextButton(text = stringResource(R.string.action_cancel), onClick = { state.eventSink(AccountDeactivationEvent.CloseDialogs) })
                },
                text = { Text(stringResource(R.string.screen_deactivate_account_confirmation_dialog_content)) },
            )
        },
        onRetry = { state.eventSink(AccountDeactivationEvent.DeactivateAccount(isRetry = true)) },
    )
}
