package io.element.android.features.leaveroom.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.leaveroom.api.LeaveRoomEvent
import io.element.android.features.leaveroom.api.LeaveRoomState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomMembershipObserver
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Leaves a room of the session: asks to confirm first when the event says so, then leaves through
 * the client on the IO dispatcher and tells the membership observer, so that the room's flow
 * closes. The graph builds it for the room screens (`MatrixSessionCache.MetroFactory` id 29); its
 * event handling is the first commit's `MoleculeLambda1` branch 17, under the first-commit name
 * `LeaveRoomPresenter`, which holds the poll form's presenter merged into it.
 */
class DefaultLeaveRoomPresenter(
    private val client: RustMatrixClient,
    private val roomMembershipObserver: RoomMembershipObserver,
    val dispatchers: CoroutineDispatchers,
    @Suppress("unused") private val sessionCoroutineScope: CoroutineScope,
) : Presenter<LeaveRoomState> {
    @Composable
    override fun present(): LeaveRoomState {
        val scope = rememberCoroutineScope()
        val leaveAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        return LeaveRoomState(leaveAction.value) { event ->
            when (event) {
                is LeaveRoomEvent.LeaveRoom -> if (event.needsConfirmation) {
                    leaveAction.value = AsyncAction.ConfirmingNoParams
                } else {
                    scope.launch(dispatchers.io) { leaveRoom(event.roomId, leaveAction) }
                }
                InternalLeaveRoomEvent.ResetState -> leaveAction.value = AsyncAction.Uninitialized
                // Any other event is ignored.
                else -> Unit
            }
        }
    }

    private suspend fun leaveRoom(roomId: RoomId, leaveAction: MutableState<AsyncAction<Unit>>) {
        leaveAction.value = AsyncAction.Loading
        leaveAction.value = runCatching {
            val room = checkNotNull(client.innerClient.getRoom(roomId.value)) { "$roomId is not a room of the session" }
            room.leave()
            roomMembershipObserver.notifyUserLeftRoom(roomId, room.roomInfo().isSpace, CurrentUserMembership.JOINED)
        }.fold(onSuccess = { AsyncAction.Success(Unit) }, onFailure = { AsyncAction.Failure(it) })
    }
}
