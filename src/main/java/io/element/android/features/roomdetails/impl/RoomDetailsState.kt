package io.element.android.features.roomdetails.impl

import io.element.android.features.leaveroom.api.LeaveRoomState

/** The room details screen: the room's name and topic, and what its rows show. */
data class RoomDetailsState(
    val roomName: String,
    /** The room's topic; null when it has none. */
    val roomTopic: String? = null,
    /** Whether the room may be given a topic here (a room, not a direct chat). */
    val canAddTopic: Boolean = false,
    val memberCount: Long,
    /** Whether a member's identity changed without being verified again. */
    val hasMemberVerificationViolations: Boolean,
    val pinnedMessagesCount: Int?,
    /** Whether this user may see and answer the requests to join (knock) the room. */
    val canShowKnockRequests: Boolean,
    val knockRequestsCount: Int?,
    val displayRolesAndPermissionsSettings: Boolean,
    val leaveRoomState: LeaveRoomState,
)
