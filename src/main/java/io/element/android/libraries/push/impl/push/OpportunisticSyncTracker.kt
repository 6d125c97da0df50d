package io.element.android.libraries.push.impl.push

import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService
import kotlinx.coroutines.CoroutineScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.pushproviders.firebase.DefaultIsPlayServiceAvailable
import io.element.android.libraries.pushproviders.firebase.PlayServiceAvailabilityTest
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushPushConfigProvider
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.services.toolbox.api.systemclock.SystemClock

/**
 * Decides whether a push received in the background may also start a sync of the session: not
 * while the app is in the foreground (it syncs already), and at most once per [MIN_INTERVAL_MILLIS].
 */
class OpportunisticSyncTracker(
    private val appForegroundStateService: DefaultAppForegroundStateService,
    private val systemClock: SystemClock,
) {
    private var lastSyncAt: Long? = null

    @Synchronized
    fun shouldSync(): Boolean {
        if (appForegroundStateService.isInForeground.value) return false
        val last = lastSyncAt ?: return true
        return systemClock.epochMillis() - last >= MIN_INTERVAL_MILLIS
    }

    @Synchronized
    fun onSyncStarted() {
        lastSyncAt = systemClock.epochMillis()
    }

    companion object {
        const val MIN_INTERVAL_MILLIS = 5 * 60_000L
    }

    /**
     * The graph's factory of the two-dependency products that share this shape; [classId] picks
     * the product, and every call builds a new one: 0 this tracker (foreground state, clock), 1 the
     * vendor push services test (availability check, strings), 2 the distributor push config
     * (client secret, distributor store), 3 the app navigation state service (foreground state, app
     * scope).
     */
    class MetroFactory(
        private val first: Provider<*>,
        private val second: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            0 -> OpportunisticSyncTracker(first() as DefaultAppForegroundStateService, second() as SystemClock)
            1 -> PlayServiceAvailabilityTest(first() as DefaultIsPlayServiceAvailable, second() as AndroidStringProvider)
            2 -> DefaultUnifiedPushPushConfigProvider(first() as DefaultPushClientSecret, second() as SharedPreferencesUnifiedPushStore)
            3 -> DefaultAppNavigationStateService(first() as DefaultAppForegroundStateService, second() as CoroutineScope)
            else -> error("No binding of class id $classId is written yet")
        }
    }
}
