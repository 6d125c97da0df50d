@file:JvmName("SpaceViewUi")

package io.element.android.features.space.impl.root

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Checkbox
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import ua.tubody.messenger.R

/**
 * The space screen: the space's name and topic (a tap on the topic shows it whole), then its rooms.
 * A joined room opens ([onRoomClick]), another is joined; in manage mode a tap picks the room and
 * the top bar removes the picked ones from the space after a confirmation.
 */
@Composable
fun SpaceView(
    state: SpaceState,
    onBackClick: () -> Unit,
    onRoomClick: (SpaceRoom) -> Unit,
    onSettingsClick: () -> Unit,
    onLeaveSpaceClick: () -> Unit,
    onAddRoomsClick: () -> Unit,
    onCreateRoomClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            if (state.isManageMode) {
                ManageModeTopBar(
                    selectedCount = state.selectedRoomIds.size,
                    canRemove = state.selectedRoomIds.isNotEmpty(),
                    onCancel = { state.eventSink(SpaceEvent.ExitManageMode) },
                    onRemove = { state.eventSink(SpaceEvent.RemoveSelectedRooms) },
                    modifier = Modifier,
                    composer = androidx.compose.runtime.currentComposer,
                    changed = 0,
                )
            } else {
                TopAppBar(
                    title = state.spaceInfo?.displayName.orEmpty(),
                    navigationIcon = { BackButton(onClick = onBackClick) },
                    actions = {
                        if (state.canEditSpaceGraph) {
                            TextButton(text = stringResource(R.string.action_add_existing_rooms), onClick = onAddRoomsClick)
                            TextButton(text = stringResource(R.string.action_create_room), onClick = onCreateRoomClick)
                        }
                        if (state.showManageRoomsAction) {
                            TextButton(text = stringResource(R.string.action_remove), onClick = { state.eventSink(SpaceEvent.EnterManageMode) })
                        }
                        if (state.canAccessSpaceSettings) {
                            IconButton(onClick = onSettingsClick) {
                                Icon(painterResource(R.drawable.ic_compound_settings), stringResource(R.string.common_settings))
                            }
                        }
                        TextButton(text = stringResource(R.string.action_leave_space), onClick = onLeaveSpaceClick, destructive = true)
                    },
                )
            }
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            state.spaceInfo?.topic?.let { topic ->
                item {
                    Text(
                        text = topic,
                        maxLines = 3,
                        modifier = Modifier
                            .clickable { state.eventSink(SpaceEvent.ShowTopicViewer(topic)) }
                            .padding(16.dp),
                    )
                }
            }
            items(state.children, key = { it.roomId.value }) { room ->
                SpaceRoomRow(
                    room = room,
                    isManageMode = state.isManageMode,
                    isSelected = room.roomId in state.selectedRoomIds,
                    joinAction = state.joinActions[room.roomId.value] ?: AsyncAction.Uninitialized,
                    onClick = {
                        when {
                            state.isManageMode -> state.eventSink(SpaceEvent.ToggleRoomSelection(room.roomId))
                            room.isJoined -> onRoomClick(room)
                            else -> state.eventSink(SpaceEvent.Join(room))
                        }
                    },
                )
            }
        }
    }
    (state.topicViewerState as? TopicViewerState.Shown)?.let { shown ->
        AlertDialog(
            onDismissRequest = { state.eventSink(SpaceEvent.HideTopicViewer) },
            confirmButton = { TextButton(text = stringResource(R.string.action_back), onClick = { state.eventSink(SpaceEvent.HideTopicViewer) }) },
            text = { Text(text = shown.topic) },
        )
    }
    AsyncActionView(
        async = state.removeRoomsAction,
        onSuccess = { state.eventSink(SpaceEvent.ClearRemoveAction) },
        onErrorDismiss = { state.eventSink(SpaceEvent.ClearRemoveAction) },
        confirmationDialog = { confirming ->
            val count = state.selectedRoomIds.size
            val firstName = state.children.firstOrNull { it.roomId in state.selectedRoomIds }?.displayName.orEmpty()
            // The first commit's dialog of this confirmation (a merged lambda of the screen's file).
            SpaceViewLambda17(
                count,
                firstName,
                { state.eventSink(SpaceEvent.ConfirmRoomRemoval) },
                { state.eventSink(SpaceEvent.ClearRemoveAction) },
            ).invoke(confirming, currentComposer, 1)
        },
    )
    // Failed joins are shown once; dismissing clears all of them.
    state.joinActions.values.firstOrNull { it is AsyncAction.Failure }?.let { failure ->
        AsyncActionView(async = failure, onSuccess = {}, onErrorDismiss = { state.eventSink(SpaceEvent.ClearFailures) })
    }
}

@Composable
private fun SpaceRoomRow(
    room: SpaceRoom,
    isManageMode: Boolean,
    isSelected: Boolean,
    joinAction: AsyncAction<Unit>,
    onClick: () -> Unit,
) {
    androidx.compose.foundation.layout.Row(modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)) {
        if (isManageMode) {
            Checkbox(checked = isSelected, onCheckedChange = { onClick() })
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(text = room.displayName, maxLines = 1)
            room.topic?.let { Text(text = it, maxLines = 1) }
        }
        if (!isManageMode && !room.isJoined) {
            TextButton(text = stringResource(R.string.action_join), onClick = onClick, enabled = joinAction !is AsyncAction.Loading)
        }
    }
}

