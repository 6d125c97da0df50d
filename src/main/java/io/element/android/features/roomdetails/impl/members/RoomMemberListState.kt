/*
 * Carries what a room member list screen shows (the search query and the joined and invited
 * members, with their moderation state) and the sink that takes the screen's events back.
 */
package io.element.android.features.roomdetails.impl.members

import io.element.android.features.roommembermoderation.impl.InternalRoomMemberModerationState
import io.element.android.libraries.matrix.api.user.MatrixUser

/** The room's members by standing (joined, invited), those matching the query. */
data class RoomMemberListState(
    val searchQuery: String,
    val joined: List<MatrixUser>,
    val invited: List<MatrixUser>,
    val moderationState: InternalRoomMemberModerationState,
    val eventSink: (RoomMemberListEvents) -> Unit,
)

/**
 * Every interaction the list screen reports through eventSink; the interface is sealed, so a when
 * over it must handle both cases.
 */
sealed interface RoomMemberListEvents {
    data class UpdateSearchQuery(val query: String) : RoomMemberListEvents
    data class OnMemberClick(val user: MatrixUser) : RoomMemberListEvents
}
