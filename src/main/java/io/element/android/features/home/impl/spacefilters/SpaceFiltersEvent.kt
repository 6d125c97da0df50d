package io.element.android.features.home.impl.spacefilters

import io.element.android.libraries.matrix.api.spaces.SpaceRoom

/** What the space filter of the chat list tells its presenter, by the state it is in. */
sealed interface SpaceFiltersEvent {
    sealed interface Unselected : SpaceFiltersEvent {
        /** Open the list of spaces to filter the chats by. */
        data object ShowFilters : Unselected
    }

    sealed interface Selecting : SpaceFiltersEvent {
        /** Show only the chats of [space]. */
        data class SelectSpace(val space: SpaceRoom) : Selecting

        /** Close the list of spaces, no space picked. */
        data object Cancel : Selecting
    }

    sealed interface Selected : SpaceFiltersEvent {
        /** Show the chats of every space again. */
        data object ClearSelection : Selected
    }
}
