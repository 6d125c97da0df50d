package io.element.android.features.space.impl.leave

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.spaces.SpaceRoom

/**
 * The leave-space screen: the space's name, the rooms of the space the user has joined (any of them
 * can be left together with the space), and whether the user must first hand the space over: its
 * last owner cannot leave it while other members remain. [areCreatorsPrivileged]: the space's
 * owners are its creators (their rank cannot be given away, only shared by inviting them).
 */
data class LeaveSpaceState(
    val spaceName: String?,
    val joinedRooms: List<SpaceRoom>,
    val selectedRoomIds: Set<RoomId>,
    val needsOwnerChange: Boolean,
    val areCreatorsPrivileged: Boolean,
    val leaveSpaceAction: AsyncAction<Unit>,
    val eventSink: (LeaveSpaceEvent) -> Unit,
) {
    val selectedRoomsCount: Int get() = selectedRoomIds.size

    /** Leaving is offered only when nothing holds the user back. */
    val showLeaveButton: Boolean get() = !needsOwnerChange
}
