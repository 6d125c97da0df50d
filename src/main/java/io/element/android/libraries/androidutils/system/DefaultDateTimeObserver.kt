package io.element.android.libraries.androidutils.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose

/**
 * Tells when the device's date, time or time zone changed (the system's broadcasts), so that
 * lists showing relative dates ("today", "yesterday") can refresh them.
 */
class DefaultDateTimeObserver(private val context: Context) {
    sealed interface Change {
        data object DateChanged : Change
        data object TimeChanged : Change
        data object TimeZoneChanged : Change
    }

    /** The changes, while collected (the receiver is registered for the collection only). */
    val changes: Flow<Change> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    Intent.ACTION_DATE_CHANGED -> trySend(Change.DateChanged)
                    Intent.ACTION_TIME_CHANGED -> trySend(Change.TimeChanged)
                    Intent.ACTION_TIMEZONE_CHANGED -> trySend(Change.TimeZoneChanged)
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        context.registerReceiver(receiver, filter)
        awaitClose { context.unregisterReceiver(receiver) }
    }
}
