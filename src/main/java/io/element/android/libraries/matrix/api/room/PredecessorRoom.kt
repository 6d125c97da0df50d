package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.RoomId

/** The room that a room replaced (its upgrade's predecessor). */
data class PredecessorRoom(val roomId: RoomId)
