package io.element.android.features.joinroom.impl.di

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership

/**
 * Forgets a room the user left or was banned from, so the session knows it no more; a membership
 * still held (a knock, an invite) is left first.
 */
class DefaultForgetRoom(
    private val client: RustMatrixClient,
) {
    suspend operator fun invoke(roomId: RoomId): Result<Unit> = runCatching {
        val room = client.getRoom(roomId) ?: return@runCatching
        room.use {
            withContext(Dispatchers.IO) {
                val membership = it.innerRoom.membership()
                if (membership != Membership.LEFT && membership != Membership.BANNED) {
                    it.innerRoom.leave()
                }
                it.innerRoom.forget()
            }
        }
    }
}
