package io.element.android.libraries.push.impl.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.toolbox.api.systemclock.SystemClock
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.maplibre.compose.map.MapStyleState
import ua.tubody.messenger.R
import io.element.android.x.di.AppGraph.Impl
import okio.SegmentedByteStringMerged as _SegmentedByteString

/**
 * Receives the actions of the message notifications: dismissed by the user (a room, one event,
 * the whole summary), the room marked as read (cleared from the drawer and read on the server up
 * to the event named) and a quick reply (sent to the room and shown in its notification); the
 * app graph injects its fields.
 */
class NotificationBroadcastReceiver : BroadcastReceiver() {
    /**
     * The receiver's handler as the graph injects it: the merged slot holder of its ten
     * dependencies (app scope, client provider, session preferences, drawer manager, action ids,
     * clock, notifiable event receiver, strings, a stateless helper, active rooms).
     */
    lateinit var notificationBroadcastReceiverHandler: MapStyleState

    override fun onReceive(context: Context, intent: Intent?) {
        (_SegmentedByteString.bindings(context, Impl::class.java) as Impl).inject(this)
        intent ?: return
        val notificationDrawerManager = notificationBroadcastReceiverHandler.`sourcesState$delegate` as DefaultNotificationDrawerManager
        val actionIds = notificationBroadcastReceiverHandler.`layersState$delegate` as NotificationActionIds
        val sessionId = intent.getStringExtra(KEY_SESSION_ID)?.let(::SessionId) ?: return
        val roomId = intent.getStringExtra(KEY_ROOM_ID)?.let(::RoomId)
        val eventId = intent.getStringExtra(KEY_EVENT_ID)?.let(::EventId)
        when (intent.action) {
            actionIds.dismissSummary -> notificationDrawerManager.clearAllEvents(sessionId)
            actionIds.dismissRoom -> roomId?.let { notificationDrawerManager.clearMessagesForRoom(sessionId, it) }
            actionIds.markRoomRead -> roomId?.let {
                notificationDrawerManager.clearMessagesForRoom(sessionId, it)
                if (eventId != null) launch { client(sessionId)?.markAsFullyRead(it, eventId.value) }
            }
            actionIds.dismissEvent -> eventId?.let { notificationDrawerManager.clearEvent(sessionId, it) }
            actionIds.smartReply -> {
                val text = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(KEY_TEXT_REPLY)?.toString()
                if (roomId != null && !text.isNullOrBlank()) launch { sendQuickReply(notificationDrawerManager, sessionId, roomId, text) }
            }
        }
    }

    /** Runs [block] on the app scope, keeping the broadcast alive until it is done. */
    private fun launch(block: suspend () -> Unit) {
        val pending = goAsync()
        (notificationBroadcastReceiverHandler.owner as CoroutineScope).launch {
            try {
                block()
            } finally {
                pending.finish()
            }
        }
    }

    private suspend fun client(sessionId: SessionId): RustMatrixClient? =
        (notificationBroadcastReceiverHandler.declarations as MatrixClientProvider).getOrRestore(sessionId).getOrNull() as? RustMatrixClient

    private suspend fun sendQuickReply(notificationDrawerManager: DefaultNotificationDrawerManager, sessionId: SessionId, roomId: RoomId, text: String) {
        val activeRooms = notificationBroadcastReceiverHandler.handlerExtra as DefaultActiveRoomsHolder
        val activeRoom = activeRooms.getActiveRoomMatching(sessionId, roomId)
        val room = (activeRoom ?: client(sessionId)?.getJoinedRoom(roomId)) as? JoinedRustRoom ?: return
        val content = JSONObject().put("msgtype", "m.text").put("body", text).toString()
        // A reply that could not be sent is shown too, marked so, under a local id (no server
        // event id, which starts with $).
        runCatching { room.innerRoom.sendRaw("m.room.message", content, null) }.let { sent ->
            val timestamp = (notificationBroadcastReceiverHandler.`baseStyleState$delegate` as SystemClock).epochMillis()
            val strings = notificationBroadcastReceiverHandler.loadStates as AndroidStringProvider
            val reply = NotifiableMessageEvent(
                sessionId = sessionId,
                roomId = roomId,
                eventId = EventId(sent.getOrElse { "local.$timestamp" }),
                timestamp = timestamp,
                roomName = notificationDrawerManager.eventsOf(sessionId, roomId).lastOrNull()?.roomName,
                senderName = strings.getString(R.string.notification_sender_me),
                body = if (sent.isSuccess) text else "${strings.getString(R.string.common_sending_failed)}: $text",
            )
            (notificationBroadcastReceiverHandler.loadStateState as DefaultOnNotifiableEventReceived).onNotifiableEventsReceived(listOf(reply))
        }
        if (activeRoom == null) room.close()
    }

    companion object {
        const val KEY_SESSION_ID = "sessionID"
        const val KEY_ROOM_ID = "roomID"
        const val KEY_EVENT_ID = "eventID"
        const val KEY_TEXT_REPLY = "key_text_reply"
    }
}
