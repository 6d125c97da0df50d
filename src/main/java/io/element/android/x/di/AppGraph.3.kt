/*
 * Builds the application's dependency graph as a chain of provider objects. Each provider comes
 * from a generated factory that receives the providers of its own dependencies. Building the graph
 * only links providers together; a provider wrapped in DoubleCheck.provider creates nothing until
 * its first get(), and from then on it returns that first instance for the life of the graph. The
 * ElementXApplication passed to Impl is the root input and reaches the platform-facing factories
 * through contextInstanceProvider. Fields are filled strictly top to bottom, first by the property
 * initializers and then by the init block, which ends by calling init7() and init8().
 */
package io.element.android.x.di

import androidx.room.util.providerOf
import com.wireguard.config.Interface
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.SetFactory
import io.element.android.appnav.LoggedInEventProcessor
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.features.call.impl.utils.DefaultCurrentCallService
import io.element.android.features.callnative.impl.DefaultNativeCallEntryPoint
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.forward.impl.ForwardMessagesPresenter
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.home.impl.search.GlobalSearchPresenter
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.di.DateFormatterBindingContainer
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.matrix.impl.di.AppMatrixBindingContainer
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.network.RustHttpClient
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.matrix.impl.search.RustSearchBackfillService
import io.element.android.libraries.matrix.impl.search.workmanager.DefaultSearchBackfillRequestBuilder
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderFactory
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.network.di.NetworkBindingContainer
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.push.impl.notifications.DefaultNotificationMediaRepo
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.push.OpportunisticSyncTracker
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.push.impl.workmanager.DefaultSyncPendingNotificationsRequestBuilder
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.x.ElementXApplication
import io.element.android.x.info.DefaultApplicationInfoLogger
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import kotlin.coroutines.jvm.internal.ModuleNameRetriever

/**
 * Acts only as the enclosing scope for Impl, which implements NodeFactoriesBindings and is built
 * from the application instance.
 */
interface AppGraph {

    // Wires the application's providers; the remaining ones are set up by init7() and init8().
    @Deprecated("")
    class Impl(internal val contextInstance: ElementXApplication) : NodeFactoriesBindings {

        /**
         * The application instance enters the graph only through this field, and every factory
         * below that needs a context receives it. It must stay the first field, because the
         * initializers below read it while the object is still being constructed.
         */
        internal val contextInstanceProvider = providerOf(contextInstance)

        /**
         * DoubleCheck.provider memoizes the wrapped factory. The first get() creates the value
         * under a lock, and later calls return that same object, so every consumer shares one
         * app-wide coroutine scope.
         */
        internal val providesAppCoroutineScopeProvider = DoubleCheck.provider(AppBindingContainer.ProvidesAppCoroutineScopeMetroFactory.INSTANCE)

        /**
         * This provider is memoized, so the SharedPreferences handle is resolved once. The
         * Firebase and UnifiedPush stores set up in the init block both read this one provider.
         */
        internal val providesSharedPreferencesProvider = DoubleCheck.provider(AppBindingContainer.ProvidesSharedPreferencesMetroFactory(contextInstanceProvider))

        /**
         * This field adds no DoubleCheck, so any sharing of one instance among the displayer,
         * channels, active notifications and call manager depends on the factory itself.
         * DefaultProxyProvider.MetroFactory also fills other fields with different trailing
         * integers (0, 19, 21, 23, 24, 27). The class named in a call therefore does not identify
         * the binding; go by the receiving field and its consumers.
         */
        internal val providesNotificationManagerCompatProvider = DefaultProxyProvider.MetroFactory(contextInstanceProvider, 20)

        /**
         * The network monitor is memoized and needs the app scope from the field above. The sync
         * orchestrator, the search backfill builder, the pending-notifications coordinator and the
         * sync request builder all read this field, so they observe one monitor.
         */
        internal val defaultNetworkMonitorProvider = DoubleCheck.provider(SendQueues.MetroFactory(contextInstanceProvider, providesAppCoroutineScopeProvider, 13))

        /**
         * There is one memoized dispatchers object, and most I/O-bound factories below take it.
         * Replacing it here changes threading for the session store, migrations, push storage and
         * the bug reporter at once.
         */
        internal val providesCoroutineDispatchersProvider = DoubleCheck.provider(AppBindingContainer.ProvidesCoroutineDispatchersMetroFactory.INSTANCE)

        /**
         * The analytics service is memoized and shared by the client factory, the session cache,
         * the sync orchestrator, the notification drawer and the push handler.
         */
        internal val noopAnalyticsServiceProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(28))

        /**
         * This foreground-state provider is not memoized here. The session cache, lock screen,
         * call services, navigation state and notification sync all depend on it, so any sharing
         * of one instance among them depends on the factory.
         */
        internal val providesAppForegroundStateServiceProvider = DefaultIntentProvider.MetroFactory(contextInstanceProvider, 2)

        /**
         * The datastore factory is memoized. The lock-screen store, the app and room-appearance
         * preferences, the permission store and the push stores all build on this one instance.
         */
        internal val defaultPreferencesDataStoreFactoryProvider = DoubleCheck.provider(DefaultProxyProvider.MetroFactory(contextInstanceProvider, 19))

        /**
         * The cache directory is derived from the application context and is not memoized. The
         * sessions cache directory below, the log remover, the auth client factory and the
         * notification media repo read it.
         */
        internal val providesCacheDirectoryProvider = AppBindingContainer.ProvidesCacheDirectoryMetroFactory(contextInstanceProvider)

        /**
         * The sessions cache directory is computed from the cache directory provider above, so the
         * two stay consistent even though neither is memoized.
         */
        internal val providesSessionsCacheDirectoryProvider = AppBindingContainer.ProvidesSessionsCacheDirectoryMetroFactory(providesCacheDirectoryProvider)

        /**
         * The session store is memoized. Its inner dependency is wrapped in its own DoubleCheck
         * and held in no field, so only this store can reach it.
         */
        internal val databaseSessionStoreProvider = DoubleCheck.provider(DatabaseSessionStore.MetroFactory(DoubleCheck.provider(DefaultProxyProvider.MetroFactory(contextInstanceProvider, 27)), providesCoroutineDispatchersProvider, 0))

