package io.element.android.features.home.impl.filters

/** The filters of the chat list that are on, in the order they were picked. */
data class RoomListFiltersState(
    private val selection: List<RoomListFilter>,
    val eventSink: (RoomListFiltersEvent) -> Unit,
) {
    fun selectedFilters(): List<RoomListFilter> = selection

    val hasAnyFilterSelected: Boolean get() = selection.isNotEmpty()
}
