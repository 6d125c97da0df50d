package io.element.android.features.invite.api.acceptdecline

import io.element.android.features.invite.api.InviteData

/** What a screen showing an invite asks of the shared accept/decline logic. */
sealed interface AcceptDeclineInviteEvent {
    data class AcceptInvite(val invite: InviteData) : AcceptDeclineInviteEvent

    /** Declines [invite], blocking its sender too with [blockUser]; [shouldConfirm] asks the user first. */
    data class DeclineInvite(
        val invite: InviteData,
        val blockUser: Boolean,
        val shouldConfirm: Boolean,
    ) : AcceptDeclineInviteEvent

    /** The user confirmed the decline that waits in the state. */
    data object ConfirmDeclineInvite : AcceptDeclineInviteEvent

    /** The user dropped the decline that waits in the state. */
    data object CancelDeclineInvite : AcceptDeclineInviteEvent

    /** The screen has shown how the accept went. */
    data object ClearAcceptActionState : AcceptDeclineInviteEvent

    /** The screen has shown how the decline went. */
    data object ClearDeclineActionState : AcceptDeclineInviteEvent
}
