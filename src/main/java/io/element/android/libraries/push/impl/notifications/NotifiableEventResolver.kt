package io.element.android.libraries.push.impl.notifications

import android.content.Context
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/**
 * Turns the events that pushes named into what the notification drawer shows. The chat SDK here
 * reads no single event by its id, so an event of a joined room becomes a notification of that
 * room (its name, the event's content unread); an event of a room the session has not joined, or
 * of a session that cannot be restored, fails.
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
                    fallbackNotificationFactory.create(request, room.info().name)
                } finally {
                    (room as? AutoCloseable)?.close()
                }
            }
        }
    }
}
