package io.element.android.libraries.matrix.api.roomdirectory

/** Whether a room is listed in the server's room directory. */
sealed interface RoomVisibility {
    /** Not listed. */
    data object Private : RoomVisibility
}
