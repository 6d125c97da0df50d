/*
 * These are the events the moderation UI sends to the presenter: select a member, remove one with
 * an optional reason, or clear.
 */
package io.element.android.features.roommembermoderation.impl

import io.element.android.libraries.matrix.api.user.MatrixUser

sealed interface RoomMemberModerationEvents {
    data class ShowActionsForUser(val user: MatrixUser) : RoomMemberModerationEvents
    data class KickUser(val user: MatrixUser, val reason: String?) : RoomMemberModerationEvents
    data object Reset : RoomMemberModerationEvents
}
