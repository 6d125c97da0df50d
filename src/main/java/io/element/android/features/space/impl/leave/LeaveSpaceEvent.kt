package io.element.android.features.space.impl.leave

import io.element.android.libraries.matrix.api.core.RoomId

/** What the leave-space screen tells its presenter. */
sealed interface LeaveSpaceEvent {
    /** Pick, or unpick, a room of the space to leave with it. */
    data class ToggleRoomSelection(val roomId: RoomId) : LeaveSpaceEvent

    /** Leave the picked rooms, then the space. */
    data object LeaveSpace : LeaveSpaceEvent

    data object CloseError : LeaveSpaceEvent
}
