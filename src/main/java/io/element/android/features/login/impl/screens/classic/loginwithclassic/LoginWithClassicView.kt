/*
 * Draws the sign-in screen for the previous app's account from LoginWithClassicState, sending
 * every tap to eventSink and holding no state itself.
 */
package io.element.android.features.login.impl.screens.classic.loginwithclassic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncData
import ua.tubody.messenger.R

/** "Sign in as <user>" with "continue"; an unreachable server shows an error. */
@Composable
fun LoginWithClassicView(
    state: LoginWithClassicState,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The title string is formatted with the user id as its argument.
        Text(
            text = stringResource(R.string.screen_classic_login_title, state.userId),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        // Disabled only while loading. The user id is fixed, so unlike the server screen there is
        // no blank check.
        Button(
            onClick = { state.eventSink(LoginWithClassicEvents.Submit) },
            enabled = state.loginMode !is AsyncData.Loading,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.screen_account_provider_continue)) }
    }
    // Appears whenever loginMode is Failure, as after a submit to a server that did not answer. It
    // goes away when ClearError, sent by both dismiss and OK, sets loginMode back to
    // Uninitialized. It is drawn after the Column, so it overlays it.
    if (state.loginMode is AsyncData.Failure) {
        AlertDialog(
            onDismissRequest = { state.eventSink(LoginWithClassicEvents.ClearError) },
            text = { Text(stringResource(R.string.screen_change_server_error_invalid_homeserver)) },
            confirmButton = {
                TextButton(onClick = { state.eventSink(LoginWithClassicEvents.ClearError) }) { Text(stringResource(R.string.action_ok)) }
            },
        )
    }
}
