package io.element.android.features.home.impl.datasource

import io.element.android.features.home.impl.model.RoomListRoomSummary
import io.element.android.libraries.matrix.api.roomlist.RoomSummary

/** Makes the home chat list's row of a room of the room list. */
class RoomListRoomSummaryFactory {
    fun create(roomSummary: RoomSummary): RoomListRoomSummary = RoomListRoomSummary(
        id = roomSummary.roomId,
        roomId = roomSummary.info.id,
        name = roomSummary.info.name,
    )
}
