package io.element.android.features.callnative.impl

import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.room.RoomMembersState
import kotlinx.coroutines.flow.`StartedWhileSubscribed$command$2`
import kotlinx.coroutines.flow.firstOrNull

/**
 * Room context work selected by [classId]:
 * 0 refreshes the members, 1 refreshes them only while their state is still unknown,
 * any other value returns the first matching room info.
 */
internal class ElementXRoomContextProviderRoomContext(
    private val room: BaseRoom,
    private val classId: Int,
) {
    suspend fun invoke(): Any? {
        return when (classId) {
            0 -> {
                room.updateMembers()
                // Returns Unit so that every branch fits the shared Any? result.
                Unit
            }
            1 -> {
                // Any state other than Unknown skips the refresh, so repeated calls don't fetch
                // the members again.
                if (room.membersStateFlow.value is RoomMembersState.Unknown) {
                    room.updateMembers()
                }
                Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val predicate = `StartedWhileSubscribed$command$2`(2, null, 14) as suspend (Any?) -> Boolean
                // Suspends until a room info matches, and returns null if the flow completes
                // without a match.
                room.roomInfoFlow.firstOrNull(predicate)
            }
        }
    }
}
