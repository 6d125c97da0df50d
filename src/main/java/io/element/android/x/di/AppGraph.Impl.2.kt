/*
 * Turns the application's dependency providers into three things: worker factories, a fully
 * injected UnifiedPush messaging receiver, and a few entry-point objects. Every dependency arrives
 * through the constructor. The DoubleCheck fields are read with value, and the MetroFactory and
 * similar fields are called with invoke(). Each public method builds its result on demand from
 * those fields, so the only state shared between calls is held by the provider objects themselves.
 * Wrappers such as the worker factories, the migration entry point and the call screen host are
 * created anew on every call. No method needs another to have run first.
 */
package io.element.android.x.di

import coil3.ComponentRegistry
import coil3.memory.MemoryCacheService
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.call.impl.ui.CallScreenPresenter
import io.element.android.features.callnative.impl.DefaultElementCallControllers
import io.element.android.features.callnative.impl.DefaultNativeCallScreenHost
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.migration.impl.DefaultAppMigrationRunner
import io.element.android.features.migration.impl.MigrationPresenter
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.impl.di.AppMatrixBindingContainer
import io.element.android.libraries.matrix.impl.search.workmanager.SearchBackfillWorker
import io.element.android.libraries.matrix.impl.workmanager.VacuumDatabaseWorker
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.push.api.push.FetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.workmanager.FetchPendingNotificationsWorker
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushApiFactory
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushGatewayResolver
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnregisterUnifiedPushUseCase
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushRemovedGatewayThrottler
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiver
import io.element.android.libraries.pushproviders.unifiedpush.registration.EndpointRegistrationHandler
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.CreateKCallableVisitor

import kotlinx.coroutines.CoroutineScope

import okhttp3.Dispatcher

import org.jsoup.safety.Cleaner

/**
 * Receives every provider as a constructor argument rather than creating any, so whoever builds it
 * decides which instances are shared. Each field keeps the exact provider object passed in. The
 * methods below cast what each provider yields to a concrete type and rely on that type matching.
 */
