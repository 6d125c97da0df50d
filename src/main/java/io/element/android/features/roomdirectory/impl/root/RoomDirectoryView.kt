/*
 * Draws the room directory screen: a back button, a search field that sends every change to the
 * presenter as a Search event, an error line when the last search failed, and the results list.
 * The list shows one clickable row per room, an empty-state row when a finished search found
 * nothing, and a loading row that asks for the next page once it is composed. JvmName sets the
 * name of the class these top-level functions compile into.
 */
@file:JvmName("RoomDirectoryViewUi")

package io.element.android.features.roomdirectory.impl.root

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.matrix.api.roomdirectory.RoomDescription
import kotlinx.collections.immutable.ImmutableList
import ua.tubody.messenger.R

/** The room directory: a search field over the public rooms found; a click opens the room. */
@Composable
fun RoomDirectoryView(
    state: RoomDirectoryState,
    onResultClick: (RoomDescription) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = onBackClick) { Text(stringResource(R.string.action_back)) }
        OutlinedTextField(
            value = state.query,
            onValueChange = { state.eventSink(RoomDirectoryEvents.Search(it)) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )
        // Falls back to a generic error string when the throwable has no message.
        state.error?.let { Text(it.message ?: stringResource(R.string.common_error), color = MaterialTheme.colorScheme.error) }
        RoomDirectoryRoomList(
            roomDescriptions = state.roomDescriptions,
            displayLoadMoreIndicator = state.displayLoadMoreIndicator,
            displayEmptyState = state.displayEmptyState,
            onResultClick = onResultClick,
            onReachedLoadMore = { state.eventSink(RoomDirectoryEvents.LoadMore) },
        )
    }
}

/** The rooms found, with a loading row at the end that asks for more once it is shown. */
@Composable
fun RoomDirectoryRoomList(
    roomDescriptions: ImmutableList<RoomDescription>,
    displayLoadMoreIndicator: Boolean,
    displayEmptyState: Boolean,
    onResultClick: (RoomDescription) -> Unit,
    onReachedLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier.fillMaxWidth()) {
        // Rows are keyed by room id, so the list must not hold the same room twice, because
        // Compose's lazy list rejects duplicate keys.
        items(roomDescriptions, key = { it.roomId.value }) { room ->
            Column(modifier = Modifier.fillMaxWidth().clickable { onResultClick(room) }.padding(vertical = 8.dp)) {
                // The title falls back from name to alias to room id. The subtitle below is the
                // topic, else the alias, else nothing.
                Text(room.name ?: room.alias ?: room.roomId.value, style = MaterialTheme.typography.titleMedium)
                (room.topic ?: room.alias)?.let { Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1) }
            }
        }
        if (displayEmptyState) {
            item { Text(stringResource(R.string.screen_people_search_no_results), modifier = Modifier.padding(vertical = 16.dp)) }
        }
        if (displayLoadMoreIndicator) {
            item {
                LoadMoreIndicator()
                // Keyed on the list, so LoadMore fires when the row first appears and again each
                // time a new page arrives while the row stays visible. The presenter ignores it
                // while loading or when no more rooms exist.
                LaunchedEffect(roomDescriptions) { onReachedLoadMore() }
            }
        }
    }
}

/** The row shown while more rooms load. */
@Composable
fun LoadMoreIndicator(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
