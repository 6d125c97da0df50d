package io.element.android.libraries.push.impl.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.notifications.NotifiableEventResolver
import io.element.android.libraries.push.impl.notifications.NotificationEventRequest
import io.element.android.libraries.push.impl.notifications.NotificationResultProcessor
import io.element.android.libraries.push.impl.push.SyncOnNotifiableEvent

/**
 * Fetches the events that pushes named (input: one session, its rooms' and events' ids, the push
 * provider), hands the outcome to the result processor (shown, or a "new message" fallback for what
 * could not be fetched) and lets the session sync for a moment, as the pending notifications
 * coordinator does for the pushes it queues.
 */
class FetchPendingNotificationsWorker(
    context: Context,
    params: WorkerParameters,
    private val notifiableEventResolver: NotifiableEventResolver,
    private val notificationResultProcessor: NotificationResultProcessor,
    private val syncOnNotifiableEvent: SyncOnNotifiableEvent,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val sessionId = inputData.getString(KEY_SESSION_ID)?.let(::SessionId) ?: return Result.failure()
        val roomIds = inputData.getStringArray(KEY_ROOM_IDS) ?: return Result.failure()
        val eventIds = inputData.getStringArray(KEY_EVENT_IDS) ?: return Result.failure()
        if (roomIds.size != eventIds.size) return Result.failure()
        val providerInfo = inputData.getString(KEY_PROVIDER_INFO).orEmpty()
        val requests = roomIds.indices.map { i ->
            NotificationEventRequest(sessionId, RoomId(roomIds[i]), EventId(eventIds[i]), providerInfo)
        }
        notificationResultProcessor.process(notifiableEventResolver.resolveEvents(sessionId, requests))
        syncOnNotifiableEvent(requests)
        return Result.success()
    }

    companion object {
        const val KEY_SESSION_ID = "session_id"
        const val KEY_ROOM_IDS = "room_ids"
        const val KEY_EVENT_IDS = "event_ids"
        const val KEY_PROVIDER_INFO = "provider_info"
    }
}
