package io.element.android.features.space.impl.root

import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.spaces.SpaceRoom

/**
 * What the space screen shows: the space ([spaceInfo]), its rooms and subspaces ([children]), the
 * joins started from it (by room id), the topic viewer, and the removal of rooms from the space
 * (manage mode, the picked rooms and the removal itself).
 */
data class SpaceState(
    val spaceInfo: SpaceRoom?,
    val children: List<SpaceRoom>,
    val joinActions: Map<String, AsyncAction<Unit>>,
    val acceptDeclineInviteState: AcceptDeclineInviteState,
    val topicViewerState: TopicViewerState,
    val canAccessSpaceSettings: Boolean,
    val canEditSpaceGraph: Boolean,
    val isManageMode: Boolean,
    val selectedRoomIds: Set<RoomId>,
    val removeRoomsAction: AsyncAction<Unit>,
    val eventSink: (SpaceEvent) -> Unit,
) {
    /** Rooms can be taken out of the space by a member allowed to edit it, once it has any. */
    val showManageRoomsAction: Boolean get() = canEditSpaceGraph && children.isNotEmpty()

    /** Whether a join of [spaceRoom] is running. */
    fun isJoining(spaceRoom: SpaceRoom): Boolean = joinActions[spaceRoom.roomId.value] is AsyncAction.Loading
}
