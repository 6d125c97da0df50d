package io.element.android.libraries.push.impl.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import org.maplibre.compose.map.MapStyleState

/**
 * Receives the actions of the message notifications (dismissed by the user: a room, one event,
 * the whole summary) and clears them from the drawer; the app graph injects its fields.
 */
class NotificationBroadcastReceiver : BroadcastReceiver() {
    /**
     * The receiver's handler as the graph injects it: the merged slot holder of its ten
     * dependencies (app scope, client provider, session preferences, drawer manager, action ids,
     * clock, notifiable event receiver, strings, a stateless helper, active rooms).
     */
    lateinit var notificationBroadcastReceiverHandler: MapStyleState

    override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return
        val notificationDrawerManager = notificationBroadcastReceiverHandler.`sourcesState$delegate` as DefaultNotificationDrawerManager
        val actionIds = notificationBroadcastReceiverHandler.`layersState$delegate` as NotificationActionIds
        val sessionId = intent.getStringExtra(KEY_SESSION_ID)?.let(::SessionId) ?: return
        val roomId = intent.getStringExtra(KEY_ROOM_ID)?.let(::RoomId)
        val eventId = intent.getStringExtra(KEY_EVENT_ID)?.let(::EventId)
        when (intent.action) {
            actionIds.dismissSummary -> notificationDrawerManager.clearAllEvents(sessionId)
            actionIds.dismissRoom, actionIds.markRoomRead -> roomId?.let { notificationDrawerManager.clearMessagesForRoom(sessionId, it) }
            actionIds.dismissEvent -> eventId?.let { notificationDrawerManager.clearEvent(sessionId, it) }
        }
    }

    companion object {
        const val KEY_SESSION_ID = "sessionID"
        const val KEY_ROOM_ID = "roomID"
        const val KEY_EVENT_ID = "eventID"
    }
}
