package io.element.android.features.space.impl.addroom

import io.element.android.libraries.matrix.api.spaces.SpaceRoom

/** What the add-rooms screen tells its presenter. */
sealed interface AddRoomToSpaceEvent {
    data class UpdateSearchQuery(val query: String) : AddRoomToSpaceEvent

    /** Pick, or unpick, a room to add. */
    data class ToggleRoom(val room: SpaceRoom) : AddRoomToSpaceEvent

    /** Add the picked rooms to the space. */
    data object Save : AddRoomToSpaceEvent

    data object ResetSaveAction : AddRoomToSpaceEvent
}
