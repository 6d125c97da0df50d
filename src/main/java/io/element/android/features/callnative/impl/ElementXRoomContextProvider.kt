package io.element.android.features.callnative.impl

import io.element.android.call.api.ElementCallRoomContext
import io.element.android.call.api.ElementCallRoomMember
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.room.RoomMembersState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/**
 * The room of a native call as the call shows it: its name, whether it is a direct room, and its
 * members by user id, following the room's info and members.
 */
class ElementXRoomContextProvider(private val room: BaseRoom) {
    fun roomContext(): Flow<ElementCallRoomContext> = flow {
        ElementXRoomContextProviderRoomContext(room, 1).invoke()
        // The members are loaded again when someone joins or leaves the room.
        val infos = room.roomInfoFlow
            .distinctUntilChangedBy { it.joinedMembersCount }
            .onEach { ElementXRoomContextProviderRoomContext(room, 0).invoke() }
        emitAll(
            combine(infos, room.membersStateFlow) { info, members ->
                ElementCallRoomContext(
                    displayName = info.name,
                    isDm = info.isDm,
                    members = (members as? RoomMembersState.Ready)?.roomMembers.orEmpty().associate { member ->
                        member.userId.value to ElementCallRoomMember(member.userId.value, member.displayName, member.avatarUrl)
                    },
                )
            },
        )
    }
}
