package io.element.android.libraries.matrix.api.roomlist

import io.element.android.libraries.matrix.api.core.UserId

/** The latest event of a room as its summary shows it. */
sealed interface LatestEventValue {
    data object None : LatestEventValue

    /** An event of this device still being sent ([isSending]) or that could not be sent. */
    data class Local(
        val timestamp: Long,
        val content: Any?,
        val sender: UserId,
        val senderProfile: Any?,
        val isSending: Boolean,
    ) : LatestEventValue

    data class Remote(
        val timestamp: Long,
        val content: Any?,
        val sender: UserId,
        val senderProfile: Any?,
        val isOwn: Boolean,
    ) : LatestEventValue

    /** An invite to the room, by [inviter] when known. */
    data class RoomInvite(
        val timestamp: Long,
        val inviter: UserId?,
        val inviterProfile: Any?,
    ) : LatestEventValue
}
