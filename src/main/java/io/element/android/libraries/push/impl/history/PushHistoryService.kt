package io.element.android.libraries.push.impl.history

import android.content.Context
import android.os.PowerManager
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.pushstore.impl.db.PushDatabase
import io.element.android.services.toolbox.api.systemclock.SystemClock
import kotlinx.coroutines.withContext

/**
 * Writes the history of the pushes received into the push database, for the push history screen:
 * each push with its provider, event, whether it could be shown and why not. With
 * includeDeviceState, the comment also tells whether the device was idle or saving power.
 */
class PushHistoryService(
    private val pushDatabase: PushDatabase,
    private val systemClock: SystemClock,
    private val dispatchers: CoroutineDispatchers,
    private val context: Context,
) {
    suspend fun onPushReceived(
        providerInfo: String,
        eventId: EventId?,
        roomId: RoomId?,
        sessionId: SessionId?,
        hasBeenResolved: Boolean,
        includeDeviceState: Boolean,
        comment: String?,
    ) = withContext(dispatchers.io) {
        val fullComment = if (includeDeviceState) listOfNotNull(comment, deviceState()).joinToString(" - ") else comment
        pushDatabase.insertPushHistory(
            PushHistoryItem(
                pushDate = systemClock.epochMillis(),
                providerInfo = providerInfo,
                eventId = eventId?.value,
                roomId = roomId?.value,
                sessionId = sessionId?.value,
                hasBeenResolved = hasBeenResolved,
                comment = fullComment,
            ),
            MAX_ITEMS,
        )
    }

    private fun deviceState(): String? {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return null
        return "idle: ${powerManager.isDeviceIdleMode}, power save: ${powerManager.isPowerSaveMode}"
    }

    companion object {
        const val MAX_ITEMS = 1000
    }
}
