package io.element.android.libraries.push.impl.notifications

import android.content.Context
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import org.gallarel.rustcomponents.sdk.RawRoomEvent

/**
 * Turns the events that pushes named into what the notification drawer shows. An event of a joined
 * room becomes a notification of that room (its name, the sender and the message's text; a "new message"
 * when the event can't be loaded), except a call
 * ringing the user (an RTC notification of type ring, from someone else), which becomes the
 * incoming call of [DefaultCallNotificationEventResolver] until its lifetime ends; an event of a
 * room the session has not joined, or of a session that cannot be restored, fails.
 */
class NotifiableEventResolver(
    private val stringProvider: AndroidStringProvider,
    private val matrixClientProvider: MatrixClientProvider,
    private val notificationMediaRepoFactory: DefaultNotificationMediaRepo.Factory,
    private val context: Context,
    private val permalinkParser: DefaultPermalinkParser,
    private val callNotificationEventResolver: DefaultCallNotificationEventResolver,
    private val fallbackNotificationFactory: FallbackNotificationFactory,
    private val featureFlagService: DefaultFeatureFlagService,
    private val sessionStore: DatabaseSessionStore,
) {
    suspend fun resolveEvents(
        sessionId: SessionId,
        requests: List<NotificationEventRequest>,
    ): Map<NotificationEventRequest, Result<NotifiableMessageEvent>> {
        val client = matrixClientProvider.getOrRestore(sessionId).getOrElse { error ->
            return requests.associateWith { Result.failure(error) }
        }
        return requests.associateWith { request ->
            runCatching {
                val room = client.getJoinedRoom(request.roomId) ?: error("Room ${request.roomId.value} is not joined")
                try {
                    val event = runCatching { (room as JoinedRustRoom).innerRoom.loadEvent(request.eventId.value) }.getOrNull()
                    val ringUntil = event?.let { ringUntil(it, client.sessionId) }
                    val sender = event?.let { runCatching { (client as RustMatrixClient).innerClient.getProfile(it.sender).displayName }.getOrNull() ?: it.sender }
                    val call = if (event != null && ringUntil != null) {
                        callNotificationEventResolver.resolveEvent(sessionId, request.roomId, request.eventId, sender, event.originServerTs.toLong())
                    } else {
                        null
                    }
                    call?.copy(ringUntil = ringUntil) ?: if (event != null && ringUntil == null) {
                        NotifiableMessageEvent(
                            sessionId = sessionId,
                            roomId = request.roomId,
                            eventId = request.eventId,
                            timestamp = event.originServerTs.toLong(),
                            roomName = room.info().name,
                            senderName = sender,
                            body = runCatching { Json.parseToJsonElement(event.content.raw).jsonObject["body"]?.jsonPrimitive?.contentOrNull }.getOrNull(),
                        )
                    } else {
                        fallbackNotificationFactory.create(request, room.info().name)
                    }
                } finally {
                    (room as? AutoCloseable)?.close()
                }
            }
        }
    }

    /** When [event] rings this user's device (a ring from someone else), the time its ring ends; else null. */
    private fun ringUntil(event: RawRoomEvent, ownUserId: SessionId): Long? {
        if (event.eventType != RTC_NOTIFICATION_TYPE || event.sender == ownUserId.value) return null
        val content = runCatching { Json.parseToJsonElement(event.content.raw).jsonObject }.getOrNull() ?: return null
        if (content["notification_type"]?.jsonPrimitive?.contentOrNull != "ring") return null
        val lifetime = content["lifetime"]?.jsonPrimitive?.longOrNull ?: return null
        val sentAt = content["sender_ts"]?.jsonPrimitive?.longOrNull ?: event.originServerTs.toLong()
        return sentAt + lifetime
    }

    companion object {
        /** The MatrixRTC event that tells a room's members of a call (MSC4075). */
        const val RTC_NOTIFICATION_TYPE = "org.matrix.msc4075.rtc.notification"
    }
}
