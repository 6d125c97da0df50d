package io.element.android.features.home.impl.roomlist

import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.spacefilters.SpaceFiltersState

/** The chat list of the home screen: its rooms, filters, counters and event sink. */
data class RoomListState(
    val contentState: RoomListContentState,
    val filtersState: RoomListFiltersState,
    val spaceFiltersState: SpaceFiltersState,
    val hideInvitesAvatars: Boolean,
    val unreadChatsCount: Int,
    val pendingInvitesCount: Int,
    val eventSink: (RoomListEvent) -> Unit,
)
