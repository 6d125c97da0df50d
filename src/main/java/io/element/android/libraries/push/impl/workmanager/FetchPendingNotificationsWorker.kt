package io.element.android.libraries.push.impl.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.services.toolbox.api.systemclock.SystemClock

/**
 * Shows the events that pushes named. The chat SDK here has no way to fetch one event's content by
 * its id, so each event is shown as a "new message" of its room.
 */
class FetchPendingNotificationsWorker(
    context: Context,
    params: WorkerParameters,
    private val onNotifiableEventReceived: DefaultOnNotifiableEventReceived,
    private val systemClock: SystemClock,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val sessionId = inputData.getString(KEY_SESSION_ID)?.let(::SessionId) ?: return Result.failure()
        val roomIds = inputData.getStringArray(KEY_ROOM_IDS) ?: return Result.failure()
        val eventIds = inputData.getStringArray(KEY_EVENT_IDS) ?: return Result.failure()
        if (roomIds.size != eventIds.size) return Result.failure()
        val now = systemClock.epochMillis()
        val events = roomIds.indices.map { i ->
            NotifiableMessageEvent(
                sessionId = sessionId,
                roomId = RoomId(roomIds[i]),
                eventId = EventId(eventIds[i]),
                timestamp = now,
                isFallback = true,
            )
        }
        onNotifiableEventReceived.onNotifiableEventsReceived(events)
        return Result.success()
    }

    companion object {
        const val KEY_SESSION_ID = "session_id"
        const val KEY_ROOM_IDS = "room_ids"
        const val KEY_EVENT_IDS = "event_ids"
    }
}
