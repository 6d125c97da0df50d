/*
 * Draws the join screen from a JoinRoomState: a back button, then content chosen by the content
 * state and, for a loaded room, by the user's membership. Taps become JoinRoomEvents sent to the
 * state's eventSink, except back and block, which call the flow's lambdas directly. After the
 * column it draws the accept/decline invite view and one AsyncActionView per action. These report
 * success or error and reset the actions through ClearActionStates.
 */
package io.element.android.features.joinroom.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.invite.api.InviteData
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.RoomId
import ua.tubody.messenger.R

/** The room the user is not in, with the actions its standing allows. */
@Composable
fun JoinRoomView(
    state: JoinRoomState,
    onBackClick: () -> Unit,
    onJoinSuccess: () -> Unit,
    onForgetSuccess: () -> Unit,
    onDeclineAndBlock: (InviteData) -> Unit,
    acceptDeclineInviteView: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(text = stringResource(R.string.action_back), onClick = onBackClick)
        // Loading shows only the back button. A Failure shows its message and a retry button until
        // the user dismisses it, which sets hideContent.
        when (val content = state.contentState) {
            ContentState.Loading -> Unit
            is ContentState.Failure -> if (!state.hideContent) {
                Text(text = content.error.message ?: stringResource(R.string.error_unknown))
                TextButton(text = stringResource(R.string.action_retry), onClick = { state.eventSink(JoinRoomEvent.RetryFetchingContent) })
            }
            is ContentState.UnknownRoom -> {
                // Without a preview only the room id is known, but joining is still offered.
                Text(text = content.roomId.value)
                UnknownRoomContent()
                JoinButton(state)
            }
            is ContentState.Loaded -> {
                Text(text = content.name)
                content.topic?.let { Text(text = it) }
                when (content.membership) {
                    JoinRoomMembership.Invited -> {
                        // Built from the loaded content, and shared by accept, decline and
                        // decline-and-block.
                        val inviteData = InviteData(content.roomId, content.name, content.isDm)
                        Button(
                            text = stringResource(R.string.action_accept),
                            onClick = { state.eventSink(JoinRoomEvent.AcceptInvite(inviteData)) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // A plain decline sends blockUser false. Blocking goes through the
                        // separate screen instead.
                        Button(
                            text = stringResource(R.string.action_decline),
                            onClick = { state.eventSink(JoinRoomEvent.DeclineInvite(inviteData, blockUser = false)) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        TextButton(text = stringResource(R.string.screen_dm_details_block_user), onClick = { onDeclineAndBlock(inviteData) })
                    }
                    JoinRoomMembership.Knocked -> {
                        IsKnockedLoadedContent()
                        // Cancels without confirmation, so the presenter withdraws the knock
                        // straight away.
                        Button(
                            text = stringResource(R.string.action_cancel),
                            onClick = { state.eventSink(JoinRoomEvent.CancelKnock(requiresConfirmation = false)) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    JoinRoomMembership.Left -> {
                        // A room the user left can be joined again, or knocked on when its join
                        // rule takes knocks.
                        if (content.canKnock) KnockFields(state) else JoinButton(state)
                        TextButton(text = stringResource(R.string.action_forget_room), onClick = { state.eventSink(JoinRoomEvent.ForgetRoom) })
                    }
                    JoinRoomMembership.Banned -> {
                        // A banned user is offered no way back in here, only forgetting the room.
                        TextButton(text = stringResource(R.string.action_forget_room), onClick = { state.eventSink(JoinRoomEvent.ForgetRoom) })
                    }
                    // The user is already a member. The effect runs once while this branch stays
                    // in composition and hands over to the flow.
                    JoinRoomMembership.Joined -> LaunchedEffect(Unit) { onJoinSuccess() }
                    // The user has no standing yet. canKnock holds only for a room whose join rule
                    // is Knock; otherwise the join button is shown.
                    JoinRoomMembership.None -> if (content.canKnock) KnockFields(state) else JoinButton(state)
                }
            }
        }
    }
    // Drawn after the column, outside its padding and spacing.
    acceptDeclineInviteView()
    val clearActions = { state.eventSink(JoinRoomEvent.ClearActionStates) }
    // A join success clears the actions before leaving. Knock and cancel-knock successes only
    // clear them, which also reloads the content through the presenter's effect keys.
    AsyncActionView(async = state.joinAction, onSuccess = { clearActions(); onJoinSuccess() }, onErrorDismiss = clearActions)
    AsyncActionView(async = state.knockAction, onSuccess = { clearActions() }, onErrorDismiss = clearActions)
    AsyncActionView(async = state.cancelKnockAction, onSuccess = { clearActions() }, onErrorDismiss = clearActions)
    // A forget success clears the actions and then hands over to the flow.
    AsyncActionView(async = state.forgetAction, onSuccess = { clearActions(); onForgetSuccess() }, onErrorDismiss = clearActions)
}

/** A room that takes knocks: the message for its moderators, and the request to join. */
@Composable
private fun KnockFields(state: JoinRoomState) {
    OutlinedTextField(
        value = state.knockMessage,
        onValueChange = { state.eventSink(JoinRoomEvent.UpdateKnockMessage(it)) },
        modifier = Modifier.fillMaxWidth(),
    )
    // Shows progress only while the knock request is Loading.
    Button(
        text = stringResource(R.string.action_knock),
        onClick = { state.eventSink(JoinRoomEvent.KnockRoom) },
        modifier = Modifier.fillMaxWidth(),
        showProgress = state.knockAction == AsyncAction.Loading,
    )
}

/**
 * The join button shared by the unknown-room, left and no-standing cases. It shows progress while
 * joinAction is Loading.
 */
@Composable
private fun JoinButton(state: JoinRoomState) {
    Button(
        text = stringResource(R.string.action_join),
        onClick = { state.eventSink(JoinRoomEvent.JoinRoom) },
        modifier = Modifier.fillMaxWidth(),
        showProgress = state.joinAction == AsyncAction.Loading,
    )
}
