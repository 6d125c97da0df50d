package io.element.android.libraries.push.impl.push

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.preferences.impl.root.DefaultVersionFormatter
import io.element.android.features.preferences.impl.root.PreferencesRootPresenter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.admin.DefaultTuBodyAdminRepository
import io.element.android.libraries.push.api.push.FetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.push.impl.notifications.NotificationEventRequest
import io.element.android.libraries.push.impl.workmanager.DefaultSyncPendingNotificationsRequestBuilder
import io.element.android.libraries.pushproviders.api.PushData
import io.element.android.libraries.pushproviders.api.PushSource
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import kotlinx.coroutines.flow.first
import timber.log.Timber
import io.element.android.libraries.push.impl.troubleshoot.DiagnosticPushHandler

/**
 * Handles a push: counts it, finds its session from the push client secret, drops it when the
 * session does not want notifications on this device or the push names no event (noting why in the
 * push history), and hands the event over to be fetched and shown: to the pending notifications
 * coordinator when there is one, else as [DefaultSyncPendingNotificationsRequestBuilder]'s work.
 */
class DefaultPushHandler(
    private val pushClientSecret: DefaultPushClientSecret,
    private val userPushStoreFactory: DefaultUserPushStoreFactory,
    private val workManagerScheduler: DefaultWorkManagerScheduler,
    private val fetchPushForegroundServiceManager: FetchPushForegroundServiceManager?,
    private val pushHistoryService: PushHistoryService? = null,
    private val pendingNotificationsCoordinator: DefaultPendingNotificationsCoordinator? = null,
    private val incrementPushCounter: DefaultIncrementPushCounter? = null,
    private val diagnosticPushHandler: DiagnosticPushHandler? = null,
) {
    @Volatile
    var ignoredPushes: Int = 0
        private set

    /** True when the push was taken on (its event is to be fetched and shown). */
    suspend fun handle(pushData: PushData, source: PushSource, highPriority: Boolean): Boolean {
        var handedOver = false
        try {
            // The push loop-back test's push is handed to that test, not shown.
            if (pushData.eventId?.value == DiagnosticPushHandler.TEST_EVENT_ID) {
                diagnosticPushHandler?.handlePush()
                return true
            }
            incrementPushCounter?.invoke()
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
                synchronized(this) { ignoredPushes++ }
                Timber.w("Push from $source ignored: $reason")
                pushHistoryService?.onPushReceived(source.name, eventId, roomId, sessionId, false, false, reason)
                return false
            }
            val coordinator = pendingNotificationsCoordinator
                ?: return workManagerScheduler.submit(DefaultSyncPendingNotificationsRequestBuilder(sessionId!!, listOf(roomId!! to eventId!!), source.name))
            // The coordinator stops the fetch foreground service once the event is shown.
            coordinator.onNotificationEventRequested(NotificationEventRequest(sessionId!!, roomId!!, eventId!!, source.name), highPriority)
            handedOver = true
            return true
        } finally {
            if (highPriority && !handedOver) fetchPushForegroundServiceManager?.stop()
        }
    }

    /**
     * The graph's factory of the handler, with the thirteen providers it passes in order. The
     * handler reads the push counter, the client secret, the push history, the user push stores,
     * the work scheduler and the pending-notifications coordinator; the graph gives the fetch
     * foreground service to the coordinator, which stops it once the fetched events are shown, and
     * the handler takes it from there to stop it for a push it does not hand over.
     */
    class MetroFactory(
        @JvmField val pushCounter: Provider<*>,
        @JvmField val pushClientSecret: Provider<*>,
        @JvmField val buildMeta: Provider<*>,
        @JvmField val diagnosticPushHandler: Provider<*>,
        @JvmField val pushHistoryService: Provider<*>,
        @JvmField val userPushStoreFactory: Provider<*>,
        @JvmField val analyticsService: Provider<*>,
        @JvmField val systemClock: Provider<*>,
        @JvmField val workManagerScheduler: Provider<*>,
        @JvmField val syncPendingNotificationsRequestBuilderFactory: Provider<*>,
        @JvmField val pendingNotificationsCoordinator: Provider<*>,
        @JvmField val notificationResultProcessor: Provider<*>,
        @JvmField val coroutineDispatchers: Provider<*>,
    ) : Factory<Any> {
        /** Whether [create] made this factory: then it builds the settings root presenter (below). */
        private var isPreferencesRoot = false

        override fun invoke(): Any = if (isPreferencesRoot) {
            // The space flow's graph builds the settings root presenter with this factory's
            // shape: the client in the first slot, the version formatter in the third, the admin
            // repository in the last.
            PreferencesRootPresenter(
                matrixClient = pushCounter() as RustMatrixClient,
                adminRepository = coroutineDispatchers() as DefaultTuBodyAdminRepository,
                versionFormatter = buildMeta() as DefaultVersionFormatter,
            )
        } else {
            DefaultPushHandler(
                pushClientSecret() as DefaultPushClientSecret,
                userPushStoreFactory() as DefaultUserPushStoreFactory,
                workManagerScheduler() as DefaultWorkManagerScheduler,
                (pendingNotificationsCoordinator() as DefaultPendingNotificationsCoordinator).fetchPushForegroundServiceManager,
                pushHistoryService() as PushHistoryService,
                pendingNotificationsCoordinator() as DefaultPendingNotificationsCoordinator,
                pushCounter() as DefaultIncrementPushCounter,
                diagnosticPushHandler() as DiagnosticPushHandler,
            )
        }

        companion object {
            @JvmStatic
            fun create(
                matrixClient: Provider<*>,
                analyticsService: Provider<*>,
                versionFormatter: Provider<*>,
                snackbarDispatcher: Provider<*>,
                showDeveloperSettings: Provider<*>,
                featureFlagService: Provider<*>,
                locationService: Provider<*>,
                sessionStore: Provider<*>,
                matrixSessionCache: Provider<*>,
                appPreferencesStore: Provider<*>,
                emojiPickerFactory: Provider<*>,
                lockScreenService: Provider<*>,
                adminRepository: Provider<*>,
            ) = MetroFactory(
                matrixClient, analyticsService, versionFormatter, snackbarDispatcher, showDeveloperSettings, featureFlagService,
                locationService, sessionStore, matrixSessionCache, appPreferencesStore, emojiPickerFactory, lockScreenService, adminRepository,
            ).apply { isPreferencesRoot = true }
        }
    }
}
