package io.element.android.features.home.impl.model

import io.element.android.libraries.matrix.api.core.RoomId

/** One row of the home chat list; [id] keys the row in the list; [isInvite] for a room the user is invited to. */
data class RoomListRoomSummary(
    val id: String,
    val roomId: RoomId,
    val name: String?,
    val isInvite: Boolean = false,
)
