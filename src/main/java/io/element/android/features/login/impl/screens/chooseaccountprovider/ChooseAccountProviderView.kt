/*
 * Draws the change server screen from ChooseAccountProviderState and reports every user action as
 * an event through eventSink, keeping no state of its own.
 */
package io.element.android.features.login.impl.screens.chooseaccountprovider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncData
import ua.tubody.messenger.R

/** The server address field and "continue"; an unreachable server shows an error. */
@Composable
fun ChooseAccountProviderView(
    state: ChooseAccountProviderState,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(R.string.screen_change_account_provider_title), style = MaterialTheme.typography.headlineSmall)
        // Each keystroke is sent as SetServerUrl; the field shows only what the presenter hands
        // back in serverUrl.
        OutlinedTextField(
            value = state.serverUrl,
            onValueChange = { state.eventSink(ChooseAccountProviderEvents.SetServerUrl(it)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Enabled through canContinue: the address must not be blank and no check may be loading,
        // so the button cannot be tapped while a submit is in progress.
        Button(
            onClick = { state.eventSink(ChooseAccountProviderEvents.Continue) },
            enabled = state.canContinue,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.screen_account_provider_continue)) }
    }
    // Shown for as long as loginMode is Failure. Both dismissing and OK send ClearError, which
    // sets loginMode to Uninitialized and so removes the dialog. The dialog sits outside the
    // Column, so it overlays the form instead of joining its layout.
    if (state.loginMode is AsyncData.Failure) {
        AlertDialog(
            onDismissRequest = { state.eventSink(ChooseAccountProviderEvents.ClearError) },
            text = { Text(stringResource(R.string.screen_change_server_error_invalid_homeserver)) },
            confirmButton = {
                TextButton(onClick = { state.eventSink(ChooseAccountProviderEvents.ClearError) }) { Text(stringResource(R.string.action_ok)) }
            },
        )
    }
}
