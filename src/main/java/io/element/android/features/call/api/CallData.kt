package io.element.android.features.call.api

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId

/** The call of room [roomId] in the session [sessionId]. */
data class CallData(
    val sessionId: SessionId,
    val roomId: RoomId,
)
