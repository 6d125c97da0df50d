/*
 * Checks TuBodyFriendsNotificationHelper, which posts a notification for an incoming close-friend
 * request, tracks a request opened from a notification intent, and cancels a posted notification.
 * showIncomingRequestNotification returns whether it posted. It posts once per request id, needs
 * POST_NOTIFICATIONS and hides the sender's name when asked. Notifications are read back from
 * Robolectric's shadow NotificationManager. The helper is reached statically, and each test uses
 * its own request ids.
 */
package io.element.android.libraries.matrix.api.friends

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TuBodyFriendsNotificationHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read sees the manager's current list.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun `a close friend request notifies once, opens from its intent and is cancelled`() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The name is trimmed in the text. The same id a second time returns false and posts
        // nothing more.
        assertTrue(TuBodyFriendsNotificationHelper.showIncomingRequestNotification(app, "req-1", "  Ann ", null, false))
        assertFalse(TuBodyFriendsNotificationHelper.showIncomingRequestNotification(app, "req-1", "Ann", null, false))
        assertEquals(1, notifications.size)
        assertEquals("Ann wants to add you to close friends", notifications[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The request id travels in this intent extra. markOpenedFromIntent keeps it in
        // pendingOpenRequestId until consumePendingOpenRequest clears it.
        TuBodyFriendsNotificationHelper.markOpenedFromIntent(Intent().putExtra("ua.tubody.extra.FRIEND_REQUEST_ID", "req-1"))
        assertEquals("req-1", TuBodyFriendsNotificationHelper.pendingOpenRequestId.value)
        TuBodyFriendsNotificationHelper.consumePendingOpenRequest()
        assertEquals(null, TuBodyFriendsNotificationHelper.pendingOpenRequestId.value)

        // Cancelling by request id removes the one notification.
        TuBodyFriendsNotificationHelper.cancelNotification(app, "req-1")
        assertEquals(0, notifications.size)
    }

    @Test
    fun `hidden senders show no name, and without the permission nothing is posted`() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The last argument true hides the name, and a generic text is used instead.
        assertTrue(TuBodyFriendsNotificationHelper.showIncomingRequestNotification(app, "req-2", "Bob", null, true))
        assertEquals("New notification", notifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertFalse(TuBodyFriendsNotificationHelper.showIncomingRequestNotification(app, "req-3", "Bob", null, false))
        // With the permission denied, neither call posts, and the second call also has a blank id;
        // only req-2's notification remains.
        assertFalse(TuBodyFriendsNotificationHelper.showIncomingRequestNotification(app, " ", "Bob", null, false))
        assertEquals(1, notifications.size)
    }

    @Test
    fun `a request refused for want of the permission is posted once it is granted`() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertFalse(TuBodyFriendsNotificationHelper.showIncomingRequestNotification(app, "req-4", "Dan", null, false))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The earlier refusal does not count as shown, so the same id posts once the permission is
        // granted.
        assertTrue(TuBodyFriendsNotificationHelper.showIncomingRequestNotification(app, "req-4", "Dan", null, false))
    }
}
