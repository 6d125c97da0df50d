package io.element.android.libraries.tubodymail

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ua.tubody.messenger.R

/**
 * Tells of new mail in the session's mailbox with one notification (replaced by the next one),
 * when the user allows notifications.
 */
class TuBodyMailNotifier(private val context: Context) {
    private val manager = NotificationManagerCompat.from(context)

    /** [count] new messages arrived in the mailbox [email] (its address as the text, when known). */
    fun notifyNewMail(count: Int, email: String?) {
        if (count <= 0 || !manager.areNotificationsEnabled()) return
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.tubody_mail_notification_channel))
                .build(),
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_compound_email)
            .setContentTitle(context.getString(R.string.tubody_mail_notification_title, count))
            .setContentText(email)
            .setAutoCancel(true)
            .setContentIntent(
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                    android.app.PendingIntent.getActivity(context, 0, it, android.app.PendingIntent.FLAG_IMMUTABLE)
                },
            )
            .build()
        // Posting may be refused (no permission); the summary is already updated either way.
        runCatching { manager.notify(NOTIFICATION_ID, notification) }
    }

    private companion object {
        const val CHANNEL_ID = "tubody_mail"
        const val NOTIFICATION_ID = 31502
    }
}
