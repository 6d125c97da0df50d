/*
 * Draws the blocked users page from a BlockedUsersState: one row per ignored user id, where a tap
 * sends an Unblock event through the state's event sink, followed by a layer that follows
 * unblockUserAction. The view does not own the action. It reports success, and a dismissed error,
 * back as ClearUnblockAction, and nothing in this view resets the action without that event.
 */
package io.element.android.features.preferences.impl.blockedusers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** The blocked users, each with an unblock action. */
@Composable
fun BlockedUsersView(
    state: BlockedUsersState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(
        title = stringResource(R.string.common_blocked_users),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        // Rows keep the list's order and show the raw user id as the headline. An empty list
        // leaves the page with only its title and back button.
        state.blockedUsers.forEach { userId ->
            ListItem(
                headlineContent = { Text(userId.value) },
                trailingContent = ListItemContent.Text(stringResource(R.string.screen_blocked_users_unblock_action_button)),
                onClick = { state.eventSink(BlockedUsersEvent.Unblock(userId)) },
            )
        }
    }
    // Placed after the page rather than inside its content, so it is composed once for the whole
    // view and not as one of the list's rows.
    AsyncActionView(
        async = state.unblockUserAction,
        onSuccess = { state.eventSink(BlockedUsersEvent.ClearUnblockAction) },
        onErrorDismiss = { state.eventSink(BlockedUsersEvent.ClearUnblockAction) },
        progressDialog = { ProgressDialog(text = stringResource(R.string.screen_blocked_users_unblocking)) },
    )
}
