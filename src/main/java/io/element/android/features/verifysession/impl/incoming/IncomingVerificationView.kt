/*
 * Draws the incoming verification screen from one IncomingVerificationState: the requesting
 * device's name on top, then the widgets for the current step. Every control only sends an
 * IncomingVerificationViewEvent through the state's eventSink, leaving all step changes to the
 * presenter.
 */
package io.element.android.features.verifysession.impl.incoming

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine.State
import io.element.android.features.verifysession.impl.outgoing.describe
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/** A verification request from another session: who asks, then the step and its actions. */
@Composable
fun IncomingVerificationView(
    state: IncomingVerificationState,
    modifier: Modifier = Modifier,
) {
    // One lambda serves the page's back arrow and both Done buttons, so finishing and leaving look
    // alike to the presenter.
    val back = { state.eventSink(IncomingVerificationViewEvent.GoBack) }
    PreferencePage(title = stringResource(R.string.screen_session_verification_title), onBackClick = back, modifier = modifier) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
            // Falls back to the device id when the request carries no display name.
            Text(state.request.displayName ?: state.request.deviceId)
            when (val step = state.step) {
                State.Initial -> {
                    Button(stringResource(R.string.action_continue), { state.eventSink(IncomingVerificationViewEvent.StartVerification) }, Modifier.fillMaxWidth())
                    TextButton(stringResource(R.string.action_not_now), { state.eventSink(IncomingVerificationViewEvent.IgnoreVerification) }, Modifier.fillMaxWidth())
                }
                // Both waiting steps show the same text with no button, so back is the only way
                // out of them.
                State.AcceptingIncomingVerification, is State.AcceptingChallenge ->
                    Text(stringResource(R.string.screen_session_verification_waiting))
                is State.ChallengeReceived -> {
                    // The challenge data becomes text through the outgoing package's describe(),
                    // so both directions share one rendering.
                    Text(step.data.describe())
                    Button(stringResource(R.string.screen_session_verification_they_match), { state.eventSink(IncomingVerificationViewEvent.ConfirmVerification) }, Modifier.fillMaxWidth())
                    // This sends Decline, which the presenter turns into Canceled after declining
                    // on the controller.
                    TextButton(stringResource(R.string.screen_session_verification_they_dont_match), { state.eventSink(IncomingVerificationViewEvent.DeclineVerification) }, Modifier.fillMaxWidth())
                }
                State.Completed -> {
                    Text(stringResource(R.string.screen_session_verification_complete))
                    Button(stringResource(R.string.action_done), back, Modifier.fillMaxWidth())
                }
                // Failure shows the cancelled text too, so the user sees one end state for both.
                State.Canceled, State.Failure -> {
                    Text(stringResource(R.string.screen_session_verification_cancelled))
                    Button(stringResource(R.string.action_done), back, Modifier.fillMaxWidth())
                }
            }
        }
    }
}
