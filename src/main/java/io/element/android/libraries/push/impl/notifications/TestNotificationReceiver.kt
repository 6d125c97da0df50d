package io.element.android.libraries.push.impl.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.element.android.libraries.push.impl.troubleshoot.NotificationClickHandler

/** Receives the tap on the test notification; the app graph injects its click handler. */
class TestNotificationReceiver : BroadcastReceiver() {
    lateinit var notificationClickHandler: NotificationClickHandler

    override fun onReceive(context: Context, intent: Intent?) {
        notificationClickHandler.handleNotificationClick()
    }
}
