package io.element.android.features.home.impl.components

import androidx.compose.runtime.Composable
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.filters.RoomListFiltersEvent
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.libraries.designsystem.components.button.BackButton

/**
 * While the chats are narrowed to a filter shown in the title ([selectedFilter]), a back button
 * that clears the filters; nothing otherwise.
 */
@Composable
internal fun HomeTopBarNavigationIcon(
    selectedFilter: RoomListFilter?,
    roomListFiltersState: RoomListFiltersState,
) {
    if (selectedFilter != null) {
        BackButton(onClick = { roomListFiltersState.eventSink(RoomListFiltersEvent.ClearSelectedFilters) })
    }
}
