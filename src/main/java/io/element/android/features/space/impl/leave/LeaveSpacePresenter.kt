package io.element.android.features.space.impl.leave

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.features.rolesandpermissions.impl.powerLevelsFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import kotlinx.coroutines.launch

/**
 * Leaving the space [room]: the user picks which of its joined rooms to leave too, then leaves
 * them and the space. The space's last owner (its only creator, while no other user holds an
 * admin's power level) cannot leave while other members remain in it.
 */
class LeaveSpacePresenter(
    private val client: RustMatrixClient,
    private val room: JoinedRustRoom,
) : Presenter<LeaveSpaceState> {
    /** Builds the presenter for a space and the session's client. */
    interface Factory {
        fun create(client: RustMatrixClient, room: JoinedRustRoom): LeaveSpacePresenter

        /** The graph's form of the factory: it needs nothing of its own. */
        class Impl : Factory {
            override fun create(client: RustMatrixClient, room: JoinedRustRoom) = LeaveSpacePresenter(client, room)
        }
    }

    private val spaceRoomList = RustSpaceRoomList(room.roomId, client)

    @Composable
    override fun present(): LeaveSpaceState {
        val scope = rememberCoroutineScope()
        val roomInfo by room.roomInfoFlow.collectAsState()
        val children by spaceRoomList.spaceChildrenFlow.collectAsState(emptyList())
        val selectedRoomIds = remember { mutableStateOf(emptySet<RoomId>()) }
        val leaveAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val powerLevels by remember { room.powerLevelsFlow() }.collectAsState(null)
        // The last owner: the only creator, while no other user holds the owner's power (an admin's level).
        val isLastOwner = roomInfo.creators == listOf(client.sessionId) &&
            powerLevels?.usersWith(RoomMemberRole.Admin).orEmpty().none { it != client.sessionId.value }
        val needsOwnerChange = isLastOwner && roomInfo.joinedMembersCount > 1
        val joinedRooms = children.filter { it.isJoined }

        fun handleEvent(event: LeaveSpaceEvent) {
            when (event) {
                is LeaveSpaceEvent.ToggleRoomSelection -> {
                    val current = selectedRoomIds.value
                    selectedRoomIds.value = if (event.roomId in current) current - event.roomId else current + event.roomId
                }
                LeaveSpaceEvent.LeaveSpace -> {
                    if (needsOwnerChange || leaveAction.value is AsyncAction.Loading) return
                    leaveAction.value = AsyncAction.Loading
                    val roomIds = selectedRoomIds.value.toList()
                    scope.launch { leaveAction.value = leave(roomIds).fold({ AsyncAction.Success(Unit) }, { AsyncAction.Failure(it) }) }
                }
                LeaveSpaceEvent.CloseError -> leaveAction.value = AsyncAction.Uninitialized
            }
        }

        return LeaveSpaceState(
            spaceName = roomInfo.name,
            joinedRooms = joinedRooms,
            selectedRoomIds = selectedRoomIds.value,
            needsOwnerChange = needsOwnerChange,
            areCreatorsPrivileged = roomInfo.creators.isNotEmpty(),
            leaveSpaceAction = leaveAction.value,
            eventSink = ::handleEvent,
        )
    }

    /** Leaves [roomIds] first, then the space; stops at the first failure. */
    private fun leave(roomIds: List<RoomId>): Result<Unit> = runCatching {
        roomIds.forEach { roomId -> client.innerClient.getRoom(roomId.value)?.leave() }
        room.innerRoom.leave()
    }
}
