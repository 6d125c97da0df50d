package io.element.android.features.home.impl.filters

/** What the chat list's filter chips tell their presenter. */
sealed interface RoomListFiltersEvent {
    data class ToggleFilter(val filter: RoomListFilter) : RoomListFiltersEvent

    data object ClearSelectedFilters : RoomListFiltersEvent
}
