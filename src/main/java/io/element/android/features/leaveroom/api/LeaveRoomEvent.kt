package io.element.android.features.leaveroom.api

import io.element.android.libraries.matrix.api.core.RoomId

/** What a screen able to leave a room asks of the leave-room presenter. */
interface LeaveRoomEvent {
    /** Leaves [roomId]; with [needsConfirmation], the user is asked to confirm first. */
    data class LeaveRoom(val roomId: RoomId, val needsConfirmation: Boolean) : LeaveRoomEvent
}
