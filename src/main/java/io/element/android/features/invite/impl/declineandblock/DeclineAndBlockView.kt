package io.element.android.features.invite.impl.declineandblock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/** Asks whether to block the inviter too, then declines; [onDeclined] follows a decline that went through. */
@Composable
fun DeclineAndBlockView(
    state: DeclineAndBlockState,
    roomName: String,
    onBackClick: () -> Unit,
    onDeclined: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        TextButton(text = stringResource(R.string.action_cancel), onClick = onBackClick)
        Text(text = stringResource(R.string.screen_invites_decline_message, roomName))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(R.string.screen_dm_details_block_user), modifier = Modifier.weight(1f))
            Switch(checked = state.blockUser, onCheckedChange = { state.eventSink(DeclineAndBlockEvent.ToggleBlockUser) })
        }
        Button(
            text = stringResource(R.string.action_decline),
            onClick = { state.eventSink(DeclineAndBlockEvent.Decline) },
            modifier = Modifier.fillMaxWidth(),
            showProgress = state.declineAction == AsyncAction.Loading,
            destructive = true,
        )
    }
    AsyncActionView(
        async = state.declineAction,
        onSuccess = {
            state.eventSink(DeclineAndBlockEvent.ClearDeclineAction)
            onDeclined()
        },
        onErrorDismiss = { state.eventSink(DeclineAndBlockEvent.ClearDeclineAction) },
        progressDialog = {},
    )
}
