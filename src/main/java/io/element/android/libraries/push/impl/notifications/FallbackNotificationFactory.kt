package io.element.android.libraries.push.impl.notifications

import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import io.element.android.services.toolbox.api.systemclock.SystemClock

/** The notification shown for a pushed event whose content could not be read: a "new message" of its room. */
class FallbackNotificationFactory(
    private val clock: SystemClock,
) {
    fun create(request: NotificationEventRequest, roomName: String? = null): NotifiableMessageEvent = NotifiableMessageEvent(
        sessionId = request.sessionId,
        roomId = request.roomId,
        eventId = request.eventId,
        timestamp = clock.epochMillis(),
        roomName = roomName,
        isFallback = true,
    )
}
