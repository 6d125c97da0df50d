package io.element.android.features.home.impl.roomlist

import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.search.GlobalSearchState
import io.element.android.features.home.impl.spacefilters.SpaceFiltersState
import io.element.android.libraries.matrix.api.core.RoomId

/** The chat list of the home screen: its rooms, filters, counters, the search over the account and event sink. */
data class RoomListState(
    val contentState: RoomListContentState,
    val filtersState: RoomListFiltersState,
    val spaceFiltersState: SpaceFiltersState,
    val hideInvitesAvatars: Boolean,
    val unreadChatsCount: Int,
    val pendingInvitesCount: Int,
    val searchState: GlobalSearchState,
    val eventSink: (RoomListEvent) -> Unit,
) {
    /** The menu of actions on one room of the list, opened by a long press. */
    sealed interface ContextMenu {
        data class Shown(val roomId: RoomId) : ContextMenu
    }
}
