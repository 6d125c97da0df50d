package io.element.android.features.preferences.impl.blockedusers

import io.element.android.libraries.matrix.api.core.UserId

sealed interface BlockedUsersEvent {
    /** Stops ignoring [userId]: the user's messages and invites reach this account again. */
    data class Unblock(val userId: UserId) : BlockedUsersEvent

    /** Forgets the outcome of the last unblock, to close its dialog. */
    data object ClearUnblockAction : BlockedUsersEvent
}
