package io.element.android.features.space.impl.root

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.spaces.SpaceRoom

/** What the space screen tells its presenter. */
sealed interface SpaceEvent {
    data object LoadMore : SpaceEvent

    /** Join [spaceRoom], a room or subspace of the space. */
    data class Join(val spaceRoom: SpaceRoom) : SpaceEvent

    /** Forget the failed joins. */
    data object ClearFailures : SpaceEvent

    data class AcceptInvite(val spaceRoom: SpaceRoom) : SpaceEvent

    data class DeclineInvite(val spaceRoom: SpaceRoom) : SpaceEvent

    data class ShowTopicViewer(val topic: String) : SpaceEvent

    data object HideTopicViewer : SpaceEvent

    /** Start picking rooms to remove from the space. */
    data object EnterManageMode : SpaceEvent

    data object ExitManageMode : SpaceEvent

    data class ToggleRoomSelection(val roomId: RoomId) : SpaceEvent

    /** Ask to remove the picked rooms from the space. */
    data object RemoveSelectedRooms : SpaceEvent

    data object ConfirmRoomRemoval : SpaceEvent

    data object ClearRemoveAction : SpaceEvent
}
