package io.element.android.appnav.root

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.messages.impl.appearance.RoomAlertsPresenter
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.rewards.ProfileAppearancePresenter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.sound.DefaultRoomNotificationSounds
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.troubleshoot.DiagnosticPushHandler
import io.element.android.libraries.push.impl.troubleshoot.PushLoopbackTest
import io.element.android.services.toolbox.api.systemclock.SystemClock
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsPresenter
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager

/**
 * The graph's factory of [RootNavStateFlowFactory] (class id 0), with the five providers it
 * passes: the session store and the cache service's cleared-cache events make the flow; the
 * session cache, the image loader holder and the session preferences stores are kept for the
 * bindings that share this factory's shape. The room graph builds the room's alerts presenter with
 * it (class id 2: room, appearance store, notification sounds, notification drawer, clock) and the
 * session graph the profile appearance presenter (class id 3: client, rewards repository, media
 * picker, media pre-processor, media optimisation config), each in its slots' order.
 */
class `RootNavStateFlowFactory$MetroFactory`(
    @JvmField val sessionStore: Provider<*>,
    @JvmField val cacheService: Provider<*>,
    @JvmField val matrixSessionCache: Provider<*>,
    @JvmField val imageLoaderHolder: Provider<*>,
    @JvmField val sessionPreferencesStoreFactory: Provider<*>,
    @JvmField val classId: Int,
) : Factory<Any> {
    override fun invoke(): Any = when (classId) {
        // The session graph's own bindings (ids 60 and up).
        60 -> LockScreenSettingsPresenter(sessionStore() as DefaultPinCodeManager)
        0 -> RootNavStateFlowFactory(
            sessionStore() as DatabaseSessionStore,
            (cacheService() as DefaultCacheService).clearedCacheEventFlow,
        )
        2 -> RoomAlertsPresenter(
            sessionStore() as JoinedRustRoom,
            cacheService() as DefaultRoomAppearanceStore,
            matrixSessionCache() as DefaultRoomNotificationSounds,
            imageLoaderHolder() as DefaultNotificationDrawerManager,
            sessionPreferencesStoreFactory() as SystemClock,
        )
        3 -> ProfileAppearancePresenter(
            sessionStore() as RustMatrixClient,
            cacheService() as DefaultTuBodyRewardsRepository,
            matrixSessionCache() as DefaultPickerProvider,
            imageLoaderHolder() as AndroidMediaPreProcessor,
            sessionPreferencesStoreFactory() as DefaultMediaOptimizationConfigProvider,
        )
        // create(): the notification troubleshooting test of the push loop back.
        -1 -> PushLoopbackTest(
            sessionStore() as SessionId,
            cacheService() as DefaultPushService,
            matrixSessionCache() as DiagnosticPushHandler,
            imageLoaderHolder() as SystemClock,
            sessionPreferencesStoreFactory() as AndroidStringProvider,
        )
        else -> error("RootNavStateFlowFactory.MetroFactory: no binding of class id $classId is written yet")
    }

    companion object {
        /**
         * The form the notification troubleshooting tests are built with (session id, push service,
         * diagnostic push handler, clock, strings): the push loop-back test.
         */
        @JvmStatic
        fun create(sessionId: Provider<*>, pushService: Provider<*>, diagnosticPushHandler: Provider<*>, clock: Provider<*>, stringProvider: Provider<*>) =
            `RootNavStateFlowFactory$MetroFactory`(sessionId, pushService, diagnosticPushHandler, clock, stringProvider, -1)
    }
}
