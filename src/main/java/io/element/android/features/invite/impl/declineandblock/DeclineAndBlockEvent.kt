package io.element.android.features.invite.impl.declineandblock

/** What the decline-and-block screen tells its presenter. */
sealed interface DeclineAndBlockEvent {
    data object ToggleBlockUser : DeclineAndBlockEvent

    data object Decline : DeclineAndBlockEvent

    /** The screen has shown how the decline went. */
    data object ClearDeclineAction : DeclineAndBlockEvent
}
