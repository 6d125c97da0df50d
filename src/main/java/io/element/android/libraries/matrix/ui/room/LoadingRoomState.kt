package io.element.android.libraries.matrix.ui.room

import io.element.android.libraries.matrix.api.room.BaseRoom

/** A joined room being opened: still loading, loaded, or failed to load. */
sealed interface LoadingRoomState {
    data object Loading : LoadingRoomState

    data class Loaded(val room: BaseRoom) : LoadingRoomState

    data object Error : LoadingRoomState
}
