package io.element.android.libraries.matrix.impl.room.join

import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.joinRoomAndWait

/**
 * Joins a room of the session by its id or alias (an alias is resolved first) and waits until the
 * client has it joined; the room's info, when it came in time.
 */
class DefaultJoinRoom(
    private val client: RustMatrixClient,
) {
    suspend operator fun invoke(roomIdOrAlias: RoomIdOrAlias, serverNames: List<String> = emptyList()): Result<RoomInfo?> {
        val roomId = when (roomIdOrAlias) {
            is RoomIdOrAlias.Id -> roomIdOrAlias.roomId
            is RoomIdOrAlias.Alias -> client.resolveRoomAlias(roomIdOrAlias.roomAlias).getOrElse { return Result.failure(it) }
                ?.roomId
                ?: return Result.failure(NoSuchElementException("No room is known as ${roomIdOrAlias.roomAlias}"))
        }
        return client.joinRoomAndWait(roomId.value)
    }
}
