package io.element.android.features.home.impl.roomlist

import io.element.android.features.home.impl.model.RoomListRoomSummary
import kotlinx.collections.immutable.ImmutableList

/** What the home chat list shows: no chat yet, or the chats. */
sealed interface RoomListContentState {
    data object Empty : RoomListContentState

    data class Rooms(val summaries: ImmutableList<RoomListRoomSummary>) : RoomListContentState
}
