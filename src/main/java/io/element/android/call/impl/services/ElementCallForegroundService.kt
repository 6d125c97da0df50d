package io.element.android.call.impl.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import ua.tubody.messenger.R

/**
 * Keeps the app in the foreground while a native call runs, so that the microphone (and the
 * camera, once [EXTRA_USES_CAMERA] says so) keep working in the background.
 */
class ElementCallForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        usesCamera = intent?.getBooleanExtra(EXTRA_USES_CAMERA, false) ?: false
        val channel = NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
            .setName(getString(R.string.element_call_call_in_progress))
            .build()
        NotificationManagerCompat.from(this).createNotificationChannel(channel)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_call_outgoing)
            .setContentTitle(getString(R.string.element_call_call_in_progress))
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        usesCamera = false
        super.onDestroy()
    }

    companion object {
        const val EXTRA_USES_CAMERA = "uses_camera"
        private const val CHANNEL_ID = "element_call"
        private const val NOTIFICATION_ID = 0x0CA11

        /** Whether the running service was last started for a call that uses the camera. */
        @Volatile
        var usesCamera: Boolean = false
            private set

        /** Starts (or updates) the service for the current call. */
        fun start(context: Context, usesCamera: Boolean) {
            val intent = Intent(context, ElementCallForegroundService::class.java)
                .putExtra(EXTRA_USES_CAMERA, usesCamera)
            ContextCompat.startForegroundService(context, intent)
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, ElementCallForegroundService::class.java))
        }
    }
}
