package io.element.android.features.invite.impl.acceptdecline

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteEvent
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.features.invite.api.acceptdecline.ConfirmingDeclineInvite
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.RoomId
import ua.tubody.messenger.R

/**
 * What a screen showing invites draws over itself for [AcceptDeclineInviteState]: the question
 * before a decline, progress while an accept or decline runs, and their errors. Once one has gone
 * through, its success callback gets the room and the state is cleared.
 */
class DefaultAcceptDeclineInviteView {
    @Composable
    fun Render(
        state: AcceptDeclineInviteState,
        onAcceptInviteSuccess: (RoomId) -> Unit,
        onDeclineInviteSuccess: (RoomId) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        AsyncActionView(
            async = state.acceptAction,
            onSuccess = { roomId ->
                state.eventSink(AcceptDeclineInviteEvent.ClearAcceptActionState)
                onAcceptInviteSuccess(roomId)
            },
            onErrorDismiss = { state.eventSink(AcceptDeclineInviteEvent.ClearAcceptActionState) },
        )
        AsyncActionView(
            async = state.declineAction,
            onSuccess = { roomId ->
                state.eventSink(AcceptDeclineInviteEvent.ClearDeclineActionState)
                onDeclineInviteSuccess(roomId)
            },
            onErrorDismiss = { state.eventSink(AcceptDeclineInviteEvent.ClearDeclineActionState) },
            confirmationDialog = { confirming ->
                if (confirming is ConfirmingDeclineInvite) {
                    AlertDialog(
                        onDismissRequest = { state.eventSink(AcceptDeclineInviteEvent.CancelDeclineInvite) },
                        confirmButton = {
                            TextButton(
                                text = stringResource(R.string.action_decline),
                                onClick = { state.eventSink(AcceptDeclineInviteEvent.ConfirmDeclineInvite) },
                            )
                        },
                        dismissButton = {
                            TextButton(
                                text = stringResource(R.string.action_cancel),
                                onClick = { state.eventSink(AcceptDeclineInviteEvent.CancelDeclineInvite) },
                            )
                        },
                        modifier = modifier,
                        title = { Text(text = stringResource(R.string.screen_invites_decline_title)) },
                        text = { Text(text = stringResource(R.string.screen_invites_decline_message, confirming.inviteData.roomName)) },
                    )
                }
            },
        )
    }
}
