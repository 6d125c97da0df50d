package io.element.android.features.invitepeople.impl

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * The people search of an invite: the query, the users found (those already in the room marked),
 * the users picked and how sending the invites went.
 */
data class DefaultInvitePeopleState(
    val searchQuery: String,
    val searchResults: List<MatrixUser>,
    val alreadyInRoom: Set<String>,
    val selectedUsers: List<MatrixUser>,
    val sendInvitesAction: AsyncAction<Unit>,
    val eventSink: (DefaultInvitePeopleEvents) -> Unit,
) {
    val canInvite: Boolean get() = selectedUsers.isNotEmpty() && sendInvitesAction !is AsyncAction.Loading
}
