package io.element.android.features.messages.impl.timeline

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient

/**
 * Marks the room as read up to the event the user has seen last (its fully-read marker), when
 * the user leaves the room screen or reaches the newest message.
 */
class DefaultMarkAsFullyRead(
    private val client: RustMatrixClient,
) {
    suspend operator fun invoke(roomId: RoomId, eventId: EventId): Result<Unit> = client.markAsFullyRead(roomId, eventId.value)
}
