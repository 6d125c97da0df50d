/*
 * Lays out the verification mode question as a header page: a title and subtitle, then up to three
 * footer buttons. Which buttons appear depends on the state and on whether a recovery key action
 * was passed. The view holds no state of its own; every click goes straight to the given lambdas.
 */
package io.element.android.features.ftue.impl.sessionverification.choosemode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.atomic.pages.HeaderFooterPage
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/**
 * Asks how to verify this session; the recovery key button shows only when recovery is set up and
 * the flow takes that route ([onUseRecoveryKey] not null).
 */
@Composable
fun ChooseSelfVerificationModeView(
    state: ChooseSelfVerificationModeState,
    onUseAnotherDevice: () -> Unit,
    onUseRecoveryKey: (() -> Unit)?,
    onSkip: () -> Unit,
    modifier: Modifier = Modifier,
) {
    HeaderFooterPage(
        modifier = modifier.fillMaxSize().systemBarsPadding(),
        header = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 60.dp)) {
                // The heading semantics let screen readers announce the title as a heading.
                Text(
                    text = stringResource(R.string.screen_session_verification_title),
                    style = ElementTheme.typography.fontHeadingMdBold,
                    modifier = Modifier.semantics { heading() },
                )
                Text(
                    text = stringResource(R.string.screen_session_verification_request_subtitle),
                    style = ElementTheme.typography.fontBodyMdRegular,
                    color = ElementTheme.colors.textSecondary,
                )
            }
        },
        footer = {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The shown presenter always sets canUseAnotherDevice to true, so this button
                // appears.
                if (state.canUseAnotherDevice) {
                    // The button stays visible but disabled while isLoading is true, meaning the
                    // recovery state is still unknown or waiting for sync.
                    Button(stringResource(R.string.screen_session_verification_use_another_device), onUseAnotherDevice, Modifier.fillMaxWidth(), enabled = !state.isLoading)
                }
                // Both conditions are needed. For example, recovery ENABLED with a null
                // onUseRecoveryKey shows no button. While the state is loading,
                // canEnterRecoveryKey is false, so the button also stays hidden then.
                if (state.canEnterRecoveryKey && onUseRecoveryKey != null) {
                    OutlinedButton(stringResource(R.string.screen_session_verification_enter_recovery_key), onUseRecoveryKey, Modifier.fillMaxWidth())
                }
                // Not now is always shown and never disabled, so the user can skip even while the
                // state is loading.
                TextButton(stringResource(R.string.action_not_now), onSkip, Modifier.fillMaxWidth())
            }
        },
    )
}
