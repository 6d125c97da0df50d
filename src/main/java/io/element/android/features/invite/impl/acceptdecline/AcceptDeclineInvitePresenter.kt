package io.element.android.features.invite.impl.acceptdecline

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.invite.api.InviteData
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteEvent
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.features.invite.api.acceptdecline.ConfirmingDeclineInvite
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Accepts an invite by joining the room, and declines one through [DefaultDeclineInvite]. A
 * decline may first wait for the user's confirmation.
 */
class AcceptDeclineInvitePresenter(
    private val client: RustMatrixClient,
    private val declineInvite: DefaultDeclineInvite,
) : Presenter<AcceptDeclineInviteState> {
    @Composable
    override fun present(): AcceptDeclineInviteState {
        val coroutineScope = rememberCoroutineScope()
        val acceptAction = remember { mutableStateOf<AsyncAction<RoomId>>(AsyncAction.Uninitialized) }
        val declineAction = remember { mutableStateOf<AsyncAction<RoomId>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: AcceptDeclineInviteEvent) {
            when (event) {
                is AcceptDeclineInviteEvent.AcceptInvite -> coroutineScope.accept(event.invite.roomId, acceptAction)
                is AcceptDeclineInviteEvent.DeclineInvite -> if (event.shouldConfirm) {
                    declineAction.value = ConfirmingDeclineInvite(event.invite, event.blockUser)
                } else {
                    coroutineScope.decline(event.invite, event.blockUser, declineAction)
                }
                AcceptDeclineInviteEvent.ConfirmDeclineInvite -> (declineAction.value as? ConfirmingDeclineInvite)?.let {
                    coroutineScope.decline(it.inviteData, it.blockUser, declineAction)
                }
                AcceptDeclineInviteEvent.CancelDeclineInvite,
                AcceptDeclineInviteEvent.ClearDeclineActionState -> declineAction.value = AsyncAction.Uninitialized
                AcceptDeclineInviteEvent.ClearAcceptActionState -> acceptAction.value = AsyncAction.Uninitialized
            }
        }

        return AcceptDeclineInviteState(
            acceptAction = acceptAction.value,
            declineAction = declineAction.value,
            eventSink = ::handleEvent,
        )
    }

    private fun CoroutineScope.accept(roomId: RoomId, state: MutableState<AsyncAction<RoomId>>) = launch {
        suspend {
            client.joinRoom(roomId).getOrThrow()
            roomId
        }.runCatchingUpdatingState(state)
    }

    private fun CoroutineScope.decline(invite: InviteData, blockUser: Boolean, state: MutableState<AsyncAction<RoomId>>) = launch {
        suspend { declineInvite(invite.roomId, blockUser).getOrThrow() }.runCatchingUpdatingState(state)
    }
}
