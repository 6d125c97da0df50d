/*
 * Draws the block or unblock row of a profile and the confirmation dialogs behind it. A tap on the
 * row only sends an event flagged as needing confirmation. Which dialog shows is read separately
 * from state.displayConfirmationDialog, and the dialog's buttons send events through
 * UserProfileEventSender. The row takes its label, colours, progress and error line from the
 * state's isBlocked async value. The two public dialogs share one private AlertDialog builder and
 * differ only in their strings and callbacks.
 */
@file:JvmName("BlockUserDialogsUi")

package io.element.android.features.userprofile.shared.blockuser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.space.impl.root.SpaceViewLambda37
import io.element.android.features.userprofile.api.UserProfileEvents
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.features.userprofile.shared.UserProfileEventSender
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/**
 * The block action of another user's profile: "Block user", or "Unblock user" once blocked. Both
 * ask for confirmation first ([BlockUserDialogs]); while a change runs the row shows progress and
 * takes no tap, and a failed change is shown under it.
 */
@Composable
fun BlockUserSection(state: UserProfileState, modifier: Modifier = Modifier) {
    val isBlocked = state.isBlocked
    // Loading both disables the tap and swaps the icon for a spinner, so a second change cannot
    // start while one runs.
    val isLoading = isBlocked is AsyncData.Loading
    // This is true only when the value actually holds true. Any state without data, or with false,
    // gets the block wording and the critical colours.
    val blocked = isBlocked.dataOrNull() == true
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = !isLoading) {
                // The event follows the current value: a blocked user gets UnblockUser, anyone
                // else BlockUser. Both carry needsConfirmation = true.
                state.eventSink(if (blocked) UserProfileEvents.UnblockUser(needsConfirmation = true) else UserProfileEvents.BlockUser(needsConfirmation = true))
            }
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
        } else {
            // The tint inverts with the state: the critical colour marks the block action, and the
            // primary colour marks unblock.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_block),
                contentDescription = null,
                tint = if (blocked) ElementTheme.colors.iconPrimary else ElementTheme.colors.iconCriticalPrimary,
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = stringResource(if (blocked) R.string.screen_dm_details_unblock_user else R.string.screen_dm_details_block_user),
            color = if (blocked) ElementTheme.colors.textPrimary else ElementTheme.colors.textCriticalPrimary,
            style = ElementTheme.typography.fontBodyLgRegular,
        )
    }
    // A failure adds a line below the row rather than replacing it. The row above still takes
    // taps, so the user can retry.
    if (isBlocked is AsyncData.Failure) {
        Text(
            text = stringResource(R.string.error_unknown),
            modifier = Modifier.padding(horizontal = 24.dp),
            color = ElementTheme.colors.textCriticalPrimary,
            style = ElementTheme.typography.fontBodySmRegular,
        )
    }
}

/** The confirmation the profile asks for ([UserProfileState.displayConfirmationDialog]) before blocking or unblocking. */
@Composable
fun BlockUserDialogs(state: UserProfileState) {
    // A null value draws nothing. Each dialog gets its own pair of sender ids over the same state:
    // 12 and 13 for block, 14 and 15 for unblock.
    when (state.displayConfirmationDialog) {
        // The first commit draws both through branches of the space screen's merged lambda (7: block, 6: unblock).
        UserProfileState.ConfirmationDialog.Block ->
            SpaceViewLambda37(UserProfileEventSender(state, 12), UserProfileEventSender(state, 13), 0, 7).invoke(currentComposer, 1)
        UserProfileState.ConfirmationDialog.Unblock ->
            SpaceViewLambda37(UserProfileEventSender(state, 14), UserProfileEventSender(state, 15), 0, 6).invoke(currentComposer, 1)
        null -> Unit
    }
}

/**
 * Confirm calls onBlockClick. Cancel and any dismissal, such as an outside tap, call onDismiss.
 */
@Composable
fun BlockConfirmationDialog(onBlockClick: () -> Unit, onDismiss: () -> Unit) {
    ConfirmationDialog(
        title = stringResource(R.string.screen_dm_details_block_user),
        text = stringResource(R.string.screen_dm_details_block_alert_description),
        confirm = stringResource(R.string.screen_dm_details_block_alert_action),
        onConfirm = onBlockClick,
        onDismiss = onDismiss,
    )
}

/**
 * The confirm label reuses the blocked-users screen's unblock button string, not a dialog-specific
 * one.
 */
@Composable
fun UnblockConfirmationDialog(onUnblockClick: () -> Unit, onDismiss: () -> Unit) {
    ConfirmationDialog(
        title = stringResource(R.string.screen_dm_details_unblock_user),
        text = stringResource(R.string.screen_dm_details_unblock_alert_description),
        confirm = stringResource(R.string.screen_blocked_users_unblock_action_button),
        onConfirm = onUnblockClick,
        onDismiss = onDismiss,
    )
}

@Composable
private fun ConfirmationDialog(title: String, text: String, confirm: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // onDismiss serves both the Cancel button and the dialog's dismiss request. Callers therefore
    // get one signal for every way of leaving without confirming.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirm) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) } },
        title = { Text(title) },
        text = { Text(text) },
    )
}
