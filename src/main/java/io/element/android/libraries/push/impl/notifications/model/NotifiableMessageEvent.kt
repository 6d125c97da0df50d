package io.element.android.libraries.push.impl.notifications.model

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId

/**
 * One event to show in the notification drawer. [isFallback] marks an event whose content could not
 * be read: it is shown as "new message" in its room. [ringUntil] marks an incoming call: it rings
 * until that time (epoch milliseconds).
 */
data class NotifiableMessageEvent(
    val sessionId: SessionId,
    val roomId: RoomId,
    val eventId: EventId,
    val timestamp: Long,
    val roomName: String? = null,
    val senderName: String? = null,
    val body: String? = null,
    val isFallback: Boolean = false,
    val ringUntil: Long? = null,
)