        // The same store provider is shared by the service and its dependency.
        internal val defaultAnnouncementServiceProvider = DefaultKnockRoom.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 2).let { storeProvider ->
            RetrofitFactory.MetroFactory(storeProvider, DefaultOAuthRedirectUrlProvider.MetroFactory(storeProvider, 1), 1)
        }

        /**
         * The sessions files directory comes from the context, in contrast to the cache-based
         * directory above. The paths factory, the path cleaner and one migration need both.
         */
        internal val providesSessionsFilesDirectoryProvider = AppBindingContainer.ProvidesSessionsFilesDirectoryMetroFactory(contextInstanceProvider)

        /**
         * The log files remover needs the cache directory and the dispatchers. It is reached
         * through migration 01 and through one entry of the migration set.
         */
        internal val defaultLogFilesRemoverProvider = DefaultLogoutUseCase.MetroFactory(providesCacheDirectoryProvider, providesCoroutineDispatchersProvider, 29)

        /**
         * This migration wraps the log files remover. The same provider is added to the migration
         * set directly and is also passed into another migration there. It is not memoized, so
         * those two uses are not guaranteed to share an instance.
         */
        internal val appMigration01Provider = DefaultOAuthRedirectUrlProvider.MetroFactory(defaultLogFilesRemoverProvider, 7)

        /**
         * The session paths factory is memoized and combines the files directory with the sessions
         * cache directory. The path cleaner and the authentication service both receive it.
         */
        internal val sessionPathsFactoryProvider = DoubleCheck.provider(DefaultOnSharedData.MetroFactory(providesSessionsFilesDirectoryProvider, providesSessionsCacheDirectoryProvider, 19))

        /**
         * The unused-session-paths cleaner reads the session store, both directories, the paths
         * factory and the dispatchers. It feeds the authentication service and one migration.
         */
        internal val defaultUnusedSessionPathsCleanerProvider = RootPresenter.MetroFactory(databaseSessionStoreProvider, providesSessionsFilesDirectoryProvider, providesSessionsCacheDirectoryProvider, sessionPathsFactoryProvider, providesCoroutineDispatchersProvider, 12)

        /**
         * The session observer is memoized and built from the session store. It runs on the app
         * scope, so it lives as long as the graph. Preference stores, the image loader holder, the
         * scheduler, the push service and the lock screen all subscribe through it.
         */
        internal val defaultSessionObserverProvider = DoubleCheck.provider(CommandParser.MetroFactory(databaseSessionStoreProvider, providesAppCoroutineScopeProvider, providesCoroutineDispatchersProvider, 16))

        /**
         * The per-session preference store factory depends on the session observer above. A
         * migration and the notification drawer use it.
         */
        internal val defaultSessionPreferencesStoreFactoryProvider = DoubleCheck.provider(DefaultImageLoaderFactory.MetroFactory(contextInstanceProvider, defaultSessionObserverProvider, 1))

        /**
         * One memoized JSON instance is shared by the enterprise service, the widget message
         * serializer and the Retrofit factory.
         */
        internal val defaultJsonProvider = DoubleCheck.provider(DefaultShareEntryPoint.MetroFactory(22))

        /**
         * The enterprise-build flag feeds only the build meta below, through the constructor at
         * this point.
         */
        internal val defaultIsEnterpriseBuildProvider = DefaultForwardEntryPoint.MetroFactory(6)

        /**
         * The build meta is memoized. The build type provider is created inline in its own
         * DoubleCheck, so only the build meta can reach it.
         */
        internal val providesBuildMetaProvider = DoubleCheck.provider(
            AppBindingContainer.ProvidesBuildMetaMetroFactory(
                contextInstanceProvider,
                DoubleCheck.provider(AppBindingContainer.ProvidesBuildTypeMetroFactory.INSTANCE),
                defaultIsEnterpriseBuildProvider
            )
        )

        /**
         * This and the client builder field below use the same factory class, with 0 and 1 as the
         * trailing argument. The user agent, the log reader and the bug reporter read the metadata
         * field.
         */
        internal val rustSdkMetadataProvider = RustSdkMetadata.MetroFactory(0)

        /**
         * The user agent is memoized from the build meta and the SDK metadata. The HTTP settings,
         * the OkHttp client and the bug reporter all read the same value.
         */
        internal val defaultUserAgentProvider = DoubleCheck.provider(DateFormatters.MetroFactory(providesBuildMetaProvider, rustSdkMetadataProvider))

        /**
         * The HTTP settings are memoized from the user agent and an inline proxy factory. The
         * RustHttpClient factory and the Matrix client factory both take them.
         */
        internal val provideHttpSettingsProvider = DoubleCheck.provider(RetrofitFactory.MetroFactory(defaultUserAgentProvider, DefaultProxyProvider.MetroFactory(contextInstanceProvider, 0), 9))

        internal val provideRequestConfigProvider = DoubleCheck.provider(AppMatrixBindingContainer.ProvideRequestConfigMetroFactory.INSTANCE)

        /**
         * InstanceFactory returns its wrapped object on every get(). All consumers therefore share
         * one RustHttpClient.Factory.Impl, built over a factory fed by the HTTP settings and the
         * request config.
         */
        internal val factoryProvider = InstanceFactory(RustHttpClient.Factory.Impl(ShareNode.MetroFactory(provideHttpSettingsProvider, provideRequestConfigProvider)))

        /**
         * The enterprise service is created through the static create() from the JSON, the
         * dispatchers and the shared HTTP client factory. Notification channels, the notification
         * drawer, the bug reporter and the account provider source depend on it.
         */
        internal val defaultEnterpriseServiceProvider = DefaultDeclineInvite.MetroFactory.create(defaultJsonProvider, providesCoroutineDispatchersProvider, factoryProvider)

        /**
         * The first Builder argument counts individual providers and the second counts collection
         * providers. Here there is one collection provider, whose elements are merged into the
         * set, and SetFactory.singleton supplies a one-element set. Keep the counts in step with
         * the add calls.
         */
        internal val defaultFeatureFlagServiceProvider = DoubleCheck.provider(
            SecretChatRegistrySync.MetroFactory(
                SetFactory.Builder<Any>(0, 1).apply {
                    addCollectionProvider(DefaultOAuthRedirectUrlProvider.MetroFactory(DefaultOnSharedData.MetroFactory(providesBuildMetaProvider, defaultPreferencesDataStoreFactoryProvider, 14), 10))
                }.build(),
                providesBuildMetaProvider,
                SetFactory.singleton(DefaultShareEntryPoint.MetroFactory(28)),
                9
            )
        )

        /**
         * The client builder uses the same factory class as the SDK metadata field, with 1 as the
         * trailing argument. The authentication client factory and the classic connection both
         * take it.
         */
        internal val rustClientBuilderProvider = RustSdkMetadata.MetroFactory(1)

        /**
         * The work manager scheduler is memoized. Its inner intent-provider dependency gets its
         * own DoubleCheck and is held nowhere else. The search backfill, a migration and the push
         * handler share this scheduler.
         */
        internal val defaultWorkManagerSchedulerProvider = DoubleCheck.provider(DatabaseSessionStore.MetroFactory(DoubleCheck.provider(DefaultIntentProvider.MetroFactory(contextInstanceProvider, 1)), defaultSessionObserverProvider, 3))

        /**
         * The system clock is not memoized here. The notification creator, the call services, the
         * push history and the push handler take it as their time source.
         */
        internal val defaultSystemClockProvider = DefaultActiveRoomsHolder.MetroFactory(4)

        /**
         * The string provider is built over a resources factory created from the context.
         * Notification, call-resolution and date-formatting code read strings through it.
         */
        internal val androidStringProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(AppBindingContainer.ProvidesResourcesMetroFactory(contextInstanceProvider), 17)

        /**
         * The OAuth redirect URL provider reads the string provider above. The authentication
         * service receives it wrapped together with the build meta.
         */
        internal val defaultOAuthRedirectUrlProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(androidStringProvider, 0)

        /**
         * The authentication service is memoized, and most of its sub-factories are created
         * inline. The Matrix client factory, the RustMatrixClient assisted factory and the search
         * backfill chain can therefore only be reached through this field. Its nesting order
         * mirrors the constructor argument order of each factory.
         */
        internal val rustMatrixAuthenticationServiceProvider = DoubleCheck.provider(
            GlobalSearchPresenter.MetroFactory(
                sessionPathsFactoryProvider,
                providesCoroutineDispatchersProvider,
                databaseSessionStoreProvider,
                RustMatrixClientFactory.MetroFactory(
                    providesCacheDirectoryProvider,
                    providesAppCoroutineScopeProvider,
                    providesCoroutineDispatchersProvider,
                    databaseSessionStoreProvider,
                    provideHttpSettingsProvider,
                    provideRequestConfigProvider,
                    noopAnalyticsServiceProvider,
                    defaultFeatureFlagServiceProvider,
                    rustClientBuilderProvider,
                    DefaultMxcTools.MetroFactory(7),
                    DefaultForwardEntryPoint.MetroFactory(4),
                    InstanceFactory(
                        RustMatrixClient.Factory.Impl(
                            Interface.Builder(
                                databaseSessionStoreProvider,
                                providesAppCoroutineScopeProvider,
                                providesCoroutineDispatchersProvider,
                                defaultSystemClockProvider,
                                DefaultMxcTools.MetroFactory(5),
                                defaultFeatureFlagServiceProvider,
                                noopAnalyticsServiceProvider,
                                defaultWorkManagerSchedulerProvider,
                                InstanceFactory(
                                    RustSearchBackfillService.Factory.Impl(
                                        ForwardMessagesPresenter.MetroFactory(
                                            InstanceFactory(DefaultSearchBackfillRequestBuilder.Factory.Impl(LogoutNode.MetroFactory(defaultNetworkMonitorProvider))),
                                            defaultWorkManagerSchedulerProvider
                                        )
                                    )
                                ),
                                defaultNetworkMonitorProvider
                            )
                        )
                    )
                ),
                DefaultMxcTools.MetroFactory(1),
                DefaultOnSharedData.MetroFactory(providesBuildMetaProvider, defaultOAuthRedirectUrlProvider, 17),
                defaultEnterpriseServiceProvider,
                defaultFeatureFlagServiceProvider,
                DefaultForwardEntryPoint.MetroFactory(5),
                defaultUnusedSessionPathsCleanerProvider,
                factoryProvider
            )
        )

        /**
         * The migration runner is memoized and receives a set of thirteen migration providers
         * built by the SetFactory below, together with the dispatchers. Because it is memoized,
         * the set is assembled once.
         */
        internal val defaultAppMigrationRunnerProvider = DoubleCheck.provider(
            SecretChatRegistrySync.MetroFactory(
                DefaultKnockRoom.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 27),
                SetFactory.Builder<Any>(13, 0).apply {
                    addProvider(CommandParser.MetroFactory(databaseSessionStoreProvider, providesCacheDirectoryProvider, providesSessionsCacheDirectoryProvider, 6))
                    addProvider(VideoCompressor.MetroFactory(defaultAnnouncementServiceProvider, 1))
                    addProvider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 12))
                    addProvider(DefaultLogoutUseCase.MetroFactory(databaseSessionStoreProvider, providesSessionsFilesDirectoryProvider, 19))
                    addProvider(appMigration01Provider)
                    addProvider(DefaultKnockRoom.MetroFactory(appMigration01Provider, 28))
                    addProvider(VideoCompressor.MetroFactory(defaultUnusedSessionPathsCleanerProvider, 3))
                    addProvider(DefaultKnockRoom.MetroFactory(defaultLogFilesRemoverProvider, 29))
                    addProvider(VideoCompressor.MetroFactory(databaseSessionStoreProvider, 2))
                    addProvider(DefaultLogoutUseCase.MetroFactory(databaseSessionStoreProvider, defaultSessionPreferencesStoreFactoryProvider, 18))
                    // This migration depends on the authentication service, so that field must
                    // stay declared above this block.
                    addProvider(DefaultLogoutUseCase.MetroFactory(databaseSessionStoreProvider, rustMatrixAuthenticationServiceProvider, 21))
                    addProvider(DefaultLogoutUseCase.MetroFactory(databaseSessionStoreProvider, providesCacheDirectoryProvider, 20))
                    addProvider(DefaultLogoutUseCase.MetroFactory(databaseSessionStoreProvider, defaultWorkManagerSchedulerProvider, 22))
                }.build(),
                providesCoroutineDispatchersProvider,
                4
            )
        )

        /**
         * The Matrix session cache is memoized, so the whole app sees one cache. It combines the
         * authentication service, a private SyncOrchestrator assisted factory, analytics and the
         * migration runner. The SyncOrchestrator factory is held in an InstanceFactory, so every
         * get() returns the same factory object.
         */
        internal val matrixSessionCacheProvider = DoubleCheck.provider(
            MatrixSessionCache.MetroFactory(
                rustMatrixAuthenticationServiceProvider,
                InstanceFactory(SyncOrchestrator.Factory.Impl(SyncOrchestrator.MetroFactory(providesAppForegroundStateServiceProvider, defaultNetworkMonitorProvider, providesCoroutineDispatchersProvider, noopAnalyticsServiceProvider))),
                noopAnalyticsServiceProvider,
                defaultAppMigrationRunnerProvider,
                0
            )
        )

        /**
         * The app preference store is not memoized here, yet the logging interceptor, channels,
         * drawer, call widget and account provider all read it. Any single shared instance depends
         * on the factory.
         */
        internal val defaultAppPreferencesStoreProvider = DefaultOnSharedData.MetroFactory(providesBuildMetaProvider, defaultPreferencesDataStoreFactoryProvider, 26)

        /**
         * The logging interceptor is memoized from the app preferences and an inline memoized base
         * interceptor. That base interceptor has no other path into the graph.
         */
        internal val dynamicHttpLoggingInterceptorProvider = DoubleCheck.provider(DatabaseSessionStore.MetroFactory(defaultAppPreferencesStoreProvider, DoubleCheck.provider(NetworkBindingContainer.ProvidesHttpLoggingInterceptorMetroFactory.INSTANCE), 1))

        /**
         * The OkHttp client is memoized and built from a user-agent-based factory plus the logging
         * interceptor above. The image loader, the Retrofit factory and the bug reporter share
         * this client.
         */
        internal val providesOkHttpClientProvider = DoubleCheck.provider(RetrofitFactory.MetroFactory(DefaultOAuthUrlParser.MetroFactory(defaultUserAgentProvider, 2), dynamicHttpLoggingInterceptorProvider, 12))

        /**
         * The image loader holder is memoized. It gets an image loader factory built over the
         * context and the shared OkHttp client, and it follows the session observer.
         */
        internal val defaultImageLoaderHolderProvider = DoubleCheck.provider(RetrofitFactory.MetroFactory(DefaultImageLoaderFactory.MetroFactory(contextInstanceProvider, providesOkHttpClientProvider, 0), defaultSessionObserverProvider, 10))

        /**
         * The SDK-level provider is not memoized. The bitmap loader, the sync request builder, the
         * full-screen intent permissions and the opt-in presenter read it.
         */
        internal val defaultBuildVersionSdkIntProvider = DefaultActiveRoomsHolder.MetroFactory(3)

        /**
         * This three-argument use of DefaultProxyProvider.MetroFactory differs from the
         * two-argument uses. It takes the context, the SDK-level provider and an inline factory.
         */
        internal val defaultNotificationBitmapLoaderProvider = DefaultProxyProvider.MetroFactory(contextInstanceProvider, defaultBuildVersionSdkIntProvider, DefaultMxcTools.MetroFactory(10))

        /**
         * The current call service is memoized. The active call manager and the call controllers
         * share it.
         */
        internal val defaultCurrentCallServiceProvider = DoubleCheck.provider(DefaultCurrentCallService.MetroFactory(0))

        /**
         * The call notification event resolver reads strings, foreground state and the session
         * cache. The active call manager and the notifiable event resolver both take this one
         * provider.
         */
        internal val defaultCallNotificationEventResolverProvider = CommandParser.MetroFactory(androidStringProvider, providesAppForegroundStateServiceProvider, matrixSessionCacheProvider, 15)

        /**
         * The lock screen config is taken directly from the binding container's INSTANCE object
         * without a DoubleCheck.
         */
        internal val providesLockScreenConfigProvider = LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory.INSTANCE

        internal val preferencesLockScreenStoreProvider = DefaultKnockRoom.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 16)

        internal val aESEncryptionDecryptionServiceProvider = DefaultShareEntryPoint.MetroFactory(23)

        /**
         * The keystore repository is memoized, while the encryption service on the line above is
         * not. The biometric manager and the PIN code manager therefore share one repository but
         * not necessarily one encryption service.
         */
        internal val keyStoreSecretKeyRepositoryProvider = DoubleCheck.provider(DefaultShareEntryPoint.MetroFactory(24))

        /**
         * The biometric manager is memoized and built from the shared lock-screen store, config,
         * encryption service, keystore repository and app scope.
         */
        internal val defaultBiometricAuthenticatorManagerProvider = DoubleCheck.provider(AndroidMediaPreProcessor.MetroFactory(contextInstanceProvider, preferencesLockScreenStoreProvider, providesLockScreenConfigProvider, aESEncryptionDecryptionServiceProvider, keyStoreSecretKeyRepositoryProvider, providesAppCoroutineScopeProvider))

        /**
         * The PIN code manager is memoized and uses the same keystore, encryption and store
         * providers as the biometric manager.
         */
        internal val defaultPinCodeManagerProvider = DoubleCheck.provider(CommandParser.MetroFactory(keyStoreSecretKeyRepositoryProvider, aESEncryptionDecryptionServiceProvider, preferencesLockScreenStoreProvider, 2))

        /**
         * The lock screen service is memoized. It ties the config, the store and both managers to
         * the session observer and foreground state, and the drawer and conversation service take
         * it.
         */
        internal val defaultLockScreenServiceProvider = DoubleCheck.provider(
            DefaultLockScreenService.MetroFactory(
                providesLockScreenConfigProvider,
                preferencesLockScreenStoreProvider,
                defaultPinCodeManagerProvider,
                providesAppCoroutineScopeProvider,
                defaultSessionObserverProvider,
                providesAppForegroundStateServiceProvider,
                defaultBiometricAuthenticatorManagerProvider
            )
        )

        /**
         * The active-notifications provider wraps the notification manager provider. The drawer,
         * the renderer chain and the result processor read it.
         */
        internal val defaultActiveNotificationsProvider = DefaultOAuthUrlParser.MetroFactory(providesNotificationManagerCompatProvider, 6)

        internal val defaultNotificationDisplayerProvider = SendQueues.MetroFactory(contextInstanceProvider, providesNotificationManagerCompatProvider, 23)

        internal val defaultRoomAppearanceStoreProvider = DoubleCheck.provider(DefaultOAuthUrlParser.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 4))

        /**
         * The notification channels provider is memoized and takes the enterprise service and app
         * preferences along with the platform manager. The creator, the result processor and the
         * room sounds use the same channel set.
         */
        internal val defaultNotificationChannelsProvider = DoubleCheck.provider(TuBodyProfilePresenter.MetroFactory(providesNotificationManagerCompatProvider, androidStringProvider, contextInstanceProvider, defaultEnterpriseServiceProvider, defaultAppPreferencesStoreProvider, providesCoroutineDispatchersProvider))

        internal val defaultIntentProvider = DefaultIntentProvider.MetroFactory(contextInstanceProvider, DefaultShareEntryPoint.MetroFactory(25))

        internal val notificationActionIdsProvider = DefaultOAuthUrlParser.MetroFactory(providesBuildMetaProvider, 8)

        /**
         * The notification creator is not memoized. It needs the channels, the room appearance
         * store, strings, the build meta, an inline intent-building factory and the bitmap loader.
         * The four MatrixSessionCache factory calls differ only in their trailing integer.
         */
        internal val defaultNotificationCreatorProvider = RustMatrixClientFactory.MetroFactory(
            contextInstanceProvider,
            defaultNotificationChannelsProvider,
            defaultRoomAppearanceStoreProvider,
            androidStringProvider,
            providesBuildMetaProvider,
            IntentResolver.MetroFactory(
                contextInstanceProvider as Factory<*>,
                defaultIntentProvider as Provider<*>,
                defaultSystemClockProvider as Provider<*>,
                notificationActionIdsProvider as Factory<*>,
                12
            ),
            MatrixSessionCache.MetroFactory(contextInstanceProvider, notificationActionIdsProvider, androidStringProvider, defaultSystemClockProvider, 11),
            MatrixSessionCache.MetroFactory(contextInstanceProvider, notificationActionIdsProvider, androidStringProvider, defaultSystemClockProvider, 12),
            defaultNotificationBitmapLoaderProvider,
            MatrixSessionCache.MetroFactory(contextInstanceProvider, notificationActionIdsProvider, androidStringProvider, defaultSystemClockProvider, 10),
            MatrixSessionCache.MetroFactory(contextInstanceProvider, notificationActionIdsProvider, androidStringProvider, defaultSystemClockProvider, 13)
        )

        /**
         * The navigation state service is memoized and built from foreground state and the app
         * scope. The notification drawer takes it.
         */
        internal val defaultAppNavigationStateServiceProvider = DoubleCheck.provider(OpportunisticSyncTracker.MetroFactory(providesAppForegroundStateServiceProvider, providesAppCoroutineScopeProvider, 3))

        /**
         * The notification drawer manager is memoized. Its inline RootPresenter factory wraps a
         * renderer chain built over the creator, the bitmap loader and the session cache. That
         * chain is held in no field, so it exists only inside the drawer.
         */
        internal val defaultNotificationDrawerManagerProvider = DoubleCheck.provider(
            HomePresenter.MetroFactory(
                defaultNotificationDisplayerProvider,
                RootPresenter.MetroFactory(
                    defaultNotificationDisplayerProvider,
                    IntentResolver.MetroFactory(
                        defaultNotificationCreatorProvider as Provider<*>,
                        IntentResolver.MetroFactory(
                            defaultNotificationBitmapLoaderProvider as Provider<*>,
                            androidStringProvider as Provider<*>,
                            defaultNotificationCreatorProvider as Provider<*>,
                            DefaultOnSharedData.MetroFactory(databaseSessionStoreProvider, matrixSessionCacheProvider, 27) as Provider<*>,
                            11
                        ) as Provider<*>,
                        DefaultOnSharedData.MetroFactory(androidStringProvider, defaultNotificationCreatorProvider, 28) as Provider<*>,
                        defaultActiveNotificationsProvider as Provider<*>,
                        10
                    ),
                    defaultEnterpriseServiceProvider,
                    databaseSessionStoreProvider,
                    noopAnalyticsServiceProvider,
                    13
                ),
                defaultAppNavigationStateServiceProvider,
                providesAppCoroutineScopeProvider,
                matrixSessionCacheProvider,
                defaultImageLoaderHolderProvider,
                defaultActiveNotificationsProvider,
                defaultLockScreenServiceProvider,
                defaultAppPreferencesStoreProvider,
                databaseSessionStoreProvider,
                defaultSessionPreferencesStoreFactoryProvider,
                defaultSessionObserverProvider
            )
        )

        /**
         * The active call manager is memoized and depends on the drawer manager through an inline
         * factory. The drawer manager must therefore be declared above this field.
         */
        internal val defaultActiveCallManagerProvider = DoubleCheck.provider(
            GlobalSearchPresenter.MetroFactory(
                contextInstanceProvider,
                providesAppCoroutineScopeProvider,
                SecretChatRegistrySync.MetroFactory(matrixSessionCacheProvider, defaultNotificationDrawerManagerProvider, defaultCallNotificationEventResolverProvider, 15),
                MatrixSessionCache.MetroFactory(contextInstanceProvider, matrixSessionCacheProvider, defaultImageLoaderHolderProvider, defaultNotificationBitmapLoaderProvider, 2),
                providesNotificationManagerCompatProvider,
                matrixSessionCacheProvider,
                defaultCurrentCallServiceProvider,
                providesAppForegroundStateServiceProvider,
                defaultImageLoaderHolderProvider,
                defaultSystemClockProvider
            )
        )

        /**
         * This block runs after every initializer above, so it may read any field declared
         * earlier. Its own assignments follow dependency order line by line.
         */
        init {
            // The language tag provider is the first assignment in the block. Nothing earlier in
            // the block depends on it.
            defaultLanguageTagProvider = DefaultForwardEntryPoint.MetroFactory(2)
            defaultActiveRoomsHolderProvider = DoubleCheck.provider(DefaultActiveRoomsHolder.MetroFactory(0))
            // The call widget provider reads the active-rooms holder assigned on the line above.
            // Keep this assignment after that one.
            defaultCallWidgetProvider = IntentResolver.MetroFactory(
                matrixSessionCacheProvider as Provider<*>,
                defaultAppPreferencesStoreProvider as Provider<*>,
                DefaultOnSharedData.MetroFactory(providesBuildMetaProvider, DefaultCurrentCallService.MetroFactory(1), noopAnalyticsServiceProvider) as Provider<*>,
                defaultActiveRoomsHolderProvider as Provider<*>,
                1
            )
            widgetMessageSerializerProvider = DefaultKnockRoom.MetroFactory(defaultJsonProvider, 3)
            noopScreenTrackerProvider = DefaultMxcTools.MetroFactory(29)
            // SetFactory.EMPTY_FACTORY passes an empty set to the call analytics factory, so no
            // extra analytics providers are added here.
            elementXCallAnalyticsProvider = DoubleCheck.provider(DefaultDeclineInvite.MetroFactory(providesAppCoroutineScopeProvider, noopAnalyticsServiceProvider, SetFactory.EMPTY_FACTORY, 1))
            // The call controllers are memoized and depend on the call analytics provider assigned
            // just above, as well as on the active call manager and the current call service.
            defaultElementCallControllersProvider = DoubleCheck.provider(
                SpacePresenter.MetroFactory(
                    contextInstanceProvider,
                    matrixSessionCacheProvider,
                    VideoCompressor.MetroFactory(providesCoroutineDispatchersProvider, 26),
                    defaultCurrentCallServiceProvider,
                    defaultActiveCallManagerProvider,
                    providesAppForegroundStateServiceProvider,
                    defaultAppPreferencesStoreProvider,
                    elementXCallAnalyticsProvider
                )
            )
            // The call entry point combines the active call manager, an inline native-call entry
            // point over the controllers, and the feature flags. The result processor below needs
            // it, so it must be assigned first.
            defaultElementCallEntryPointProvider = RootPresenter.MetroFactory(
                contextInstanceProvider,
                defaultActiveCallManagerProvider,
                DefaultNativeCallEntryPoint.MetroFactory(contextInstanceProvider, defaultElementCallControllersProvider, providesAppCoroutineScopeProvider),
                defaultFeatureFlagServiceProvider,
                providesAppCoroutineScopeProvider,
                1
            )
            liveLocationSharingCoordinatorProvider = DoubleCheck.provider(SendQueues.MetroFactory(contextInstanceProvider, defaultSystemClockProvider, 7))
            // The PIN unlock helper takes the memoized biometric and PIN managers, so it works on
            // the same instances as the lock screen service.
            pinUnlockHelperProvider = DefaultLogoutUseCase.MetroFactory(defaultBiometricAuthenticatorManagerProvider, defaultPinCodeManagerProvider, 8)
            // The logout use case combines the session store with the session cache.
            defaultLogoutUseCaseProvider = DefaultLogoutUseCase.MetroFactory(databaseSessionStoreProvider, matrixSessionCacheProvider, 0)
            // The on-notifiable-event receiver wraps the drawer manager and the app scope. The
            // result processor relays notifiable events through it.
            defaultOnNotifiableEventReceivedProvider = DefaultOnSharedData.MetroFactory(defaultNotificationDrawerManagerProvider, providesAppCoroutineScopeProvider, 29)
            notificationClickHandlerProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(20))
            defaultUserPushStoreFactoryProvider = DoubleCheck.provider(SendQueues.MetroFactory(contextInstanceProvider, defaultPreferencesDataStoreFactoryProvider, 29))
            defaultLocaleChangeObserverProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 24))
            // These three providers are taken directly from the binding container's instance
            // objects. No DoubleCheck is added, so whether a new value is produced on each get()
            // depends on those objects.
            providesTimezoneProvider = DateFormatterBindingContainer.ProvidesClockMetroFactory.`INSTANCE$2`
            providesLocaleProvider = DateFormatterBindingContainer.ProvidesClockMetroFactory.`INSTANCE$1`
            providesClockProvider = DateFormatterBindingContainer.ProvidesClockMetroFactory.INSTANCE
            // The date formatters are memoized and built over the locale change observer from the
            // line above. The day, full, relative and duration formatters below depend on it.
            dateFormattersProvider = DoubleCheck.provider(DateFormatters.MetroFactory(defaultLocaleChangeObserverProvider))
            // The local date-time provider combines the clock and timezone providers assigned just
            // above, so it must follow them.
            localDateTimeProvider = DefaultOnSharedData.MetroFactory(providesClockProvider, providesTimezoneProvider, 12)
            defaultDateFormatterDayProvider = RetrofitFactory.MetroFactory(localDateTimeProvider, dateFormattersProvider, 8)
            providesPushDatabaseProvider = DoubleCheck.provider(DefaultProxyProvider.MetroFactory(contextInstanceProvider, 21))
            // The push data store takes the memoized push database, an inline formatter factory
            // built from the date providers above, the dispatchers and the datastore factory. The
            // formatter factory can only be reached here.
            defaultPushDataStoreProvider = IntentResolver.MetroFactory(
                providesPushDatabaseProvider as Any,
                RootPresenter.MetroFactory(
                    DateFormatterFull.MetroFactory(androidStringProvider, localDateTimeProvider, dateFormattersProvider, defaultDateFormatterDayProvider, 0),
                    CommandParser.MetroFactory(androidStringProvider, localDateTimeProvider, dateFormattersProvider, 13),
                    defaultDateFormatterDayProvider,
                    DefaultOnSharedData.MetroFactory(localDateTimeProvider, dateFormattersProvider, 9),
                    DefaultOnSharedData.MetroFactory(localDateTimeProvider, dateFormattersProvider, 10),
                    9
                ) as Factory<*>,
                providesCoroutineDispatchersProvider as Provider<*>,
                defaultPreferencesDataStoreFactoryProvider as Provider<*>,
                14
            )
            // The battery optimization store wraps the push data store, so it must follow that
            // field. The push service and the result processor share this provider.
            defaultMutableBatteryOptimizationStoreProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(defaultPushDataStoreProvider, 12)
            // The Retrofit factory combines an OkHttp-derived factory with the shared JSON. The
            // push service reaches it through a three-level inline chain.
            retrofitFactoryProvider = RetrofitFactory.MetroFactory(DefaultOAuthUrlParser.MetroFactory(providesOkHttpClientProvider, 1), defaultJsonProvider, 0)
            dataStorePushClientSecretStoreProvider = DefaultOAuthUrlParser.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 16)
            // The push client secret combines an inline generator factory with the secret store
            // assigned on the line above.
            defaultPushClientSecretProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(DefaultMxcTools.MetroFactory(22), dataStorePushClientSecretStoreProvider)
            // The pusher subscriber is memoized and combines the build meta, the client secret,
            // the user push store and the session store. The Firebase and UnifiedPush providers
            // use this one subscriber.
            defaultPusherSubscriberProvider = DoubleCheck.provider(
                IntentResolver.MetroFactory(
                    providesBuildMetaProvider as Provider<*>,
                    defaultPushClientSecretProvider as Provider<*>,
                    defaultUserPushStoreFactoryProvider as Provider<*>,
                    databaseSessionStoreProvider as Provider<*>,
                    9
                )
            )
            defaultFirebaseGatewayProvider = DefaultOAuthUrlParser.MetroFactory(defaultEnterpriseServiceProvider, 11)
            sharedPreferencesFirebaseStoreProvider = DefaultOAuthUrlParser.MetroFactory(providesSharedPreferencesProvider, 14)
            defaultIsPlayServiceAvailableProvider = DefaultProxyProvider.MetroFactory(contextInstanceProvider, 24)
            // Firebase session registration depends on the Play Services availability check on the
            // line above.
            defaultRegisterFirebaseSessionProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(defaultIsPlayServiceAvailableProvider, 15)
            endpointRegistrationHandlerProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(21))
            sharedPreferencesUnifiedPushStoreProvider = SendQueues.MetroFactory(contextInstanceProvider, providesSharedPreferencesProvider, 28)
            // The UnifiedPush unregister use case needs the UnifiedPush store and the memoized
            // pusher subscriber, so it comes after both.
            defaultUnregisterUnifiedPushUseCaseProvider = SecretChatRegistrySync.MetroFactory(contextInstanceProvider, sharedPreferencesUnifiedPushStoreProvider, defaultPusherSubscriberProvider, 17)
            // The push service is memoized. It receives a set of exactly two push-provider
            // entries, along with the gateway chain, the stores and an inline notification-test
            // factory.
            defaultPushServiceProvider = DoubleCheck.provider(
                LoggedInPresenter.MetroFactory(
                    DefaultOAuthRedirectUrlProvider.MetroFactory(DefaultOAuthRedirectUrlProvider.MetroFactory(DefaultOAuthUrlParser.MetroFactory(retrofitFactoryProvider, 10), 13), 14),
                    defaultUserPushStoreFactoryProvider,
                    SetFactory.Builder<Any>(2, 0).apply {
                        // The Firebase-side entry combines the Firebase store, the subscriber, the
                        // availability check, registration, an inline token factory and the
                        // gateway.
                        addProvider(
                            NotificationTest.MetroFactory.create(
                                sharedPreferencesFirebaseStoreProvider,
                                defaultPusherSubscriberProvider,
                                defaultIsPlayServiceAvailableProvider,
                                defaultRegisterFirebaseSessionProvider,
                                RetrofitFactory.MetroFactory(defaultRegisterFirebaseSessionProvider, DefaultOAuthUrlParser.MetroFactory(defaultIsPlayServiceAvailableProvider, 13), 16, false),
                                defaultFirebaseGatewayProvider
                            )
                        )
                        // The UnifiedPush-side entry combines the distributor factory, the
                        // endpoint registration, the unregister use case, the client secret, the
                        // store and an inline tracker.
                        addProvider(
                            AndroidMediaPreProcessor.MetroFactory.create(
                                DefaultProxyProvider.MetroFactory.`create$3`(contextInstanceProvider),
                                SendQueues.MetroFactory(contextInstanceProvider, endpointRegistrationHandlerProvider, 27),
                                defaultUnregisterUnifiedPushUseCaseProvider,
                                defaultPushClientSecretProvider,
                                sharedPreferencesUnifiedPushStoreProvider,
                                OpportunisticSyncTracker.MetroFactory(defaultPushClientSecretProvider, sharedPreferencesUnifiedPushStoreProvider, 2)
                            )
                        )
                    }.build(),
                    DefaultOAuthUrlParser.MetroFactory(defaultUserPushStoreFactoryProvider, 5),
                    defaultSessionObserverProvider,
                    dataStorePushClientSecretStoreProvider,
                    defaultPushDataStoreProvider,
                    defaultMutableBatteryOptimizationStoreProvider,
                    DateFormatterFull.MetroFactory(defaultEnterpriseServiceProvider, defaultNotificationCreatorProvider, defaultNotificationDisplayerProvider, databaseSessionStoreProvider, 8)
                )
            )
            // The push recovery handler depends on the push service, so its memoized provider must
            // be assigned after that field.
            defaultPushRecoveryHandlerProvider = DoubleCheck.provider(IntentResolver.MetroFactory(databaseSessionStoreProvider, defaultUserPushStoreFactoryProvider, matrixSessionCacheProvider, defaultPushServiceProvider, 13))
            defaultFetchPushForegroundServiceManagerProvider = DoubleCheck.provider(DefaultProxyProvider.MetroFactory(contextInstanceProvider, 23))
            // The push history service uses the push database, the clock and the dispatchers. The
            // result processor, the notification sync, the pending coordinator and the push
            // handler share this provider.
            defaultPushHistoryServiceProvider = MatrixSessionCache.MetroFactory(providesPushDatabaseProvider, defaultSystemClockProvider, providesCoroutineDispatchersProvider, contextInstanceProvider, 9)
            fallbackNotificationFactoryProvider = DefaultOAuthUrlParser.MetroFactory(defaultSystemClockProvider, 7)
            // The notification result processor is memoized. It brings together the push history,
            // battery state, a fallback factory, an inline renderer factory, the notifiable-event
            // receiver, the call entry point and the channels.
            defaultNotificationResultProcessorProvider = DoubleCheck.provider(
                HomePresenter.MetroFactory(
                    defaultRoomAppearanceStoreProvider,
                    defaultSystemClockProvider,
                    defaultPushHistoryServiceProvider,
                    defaultMutableBatteryOptimizationStoreProvider,
                    fallbackNotificationFactoryProvider,
                    defaultUserPushStoreFactoryProvider,
                    MatrixSessionCache.MetroFactory(defaultActiveNotificationsProvider, defaultNotificationDisplayerProvider, contextInstanceProvider, androidStringProvider),
                    defaultOnNotifiableEventReceivedProvider,
                    defaultElementCallEntryPointProvider,
                    defaultNotificationChannelsProvider,
                    matrixSessionCacheProvider,
                    providesAppCoroutineScopeProvider
                )
            )
            // The permalink parser wraps a second factory of the same class, created inline and
            // held in no field.
            defaultPermalinkParserProvider = DefaultMxcTools.MetroFactory(DefaultMxcTools.MetroFactory(2))
            // The notifiable event resolver is memoized. Its media repo is an assisted factory,
            // held once in an InstanceFactory, over the cache directory.
            defaultNotifiableEventResolverProvider = DoubleCheck.provider(
                LoggedInPresenter.MetroFactory(
                    androidStringProvider,
                    matrixSessionCacheProvider,
                    InstanceFactory(DefaultNotificationMediaRepo.Factory.Impl(RoomSelectNode.MetroFactory(providesCacheDirectoryProvider, DefaultMxcTools.MetroFactory(0)))),
                    contextInstanceProvider,
                    defaultPermalinkParserProvider,
                    defaultCallNotificationEventResolverProvider,
                    fallbackNotificationFactoryProvider,
                    defaultFeatureFlagServiceProvider,
                    databaseSessionStoreProvider
                )
            )
            // The sync-on-notifiable-event provider is not memoized. Its tracker is wrapped in a
            // private DoubleCheck, so that memoization applies only within this factory's
            // provider.
            defaultSyncOnNotifiableEventProvider = AndroidMediaPreProcessor.MetroFactory(
                matrixSessionCacheProvider,
                defaultFeatureFlagServiceProvider,
                providesAppForegroundStateServiceProvider,
                providesCoroutineDispatchersProvider,
                defaultPushHistoryServiceProvider,
                DoubleCheck.provider(OpportunisticSyncTracker.MetroFactory(providesAppForegroundStateServiceProvider, defaultSystemClockProvider, 0))
            )
            // The pending-notifications coordinator is memoized and built over the history, the
            // network monitor, the resolver, the result processor and the sync provider. All of
            // these are assigned above, in that dependency order.
            defaultPendingNotificationsCoordinatorProvider = DoubleCheck.provider(
                SpacePresenter.MetroFactory(
                    defaultPushHistoryServiceProvider,
                    defaultNetworkMonitorProvider,
                    defaultNotifiableEventResolverProvider,
                    defaultNotificationResultProcessorProvider,
                    defaultSyncOnNotifiableEventProvider,
                    defaultFetchPushForegroundServiceManagerProvider,
                    defaultSystemClockProvider,
                    providesAppCoroutineScopeProvider
                )
            )
            diagnosticPushHandlerProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(19))
            // The push handler sits at the top of the push dependency chain. It takes the
            // coordinator, the result processor, the scheduler and a private sync-request assisted
            // factory, so it must be assigned after all of them.
            defaultPushHandlerProvider = DoubleCheck.provider(
                DefaultPushHandler.MetroFactory(
                    DefaultOAuthUrlParser.MetroFactory(defaultPushDataStoreProvider, 9),
                    defaultPushClientSecretProvider,
                    providesBuildMetaProvider,
                    diagnosticPushHandlerProvider,
                    defaultPushHistoryServiceProvider,
                    defaultUserPushStoreFactoryProvider,
                    noopAnalyticsServiceProvider,
                    defaultSystemClockProvider,
                    defaultWorkManagerSchedulerProvider,
                    InstanceFactory(DefaultSyncPendingNotificationsRequestBuilder.Factory.Impl(JoinRoomFlowNode.MetroFactory(defaultBuildVersionSdkIntProvider, defaultNetworkMonitorProvider, defaultFeatureFlagServiceProvider))),
                    defaultPendingNotificationsCoordinatorProvider,
                    defaultNotificationResultProcessorProvider,
                    providesCoroutineDispatchersProvider
                )
            )
            unifiedPushRemovedGatewayThrottlerProvider = DoubleCheck.provider(DefaultOAuthUrlParser.MetroFactory(providesAppCoroutineScopeProvider, 15))
            defaultApplicationInfoLoggerProvider = DefaultApplicationInfoLogger.MetroFactory(contextInstanceProvider, rustSdkMetadataProvider, 0)
            defaultSeenInvitesStoreFactoryProvider = DoubleCheck.provider(SendQueues.MetroFactory(contextInstanceProvider, defaultSessionObserverProvider, 4))
            deviceUnlockCallbackHolderProvider = DoubleCheck.provider(DefaultForwardEntryPoint.MetroFactory(19))
            // The account provider data source is memoized and built from the enterprise service,
            // the app preferences and the app scope.
            accountProviderDataSourceProvider = DoubleCheck.provider(CommandParser.MetroFactory(defaultEnterpriseServiceProvider, defaultAppPreferencesStoreProvider, providesAppCoroutineScopeProvider, 3))
            // The classic connection provider is memoized. It takes the authentication service and
            // an inline factory over the client builder and the dispatchers.
            defaultElementClassicConnectionProvider = DoubleCheck.provider(
                RootPresenter.MetroFactory(
                    DefaultReportRoom.MetroFactory(contextInstanceProvider, 21),
                    providesAppCoroutineScopeProvider,
                    rustMatrixAuthenticationServiceProvider,
                    DefaultOnSharedData.MetroFactory(rustClientBuilderProvider, providesCoroutineDispatchersProvider, 18),
                    providesCoroutineDispatchersProvider,
                    3
                )
            )
            roomWallpaperFilesProvider = DoubleCheck.provider(DefaultDeclineInvite.MetroFactory(contextInstanceProvider, defaultRoomAppearanceStoreProvider, providesCoroutineDispatchersProvider, 3))
            defaultCacheServiceProvider = DoubleCheck.provider(DefaultCacheService.MetroFactory(0))
            defaultSystemNotificationsEnabledProvider = DoubleCheck.provider(VideoCompressor.MetroFactory(providesNotificationManagerCompatProvider, 8))
            showDeveloperSettingsProvider = DoubleCheck.provider(VideoCompressor.MetroFactory(providesBuildMetaProvider, 10))
            preferencesCrashDataStoreProvider = VideoCompressor.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 12)
            // This provider is built through the static create() over an inline URL factory, the
            // enterprise service and the session store.
            defaultBugReporterUrlProvider = SecretChatRegistrySync.MetroFactory.create(DefaultShareEntryPoint.MetroFactory(6), defaultEnterpriseServiceProvider, databaseSessionStoreProvider)
            defaultLogFolderProvider = DefaultOnSharedData.MetroFactory(defaultEnterpriseServiceProvider, databaseSessionStoreProvider, 1)
            defaultScreenshotHolderProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 16))
            rustTracingServiceProvider = VideoCompressor.MetroFactory(providesBuildMetaProvider, 27)
            // The bug reporter is memoized. It gathers the screenshot holder, the crash store, the
            // OkHttp client, the user agent, the session store, the build meta, the URL and
            // log-folder providers, the session cache, tracing and the application info logger.
            // All of them must be assigned earlier in this block or above it.
            defaultBugReporterProvider = DoubleCheck.provider(
                DefaultBugReporter.MetroFactory(
                    contextInstanceProvider,
                    providesAppCoroutineScopeProvider,
                    defaultScreenshotHolderProvider,
                    preferencesCrashDataStoreProvider,
                    providesCoroutineDispatchersProvider,
                    providesOkHttpClientProvider,
                    defaultUserAgentProvider,
                    databaseSessionStoreProvider,
                    providesBuildMetaProvider,
                    defaultBugReporterUrlProvider,
                    rustSdkMetadataProvider,
                    matrixSessionCacheProvider,
                    defaultLogFolderProvider,
                    rustTracingServiceProvider,
                    defaultApplicationInfoLoggerProvider
                )
            )
            defaultRageShakeProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 15))
            androidClipboardHelperProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 20))
            defaultDateTimeObserverProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 22))
            // The duration formatter is memoized and depends on the locale observer and the locale
            // provider assigned earlier in the block.
            defaultDurationFormatterProvider = DoubleCheck.provider(DefaultOnSharedData.MetroFactory(defaultLocaleChangeObserverProvider, providesLocaleProvider, 11))
            providesSnackbarDispatcherProvider = DoubleCheck.provider(AppBindingContainer.ProvidesSnackbarDispatcherMetroFactory.INSTANCE)
            defaultEmojibaseProvider = DoubleCheck.provider(DefaultDeclineInvite.MetroFactory(contextInstanceProvider, providesCoroutineDispatchersProvider, providesAppCoroutineScopeProvider, 14))
            // This presenter provider is memoized and is built from the SDK level, an intent
            // factory created through create(), the build meta, the notification manager and the
            // datastore.
            fullScreenIntentPermissionsPresenterProvider = DoubleCheck.provider(
                RootPresenter.MetroFactory(
                    defaultBuildVersionSdkIntProvider,
                    DefaultIntentProvider.MetroFactory.create(contextInstanceProvider),
                    providesBuildMetaProvider,
                    providesNotificationManagerCompatProvider,
                    defaultPreferencesDataStoreFactoryProvider,
                    11
                )
            )
            defaultOAuthActionFlowProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(17))
            defaultPermissionsStoreProvider = DefaultOAuthUrlParser.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 3)
            // The permission state is memoized and built from the context and the permission store
            // on the line above. The opt-in presenter factory below takes it.
            defaultPermissionStateProvider = DoubleCheck.provider(RetrofitFactory.MetroFactory(contextInstanceProvider, defaultPermissionsStoreProvider, 13))
            // The conversation service is memoized. It needs the intent provider, the bitmap
            // loader, the session cache, the image loader holder, the lock screen, the session
            // observer and the app scope.
            defaultNotificationConversationServiceProvider = DoubleCheck.provider(
                SpacePresenter.MetroFactory(
                    contextInstanceProvider,
                    defaultIntentProvider,
                    defaultNotificationBitmapLoaderProvider,
                    matrixSessionCacheProvider,
                    defaultImageLoaderHolderProvider,
                    defaultLockScreenServiceProvider,
                    defaultSessionObserverProvider,
                    providesAppCoroutineScopeProvider
                )
            )
            // The room notification sounds provider is memoized and combines the room appearance
            // store, the app preferences, an inline dispatcher factory and the notification
            // channels.
            defaultRoomNotificationSoundsProvider = DoubleCheck.provider(
                RootPresenter.MetroFactory(
                    contextInstanceProvider as Factory<*>,
                    defaultRoomAppearanceStoreProvider,
                    defaultAppPreferencesStoreProvider as Provider<*>,
                    SendQueues.MetroFactory(contextInstanceProvider, providesCoroutineDispatchersProvider, 25) as Factory<*>,
                    defaultNotificationChannelsProvider,
                    14
                )
            )
            defaultTuBodyVpnControllerProvider = DoubleCheck.provider(DefaultApplicationInfoLogger.MetroFactory(contextInstanceProvider, providesAppCoroutineScopeProvider, 1))
            defaultAppErrorStateServiceProvider = DoubleCheck.provider(DefaultOAuthUrlParser.MetroFactory(androidStringProvider, 19))
            provideLifecycleOwnerProvider = AppMatrixBindingContainer.ProvideRequestConfigMetroFactory.`INSTANCE$1`
            // The permissions presenter assisted factory is held in an InstanceFactory, so every
            // get() returns the same Impl. That Impl is built over the permission store and two
            // inline factories.
            factoryProvider2 = InstanceFactory(
                DefaultPermissionsPresenter.Factory.Impl(
                    ModuleNameRetriever.Cache.create(
                        defaultPermissionsStoreProvider,
                        DefaultMxcTools.MetroFactory(18),
                        DefaultProxyProvider.MetroFactory.`create$2`(contextInstanceProvider)
                    )
                )
            )
            // The opt-in presenter factory takes factoryProvider2, so it must be assigned after
            // that field. It also needs the app scope, the permission state and the SDK level.
            factoryProvider3 = InstanceFactory(
                NotificationsOptInPresenter.Factory.Impl(
                    LoggedInEventProcessor.MetroFactory.create(factoryProvider2, providesAppCoroutineScopeProvider, defaultPermissionStateProvider, defaultBuildVersionSdkIntProvider)
                )
            )
            missingKeyBackupPresenterProvider = DefaultKnockRoom.MetroFactory(providesBuildMetaProvider, 17)
            // init7() runs only after every assignment above, so it can read any provider set in
            // this block. init8() follows it, and that call order must be kept.
            init7()
            init8()
        }
    }
}
