package io.element.android.libraries.matrix.ui.messages

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.RoomMember
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The members of the open room by user id, so views can show a sender's name and avatar. */
class RoomMemberProfilesCache {
    private val members = MutableStateFlow<Map<UserId, RoomMember>>(emptyMap())

    val membersFlow: StateFlow<Map<UserId, RoomMember>> = members.asStateFlow()

    /** Replaces the cached members with [items], the room's current member list. */
    fun replace(items: List<RoomMember>) {
        members.value = items.associateBy { it.userId }
    }
}
