package io.element.android.features.joinroom.impl

import io.element.android.features.invite.api.InviteData

/** What the join-room screen (a room the user is not in yet) tells its presenter. */
sealed interface JoinRoomEvent {
    data object JoinRoom : JoinRoomEvent

    /** Ask to join, with the knock message typed so far. */
    data object KnockRoom : JoinRoomEvent

    data class AcceptInvite(val inviteData: InviteData) : JoinRoomEvent

    data class DeclineInvite(val inviteData: InviteData, val blockUser: Boolean) : JoinRoomEvent

    /** Withdraw the knock; with [requiresConfirmation] the user is asked first. */
    data class CancelKnock(val requiresConfirmation: Boolean) : JoinRoomEvent

    data object RetryFetchingContent : JoinRoomEvent

    data object ClearActionStates : JoinRoomEvent

    data class UpdateKnockMessage(val message: String) : JoinRoomEvent

    data object DismissErrorAndHideContent : JoinRoomEvent

    data object ForgetRoom : JoinRoomEvent
}
