/*
 * Robolectric tests of AutofillIdCompatNotifier.notifyNewMail that read the result back from the
 * shadow NotificationManager. The first test grants the notification permission and checks the
 * title, text and channel of a single new mail. The second test shows three cases in turn: no
 * permission posts nothing, a count of zero posts nothing, and a count above one gives a title
 * built from the id and a text holding the count.
 */
package androidx.compose.ui.platform.coreshims

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutofillIdCompatNotifierTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun `one new mail posts a notification with the sender and the preview on the mail channel`() {
        // This grant comes first because, as the second test's first call shows, no notification
        // is posted without POST_NOTIFICATIONS.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AutofillIdCompatNotifier(app).notifyNewMail("m1", "alice@mail.example", 1, "Hello")

        // single() fails when zero or more than one notification was posted, so this also checks
        // that one mail gives one notification.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("TuBody Mail • alice@mail.example", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("tubody_mail_new", notification.channelId)
        // The channel has to be created on the manager itself, not only named on the notification.
        assertTrue(manager.getNotificationChannel("tubody_mail_new") != null)
    }

    @Test
    fun `several mails show the count, and no permission or no new mail posts nothing`() {
        // The permission is not granted yet in this test, so even a count of 3 must post nothing.
        AutofillIdCompatNotifier(app).notifyNewMail("m2", "bob@mail.example", 3, "Hi")
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Even with the permission granted, a count of 0 posts nothing.
        AutofillIdCompatNotifier(app).notifyNewMail("m2", "bob@mail.example", 0, "Hi")
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        AutofillIdCompatNotifier(app).notifyNewMail("m2", "bob@mail.example", 3, "Hi")
        val notification = shadowOf(manager).allNotifications.single()
        // With a count of 3, the title carries the id "m2" in place of the sender, and the text
        // carries the count instead of the preview.
        assertEquals("TuBody Mail (m2)", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Новых писем: 3", notification.extras.getString(Notification.EXTRA_TEXT))
    }
}
