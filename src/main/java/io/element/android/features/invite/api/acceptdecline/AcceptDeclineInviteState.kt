package io.element.android.features.invite.api.acceptdecline

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId

/**
 * The shared accept/decline logic as the screens showing invites see it: how the last accept and
 * decline went (a decline may first wait for [ConfirmingDeclineInvite]), and where to send events.
 */
data class AcceptDeclineInviteState(
    val acceptAction: AsyncAction<RoomId> = AsyncAction.Uninitialized,
    val declineAction: AsyncAction<RoomId> = AsyncAction.Uninitialized,
    val eventSink: (AcceptDeclineInviteEvent) -> Unit,
)
