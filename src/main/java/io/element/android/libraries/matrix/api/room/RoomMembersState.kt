package io.element.android.libraries.matrix.api.room

/** What the session knows of a room's members: nothing yet, or the joined members. */
sealed interface RoomMembersState {
    data object Unknown : RoomMembersState

    data class Ready(val roomMembers: List<RoomMember>) : RoomMembersState
}
