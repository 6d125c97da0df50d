package io.element.android.libraries.matrix.api.spaces

import io.element.android.libraries.matrix.api.core.RoomId

/** A space, or a room or subspace inside one, as a space's room list gives it. */
data class SpaceRoom(
    val roomId: RoomId,
    val name: String?,
    val topic: String?,
    val numJoinedMembers: Long,
    /** Whether the signed-in user is a joined member of it. */
    val isJoined: Boolean = false,
    /** Whether the signed-in user is invited to it. */
    val isInvited: Boolean = false,
) {
    /** Its name, or its id while it has none. */
    val displayName: String get() = name ?: roomId.value
}
