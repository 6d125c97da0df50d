package io.element.android.features.home.impl.spacefilters

import io.element.android.libraries.matrix.api.spaces.SpaceRoom

/**
 * The space filter of the chat list: off ([Disabled], the user is in no space), no space picked,
 * the list of the user's [Selecting.spaces] open, or the chats of the [Selected.space] shown.
 */
sealed interface SpaceFiltersState {
    data object Disabled : SpaceFiltersState

    data class Unselected(val eventSink: (SpaceFiltersEvent) -> Unit) : SpaceFiltersState

    data class Selecting(val spaces: List<SpaceRoom>, val eventSink: (SpaceFiltersEvent) -> Unit) : SpaceFiltersState

    data class Selected(val space: SpaceRoom, val eventSink: (SpaceFiltersEvent) -> Unit) : SpaceFiltersState
}
