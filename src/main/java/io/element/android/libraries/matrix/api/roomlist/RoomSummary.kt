package io.element.android.libraries.matrix.api.roomlist

import io.element.android.libraries.matrix.api.room.RoomInfo

/** One room of a room list: its info and the latest event shown under its name. */
data class RoomSummary(
    val info: RoomInfo,
    val latestEvent: LatestEventValue,
) {
    /** The room's id, as its string. */
    val roomId: String get() = info.id.value
}
