package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.join.JoinRule
import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * What is known of a room at one time.
 *
 * @property isEncrypted null while it is not known yet.
 * @property heroes some members of the room, used to name and picture it.
 */
data class RoomInfo(
    val id: RoomId,
    val name: String?,
    val topic: String?,
    val isDm: Boolean,
    val isSpace: Boolean,
    val isEncrypted: Boolean?,
    val joinedMembersCount: Long,
    val invitedMembersCount: Long,
    val heroes: List<MatrixUser>,
    val creators: List<UserId>,
    /** Who may join the room; null while it is not known. */
    val joinRule: JoinRule? = null,
)
