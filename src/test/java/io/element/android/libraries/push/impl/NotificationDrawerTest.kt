/*
 * Tests the notification drawer built directly from the displayer, the active-notifications lookup
 * and the action ids, with no app graph. Events for one room are merged into a single posted
 * notification, events repeating an id are kept once, and events are ordered by their time value.
 * Clearing the room removes both the notification and its events, and without the notification
 * permission nothing is posted.
 */
package io.element.android.libraries.push.impl

import android.Manifest
import android.app.NotificationManager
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
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationDrawerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = NotificationManagerCompat.from(context)
    private val drawer = DefaultNotificationDrawerManager(
        DefaultNotificationDisplayer(context, manager),
        DefaultActiveNotificationsProvider(manager),
        NotificationActionIds(BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1)),
    )
    private val session = SessionId("@alice:homeserver.example")
    private val room = RoomId("!room:homeserver.example")

    /**
     * Every event belongs to the same session and room; only the id, the time value and the body
     * differ.
     */
    private fun event(id: String, at: Long) = NotifiableMessageEvent(session, room, EventId(id), at, roomName = "Team", senderName = "Bob", body = "hi $id")

    private fun shown() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun `events of a room share one notification, kept once each, until the room is cleared`() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // $2 at 20 arrives before $1 at 10, and $1 then arrives again in a second batch.
        drawer.onNotifiableEventsReceived(listOf(event("\$2", 20), event("\$1", 10)))
        drawer.onNotifiableEventsReceived(listOf(event("\$1", 10)))

        // The drawer holds [$1, $2]: ordered 10 before 20, with the repeated $1 kept once.
        assertEquals(listOf("\$1", "\$2"), drawer.eventsOf(session, room).map { it.eventId.value })
        // Both batches update the same room notification instead of adding one each.
        assertEquals(1, shown().size)

        drawer.clearMessagesForRoom(session, room)
        assertEquals(0, shown().size)
        assertEquals(emptyList<NotifiableMessageEvent>(), drawer.eventsOf(session, room))
    }

    @Test
    fun `without the notification permission nothing is shown`() {
        // With POST_NOTIFICATIONS denied, the drawer is still handed the event, yet nothing
        // appears among the posted notifications.
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        drawer.onNotifiableEventsReceived(listOf(event("\$1", 10)))
        assertEquals(0, shown().size)
    }
}
