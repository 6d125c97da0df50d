package io.element.android.libraries.matrix.api.room

/**
 * Thrown when a message would leave unencrypted to [roomId], or when it can't be told whether the
 * room is encrypted ([cause]).
 */
class UnencryptedRoomSendException(
    val roomId: String,
    cause: Throwable?,
) : IllegalStateException("Sending is blocked in $roomId: the room is not encrypted", cause)
