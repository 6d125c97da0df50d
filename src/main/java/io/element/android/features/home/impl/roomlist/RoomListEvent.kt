package io.element.android.features.home.impl.roomlist

import io.element.android.libraries.matrix.api.core.RoomId

/** What the chat list tells its presenter. */
sealed interface RoomListEvent {
    /** Leave [roomId]; with [needsConfirmation] the user is asked first. */
    data class LeaveRoom(val roomId: RoomId, val needsConfirmation: Boolean) : RoomListEvent
}
