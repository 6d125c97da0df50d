package io.element.android.libraries.push.impl.notifications

import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import ua.tubody.messenger.R

/**
 * Turns a call ringing in a room into the notification shown for it: the room's name, who calls,
 * and the incoming-call text. None while the user is already in a call (the running call shows it).
 */
class DefaultCallNotificationEventResolver(
    private val stringProvider: AndroidStringProvider,
    private val appForegroundStateService: DefaultAppForegroundStateService,
    private val clientProvider: MatrixClientProvider,
) {
    suspend fun resolveEvent(
        sessionId: SessionId,
        roomId: RoomId,
        eventId: EventId,
        senderName: String?,
        timestamp: Long,
    ): NotifiableMessageEvent? {
        if (appForegroundStateService.isInCall.value) return null
        val roomName = clientProvider.getOrRestore(sessionId).getOrNull()?.getJoinedRoom(roomId)?.info()?.name
        return NotifiableMessageEvent(
            sessionId = sessionId,
            roomId = roomId,
            eventId = eventId,
            timestamp = timestamp,
            roomName = roomName,
            senderName = senderName,
            body = stringProvider.getString(R.string.screen_incoming_call_title),
        )
    }
}
