package io.element.android.features.invite.api.acceptdecline

/** The shared accept/decline logic as the screens showing invites see it. */
data class AcceptDeclineInviteState(
    val eventSink: (AcceptDeclineInviteEvent) -> Unit,
)