@Deprecated("")
class `AppGraph$Impl`(
    internal val contextInstanceProvider: InstanceFactory<*>,
    internal val providesAppCoroutineScopeProvider: DoubleCheck<*>,
    internal val defaultNetworkMonitorProvider: DoubleCheck<*>,
    internal val providesCoroutineDispatchersProvider: DoubleCheck<*>,
    internal val noopAnalyticsServiceProvider: DoubleCheck<*>,
    internal val defaultJsonProvider: DoubleCheck<*>,
    internal val defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory,
    internal val defaultSystemClockProvider: DefaultActiveRoomsHolder.MetroFactory,
    internal val defaultAppMigrationRunnerProvider: DoubleCheck<*>,
    internal val matrixSessionCacheProvider: DoubleCheck<*>,
    internal val defaultBuildVersionSdkIntProvider: DefaultActiveRoomsHolder.MetroFactory,
    internal val defaultLockScreenServiceProvider: DoubleCheck<*>,
    internal val defaultElementCallControllersProvider: DoubleCheck<*>,
    internal val defaultUserPushStoreFactoryProvider: DoubleCheck<*>,
    internal val retrofitFactoryProvider: RetrofitFactory.MetroFactory,
    internal val defaultPushClientSecretProvider: DefaultOAuthRedirectUrlProvider.MetroFactory,
    internal val defaultPusherSubscriberProvider: DoubleCheck<*>,
    internal val endpointRegistrationHandlerProvider: DoubleCheck<*>,
    internal val sharedPreferencesUnifiedPushStoreProvider: SendQueues.MetroFactory,
    internal val defaultUnregisterUnifiedPushUseCaseProvider: SecretChatRegistrySync.MetroFactory,
    internal val defaultPushServiceProvider: DoubleCheck<*>,
    internal val defaultFetchPushForegroundServiceManagerProvider: DoubleCheck<*>,
    internal val defaultPushHistoryServiceProvider: MatrixSessionCache.MetroFactory,
    internal val defaultNotificationResultProcessorProvider: DoubleCheck<*>,
    internal val defaultNotifiableEventResolverProvider: DoubleCheck<*>,
    internal val defaultSyncOnNotifiableEventProvider: AndroidMediaPreProcessor.MetroFactory,
    internal val defaultPendingNotificationsCoordinatorProvider: DoubleCheck<*>,
    internal val defaultPushHandlerProvider: DoubleCheck<*>,
    internal val unifiedPushRemovedGatewayThrottlerProvider: DoubleCheck<*>,
    internal val provideLifecycleOwnerProvider: AppMatrixBindingContainer.ProvideRequestConfigMetroFactory,
) : NodeFactoriesBindings {

    /**
     * Worker factories keyed by worker class.
     */
    fun getWorkerProviders(): Map<KClass<*>, Any?> = buildMap(3) {
        // Built fresh on every call from eleven providers, passed by position in this order.
        // Reordering them would hand one dependency to another's parameter wherever the types
        // allow it.
        val fetchPendingNotificationsFactory = CallScreenPresenter.MetroFactory(
            contextInstanceProvider,
            defaultPushHistoryServiceProvider,
            defaultNetworkMonitorProvider,
            defaultNotifiableEventResolverProvider,
            defaultSyncOnNotifiableEventProvider,
            defaultNotificationResultProcessorProvider,
            noopAnalyticsServiceProvider,
            defaultSystemClockProvider,
            defaultFetchPushForegroundServiceManagerProvider,
            defaultBuildVersionSdkIntProvider,
            defaultPendingNotificationsCoordinatorProvider,
        )
        // invoke() is called immediately on the InstanceFactory, so the map stores the result of
        // that call rather than a provider to resolve later. The integer passed to Impl differs
        // per entry (2 here, 1 and 0 below) and is kept exactly as given.
        put(
            FetchPendingNotificationsWorker::class,
            InstanceFactory(VacuumDatabaseWorker.Factory.Impl(2, fetchPendingNotificationsFactory)).invoke(),
        )
        // The search backfill and vacuum factories share the context and session-cache providers.
        // They differ only in the third argument: the lifecycle-owner provider here, and the
        // analytics service below.
        val searchBackfillFactory = JoinRoomFlowNode.MetroFactory(
            contextInstanceProvider,
            matrixSessionCacheProvider,
            provideLifecycleOwnerProvider,
        )
        put(
            SearchBackfillWorker::class,
            InstanceFactory(VacuumDatabaseWorker.Factory.Impl(1, searchBackfillFactory)).invoke(),
        )
        val vacuumDatabaseFactory = JoinRoomFlowNode.MetroFactory(
            contextInstanceProvider,
            matrixSessionCacheProvider,
            noopAnalyticsServiceProvider,
        )
        // This is the last of the three entries that buildMap(3) was sized for. The size is only a
        // capacity hint, so adding another worker needs just another put.
        put(
            VacuumDatabaseWorker::class,
            InstanceFactory(VacuumDatabaseWorker.Factory.Impl(0, vacuumDatabaseFactory)).invoke(),
        )
    }

    // Assigns every injectable property of the receiver in a single pass, so the receiver is fully
    // usable only after this returns. Each as-cast throws ClassCastException if its provider
    // yields another type. In that case, the properties assigned before the failure stay set and
    // the later ones are left untouched.
    fun inject(receiver: VectorUnifiedPushMessagingReceiver) {
        val jsonProvider = defaultJsonProvider.value as DefaultJsonProvider
        // The parser is created anew on each injection, but it wraps the JSON provider read from
        // the shared DoubleCheck.
        receiver.pushParser = CreateKCallableVisitor(jsonProvider)
        receiver.pushHandler = defaultPushHandlerProvider.value as DefaultPushHandler
        // The store comes from an invoke() call. A second, separate invoke() further down supplies
        // the store given to the gateway URL resolver.
        receiver.unifiedPushStore = sharedPreferencesUnifiedPushStoreProvider.invoke() as SharedPreferencesUnifiedPushStore
        DefaultUnifiedPushGatewayResolver.NoMatrixGatewayResp
        // The gateway resolver is built in a chain: the retrofit factory feeds the API factory,
        // which is then combined with the coroutine dispatchers.
        val retrofitFactory = retrofitFactoryProvider.invoke() as RetrofitFactory
        val unifiedPushApiFactory = DefaultUnifiedPushApiFactory(retrofitFactory)
        val coroutineDispatchers = providesCoroutineDispatchersProvider.value as CoroutineDispatchers
        receiver.unifiedPushGatewayResolver = DefaultUnifiedPushGatewayResolver(unifiedPushApiFactory, coroutineDispatchers)
        val unifiedPushStore = sharedPreferencesUnifiedPushStoreProvider.invoke() as SharedPreferencesUnifiedPushStore
        val enterpriseService = defaultEnterpriseServiceProvider.invoke() as DefaultEnterpriseService
        // The safelist must be replaced with the enterprise service before the cleaner is handed
        // to the URL resolver below, so that the resolver receives the cleaner already configured.
        val cleaner = Cleaner()
        cleaner.safelist = enterpriseService
        receiver.unifiedPushGatewayUrlResolver = TuBodyJmapClient(unifiedPushStore, cleaner)
        // The new-gateway handler combines the pusher subscriber, the user push store factory, the
        // push client secret, and the session cache viewed as a MatrixClientProvider, in that
        // argument order.
        val pusherSubscriber = defaultPusherSubscriberProvider.value as DefaultPusherSubscriber
        val userPushStoreFactory = defaultUserPushStoreFactoryProvider.value as DefaultUserPushStoreFactory
        val pushClientSecret = defaultPushClientSecretProvider.invoke() as DefaultPushClientSecret
        val matrixClientProvider = matrixSessionCacheProvider.value as MatrixClientProvider
        receiver.newGatewayHandler = Dispatcher(pusherSubscriber, userPushStoreFactory, pushClientSecret, matrixClientProvider)
        val unregisterUnifiedPushUseCase = defaultUnregisterUnifiedPushUseCaseProvider.invoke() as DefaultUnregisterUnifiedPushUseCase
        // The client secret and the client provider are fetched again for the removed-gateway
        // handler instead of reusing the earlier locals. For the secret, this means another
        // invoke() on its provider.
        val removedGatewayPushClientSecret = defaultPushClientSecretProvider.invoke() as DefaultPushClientSecret
        val removedGatewayMatrixClientProvider = matrixSessionCacheProvider.value as MatrixClientProvider
        val pushService = defaultPushServiceProvider.value as DefaultPushService
        val removedGatewayThrottler = unifiedPushRemovedGatewayThrottlerProvider.value as UnifiedPushRemovedGatewayThrottler
        // The removed-gateway handler takes the unregister use case, the secret, the client
        // provider, the push service and the throttler, positionally in this order.
        receiver.removedGatewayHandler = ComponentRegistry.Builder(
            unregisterUnifiedPushUseCase,
            removedGatewayPushClientSecret,
            removedGatewayMatrixClientProvider,
            pushService,
            removedGatewayThrottler,
        )
        receiver.endpointRegistrationHandler = endpointRegistrationHandlerProvider.value as EndpointRegistrationHandler
        receiver.fetchPushForegroundServiceManager =
            defaultFetchPushForegroundServiceManagerProvider.value as FetchPushForegroundServiceManager
        // The app-wide coroutine scope is assigned last, after every handler it may be used with
        // is already in place.
        receiver.coroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
    }

    // Returns whatever the lock-screen DoubleCheck holds. This is the same provider that
    // nativeCallScreenHost reads.
    fun lockScreenService(): DefaultLockScreenService {
        return defaultLockScreenServiceProvider.value as DefaultLockScreenService
    }

    // Creates a new MemoryCacheService and MigrationPresenter on every call. Only the migration
    // runner comes from a shared provider, and the first argument is passed exactly as given.
    fun migrationEntryPoint(): MemoryCacheService {
        return MemoryCacheService(
            26,
            MigrationPresenter(defaultAppMigrationRunnerProvider.value as DefaultAppMigrationRunner),
        )
    }

    // Creates a new host on every call. The lock screen service comes from the same provider as
    // lockScreenService(), and the session cache is cast to MatrixClientProvider just as it is in
    // inject.
    fun nativeCallScreenHost(): DefaultNativeCallScreenHost {
        return DefaultNativeCallScreenHost(
            defaultElementCallControllersProvider.value as DefaultElementCallControllers,
            defaultLockScreenServiceProvider.value as DefaultLockScreenService,
            matrixSessionCacheProvider.value as MatrixClientProvider,
        )
    }
}
