/*
 * Shows a dialog of actions for the selected member and reports how a removal went. Each choice
 * goes back as an event on the state's eventSink, so the presenter owns both the selection and the
 * removal. Only viewing the profile leaves this code: it goes through onSelectAction, after the
 * dialog has been reset.
 */
package io.element.android.features.roommembermoderation.impl

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.user.MatrixUser
import ua.tubody.messenger.R

/**
 * Draws the actions on the member picked (see the profile, remove from the room when allowed)
 * and how a removal went; [onSelectAction] gets the profile action.
 */
class DefaultRoomMemberModerationRenderer {
    @Composable
    fun Render(
        state: InternalRoomMemberModerationState,
        onSelectAction: (ModerationAction, MatrixUser) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // The dialog exists only while a member is selected. Reset and a started removal both
        // clear the selection, which closes the dialog.
        val user = state.selectedUser
        if (user != null) {
            // The title falls back to the raw user id when the member has no display name.
            AlertDialog(
                modifier = modifier,
                onDismissRequest = { state.eventSink(RoomMemberModerationEvents.Reset) },
                title = { Text(text = user.displayName ?: user.userId.value) },
                text = {
                    Column {
                        // Reset is sent first, so the dialog is already closed before the caller
                        // opens the profile.
                        TextButton(text = stringResource(R.string.action_view), onClick = {
                            state.eventSink(RoomMemberModerationEvents.Reset)
                            onSelectAction(ModerationAction.DisplayProfile, user)
                        })
                        // canKick is already false when the selected member is the current user,
                        // so no remove button appears for oneself.
                        if (state.canKick) {
                            TextButton(
                                text = stringResource(R.string.action_remove),
                                onClick = { state.eventSink(RoomMemberModerationEvents.KickUser(user, null)) },
                                destructive = true,
                            )
                        }
                    }
                },
                confirmButton = {
                    TextButton(text = stringResource(R.string.action_cancel), onClick = { state.eventSink(RoomMemberModerationEvents.Reset) })
                },
            )
        }
        // This sits outside the dialog so the removal's progress and result stay visible after the
        // selection is cleared. Success and dismissing an error both send Reset, which puts the
        // action back to Uninitialized.
        AsyncActionView(
            async = state.kickUserAction,
            onSuccess = { state.eventSink(RoomMemberModerationEvents.Reset) },
            onErrorDismiss = { state.eventSink(RoomMemberModerationEvents.Reset) },
        )
    }
}
