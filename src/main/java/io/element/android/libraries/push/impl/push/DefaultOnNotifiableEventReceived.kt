/*
 * Forwards message events resolved from pushes to the notification drawer manager in a coroutine
 * on the app scope, so the caller returns without waiting for the drawer to update.
 */
package io.element.android.libraries.push.impl.push

import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Hands the events resolved from pushes to the notification drawer, on the app scope. */
class DefaultOnNotifiableEventReceived(
    private val notificationDrawerManager: DefaultNotificationDrawerManager,
    private val appCoroutineScope: CoroutineScope,
) {
    fun onNotifiableEventsReceived(events: List<NotifiableMessageEvent>) {
        // An empty list launches no coroutine.
        if (events.isEmpty()) return
        appCoroutineScope.launch { notificationDrawerManager.onNotifiableEventsReceived(events) }
    }
}
