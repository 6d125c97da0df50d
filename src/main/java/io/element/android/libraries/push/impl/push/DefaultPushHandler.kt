package io.element.android.libraries.push.impl.push

import io.element.android.libraries.push.api.push.FetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.workmanager.DefaultSyncPendingNotificationsRequestBuilder
import io.element.android.libraries.pushproviders.api.PushData
import io.element.android.libraries.pushproviders.api.PushSource
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * Handles a push: finds its session from the push client secret, drops it when the session does not
 * want notifications on this device or the push names no event, and hands the event over to be
 * fetched and shown ([DefaultSyncPendingNotificationsRequestBuilder]'s work). Counts what it drops.
 */
class DefaultPushHandler(
    private val pushClientSecret: DefaultPushClientSecret,
    private val userPushStoreFactory: DefaultUserPushStoreFactory,
    private val workManagerScheduler: DefaultWorkManagerScheduler,
    private val fetchPushForegroundServiceManager: FetchPushForegroundServiceManager,
) {
    @Volatile
    var ignoredPushes: Int = 0
        private set

    /** True when the push was taken on (its event is to be fetched and shown). */
    suspend fun handle(pushData: PushData, source: PushSource, highPriority: Boolean): Boolean {
        try {
            val clientSecret = pushData.clientSecret
            val sessionId = clientSecret?.let { pushClientSecret.getUserIdFromSecret(it) }
            val eventId = pushData.eventId
            val roomId = pushData.roomId
            val reason = when {
                sessionId == null -> "unknown client secret"
                eventId == null || roomId == null -> "no event"
                !userPushStoreFactory.getOrCreate(sessionId).getNotificationEnabledForDevice().first() -> "notifications disabled"
                else -> null
            }
            if (reason != null) {
                ignoredPushes++
                Timber.w("Push from $source ignored: $reason")
                return false
            }
            return workManagerScheduler.submit(DefaultSyncPendingNotificationsRequestBuilder(sessionId!!, listOf(roomId!! to eventId!!)))
        } finally {
            if (highPriority) fetchPushForegroundServiceManager.stop()
        }
    }
}
