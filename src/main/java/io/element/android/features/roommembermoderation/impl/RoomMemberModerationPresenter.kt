/*
 * Holds which member's actions are shown, decides whether the current session may remove members,
 * and carries out removals. Each composition reads the room info and power levels as state and
 * derives canKick from them. It then returns a state whose eventSink either changes the selection
 * or launches a kick, and the kick's outcome lands in kickAction.
 */
package io.element.android.features.roommembermoderation.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.rolesandpermissions.impl.powerLevelsFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The moderation of the room's members: the actions on one member, and removing a member, which
 * the room's owners and those whose power level reaches the room's kick level may do.
 */
class RoomMemberModerationPresenter(
    private val room: JoinedRustRoom,
) : Presenter<InternalRoomMemberModerationState> {
    @Composable
    override fun present(): InternalRoomMemberModerationState {
        val scope = rememberCoroutineScope()
        var selectedUser by remember { mutableStateOf<MatrixUser?>(null) }
        // This is kept as a MutableState object rather than a delegate, because
        // runCatchingUpdatingState is handed the state itself to write into.
        val kickAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val roomInfo by room.roomInfoFlow.collectAsState()
        // The value stays null until the power levels flow first emits; remember keeps a single
        // flow across recompositions.
        val powerLevels by remember { room.powerLevelsFlow() }.collectAsState(null)
        // This is true for a room creator, or when the session's level reaches the kick level. For
        // example, level 50 against a required 50 passes, while 0 against 50 fails. While
        // powerLevels is null, only creators pass.
        val canKick = room.sessionId in roomInfo.creators || powerLevels?.run { levelOf(room.sessionId.value) >= required("kick", false) } == true
        return InternalRoomMemberModerationState(
            selectedUser = selectedUser,
            canKick = canKick && selectedUser?.userId != room.sessionId,
            kickUserAction = kickAction.value,
            eventSink = { event ->
                when (event) {
                    is RoomMemberModerationEvents.ShowActionsForUser -> selectedUser = event.user
                    is RoomMemberModerationEvents.KickUser -> if (canKick && event.user.userId != room.sessionId) {
                        // The check is repeated here so that a KickUser event can never remove the
                        // session's own user. Clearing the selection closes the actions dialog
                        // before the request starts.
                        selectedUser = null
                        scope.launch {
                            suspend {
                                // The kick runs on the IO dispatcher, and the optional reason is
                                // passed on unchanged.
                                withContext(Dispatchers.IO) { room.innerRoom.kickUser(event.user.userId.value, event.reason) }
                            }.runCatchingUpdatingState(kickAction)
                        }
                    }
                    RoomMemberModerationEvents.Reset -> {
                        selectedUser = null
                        // Reset also forgets the last removal result, so the next removal starts
                        // from Uninitialized.
                        kickAction.value = AsyncAction.Uninitialized
                    }
                }
            },
        )
    }
}
