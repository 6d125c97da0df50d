package io.element.android.libraries.matrix.api.room.history

/** Who may read a room's history. */
sealed interface RoomHistoryVisibility {
    /** Members see the history from the point they joined. */
    data object Joined : RoomHistoryVisibility
}
