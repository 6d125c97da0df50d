/*
 * Draws the add-rooms screen from one state value and sends every user action back as an event.
 * Save is enabled from state.canSave, rows are marked picked by comparing room ids with the
 * selection, and AsyncActionView follows the save's progress and result. The JVM name gives the
 * file's top-level functions the class name AddRoomToSpaceViewUi.
 */
@file:JvmName("AddRoomToSpaceViewUi")

package io.element.android.features.space.impl.addroom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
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
import io.element.android.libraries.designsystem.theme.components.Checkbox
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.theme.components.TextField
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import ua.tubody.messenger.R

/** The add-rooms screen: a search field and the rooms found, each of which can be picked; saving adds them. */
@Composable
fun AddRoomToSpaceView(
    state: AddRoomToSpaceState,
    onBackClick: () -> Unit,
    onRoomsAdded: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = stringResource(R.string.action_add_existing_rooms),
                navigationIcon = { BackButton(onClick = onBackClick) },
                actions = {
                    TextButton(text = stringResource(R.string.action_save), onClick = { state.eventSink(AddRoomToSpaceEvent.Save) }, enabled = state.canSave)
                },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // The field shows state.searchQuery and only reports edits, so the text shown follows
            // whatever the presenter stores.
            TextField(
                value = state.searchQuery,
                onValueChange = { state.eventSink(AddRoomToSpaceEvent.UpdateSearchQuery(it)) },
                placeholder = stringResource(R.string.action_search),
                modifier = Modifier.padding(16.dp),
            )
            LazyColumn {
                // Keyed by room id so rows keep their identity when a new search reorders or
                // filters the list.
                items(state.searchResults, key = { it.roomId.value }) { room ->
                    val isSelected = state.selectedRooms.any { it.roomId == room.roomId }
                    // The row and its checkbox send the same toggle event, so either one flips the
                    // selection once.
                    Row(modifier = Modifier.clickable { state.eventSink(AddRoomToSpaceEvent.ToggleRoom(room)) }.padding(horizontal = 16.dp, vertical = 12.dp)) {
                        Checkbox(checked = isSelected, onCheckedChange = { state.eventSink(AddRoomToSpaceEvent.ToggleRoom(room)) })
                        Text(text = room.displayName, maxLines = 1)
                    }
                }
            }
        }
    }
    // On success the save status is reset to Uninitialized before onRoomsAdded navigates away.
    // Dismissing an error resets it too, and because the presenter blocks Save only while Loading,
    // a retry then adds the rooms still selected.
    AsyncActionView(
        async = state.saveAction,
        onSuccess = {
            state.eventSink(AddRoomToSpaceEvent.ResetSaveAction)
            onRoomsAdded()
        },
        onErrorDismiss = { state.eventSink(AddRoomToSpaceEvent.ResetSaveAction) },
    )
}
