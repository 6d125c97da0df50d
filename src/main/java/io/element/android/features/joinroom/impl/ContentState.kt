package io.element.android.features.joinroom.impl

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.join.JoinRule

/** What the join screen knows of the room: still looking, failed, unknown to the user, or found. */
sealed interface ContentState {
    data object Loading : ContentState

    data class Failure(val error: Throwable) : ContentState

    data class UnknownRoom(val roomId: RoomId) : ContentState

    data class Loaded(
        val roomId: RoomId,
        val name: String,
        val topic: String?,
        val isDm: Boolean,
        val numberOfMembers: Long,
        val membership: JoinRoomMembership,
        /** Who may join the room; null when the server does not say. */
        val joinRule: JoinRule? = null,
    ) : ContentState {
        /** Whether the user may ask to join (knock): a room that takes knocks, which the user is not in. */
        val canKnock: Boolean
            get() = joinRule == JoinRule.Knock && membership in setOf(JoinRoomMembership.None, JoinRoomMembership.Left)
    }
}

/** The user's standing in the room shown. */
enum class JoinRoomMembership {
    None,
    Invited,
    Knocked,
    Left,
    Banned,
    Joined,
}
