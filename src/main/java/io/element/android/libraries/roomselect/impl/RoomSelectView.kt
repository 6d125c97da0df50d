/*
 * Draws the picker from a RoomSelectState: a cancel and done row, a search field and the room list
 * with a radio button on each row. Typing and tapping a room go back to the presenter as events
 * through eventSink. Cancel and done call onDismiss and onSubmit directly, and the node passes
 * those on to its callbacks.
 */
package io.element.android.libraries.roomselect.impl

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/** The rooms to pick from, with a search field; done hands the picked room to [onSubmit]. */
@Composable
fun RoomSelectView(
    state: RoomSelectState,
    onDismiss: () -> Unit,
    onSubmit: (List<SelectRoomInfo>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Fills the screen, with 16dp of padding around the whole column.
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Calls onDismiss directly and sends no event, so the current selection is left as it
            // is.
            TextButton(text = stringResource(R.string.action_cancel), onClick = onDismiss)
            // Stays disabled while nothing is picked, so this button never hands onSubmit an empty
            // list.
            TextButton(
                text = stringResource(R.string.action_done),
                onClick = { onSubmit(state.selectedRooms) },
                enabled = state.selectedRooms.isNotEmpty(),
            )
        }
        // Every keystroke sends UpdateQuery. The field shows state.query, so the typed text
        // appears once the presenter recomposes with the new query, and a fresh search then runs.
        OutlinedTextField(
            value = state.query,
            onValueChange = { state.eventSink(RoomSelectEvent.UpdateQuery(it)) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            placeholder = { Text(text = stringResource(R.string.action_search)) },
        )
        // Lists state.rooms as they come, already filtered and sorted by the data source; an empty
        // list shows no rows.
        LazyColumn {
            // The whole row and its radio button both send ToggleSelectRoom. Tapping the room that
            // is already picked therefore clears the selection, and tapping another room replaces
            // it.
            items(state.rooms) { room ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { state.eventSink(RoomSelectEvent.ToggleSelectRoom(room)) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight makes the name take the free width, which pushes the radio button
                    // to the end of the row.
                    Text(text = room.name, modifier = Modifier.weight(1f))
                    // Compares by roomId, so a room counts as picked even when a new search
                    // returned a different SelectRoomInfo instance for it.
                    RadioButton(
                        selected = state.selectedRooms.any { it.roomId == room.roomId },
                        onClick = { state.eventSink(RoomSelectEvent.ToggleSelectRoom(room)) },
                    )
                }
            }
        }
    }
}
