package io.element.android.libraries.matrix.api.roomdirectory

import io.element.android.libraries.matrix.api.core.RoomId

/** A public room as the room directory lists it. */
data class RoomDescription(
    val roomId: RoomId,
    val name: String?,
    val topic: String?,
    val alias: String?,
    val numberOfMembers: Long,
)
