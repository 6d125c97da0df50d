package io.element.android.features.invitepeople.impl

import io.element.android.libraries.matrix.api.user.MatrixUser

sealed interface DefaultInvitePeopleEvents {
    data class UpdateSearchQuery(val query: String) : DefaultInvitePeopleEvents
    data class ToggleUser(val user: MatrixUser) : DefaultInvitePeopleEvents
    data object SendInvites : DefaultInvitePeopleEvents
    data object ClearSendState : DefaultInvitePeopleEvents
}
