package io.element.android.features.roomdetailsedit.impl

import io.element.android.libraries.architecture.AsyncAction

/** The room's name and topic as being edited, and the save under way. */
data class RoomDetailsEditState(
    val roomName: String,
    val roomTopic: String,
    /** Whether something differs from the room's name and topic: only then can it be saved. */
    val saveButtonEnabled: Boolean,
    val saveAction: AsyncAction<Unit>,
    val eventSink: (RoomDetailsEditEvents) -> Unit,
)

sealed interface RoomDetailsEditEvents {
    data class UpdateRoomName(val name: String) : RoomDetailsEditEvents
    data class UpdateRoomTopic(val topic: String) : RoomDetailsEditEvents
    data object Save : RoomDetailsEditEvents
    data object CloseDialog : RoomDetailsEditEvents
}
