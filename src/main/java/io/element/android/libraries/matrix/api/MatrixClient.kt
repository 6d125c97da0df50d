package io.element.android.libraries.matrix.api

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.room.BaseRoom

/**
 * A signed-in account's client.
 */
interface MatrixClient {
    val sessionId: SessionId

    /** The room if the signed-in user has joined it. */
    suspend fun getJoinedRoom(roomId: RoomId): BaseRoom?
}

/** Whether the signed-in user has joined [roomId]. */
suspend fun MatrixClient.hasJoined(roomId: RoomId): Boolean {
    val room = getJoinedRoom(roomId) ?: return false
    (room as? AutoCloseable)?.close()
    return true
}
