package io.element.android.libraries.matrix.api.createroom

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.history.RoomHistoryVisibility
import io.element.android.libraries.matrix.api.room.join.JoinRule
import io.element.android.libraries.matrix.api.roomdirectory.RoomVisibility

/**
 * What a new room is made with. [joinRuleOverride] and [historyVisibilityOverride], when set,
 * replace what the [preset] would give.
 */
data class CreateRoomParameters(
    val name: String?,
    val topic: String?,
    val isEncrypted: Boolean,
    val isDirect: Boolean,
    val visibility: RoomVisibility,
    val preset: RoomPreset,
    val invite: List<UserId>?,
    val avatar: String?,
    val joinRuleOverride: JoinRule?,
    val historyVisibilityOverride: RoomHistoryVisibility?,
)
