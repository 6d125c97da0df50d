package io.element.android.features.leaveroom.impl

import io.element.android.features.leaveroom.api.LeaveRoomEvent

/** The leave-room events only its own dialogs send. */
sealed interface InternalLeaveRoomEvent : LeaveRoomEvent {
    /** The confirmation was dismissed or the failure seen: back to nothing under way. */
    data object ResetState : InternalLeaveRoomEvent
}
