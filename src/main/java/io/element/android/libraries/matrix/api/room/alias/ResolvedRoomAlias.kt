package io.element.android.libraries.matrix.api.room.alias

import io.element.android.libraries.matrix.api.core.RoomId

/** A room alias resolved to its room, with the servers through which the room can be joined. */
data class ResolvedRoomAlias(
    val roomId: RoomId,
    val servers: List<String>,
)
