package io.element.android.libraries.push.impl.notifications

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId

/** An event that a push named, to be fetched and shown; [providerInfo] tells which push brought it. */
data class NotificationEventRequest(
    val sessionId: SessionId,
    val roomId: RoomId,
    val eventId: EventId,
    val providerInfo: String,
)
