/*
 * Both lookups filter the system's current list of the app's posted notifications by tag. A tag is
 * the session id, a "|", then the room id.
 */
package io.element.android.libraries.push.impl.notifications

import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationManagerCompat
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId

/** Reads which of the app's notifications are showing now, by session and room (from their tags). */
class DefaultActiveNotificationsProvider(
    private val notificationManager: NotificationManagerCompat,
) {
    fun getNotificationsForSession(sessionId: SessionId): List<StatusBarNotification> =
        notificationManager.activeNotifications.filter { it.tag?.startsWith(sessionTag(sessionId)) == true }

    /**
     * This needs an exact match, so tags that hold only the session prefix or another room's id
     * are left out.
     */
    fun getMessageNotificationsForRoom(sessionId: SessionId, roomId: RoomId): List<StatusBarNotification> =
        notificationManager.activeNotifications.filter { it.tag == roomTag(sessionId, roomId) }

    companion object {
        fun sessionTag(sessionId: SessionId) = "${sessionId.value}|"

        fun roomTag(sessionId: SessionId, roomId: RoomId) = "${sessionId.value}|${roomId.value}"
    }
}
