package io.element.android.features.home.impl.spacefilters

/** What the space filter of the chat list tells its presenter, by the state it is in. */
sealed interface SpaceFiltersEvent {
    sealed interface Unselected : SpaceFiltersEvent {
        /** Open the list of spaces to filter the chats by. */
        data object ShowFilters : Unselected
    }

    sealed interface Selected : SpaceFiltersEvent {
        /** Show the chats of every space again. */
        data object ClearSelection : Selected
    }
}
