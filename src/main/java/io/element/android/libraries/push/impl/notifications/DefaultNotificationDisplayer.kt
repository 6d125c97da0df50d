/*
 * Every post is gated on canShowNotifications. The tag and id go straight to
 * NotificationManagerCompat, so a tag-and-id pair names the one notification that is replaced or
 * cancelled.
 */
package io.element.android.libraries.push.impl.notifications

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import timber.log.Timber

/** Posts and removes the app's notifications, when the user lets the app post them. */
class DefaultNotificationDisplayer(
    val context: Context,
    private val notificationManager: NotificationManagerCompat,
) {
    fun showNotification(tag: String?, id: Int, notification: Notification): Boolean {
        // When posting is not allowed, the notification is logged and dropped and false is
        // returned; nothing is queued for later.
        if (!canShowNotifications()) {
            Timber.w("Notifications are not allowed, not showing $tag")
            return false
        }
        notificationManager.notify(tag, id, notification)
        return true
    }

    fun cancelNotification(tag: String?, id: Int) {
        notificationManager.cancel(tag, id)
    }

    /**
     * Below Android 13 only the app-level enabled switch counts; from 13 the POST_NOTIFICATIONS
     * grant is also required.
     */
    fun canShowNotifications(): Boolean =
        (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) &&
            notificationManager.areNotificationsEnabled()
}
