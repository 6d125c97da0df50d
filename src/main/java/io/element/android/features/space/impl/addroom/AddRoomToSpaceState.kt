package io.element.android.features.space.impl.addroom

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.spaces.SpaceRoom

/** The add-rooms screen: the search, the rooms it found, the rooms picked and the adding of them. */
data class AddRoomToSpaceState(
    val searchQuery: String,
    val searchResults: List<SpaceRoom>,
    val selectedRooms: List<SpaceRoom>,
    val saveAction: AsyncAction<Unit>,
    val eventSink: (AddRoomToSpaceEvent) -> Unit,
) {
    val canSave: Boolean get() = selectedRooms.isNotEmpty() && saveAction !is AsyncAction.Loading
}
