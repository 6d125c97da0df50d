package io.element.android.features.invite.impl

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership

/**
 * Declines the invite to a room by leaving it. With blockUser the inviter is blocked too: the
 * inviter of a direct chat is its one other member; a room invite names none, so none is blocked.
 */
class DefaultDeclineInvite(
    private val client: RustMatrixClient,
) {
    suspend operator fun invoke(roomId: RoomId, blockUser: Boolean): Result<RoomId> = runCatching {
        val room = client.getRoom(roomId) ?: error("No invite to ${roomId.value}")
        room.use {
            val inviters = if (blockUser && it.info().isDm) {
                it.innerRoom.members().filter { member -> member.userId != client.sessionId.value && member.membership == Membership.JOINED }
            } else {
                emptyList()
            }
            withContext(Dispatchers.IO) { it.innerRoom.leave() }
            inviters.forEach { member -> client.ignoreUser(UserId(member.userId)).getOrThrow() }
        }
        roomId
    }
}
