package io.element.android.libraries.matrix.api.roomlist

/** A list of rooms kept in sync: whether it has loaded yet. */
interface RoomList {
    sealed interface LoadingState {
        /** Loaded; the server counts [numberOfRooms] rooms in it. */
        data class Loaded(val numberOfRooms: Int) : LoadingState

        data object NotLoaded : LoadingState
    }
}
