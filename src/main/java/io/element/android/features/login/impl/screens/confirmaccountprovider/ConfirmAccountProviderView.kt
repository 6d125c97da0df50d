/*
 * Draws the confirm-server screen from its state. It shows a title naming the server, a warning
 * when the server is not allowed, a continue button, an optional change-provider button and an
 * error dialog. Continue and dismissing the dialog go through the state's event sink, while the
 * change button calls onChange directly.
 */
package io.element.android.features.login.impl.screens.confirmaccountprovider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncData
import ua.tubody.messenger.R

/** "You're about to sign in to <server>", with "continue" and "change account provider". */
@Composable
fun ConfirmAccountProviderView(
    state: ConfirmAccountProviderState,
    onChange: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Computed on every recomposition and used only as the title's format argument.
    val server = state.accountProvider.friendlyServerName()
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Which string resource is used depends only on isAccountCreation. The server name fills
        // the resource's single format argument.
        Text(
            text = stringResource(
                if (state.isAccountCreation) R.string.screen_account_provider_signup_title else R.string.screen_account_provider_signin_title,
                server,
            ),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        if (!state.isAllowed) {
            Text(stringResource(R.string.screen_onboarding_not_allowed), color = MaterialTheme.colorScheme.error)
        }
        // Enabled only when the server is allowed and the mode is not Loading, so it cannot be
        // tapped again while a check runs. A Failure or Success mode leaves it enabled.
        Button(
            onClick = { state.eventSink(ConfirmAccountProviderEvents.Continue) },
            enabled = state.isAllowed && state.loginMode !is AsyncData.Loading,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.screen_account_provider_continue)) }
        // For account creation, the presenter always uses the default server, so the change button
        // is hidden in that case.
        if (!state.isAccountCreation) {
            OutlinedButton(onClick = onChange, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.screen_account_provider_change))
            }
        }
    }
    // Drawn outside the Column and shown as long as the mode is a Failure. Both dismissing and OK
    // send ClearError. The dialog hides only once the mode passed in is no longer a Failure.
    if (state.loginMode is AsyncData.Failure) {
        AlertDialog(
            onDismissRequest = { state.eventSink(ConfirmAccountProviderEvents.ClearError) },
            text = { Text(stringResource(R.string.screen_change_server_error_invalid_homeserver)) },
            confirmButton = {
                TextButton(onClick = { state.eventSink(ConfirmAccountProviderEvents.ClearError) }) { Text(stringResource(R.string.action_ok)) }
            },
        )
    }
}
