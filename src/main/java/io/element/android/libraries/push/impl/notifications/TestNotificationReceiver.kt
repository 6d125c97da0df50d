/*
 * On a tap of the test notification, the app graph first injects the click handler, which stays
 * unset until then, and the handler is then called.
 */
package io.element.android.libraries.push.impl.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.element.android.libraries.push.impl.troubleshoot.NotificationClickHandler
import io.element.android.x.di.AppGraph.Impl
import okio.SegmentedByteStringMerged as _SegmentedByteString

/** Receives the tap on the test notification; the app graph injects its click handler. */
class TestNotificationReceiver : BroadcastReceiver() {
    /**
     * Lateinit and filled only by the inject call in onReceive; reading it earlier throws.
     */
    lateinit var notificationClickHandler: NotificationClickHandler

    override fun onReceive(context: Context, intent: Intent?) {
        (_SegmentedByteString.bindings(context, Impl::class.java) as Impl).inject(this)
        notificationClickHandler.handleNotificationClick()
    }
}
