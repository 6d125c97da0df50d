package io.element.android.features.reportroom.impl

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Reports a room of the session to the server's admins, with the user's reason, and leaves it
 * afterwards when the user asked to.
 */
class DefaultReportRoom(
    private val client: RustMatrixClient,
) {
    suspend operator fun invoke(roomId: RoomId, reason: String, shouldLeave: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val room = client.getRoom(roomId) ?: error("Unknown room ${roomId.value}")
            room.use {
                it.innerRoom.reportRoom(reason.trim().ifEmpty { null })
                if (shouldLeave) it.innerRoom.leave()
            }
        }
    }

    /** The graph's form of the factory (its class is `DefaultReportRoom$MetroFactory`). */
    typealias MetroFactory = `DefaultReportRoom$MetroFactory`
}
