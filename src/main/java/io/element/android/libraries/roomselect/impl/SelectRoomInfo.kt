package io.element.android.libraries.roomselect.impl

import io.element.android.libraries.matrix.api.core.RoomId

/** A room the user may pick: its id, the name shown and whether it is a direct chat. */
data class SelectRoomInfo(
    val roomId: RoomId,
    val name: String,
    val isDirect: Boolean,
)
