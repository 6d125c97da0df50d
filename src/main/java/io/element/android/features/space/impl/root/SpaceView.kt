/*
 * Renders the space screen from a SpaceState. Each user action becomes either a SpaceEvent sent
 * through state.eventSink or a call to one of the navigation callbacks. The top bar switches on
 * isManageMode between the selection bar and the normal bar, whose overflow menu entries depend on
 * the state's permission flags. The list shows the topic, an empty-state block for editors and one
 * row per child, and what a row tap does depends on manage mode and the room's membership. Removal
 * runs through AsyncAction states: RemoveSelectedRooms asks for confirmation, ConfirmRoomRemoval
 * starts the work and ClearRemoveAction resets it.
 */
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Checkbox
import io.element.android.libraries.designsystem.theme.components.DropdownMenu
import io.element.android.libraries.designsystem.theme.components.DropdownMenuItem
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
                // Cancelling sends ExitManageMode, which the presenter handles by leaving manage
                // mode and emptying both the picked and the hidden room sets. Remove only sets the
                // removal to confirming and does not remove anything yet.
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
                // The presenter collects spaceInfo with null as its start value, so until the
                // space arrives the title is the empty string.
                TopAppBar(
                    title = state.spaceInfo?.displayName.orEmpty(),
                    navigationIcon = { BackButton(onClick = onBackClick) },
                    actions = {
                        // The space's actions are in an overflow menu, so that the bar keeps the space's name.
                        var showMenu by remember { mutableStateOf(false) }
                        IconButton(onClick = { showMenu = true }) {
                            // Opens the overflow menu. Its open flag is remembered inside the
                            // actions slot, so it lasts across recompositions of the bar.
                            Icon(painterResource(R.drawable.ic_compound_overflow_vertical), stringResource(R.string.action_open_context_menu))
                        }
                        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                            // The entries are built in a fixed order: add existing rooms, create
                            // room, remove, settings, leave. For example, an editor of a space
                            // with no rooms gets add, create, settings and leave, while a member
                            // who cannot edit gets only leave.
                            val items = buildList {
                                if (state.canEditSpaceGraph) {
                                    add(R.string.action_add_existing_rooms to onAddRoomsClick)
                                    add(R.string.action_create_room to onCreateRoomClick)
                                }
                                // The remove entry is shown only when showManageRoomsAction is
                                // true, which needs edit rights and at least one child. Choosing
                                // it sends EnterManageMode, which also clears any earlier picks.
                                if (state.showManageRoomsAction) add(R.string.action_remove to { state.eventSink(SpaceEvent.EnterManageMode) })
                                if (state.canAccessSpaceSettings) add(R.string.common_settings to onSettingsClick)
                                // Leaving is offered to every member whatever their rights, so the
                                // menu is never empty.
                                add(R.string.action_leave_space to onLeaveSpaceClick)
                            }
                            // Each item closes the menu before running its action, so the menu is
                            // not left open over the screen the action leads to.
                            items.forEach { (text, onClick) ->
                                DropdownMenuItem(
                                    text = { Text(stringResource(text)) },
                                    onClick = {
                                        showMenu = false
                                        onClick()
                                    },
                                )
                            }
                        }
                    },
                )
            }
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            // The topic item is added only when both spaceInfo and its topic are non-null. It is
            // cut to three lines, and a tap sends ShowTopicViewer so that the dialog further down
            // shows the whole text.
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
            // The empty-state block appears only for members who can edit, and only while the
            // filtered child list is empty. A space whose every room was just removed therefore
            // shows it too.
            if (state.children.isEmpty() && state.canEditSpaceGraph) {
                item { SpaceViewLambda37(onAddRoomsClick, onCreateRoomClick, 0, 5).invoke(currentComposer, 1) }
            }
            // Rows are keyed by the room id string, so a row keeps its identity when rooms are
            // filtered out or reordered. The join state is looked up with the same string and
            // falls back to Uninitialized when the room has no entry.
            items(state.children, key = { it.roomId.value }) { room ->
                SpaceRoomRow(
                    room = room,
                    isManageMode = state.isManageMode,
                    isSelected = room.roomId in state.selectedRoomIds,
                    joinAction = state.joinActions[room.roomId.value] ?: AsyncAction.Uninitialized,
                    onClick = {
                        when {
                            // The branches are checked in order, so manage mode wins and every tap
                            // there toggles the pick, even on joined or invited rooms.
                            state.isManageMode -> state.eventSink(SpaceEvent.ToggleRoomSelection(room.roomId))
                            room.isJoined -> onRoomClick(room)
                            // An invited room matches no branch and its tap does nothing, because
                            // the invite is handled by its own accept and decline buttons.
                            !room.isInvited -> state.eventSink(SpaceEvent.Join(room))
                        }
                    },
                    onAccept = { state.eventSink(SpaceEvent.AcceptInvite(room)) },
                    onDecline = { state.eventSink(SpaceEvent.DeclineInvite(room)) },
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
    // While the removal is confirming, the dialog gets the picked count and the space's name. Its
    // confirm sends ConfirmRoomRemoval and its dismiss sends ClearRemoveAction. Both success and a
    // dismissed error send ClearRemoveAction, which returns the action to Uninitialized so nothing
    // shows again. The count is read at the time the dialog draws, so it matches the set that will
    // be removed.
    AsyncActionView(
        async = state.removeRoomsAction,
        onSuccess = { state.eventSink(SpaceEvent.ClearRemoveAction) },
        onErrorDismiss = { state.eventSink(SpaceEvent.ClearRemoveAction) },
        confirmationDialog = { confirming ->
            val count = state.selectedRoomIds.size
            // The first commit's dialog of this confirmation (a merged lambda of the screen's file): the rooms are
            // taken out of the space named in it (its caller, SpaceViewKtExternalSyntheticLambda20 id 0, passes the space's name).
            SpaceViewLambda17(
                count,
                state.spaceInfo?.displayName.orEmpty(),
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

/**
 * One child row: the whole row is clickable with onClick, manage mode adds a checkbox, and the
 * name and topic each take one line. Outside manage mode the trailing control depends on
 * membership.
 */
@Composable
private fun SpaceRoomRow(
    room: SpaceRoom,
    isManageMode: Boolean,
    isSelected: Boolean,
    joinAction: AsyncAction<Unit>,
    onClick: () -> Unit,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    androidx.compose.foundation.layout.Row(modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)) {
        if (isManageMode) {
            // The checkbox calls the same onClick as the row, so tapping either one toggles the
            // pick. Its checked value comes from the state's picked set, so it always shows what
            // the presenter holds.
            Checkbox(checked = isSelected, onCheckedChange = { onClick() })
        }
        // weight(1f) gives the text column all the width left over, which pushes the checkbox and
        // trailing buttons to the edges of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = room.displayName, maxLines = 1)
            room.topic?.let { Text(text = it, maxLines = 1) }
        }
        // An invited row gets accept and decline controls outside manage mode. In manage mode no
        // trailing control is drawn, so the row only selects.
        if (!isManageMode && room.isInvited) {
            // An invite is accepted or declined (the first commit's invite buttons row).
            SpaceViewLambda37(onAccept, onDecline).invoke(currentComposer, 1)
        } else if (!isManageMode && !room.isJoined) {
            // The Join button is disabled while that room's join is loading. A tap on the row
            // itself still sends Join, but join() returns at once while the entry is Loading, so
            // no second join starts.
            TextButton(text = stringResource(R.string.action_join), onClick = onClick, enabled = joinAction !is AsyncAction.Loading)
        }
    }
}

