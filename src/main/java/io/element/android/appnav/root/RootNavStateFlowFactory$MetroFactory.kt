package io.element.android.appnav.root

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/**
 * The graph's factory of [RootNavStateFlowFactory] (class id 0), with the five providers it
 * passes: the session store and the cache service's cleared-cache events make the flow; the
 * session cache, the image loader holder and the session preferences stores are kept for the
 * bindings that share this factory's shape.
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
        0 -> RootNavStateFlowFactory(
            sessionStore() as DatabaseSessionStore,
            (cacheService() as DefaultCacheService).clearedCacheEventFlow,
        )
        else -> error("RootNavStateFlowFactory.MetroFactory: no binding of class id $classId is written yet")
    }

    companion object {
        /**
         * The form the notification troubleshooting tests are built with (session id, push service,
         * diagnostic push handler, clock, strings); that test is not written yet.
         */
        @JvmStatic
        fun create(sessionId: Provider<*>, pushService: Provider<*>, diagnosticPushHandler: Provider<*>, clock: Provider<*>, stringProvider: Provider<*>) =
            `RootNavStateFlowFactory$MetroFactory`(sessionId, pushService, diagnosticPushHandler, clock, stringProvider, -1)
    }
}
