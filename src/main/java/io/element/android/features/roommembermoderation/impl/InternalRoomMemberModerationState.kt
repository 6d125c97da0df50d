package io.element.android.features.roommembermoderation.impl

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.user.MatrixUser

/** The member whose actions are shown, what this user may do to the member picked (never remove themselves), and how a removal went. */
data class InternalRoomMemberModerationState(
    val selectedUser: MatrixUser?,
    val canKick: Boolean,
    val kickUserAction: AsyncAction<Unit>,
    val eventSink: (RoomMemberModerationEvents) -> Unit,
)
