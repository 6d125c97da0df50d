package io.element.android.libraries.matrix.ui.room

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Opens a joined room of the session: [LoadingRoomState.Loaded] once the client has it joined
 * (waiting a while for a room just joined to reach the client), [LoadingRoomState.Error] if it
 * doesn't come.
 */
class LoadingRoomStateFlowFactory(
    private val client: RustMatrixClient,
) {
    fun create(scope: CoroutineScope, roomId: RoomId): StateFlow<LoadingRoomState> = flow {
        val room = client.getJoinedRoom(roomId) ?: withTimeoutOrNull(JOIN_WAIT_MILLIS) {
            client.awaitRoomInfo(roomId.value, CurrentUserMembership.JOINED)
            client.getJoinedRoom(roomId)
        }
        emit(if (room != null) LoadingRoomState.Loaded(room) else LoadingRoomState.Error)
    }.stateIn(scope, SharingStarted.Eagerly, LoadingRoomState.Loading)

    private companion object {
        const val JOIN_WAIT_MILLIS = 10_000L
    }
}
