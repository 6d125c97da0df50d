package io.element.android.libraries.push.impl

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.notifications.DefaultActiveNotificationsProvider
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDisplayer
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.NotificationActionIds
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiver
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.compose.map.MapStyleState
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationBroadcastReceiverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = NotificationManagerCompat.from(context)
    private val actionIds = NotificationActionIds(BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1))
    private val drawer = DefaultNotificationDrawerManager(DefaultNotificationDisplayer(context, manager), DefaultActiveNotificationsProvider(manager), actionIds)
    private val session = SessionId("@alice:homeserver.example")
    private val room = RoomId("!room:homeserver.example")

    // The handler in the form the app graph injects it: the drawer fourth, the action ids fifth.
    private val receiver = NotificationBroadcastReceiver().apply {
        notificationBroadcastReceiverHandler = MapStyleState(null, null, null, drawer, actionIds, null, null, null, null, null)
    }

    private fun action(name: String, vararg extras: Pair<String, String>) =
        Intent(name).apply { extras.forEach { putExtra(it.first, it.second) } }

    @Test
    fun `dismissing a room's notification clears that room, one without a session does nothing`() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        drawer.onNotifiableEventsReceived(listOf(NotifiableMessageEvent(session, room, EventId("\$1"), 10, roomName = "Team", senderName = "Bob", body = "hi")))

        receiver.onReceive(context, action(actionIds.dismissRoom, NotificationBroadcastReceiver.KEY_ROOM_ID to room.value))
        assertEquals(1, drawer.eventsOf(session, room).size)

        receiver.onReceive(
            context,
            action(actionIds.dismissRoom, NotificationBroadcastReceiver.KEY_SESSION_ID to session.value, NotificationBroadcastReceiver.KEY_ROOM_ID to room.value),
        )
        assertEquals(0, drawer.eventsOf(session, room).size)
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }
}
