/*
 * Draws one screen per verification step inside a titled page. Each step shows its text and the
 * buttons that send the matching event to the state's sink, except Done, which calls onDone
 * directly. The describe extension turns the comparison data into the text the user checks against
 * the other session.
 */
package io.element.android.features.verifysession.impl.outgoing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.verification.VerificationEmoji
import io.element.android.libraries.matrix.api.verification.description
import io.element.android.libraries.matrix.api.verification.emoji
import org.gallarel.rustcomponents.sdk.SessionVerificationData
import ua.tubody.messenger.R

/** The steps of verifying this session, one at a time, with the action each step allows. */
@Composable
fun OutgoingVerificationView(
    state: OutgoingVerificationState,
    onBack: () -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The page's back arrow calls onBack whatever the step, so leaving mid-verification sends no
    // event to the sink.
    PreferencePage(title = stringResource(R.string.screen_session_verification_title), onBackClick = onBack, modifier = modifier) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
            // The when covers every State subtype, so a step added to the state machine stops this
            // compiling until it is drawn here.
            when (val step = state.step) {
                State.Initial -> {
                    Text(stringResource(R.string.screen_session_verification_request_subtitle))
                    Button(stringResource(R.string.action_continue), { state.eventSink(OutgoingVerificationViewEvent.RequestVerification) }, Modifier.fillMaxWidth())
                }
                // The three waiting steps share one message and offer no button, so the user can
                // only wait or go back.
                State.RequestingVerification, State.StartingSasVerification, is State.Verifying ->
                    Text(stringResource(R.string.screen_session_verification_waiting))
                State.VerificationRequestAccepted ->
                    Button(stringResource(R.string.screen_session_verification_compare_emojis), { state.eventSink(OutgoingVerificationViewEvent.StartSasVerification) }, Modifier.fillMaxWidth())
                is State.SasVerificationStarted -> {
                    // With emojis, each index becomes its emoji and name, and entries are joined
                    // by two spaces. With decimals, the values are joined by one space: 1234, 5678
                    // and 9012 give "1234 5678 9012".
                    Text(step.data.describe())
                    Button(stringResource(R.string.screen_session_verification_they_match), { state.eventSink(OutgoingVerificationViewEvent.ConfirmVerification) }, Modifier.fillMaxWidth())
                    // Both answers go through the sink, and the state that follows each is set by
                    // whatever handles the events.
                    TextButton(stringResource(R.string.screen_session_verification_they_dont_match), { state.eventSink(OutgoingVerificationViewEvent.DeclineVerification) }, Modifier.fillMaxWidth())
                }
                State.Completed -> {
                    Text(stringResource(R.string.screen_session_verification_complete))
                    // Done skips the event sink and hands control back to the caller through
                    // onDone.
                    Button(stringResource(R.string.action_done), onDone, Modifier.fillMaxWidth())
                }
                State.Canceled -> {
                    Text(stringResource(R.string.screen_session_verification_cancelled))
                    // Apart from the back arrow, Retry is the only way out of Canceled on this
                    // screen.
                    Button(stringResource(R.string.action_retry), { state.eventSink(OutgoingVerificationViewEvent.Reset) }, Modifier.fillMaxWidth())
                }
                // Exit draws nothing in the column, leaving only the titled page.
                State.Exit -> Unit
            }
        }
    }
}

/** The comparison data as text: the seven emojis with their names, or the three numbers. */
internal fun SessionVerificationData.describe(): String = when (this) {
    is org.gallarel.rustcomponents.sdk.`SessionVerificationData$Emojis` -> indices.joinToString("  ") { VerificationEmoji(it.toInt()).let { emoji -> "${emoji.emoji} ${emoji.description}" } }
    is org.gallarel.rustcomponents.sdk.`SessionVerificationData$Decimals` -> values.joinToString(" ")
    else -> toString()
}
