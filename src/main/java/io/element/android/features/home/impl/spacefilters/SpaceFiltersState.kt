package io.element.android.features.home.impl.spacefilters

/**
 * The space filter of the chat list: off ([Disabled]), no space picked, the list of spaces open,
 * or the chats of one space shown.
 */
sealed interface SpaceFiltersState {
    data object Disabled : SpaceFiltersState

    data class Unselected(val eventSink: (SpaceFiltersEvent) -> Unit) : SpaceFiltersState

    data class Selecting(val eventSink: (SpaceFiltersEvent) -> Unit) : SpaceFiltersState

    data class Selected(val eventSink: (SpaceFiltersEvent) -> Unit) : SpaceFiltersState
}
