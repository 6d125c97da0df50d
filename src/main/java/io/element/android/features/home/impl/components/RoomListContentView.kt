/*
 * Draws the chats tab's body from a content state that is either the empty case or a list of room
 * summaries. The layout depends on that state alone. Each row is a text line with combined click
 * handling, so a tap and a long press on the same row reach different callbacks, and both receive
 * the whole summary rather than its id. The caller owns the LazyListState, so the scroll position
 * lasts as long as the caller keeps passing the same state.
 */
package io.element.android.features.home.impl.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.model.RoomListRoomSummary
import io.element.android.features.home.impl.roomlist.RoomListContentState
import io.element.android.features.home.impl.roomlist.RoomListEvent
import io.element.android.features.home.impl.spacefilters.SpaceFiltersState
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/**
 * The chats of the chats tab: each room's row opens it ([onRoomClick]) or, on a long press, its
 * menu ([onRoomLongClick]); with no chat, the empty state offers to start one.
 */
@Suppress("UNUSED_PARAMETER")
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun RoomListContentView(
    contentState: RoomListContentState,
    filtersState: RoomListFiltersState,
    spaceFiltersState: SpaceFiltersState,
    lazyListState: LazyListState,
    hideInvitesAvatar: Boolean,
    eventSink: (RoomListEvent) -> Unit,
    onInviteClick: () -> Unit,
    onNewRoomClick: () -> Unit,
    onRoomClick: (RoomListRoomSummary) -> Unit,
    onStartChatClick: () -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    onRoomLongClick: (RoomListRoomSummary) -> Unit,
) {
    // Only the content state picks the branch: the Empty singleton gives a static column and Rooms
    // gives a scrolling list. The filter states never change which branch runs.
    when (contentState) {
        // A Column has no content padding of its own, so contentPadding is applied as outer
        // padding here. The list branch instead hands it to the LazyColumn, which lets rows scroll
        // through the padded area.
        RoomListContentState.Empty -> Column(modifier = modifier.padding(contentPadding)) {
            // The empty-state title gets 16 dp of padding on every side, and the button below it
            // gets none.
            Text(text = stringResource(R.string.screen_roomlist_empty_title), modifier = Modifier.padding(16.dp))
            // Pressing the button calls onStartChatClick with no arguments.
            TextButton(text = stringResource(R.string.action_start_chat), onClick = onStartChatClick)
        }
        is RoomListContentState.Rooms -> LazyColumn(
            modifier = modifier.testTag("home-room-list"),
            state = lazyListState,
            contentPadding = contentPadding,
        ) {
            // Rows are keyed by summary id, so each row keeps its state across reorders, and
            // LazyColumn throws if two summaries share an id. A summary whose name is null shows
            // the raw value of its room id instead. Because padding follows combinedClickable, the
            // 16 dp by 12 dp padding lies inside the full-width touch area.
            items(contentState.summaries, key = { it.id }) { summary ->
                Text(
                    text = summary.name ?: summary.roomId.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .combinedClickable(onClick = { onRoomClick(summary) }, onLongClick = { onRoomLongClick(summary) })
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                )
            }
        }
    }
}
