package io.element.android.appnav.loggedin

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.sync.SyncState
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.notifications.DefaultCallNotificationEventResolver
import io.element.android.libraries.push.impl.notifications.DefaultNotificationMediaRepo
import io.element.android.libraries.push.impl.notifications.FallbackNotificationFactory
import io.element.android.libraries.push.impl.notifications.NotifiableEventResolver
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.libraries.pushproviders.api.PushProvider
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory

/**
 * The logged-in shell's state: the sync spinner shows while the device is online and the
 * session's sync is not running (yet).
 */
class LoggedInPresenter(
    private val matrixClient: RustMatrixClient,
    private val networkMonitor: NetworkMonitor,
    private val pushService: DefaultPushService,
) : Presenter<LoggedInState> {
    @Composable
    override fun present(): LoggedInState {
        // Registers the session's pusher with its provider (or the first one available), so that pushes come.
        LaunchedEffect(Unit) {
            pushService.ensurePusherIsRegistered(matrixClient.sessionId)
        }
        val syncState by matrixClient.syncService.syncState.collectAsState()
        val connectivity by networkMonitor.connectivity.collectAsState()
        return LoggedInState(
            showSyncSpinner = connectivity == NetworkStatus.Connected && syncState != SyncState.Running,
        )
    }

    /**
     * Shared factory of nine-dependency bindings: [create] builds the logged-in presenter over the
     * client (first provider), the push service (third) and the network monitor (seventh); the other products of the
     * nine-provider form (given with a class id) are not written yet.
     */
    class MetroFactory(
        private val providers: List<Provider<*>>,
        private val classId: Int,
    ) : Factory<Any> {
        /**
         * The nine-provider form without a class id, which the app graph uses for two bindings:
         * the push service (the user push store factory second, the push providers third) and
         * the notifiable event resolver (the session cache second); what the second provider gives
         * tells them apart.
         */
        constructor(
            first: Provider<*>,
            second: Provider<*>,
            third: Provider<*>,
            fourth: Provider<*>,
            fifth: Provider<*>,
            sixth: Provider<*>,
            seventh: Provider<*>,
            eighth: Provider<*>,
            ninth: Provider<*>,
        ) : this(listOf(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth), BY_SECOND_DEPENDENCY)

        @Suppress("UNCHECKED_CAST")
        override fun invoke(): Any = when (classId) {
            LOGGED_IN_PRESENTER -> LoggedInPresenter(
                matrixClient = providers[0].invoke() as RustMatrixClient,
                networkMonitor = providers[6].invoke() as NetworkMonitor,
                pushService = providers[2].invoke() as DefaultPushService,
            )
            BY_SECOND_DEPENDENCY -> when (val second = providers[1].invoke()) {
                is DefaultUserPushStoreFactory -> DefaultPushService(
                    userPushStoreFactory = second,
                    pushProviders = providers[2].invoke() as Set<PushProvider>,
                    pushDataStore = providers[6].invoke() as DefaultPushDataStore,
                )
                is MatrixSessionCache -> NotifiableEventResolver(
                    stringProvider = providers[0].invoke() as AndroidStringProvider,
                    matrixClientProvider = second,
                    notificationMediaRepoFactory = providers[2].invoke() as DefaultNotificationMediaRepo.Factory,
                    context = providers[3].invoke() as Context,
                    permalinkParser = providers[4].invoke() as DefaultPermalinkParser,
                    callNotificationEventResolver = providers[5].invoke() as DefaultCallNotificationEventResolver,
                    fallbackNotificationFactory = providers[6].invoke() as FallbackNotificationFactory,
                    featureFlagService = providers[7].invoke() as DefaultFeatureFlagService,
                    sessionStore = providers[8].invoke() as DatabaseSessionStore,
                )
                else -> error("No binding from ${second?.javaClass?.name} is written yet")
            }
            else -> error("No binding of class id $classId is written yet")
        }

        companion object {
            const val LOGGED_IN_PRESENTER = -1
            private const val BY_SECOND_DEPENDENCY = -2

            @JvmStatic
            fun create(
                matrixClient: Provider<*>,
                syncService: Provider<*>,
                pushService: Provider<*>,
                sessionVerificationService: Provider<*>,
                analyticsService: Provider<*>,
                encryptionService: Provider<*>,
                networkMonitor: Provider<*>,
                localNetworkPermissionAdvisor: Provider<*>,
                permissionsPresenterFactory: Provider<*>,
            ) = MetroFactory(
                listOf(
                    matrixClient, syncService, pushService, sessionVerificationService, analyticsService,
                    encryptionService, networkMonitor, localNetworkPermissionAdvisor, permissionsPresenterFactory,
                ),
                LOGGED_IN_PRESENTER,
            )
        }
    }
}
