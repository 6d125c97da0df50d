/*
 * Turns the local user's departure from a room or space into a RoomMembershipUpdate and broadcasts
 * it to every current collector of updates. notifyUserLeftRoom maps the membership the user had
 * before leaving to a MembershipChange, always sets isUserInRoom to false, and emits the result on
 * the shared flow.
 */
package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.timeline.item.event.MembershipChange

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class RoomMembershipObserver {
    /**
     * The buffer of 10 lets emit return without waiting while collectors lag. With no replay, an
     * update emitted while nobody collects is lost.
     */
    private val _updates = MutableSharedFlow<RoomMembershipUpdate>(extraBufferCapacity = 10)
    val updates: SharedFlow<RoomMembershipUpdate> = _updates.asSharedFlow()

    suspend fun notifyUserLeftRoom(roomId: RoomId, isSpace: Boolean, currentUserMembership: CurrentUserMembership) {
        // Leaving while invited counts as rejecting the invite, and leaving while knocking
        // retracts the knock. Joined, left and banned all map to LEFT.
        val membershipChange = when (currentUserMembership) {
            CurrentUserMembership.INVITED -> MembershipChange.INVITATION_REJECTED
            CurrentUserMembership.JOINED -> MembershipChange.LEFT
            CurrentUserMembership.LEFT -> MembershipChange.LEFT
            CurrentUserMembership.KNOCKING -> MembershipChange.KNOCK_RETRACTED
            CurrentUserMembership.BANNED -> MembershipChange.LEFT
        }
        _updates.emit(
            RoomMembershipUpdate(
                roomId = roomId,
                isSpace = isSpace,
                isUserInRoom = false,
                change = membershipChange,
            )
        )
    }

    data class RoomMembershipUpdate(
        val roomId: RoomId,
        val isSpace: Boolean,
        val isUserInRoom: Boolean,
        val change: MembershipChange,
    )
}
