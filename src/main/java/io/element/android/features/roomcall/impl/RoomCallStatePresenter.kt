/*
 * Reports whether this device is in the room's call. It collects the session-wide current call and
 * compares it with a CallData built from this session and this room's id. Equal means OnGoing;
 * anything else, including no current call or a call in another room or session, means StandBy.
 */
package io.element.android.features.roomcall.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.utils.DefaultCurrentCallService
import io.element.android.features.roomcall.api.RoomCallState
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/** Whether this device is in the call of [room], from the current call of the session [sessionId]. */
class RoomCallStatePresenter(
    private val room: JoinedRustRoom,
    private val currentCallService: DefaultCurrentCallService,
    private val sessionId: SessionId,
) : Presenter<RoomCallState> {
    @Composable
    override fun present(): RoomCallState {
        // collectAsState recomposes the caller whenever the current call changes, so the state
        // follows joining and leaving.
        val currentCall by currentCallService.currentCall.collectAsState()
        // Relies on CallData's equals; for example, the same room under another session gives
        // StandBy.
        return if (currentCall == CallData(sessionId, room.baseRoom.roomId)) RoomCallState.OnGoing else RoomCallState.StandBy
    }
}
