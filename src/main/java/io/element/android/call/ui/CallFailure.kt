/*
 * Draws the call's failure screen and the more sheet's list of actions in Compose. CallFailure
 * reads the kind of failure to choose a heading, an optional reason row and the buttons to show,
 * and each button calls one of the callbacks it is given. FailureButton draws those buttons.
 * MoreSheetContent reads flags from the screen state and sends each action either through
 * CallStageEventActions with a numeric id or straight to the state's event sink.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.call.api.Failed
import io.element.android.call.api.JoinRefused
import io.element.android.call.api.Other
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.ui.theme.ElementCallTheme
import io.element.android.x.merged.CharsKtMerged
import ua.tubody.messenger.R

/** The screen's actions by the ids [ElementCallStateContent] builds them with (21 close, 22 settings, 23 room state). */
typealias CallStageStateAction = CallStageEventActions

/**
 * The call's failure: what failed and why ([failed]); [onClose] leaves the call; a join that
 * failed with the sticky-event membership ([joiningFormat]) can be tried again with room state
 * ([onUseRoomState]); a join the server refused can lead to the app's settings
 * ([onOpenSettings]), where the user may allow what the call lacks.
 */
@Composable
internal fun CallFailure(
    failed: Failed,
    joiningFormat: MatrixRtcMembershipFormat?,
    onClose: () -> Unit,
    onOpenSettings: () -> Unit,
    onUseRoomState: () -> Unit,
    modifier: Modifier,
) {
    val failure = failed.failure
    // A failure counts as a join failure when it is a JoinRefused or an Other with isJoinFailure
    // set; for any other type the safe cast gives null, so the comparison is false.
    val isJoinFailure = failure is JoinRefused || (failure as? Other)?.isJoinFailure == true
    // For example, a JoinRefused with a null errcode gives "", which hides the reason row below.
    val reason = when (failure) {
        is Other -> failure.message
        is JoinRefused -> failure.errcode.orEmpty()
        else -> failure.toString()
    }
    Box(modifier = modifier.fillMaxSize().background(ElementCallTheme.colors.bgCanvas).padding(24.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(
                text = stringResource(if (isJoinFailure) R.string.element_call_join_failed else R.string.element_call_failed),
                color = ElementCallTheme.colors.textPrimary,
                style = ElementCallTheme.typography.bodyMdRegular,
                textAlign = TextAlign.Center,
            )
            // An empty reason shows no labelled row.
            if (reason.isNotEmpty()) {
                CharsKtMerged.TextWithLabelMolecule(stringResource(R.string.element_call_failure_reason), reason, Modifier, true, currentComposer, 0, 0)
            }
            // Trying again with room state is offered only when the join failed while using sticky
            // events. A null joiningFormat hides this button.
            if (isJoinFailure && joiningFormat == MatrixRtcMembershipFormat.STICKY_EVENTS) {
                FailureButton(stringResource(R.string.element_call_use_room_state), false, onUseRoomState, Modifier.fillMaxWidth())
            }
            // Only a join the server refused offers settings. An Other with isJoinFailure set does
            // not.
            if (failure is JoinRefused) {
                FailureButton(stringResource(R.string.element_call_open_settings), false, onOpenSettings, Modifier.fillMaxWidth())
            }
            // Close is always shown. It is the only filled button and sits last in the column.
            FailureButton(stringResource(R.string.element_call_close), true, onClose, Modifier.fillMaxWidth())
        }
    }
}

/** A button of the failure screen: filled when [isPrimary], outlined otherwise. */
@Composable
internal fun FailureButton(text: String, isPrimary: Boolean, onClick: () -> Unit, modifier: Modifier) {
    val colors = ElementCallTheme.colors
    val shape = RoundedCornerShape(24.dp)
    // The fill or border comes before clickable and padding, so the shape and the tap area both
    // cover the padded box.
    Box(
        modifier = modifier
            .then(if (isPrimary) Modifier.background(colors.textPrimary, shape) else Modifier.border(1.dp, colors.textSecondary, shape))
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // A filled button swaps the colours: its text uses the canvas colour on a textPrimary
        // fill.
        Text(text = text, color = if (isPrimary) colors.bgCanvas else colors.textPrimary)
    }
}

/**
 * The more sheet's actions: raise or lower the hand, the reactions, share the screen where it
 * can, and the developer options in developer mode.
 */
@Composable
internal fun MoreSheetContent(state: ElementCallScreenState) {
    val colors = ElementCallTheme.colors
    // A disabled action is drawn in the secondary colour, and clickable(enabled = false) ignores
    // its taps.
    @Composable
    fun Action(label: String, enabled: Boolean, onClick: () -> Unit) {
        Text(
            text = label,
            color = if (enabled) colors.textPrimary else colors.textSecondary,
            modifier = Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(vertical = 12.dp),
        )
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        // The label follows isHandRaised, while id 10 stays the same for raising and lowering.
        Action(
            stringResource(if (state.isHandRaised) R.string.element_call_lower_hand else R.string.element_call_raise_hand),
            state.isRaiseHandEnabled,
            CallStageEventActions(state, 10),
        )
        Action(stringResource(R.string.element_call_reactions), state.isReactionControlEnabled, CallStageEventActions(state, 15))
        if (state.isScreenShareAvailable) {
            // While sharing, stopping is always enabled; isScreenShareStartEnabled only controls
            // starting a share.
            Action(
                stringResource(if (state.isScreenSharing) R.string.element_call_stop_sharing else R.string.element_call_share_screen),
                state.isScreenSharing || state.isScreenShareStartEnabled,
                CallStageEventActions(state, 11),
            )
        }
        if (state.isDeveloperModeEnabled) {
            Action(stringResource(R.string.element_call_developer_options), true) {
                // Developer options do not go through CallStageEventActions. They send the
                // settings-sheet event directly.
                state.eventSink(ElementCallScreenEvent.ShowSettingsSheet(ElementCallSettingsSheet.DEVELOPER_OPTIONS))
            }
        }
    }
}
