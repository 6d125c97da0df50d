/*
 * Draws the welcome screen from an OnBoardingState: a title, a sign-in button, a link to change
 * the account provider and, when allowed, a sign-up button. Only sign-in and error clearing go
 * through the state's eventSink; the provider-change and sign-up buttons call the caller's lambdas
 * directly. While loginMode is Loading, a spinner shows and sign-in is disabled; a Failure opens a
 * dialog over the column.
 */
package io.element.android.features.login.impl.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncData
import ua.tubody.messenger.R

/** The welcome screen: sign in (on the usual server or another one), or create an account. */
@Composable
fun OnBoardingView(
    state: OnBoardingState,
    onSignUp: () -> Unit,
    onChangeAccountProvider: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Spacing aligned to the bottom and the title's weight(1f) together push the buttons to the
    // foot of the screen, and the title takes whatever height is left.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.screen_onboarding_welcome_title, state.applicationName),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(1f).padding(top = 96.dp),
        )
        // The spinner shows only while loading; Success, Failure and Uninitialized show no
        // spinner.
        if (state.loginMode is AsyncData.Loading) {
            CircularProgressIndicator()
        }
        // Disabled while loginMode is Loading, so a second sign-in can't be sent from here while
        // the first is being resolved.
        Button(
            onClick = { state.eventSink(OnBoardingEvents.OnSignIn) },
            enabled = state.loginMode !is AsyncData.Loading,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.screen_onboarding_sign_in)) }
        // Shown in every state, including while loading, and it bypasses the presenter.
        TextButton(onClick = onChangeAccountProvider) { Text(stringResource(R.string.screen_account_provider_change)) }
        // With canCreateAccount false the sign-up button is left out entirely rather than
        // disabled.
        if (state.canCreateAccount) {
            OutlinedButton(onClick = onSignUp, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.screen_onboarding_sign_up))
            }
        }
    }
    // Held in a local so the Failure check below narrows it and its error can be read inside the
    // dialog.
    val loginMode = state.loginMode
    if (loginMode is AsyncData.Failure) {
        // The dialog stays up as long as loginMode is a Failure; dismissing it and pressing OK
        // both send ClearError.
        AlertDialog(
            onDismissRequest = { state.eventSink(OnBoardingEvents.ClearError) },
            text = {
                Text(
                    if (loginMode.error is OnBoardingPresenter.AccountProviderNotAllowed) {
                        // AccountProviderNotAllowed gets its own message; any other error falls to
                        // the invalid-homeserver text.
                        stringResource(R.string.screen_onboarding_not_allowed)
                    } else {
                        stringResource(R.string.screen_change_server_error_invalid_homeserver)
                    }
                )
            },
            confirmButton = {
                TextButton(onClick = { state.eventSink(OnBoardingEvents.ClearError) }) { Text(stringResource(R.string.action_ok)) }
            },
        )
    }
}
