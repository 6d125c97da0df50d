/*
 * Renders the leave-space screen from LeaveSpaceState and reports actions as events or callbacks.
 * The bottom bar shows either the destructive leave button or, when state.needsOwnerChange holds,
 * a button that calls onChooseOwners instead. The list lets the user pick joined rooms to leave
 * along with the space, and AsyncActionView follows the leave action. The JVM name gives the
 * file's top-level functions the class name LeaveSpaceViewUi.
 */
@file:JvmName("LeaveSpaceViewUi")

package io.element.android.features.space.impl.leave

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Checkbox
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import ua.tubody.messenger.R

/**
 * The leave-space screen: the joined rooms of the space, each of which can be picked to be left too,
 * and the leave button (the last owner, while others remain, is sent to choose new owners instead). [onLeft] runs once the
 * space is left.
 */
@Composable
fun LeaveSpaceView(
    state: LeaveSpaceState,
    onCancel: () -> Unit,
    onChooseOwners: () -> Unit,
    onLeft: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(title = state.spaceName.orEmpty(), navigationIcon = { BackButton(onClick = onCancel) })
        },
        bottomBar = {
            if (state.showLeaveButton) {
                // Only sends the event; the presenter itself refuses to leave while an owner
                // change is needed or a leave is already running, so repeated taps start a single
                // leave.
                Button(
                    text = stringResource(R.string.action_leave_space),
                    onClick = { state.eventSink(LeaveSpaceEvent.LeaveSpace) },
                    destructive = true,
                    modifier = Modifier.padding(16.dp),
                )
            } else {
                // This path never reaches the presenter; the parent node forwards it to its
                // Callback plugins.
                Button(
                    text = stringResource(R.string.screen_leave_space_choose_owners),
                    onClick = onChooseOwners,
                    modifier = Modifier.padding(16.dp),
                )
            }
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            // Keyed by room id so each row keeps its identity as the joined rooms change.
            items(state.joinedRooms, key = { it.roomId.value }) { room ->
                Row(
                    modifier = Modifier
                        .clickable { state.eventSink(LeaveSpaceEvent.ToggleRoomSelection(room.roomId)) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                ) {
                    // The check comes from membership in selectedRoomIds, and both the row and the
                    // box send the same toggle, so one tap flips the room once.
                    Checkbox(
                        checked = room.roomId in state.selectedRoomIds,
                        onCheckedChange = { state.eventSink(LeaveSpaceEvent.ToggleRoomSelection(room.roomId)) },
                    )
                    Text(text = room.displayName, maxLines = 1)
                }
            }
        }
    }
    // Success calls onLeft without resetting the action, while dismissing an error sends
    // CloseError, returning the action to Uninitialized so the user can try again.
    AsyncActionView(
        async = state.leaveSpaceAction,
        onSuccess = { onLeft() },
        onErrorDismiss = { state.eventSink(LeaveSpaceEvent.CloseError) },
    )
}
