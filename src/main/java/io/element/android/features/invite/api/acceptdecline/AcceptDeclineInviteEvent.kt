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
}
