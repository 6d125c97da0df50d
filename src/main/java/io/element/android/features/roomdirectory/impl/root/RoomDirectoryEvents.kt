package io.element.android.features.roomdirectory.impl.root

/** What the room directory screen asks: search for a query, or load more of the results. */
sealed interface RoomDirectoryEvents {
    data class Search(val query: String) : RoomDirectoryEvents
    data object LoadMore : RoomDirectoryEvents
}
