package io.element.android.libraries.push.impl.notifications

import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent

/** Takes the outcome of fetching the events that pushes named, and shows what is to be shown. */
interface NotificationResultProcessor {
    suspend fun process(results: Map<NotificationEventRequest, Result<NotifiableMessageEvent>>)
}
