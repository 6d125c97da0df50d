package io.element.android.features.joinroom.impl.di

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership

/** Drops a room the user left or was banned from: a membership still held is left first. */
class DefaultForgetRoom(
    private val client: RustMatrixClient,
) {
    suspend operator fun invoke(roomId: RoomId): Result<Unit> = runCatching {
        val room = client.getRoom(roomId) ?: return@runCatching
        room.use {
            val membership = it.innerRoom.membership()
            if (membership != Membership.LEFT && membership != Membership.BANNED) {
                withContext(Dispatchers.IO) { it.innerRoom.leave() }
            }
        }
    }
}
