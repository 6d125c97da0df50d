package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import kotlinx.coroutines.flow.StateFlow

/**
 * A room the session knows, whatever its membership.
 */
interface BaseRoom {
    val sessionId: SessionId
    val roomId: RoomId
    val roomInfoFlow: StateFlow<RoomInfo>

    /** The latest known info of the room. */
    fun info(): RoomInfo = roomInfoFlow.value

    /** Asks the server whether the room is encrypted now. */
    suspend fun getUpdatedIsEncrypted(): Result<Boolean>

    fun setSendQueueEnabled(enabled: Boolean)

    /** The room's joined members, once [updateMembers] has loaded them. */
    val membersStateFlow: StateFlow<RoomMembersState>

    /** Loads the room's joined members into [membersStateFlow]. */
    suspend fun updateMembers()
}
