package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.UserId

/**
 * A member of a room, with the role its power level gives.
 */
data class RoomMember(
    val userId: UserId,
    val displayName: String?,
    val avatarUrl: String?,
    val role: Role,
) {
    sealed interface Role {
        data object Admin : Role

        data object Moderator : Role

        data object User : Role
    }

    /** The display name when there is one, otherwise the user id. */
    fun getBestName(): String = displayName?.takeIf { it.isNotEmpty() } ?: userId.value
}
