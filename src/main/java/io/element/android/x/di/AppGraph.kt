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

import kotlin.properties.Delegates
import androidx.collection.internal.LockMerged as Lock
import androidx.compose.ui.autofill.PlatformAutofillManagerImplMerged as PlatformAutofillManagerImpl
import dev.zacsweers.metro.providerOf
import coil3.ComponentRegistryMerged as ComponentRegistry
import coil3.memory.MemoryCacheServiceMerged as MemoryCacheService
import com.wireguard.config.InterfaceMerged as Interface
import dagger.internal.DelegateFactoryMerged as DelegateFactory
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.SetFactory
import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.LoggedInEventProcessor
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.RootFlowNodeAssistedFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.intent.IntentResolver.MetroFactory as IntentResolverMetroFactory
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.room.RoomFlowNode.MetroFactory
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.root.RootPresenter.MetroFactory as RootPresenterMetroFactory
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode
import io.element.android.appnav.verification.OtherSessionVerificationNode
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.cachecleaner.impl.DefaultCacheCleaner
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.call.impl.pip.PictureInPicturePresenter
import io.element.android.features.call.impl.receivers.DeclineCallBroadcastReceiver
import io.element.android.features.call.impl.ui.CallScreenPresenter
import io.element.android.features.call.impl.ui.CallScreenPresenter.Factory.Impl as CallScreenPresenterFactoryImpl
import io.element.android.features.call.impl.ui.CallScreenPresenter.MetroFactory as CallScreenPresenterMetroFactory
import io.element.android.features.call.impl.ui.ElementCallActivity
import io.element.android.features.call.impl.ui.IncomingCallActivity
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.call.impl.utils.DefaultCurrentCallService
import io.element.android.features.callnative.impl.DefaultElementCallControllers
import io.element.android.features.callnative.impl.DefaultNativeCallEntryPoint
import io.element.android.features.callnative.impl.DefaultNativeCallScreenHost
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.forward.impl.DefaultForwardEntryPoint.MetroFactory as DefaultForwardEntryPointMetroFactory
import io.element.android.features.forward.impl.ForwardMessagesPresenter
import io.element.android.features.ftue.impl.DefaultFtueEntryPoint
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.home.impl.search.GlobalSearchPresenter
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.invite.impl.DefaultDeclineInvite.MetroFactory as DefaultDeclineInviteMetroFactory
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom.MetroFactory as DefaultKnockRoomMetroFactory
import io.element.android.features.licenses.impl.DependenciesFlowNode
import io.element.android.features.licenses.impl.DependenciesFlowNodeAssistedFactory
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.features.location.impl.live.service.LiveLocationSharingCoordinator
import io.element.android.features.location.impl.live.service.LiveLocationSharingService
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter.Factory.Impl as PinUnlockPresenterFactoryImpl
import io.element.android.features.lockscreen.impl.unlock.activity.PinUnlockActivity
import io.element.android.features.login.impl.DefaultLoginEntryPoint
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode
import io.element.android.features.login.impl.screens.classic.ClassicFlowNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicPresenter
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.classic.root.RootNodeAssistedFactory
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordPresenter
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.DefaultLogoutUseCase.MetroFactory as DefaultLogoutUseCaseMetroFactory
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.logout.impl.LogoutNodeAssistedFactory
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.features.migration.impl.DefaultAppMigrationRunner
import io.element.android.features.migration.impl.MigrationPresenter
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode
import io.element.android.features.preferences.impl.labs.LabsNodeAssistedFactory
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNode
import io.element.android.features.rageshake.impl.bugreport.BugReportNode
import io.element.android.features.rageshake.impl.bugreport.DefaultBugReportEntryPoint
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.reportroom.impl.ReportRoomNodeAssistedFactory
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultOnSharedData.MetroFactory as DefaultOnSharedDataMetroFactory
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.share.impl.ShareNodeAssistedFactory
import io.element.android.features.share.impl.SharePresenter
import io.element.android.features.signedout.impl.DefaultSignedOutEntryPoint
import io.element.android.features.signedout.impl.SignedOutFlowNode
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeAssistedFactory
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.accountselect.impl.AccountSelectPresenter
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.di.DateFormatterBindingContainer
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.matrix.impl.di.AppMatrixBindingContainer
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools.MetroFactory as DefaultMxcToolsMetroFactory
import io.element.android.libraries.matrix.impl.network.RustHttpClient
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.matrix.impl.search.RustSearchBackfillService
import io.element.android.libraries.matrix.impl.search.workmanager.DefaultSearchBackfillRequestBuilder
import io.element.android.libraries.matrix.impl.search.workmanager.SearchBackfillWorker
import io.element.android.libraries.matrix.impl.workmanager.VacuumDatabaseWorker
import io.element.android.libraries.matrixmedia.impl.`DefaultImageLoaderFactory$MetroFactory`
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.mediaupload.impl.VideoCompressor.MetroFactory as VideoCompressorMetroFactory
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.network.di.NetworkBindingContainer
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser.MetroFactory as DefaultOAuthUrlParserMetroFactory
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.push.api.push.FetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.DefaultNotificationMediaRepo
import io.element.android.libraries.push.impl.notifications.NotificationActionIds
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiver
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiver
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.push.OpportunisticSyncTracker
import io.element.android.libraries.push.impl.recovery.DefaultPushRecoveryHandler
import io.element.android.libraries.push.impl.recovery.PushRecoveryBroadcastReceiver
import io.element.android.libraries.push.impl.troubleshoot.NotificationClickHandler
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.push.impl.workmanager.DefaultSyncPendingNotificationsRequestBuilder
import io.element.android.libraries.push.impl.workmanager.FetchPendingNotificationsWorker
import io.element.android.libraries.pushproviders.firebase.DefaultFirebaseGatewayProvider
import io.element.android.libraries.pushproviders.firebase.SharedPreferencesFirebaseStore
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingService
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushApiFactory
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushGatewayResolver
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnregisterUnifiedPushUseCase
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushRemovedGatewayThrottler
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushGatewayUrlResolver
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiver
import io.element.android.libraries.pushproviders.unifiedpush.registration.EndpointRegistrationHandler
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter
import io.element.android.libraries.roomselect.impl.RoomSelectSearchDataSource
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder.MetroFactory as DefaultActiveRoomsHolderMetroFactory
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.ElementXApplication
import io.element.android.x.info.DefaultApplicationInfoLogger
import io.element.android.x.info.`DefaultApplicationInfoLogger$MetroFactory`
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.intent.DefaultIntentProvider.MetroFactory as DefaultIntentProviderMetroFactory
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider.MetroFactory as DefaultOAuthRedirectUrlProviderMetroFactory
import java.io.File
import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged as ModuleNameRetriever
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.CreateKCallableVisitorMerged as CreateKCallableVisitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.io.files.NioMoverAdapter
import okhttp3.DispatcherMerged as Dispatcher
import okio.ByteStringCompanionMerged as ByteStringCompanion
import okio.PathCompanionMerged as PathCompanion
import org.jsoup.safety.CleanerMerged as Cleaner
import org.maplibre.compose.map.MapStyleState
import retrofit2.RetrofitMerged as Retrofit

/**
 * Acts only as the enclosing scope for Impl, which implements NodeFactoriesBindings and is built
 * from the application instance.
 */
interface AppGraph {

    // Wires the application's providers; the remaining ones are set up by init7() and init8().
    @Deprecated("")
    class Impl(internal val contextInstance: ElementXApplication) : NodeFactoriesBindings, SessionGraph.Factory {

        /**
         * The application instance enters the graph only through this field, and every factory
         * below that needs a context receives it. It must stay the first field, because the
         * initializers below read it while the object is still being constructed.
         */
        internal val contextInstanceProvider = InstanceFactory(contextInstance)

        /**
         * DoubleCheck.provider memoizes the wrapped factory. The first get() creates the value
         * under a lock, and later calls return that same object, so every consumer shares one
         * app-wide coroutine scope.
         */
        internal val providesAppCoroutineScopeProvider: DoubleCheck<*> = DoubleCheck.provider(AppBindingContainer.ProvidesAppCoroutineScopeMetroFactory.INSTANCE) as DoubleCheck<*>

        /**
         * This provider is memoized, so the SharedPreferences handle is resolved once. The
         * Firebase and UnifiedPush stores set up in the init block both read this one provider.
         */
        internal val providesSharedPreferencesProvider: DoubleCheck<*> = DoubleCheck.provider(AppBindingContainer.ProvidesSharedPreferencesMetroFactory(contextInstanceProvider)) as DoubleCheck<*>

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
        internal val defaultNetworkMonitorProvider: DoubleCheck<*> = DoubleCheck.provider(SendQueues.MetroFactory(contextInstanceProvider, providesAppCoroutineScopeProvider, 13)) as DoubleCheck<*>

        /**
         * There is one memoized dispatchers object, and most I/O-bound factories below take it.
         * Replacing it here changes threading for the session store, migrations, push storage and
         * the bug reporter at once.
         */
        internal val providesCoroutineDispatchersProvider: DoubleCheck<*> = DoubleCheck.provider(AppBindingContainer.ProvidesCoroutineDispatchersMetroFactory.INSTANCE) as DoubleCheck<*>

        /**
         * The analytics service is memoized and shared by the client factory, the session cache,
         * the sync orchestrator, the notification drawer and the push handler.
         */
        internal val noopAnalyticsServiceProvider: DoubleCheck<*> = DoubleCheck.provider(DefaultMxcTools.MetroFactory(28)) as DoubleCheck<*>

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
        internal val defaultPreferencesDataStoreFactoryProvider: DoubleCheck<*> = DoubleCheck.provider(DefaultProxyProvider.MetroFactory(contextInstanceProvider, 19)) as DoubleCheck<*>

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
        internal val databaseSessionStoreProvider: DoubleCheck<*> = DoubleCheck.provider(DatabaseSessionStore.MetroFactory(DoubleCheck.provider(DefaultProxyProvider.MetroFactory(contextInstanceProvider, 27)), providesCoroutineDispatchersProvider, 0)) as DoubleCheck<*>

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
        internal val sessionPathsFactoryProvider: DoubleCheck<*> = DoubleCheck.provider(DefaultOnSharedData.MetroFactory(providesSessionsFilesDirectoryProvider, providesSessionsCacheDirectoryProvider, 19)) as DoubleCheck<*>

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
        internal val defaultSessionObserverProvider: DoubleCheck<*> = DoubleCheck.provider(CommandParser.MetroFactory(databaseSessionStoreProvider, providesAppCoroutineScopeProvider, providesCoroutineDispatchersProvider, 16)) as DoubleCheck<*>

        /**
         * The per-session preference store factory depends on the session observer above. A
         * migration and the notification drawer use it.
         */
        internal val defaultSessionPreferencesStoreFactoryProvider: DoubleCheck<*> = DoubleCheck.provider(`DefaultImageLoaderFactory$MetroFactory`(contextInstanceProvider, defaultSessionObserverProvider, 1)) as DoubleCheck<*>

        /**
         * One memoized JSON instance is shared by the enterprise service, the widget message
         * serializer and the Retrofit factory.
         */
        internal val defaultJsonProvider: DoubleCheck<*> = DoubleCheck.provider(DefaultShareEntryPoint.MetroFactory(22)) as DoubleCheck<*>

        /**
         * The enterprise-build flag feeds only the build meta below, through the constructor at
         * this point.
         */
        internal val defaultIsEnterpriseBuildProvider = DefaultForwardEntryPoint.MetroFactory(6)

        /**
         * The build meta is memoized. The build type provider is created inline in its own
         * DoubleCheck, so only the build meta can reach it.
         */
        internal val providesBuildMetaProvider: DoubleCheck<*> = DoubleCheck.provider(
            AppBindingContainer.ProvidesBuildMetaMetroFactory(
                contextInstanceProvider,
                DoubleCheck.provider(AppBindingContainer.ProvidesBuildTypeMetroFactory.INSTANCE),
                defaultIsEnterpriseBuildProvider
            )
        ) as DoubleCheck<*>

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
        internal val defaultUserAgentProvider: DoubleCheck<*> = DoubleCheck.provider(DateFormatters.MetroFactory(providesBuildMetaProvider, rustSdkMetadataProvider)) as DoubleCheck<*>

        /**
         * The HTTP settings are memoized from the user agent and an inline proxy factory. The
         * RustHttpClient factory and the Matrix client factory both take them.
         */
        internal val provideHttpSettingsProvider: DoubleCheck<*> = DoubleCheck.provider(RetrofitFactory.MetroFactory(defaultUserAgentProvider, DefaultProxyProvider.MetroFactory(contextInstanceProvider, 0), 9)) as DoubleCheck<*>

        internal val provideRequestConfigProvider: DoubleCheck<*> = DoubleCheck.provider(AppMatrixBindingContainer.ProvideRequestConfigMetroFactory.INSTANCE) as DoubleCheck<*>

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
        internal val defaultFeatureFlagServiceProvider: DoubleCheck<*> = DoubleCheck.provider(
            SecretChatRegistrySync.MetroFactory(
                SetFactory.builder<Any>(0, 1).apply {
                    addCollectionProvider(DefaultOAuthRedirectUrlProvider.MetroFactory(DefaultOnSharedData.MetroFactory(providesBuildMetaProvider, defaultPreferencesDataStoreFactoryProvider, 14), 10) as Provider<Collection<Any>>)
                }.build(),
                providesBuildMetaProvider,
                SetFactory.singleton(DefaultShareEntryPoint.MetroFactory(28)),
                9
            )
        ) as DoubleCheck<*>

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
        internal val defaultWorkManagerSchedulerProvider: DoubleCheck<*> = DoubleCheck.provider(DatabaseSessionStore.MetroFactory(DoubleCheck.provider(DefaultIntentProvider.MetroFactory(contextInstanceProvider, 1)), defaultSessionObserverProvider, 3)) as DoubleCheck<*>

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
        internal val rustMatrixAuthenticationServiceProvider: DoubleCheck<*> = DoubleCheck.provider(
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
        ) as DoubleCheck<*>

        /**
         * The migration runner is memoized and receives a set of thirteen migration providers
         * built by the SetFactory below, together with the dispatchers. Because it is memoized,
         * the set is assembled once.
         */
        internal val defaultAppMigrationRunnerProvider: DoubleCheck<*> = DoubleCheck.provider(
            SecretChatRegistrySync.MetroFactory(
                DefaultKnockRoom.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 27),
                SetFactory.builder<Any>(13, 0).apply {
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
        ) as DoubleCheck<*>

        /**
         * The Matrix session cache is memoized, so the whole app sees one cache. It combines the
         * authentication service, a private SyncOrchestrator assisted factory, analytics and the
         * migration runner. The SyncOrchestrator factory is held in an InstanceFactory, so every
         * get() returns the same factory object.
         */
        internal val matrixSessionCacheProvider: DoubleCheck<*> = DoubleCheck.provider(
            MatrixSessionCache.MetroFactory(
                rustMatrixAuthenticationServiceProvider,
                InstanceFactory(SyncOrchestrator.Factory.Impl(SyncOrchestrator.MetroFactory(providesAppForegroundStateServiceProvider, defaultNetworkMonitorProvider, providesCoroutineDispatchersProvider, noopAnalyticsServiceProvider))),
                noopAnalyticsServiceProvider,
                defaultAppMigrationRunnerProvider,
                0
            )
        ) as DoubleCheck<*>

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
        internal val dynamicHttpLoggingInterceptorProvider: DoubleCheck<*> = DoubleCheck.provider(DatabaseSessionStore.MetroFactory(defaultAppPreferencesStoreProvider, DoubleCheck.provider(NetworkBindingContainer.ProvidesHttpLoggingInterceptorMetroFactory.INSTANCE), 1)) as DoubleCheck<*>

        /**
         * The OkHttp client is memoized and built from a user-agent-based factory plus the logging
         * interceptor above. The image loader, the Retrofit factory and the bug reporter share
         * this client.
         */
        internal val providesOkHttpClientProvider: DoubleCheck<*> = DoubleCheck.provider(RetrofitFactory.MetroFactory(DefaultOAuthUrlParser.MetroFactory(defaultUserAgentProvider, 2), dynamicHttpLoggingInterceptorProvider, 12)) as DoubleCheck<*>

        /**
         * The image loader holder is memoized. It gets an image loader factory built over the
         * context and the shared OkHttp client, and it follows the session observer.
         */
        internal val defaultImageLoaderHolderProvider: DoubleCheck<*> = DoubleCheck.provider(RetrofitFactory.MetroFactory(`DefaultImageLoaderFactory$MetroFactory`(contextInstanceProvider, providesOkHttpClientProvider, 0), defaultSessionObserverProvider, 10)) as DoubleCheck<*>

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
        internal val defaultCurrentCallServiceProvider: DoubleCheck<*> = DoubleCheck.provider(DefaultCurrentCallService.MetroFactory(0)) as DoubleCheck<*>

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
        internal val keyStoreSecretKeyRepositoryProvider: DoubleCheck<*> = DoubleCheck.provider(DefaultShareEntryPoint.MetroFactory(24)) as DoubleCheck<*>

        /**
         * The biometric manager is memoized and built from the shared lock-screen store, config,
         * encryption service, keystore repository and app scope.
         */
        internal val defaultBiometricAuthenticatorManagerProvider: DoubleCheck<*> = DoubleCheck.provider(AndroidMediaPreProcessor.MetroFactory(contextInstanceProvider, preferencesLockScreenStoreProvider, providesLockScreenConfigProvider, aESEncryptionDecryptionServiceProvider, keyStoreSecretKeyRepositoryProvider, providesAppCoroutineScopeProvider)) as DoubleCheck<*>

        /**
         * The PIN code manager is memoized and uses the same keystore, encryption and store
         * providers as the biometric manager.
         */
        internal val defaultPinCodeManagerProvider: DoubleCheck<*> = DoubleCheck.provider(CommandParser.MetroFactory(keyStoreSecretKeyRepositoryProvider, aESEncryptionDecryptionServiceProvider, preferencesLockScreenStoreProvider, 2)) as DoubleCheck<*>

        /**
         * The lock screen service is memoized. It ties the config, the store and both managers to
         * the session observer and foreground state, and the drawer and conversation service take
         * it.
         */
        internal val defaultLockScreenServiceProvider: DoubleCheck<*> = DoubleCheck.provider(
            DefaultLockScreenService.MetroFactory(
                providesLockScreenConfigProvider,
                preferencesLockScreenStoreProvider,
                defaultPinCodeManagerProvider,
                providesAppCoroutineScopeProvider,
                defaultSessionObserverProvider,
                providesAppForegroundStateServiceProvider,
                defaultBiometricAuthenticatorManagerProvider
            )
        ) as DoubleCheck<*>

        /**
         * The active-notifications provider wraps the notification manager provider. The drawer,
         * the renderer chain and the result processor read it.
         */
        internal val defaultActiveNotificationsProvider = DefaultOAuthUrlParser.MetroFactory(providesNotificationManagerCompatProvider, 6)

        internal val defaultNotificationDisplayerProvider = SendQueues.MetroFactory(contextInstanceProvider, providesNotificationManagerCompatProvider, 23)

        internal val defaultRoomAppearanceStoreProvider: DoubleCheck<*> = DoubleCheck.provider(DefaultOAuthUrlParser.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 4)) as DoubleCheck<*>

        /**
         * The notification channels provider is memoized and takes the enterprise service and app
         * preferences along with the platform manager. The creator, the result processor and the
         * room sounds use the same channel set.
         */
        internal val defaultNotificationChannelsProvider: DoubleCheck<*> = DoubleCheck.provider(TuBodyProfilePresenter.MetroFactory(providesNotificationManagerCompatProvider, androidStringProvider, contextInstanceProvider, defaultEnterpriseServiceProvider, defaultAppPreferencesStoreProvider, providesCoroutineDispatchersProvider)) as DoubleCheck<*>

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
        internal val defaultAppNavigationStateServiceProvider: DoubleCheck<*> = DoubleCheck.provider(OpportunisticSyncTracker.MetroFactory(providesAppForegroundStateServiceProvider, providesAppCoroutineScopeProvider, 3)) as DoubleCheck<*>

        /**
         * The notification drawer manager is memoized. Its inline RootPresenter factory wraps a
         * renderer chain built over the creator, the bitmap loader and the session cache. That
         * chain is held in no field, so it exists only inside the drawer.
         */
        internal val defaultNotificationDrawerManagerProvider: DoubleCheck<*> = DoubleCheck.provider(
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
        ) as DoubleCheck<*>

        /**
         * The active call manager is memoized and depends on the drawer manager through an inline
         * factory. The drawer manager must therefore be declared above this field.
         */
        internal val defaultActiveCallManagerProvider: DoubleCheck<*> = DoubleCheck.provider(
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
        ) as DoubleCheck<*>

        // The fields below are assigned in the init block, in init7() or in init8().
        /**
         * The block of lateinit vars running down to tuBodyRegistrationPresenterProvider can be
         * assigned after construction. Reading one before it is set throws
         * UninitializedPropertyAccessException. Nothing here stops a later reassignment, which would
         * replace the provider for every reader that comes after it.
         */
        internal lateinit var analyticsOptInPresenterProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var androidFileSizeFormatterProvider: DefaultOnSharedData.MetroFactory
        internal lateinit var androidToastHelperProvider: VideoCompressor.MetroFactory
        internal lateinit var appDeveloperSettingsPresenterProvider: NotificationTest.MetroFactory
        internal lateinit var bugReportPresenterProvider: RootPresenter.MetroFactory
        /**
         * Many lateinit fields share DefaultLogoutUseCase.MetroFactory as their declared type, for
         * example the fields here and at 50, 51, 79, 81 and 87. The type checker cannot catch an
         * assignment to the wrong one of them, so each must be set and read by its exact field name.
         */
        internal lateinit var chooseAccountProviderPresenterProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var classicFlowNodeHelperProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var defaultAccountProviderAccessControlProvider: DefaultLogoutUseCase.MetroFactory
        /**
         * DefaultShareEntryPoint.MetroFactory is also the declared type of the fields at 54, 63, 66
         * and 84. As with the other shared types, only the field name tells these bindings apart.
         */
        internal lateinit var defaultAccountSelectEntryPointProvider: DefaultShareEntryPoint.MetroFactory
        internal lateinit var defaultBugReportEntryPointProvider: DefaultBugReportEntryPoint.MetroFactory
        internal lateinit var defaultIncomingVerificationEntryPointProvider: DefaultShareEntryPoint.MetroFactory
        internal lateinit var defaultLoginEntryPointProvider: DefaultLoginEntryPoint.MetroFactory
        internal lateinit var defaultMediaOptimizationConfigProviderFactoryProvider: DefaultOnSharedData.MetroFactory
        internal lateinit var defaultPermalinkSessionResolverProvider: DefaultKnockRoom.MetroFactory
        internal lateinit var defaultRageshakeFeatureAvailabilityProvider: VideoCompressor.MetroFactory
        internal lateinit var defaultRageshakePreferencesPresenterProvider: SecretChatRegistrySync.MetroFactory
        internal lateinit var defaultRoomSelectEntryPointProvider: DefaultMxcTools.MetroFactory
        /**
         * DefaultSessionGraphFactory is used without an import, so the Kotlin rules place it in this
         * class's own package, io.element.android.x.di.
         */
        internal lateinit var defaultSessionGraphFactoryProvider: DefaultSessionGraphFactory.MetroFactory
        internal lateinit var defaultSessionVerificationEntryPointProvider: DefaultFtueEntryPoint.MetroFactory
        internal lateinit var defaultShareEntryPointProvider: DefaultShareEntryPoint.MetroFactory
        internal lateinit var defaultSignedOutEntryPointProvider: DefaultSignedOutEntryPoint.MetroFactory
        internal lateinit var defaultTextFileViewerProvider: DefaultOnSharedData.MetroFactory
        internal lateinit var defaultViewFolderEntryPointProvider: DefaultShareEntryPoint.MetroFactory
        internal lateinit var dependencyLicensesListPresenterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
        /**
         * The numbered fields are in lexical order, not numeric order: "factoryProvider10" sorts
         * before "factoryProvider4" because the character '1' comes before '4'. The star projection
         * means a read through this field gives Any?, so the reader has to cast to the type it
         * expects.
         */
        internal var factoryProvider10: InstanceFactory<*> by Delegates.notNull()
        internal var factoryProvider11: InstanceFactory<*> by Delegates.notNull()
        internal var factoryProvider12: InstanceFactory<*> by Delegates.notNull()
        internal var factoryProvider13: InstanceFactory<*> by Delegates.notNull()
        internal var factoryProvider14: InstanceFactory<*> by Delegates.notNull()
        internal var factoryProvider4: InstanceFactory<*> by Delegates.notNull()
        internal var factoryProvider5: InstanceFactory<*> by Delegates.notNull()
        internal var factoryProvider6: InstanceFactory<*> by Delegates.notNull()
        internal var factoryProvider7: InstanceFactory<*> by Delegates.notNull()
        internal var factoryProvider8: InstanceFactory<*> by Delegates.notNull()
        internal var factoryProvider9: InstanceFactory<*> by Delegates.notNull()
        internal lateinit var incomingVerificationRequestObserverProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var intentResolverProvider: IntentResolver.MetroFactory
        internal lateinit var localNetworkPermissionGateProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var loginModePresenterProvider: IntentResolver.MetroFactory
        internal lateinit var noopAnalyticsColdStartWatcherProvider: DefaultActiveRoomsHolder.MetroFactory
        internal lateinit var noopExtraDeveloperOptionsRendererProvider: DefaultShareEntryPoint.MetroFactory
        internal lateinit var rootNavStateFlowFactoryProvider: RootNavStateFlowFactory.MetroFactory
        internal lateinit var rootPresenterProvider: RootPresenter.MetroFactory
        internal lateinit var saveAccountProviderToHistoryProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var tuBodyRegistrationPresenterProvider: CommandParser.MetroFactory
        @JvmField internal val defaultLanguageTagProvider: DefaultForwardEntryPoint.MetroFactory
        @JvmField internal val defaultActiveRoomsHolderProvider: DoubleCheck<*>
        @JvmField internal val defaultCallWidgetProvider: IntentResolver.MetroFactory
        @JvmField internal val widgetMessageSerializerProvider: DefaultKnockRoom.MetroFactory
        @JvmField internal val noopScreenTrackerProvider: DefaultMxcTools.MetroFactory
        @JvmField internal val elementXCallAnalyticsProvider: DoubleCheck<*>
        @JvmField internal val defaultElementCallControllersProvider: DoubleCheck<*>
        @JvmField internal val defaultElementCallEntryPointProvider: RootPresenter.MetroFactory
        @JvmField internal val liveLocationSharingCoordinatorProvider: DoubleCheck<*>
        @JvmField internal val pinUnlockHelperProvider: DefaultLogoutUseCase.MetroFactory
        @JvmField internal val defaultLogoutUseCaseProvider: DefaultLogoutUseCase.MetroFactory
        @JvmField internal val defaultOnNotifiableEventReceivedProvider: DefaultOnSharedData.MetroFactory
        @JvmField internal val notificationClickHandlerProvider: DoubleCheck<*>
        @JvmField internal val defaultUserPushStoreFactoryProvider: DoubleCheck<*>
        @JvmField internal val defaultLocaleChangeObserverProvider: DoubleCheck<*>
        /**
         * The time zone, locale and clock fields here and at 169 and 170 all share the declared type
         * DateFormatterBindingContainer.ProvidesClockMetroFactory. The type alone does not separate
         * them, so the field name is what chooses the binding.
         */
        @JvmField internal val providesTimezoneProvider: DateFormatterBindingContainer.ProvidesClockMetroFactory
        @JvmField internal val providesLocaleProvider: DateFormatterBindingContainer.ProvidesClockMetroFactory
        @JvmField internal val providesClockProvider: DateFormatterBindingContainer.ProvidesClockMetroFactory
        /**
         * The date formatters are cached by DoubleCheck. Any formatter state is shared by every caller
         * of this binding.
         */
        @JvmField internal val dateFormattersProvider: DoubleCheck<*>
        @JvmField internal val localDateTimeProvider: DefaultOnSharedData.MetroFactory
        @JvmField internal val defaultDateFormatterDayProvider: RetrofitFactory.MetroFactory
        @JvmField internal val providesPushDatabaseProvider: DoubleCheck<*>
        @JvmField internal val defaultPushDataStoreProvider: IntentResolver.MetroFactory
        @JvmField internal val defaultMutableBatteryOptimizationStoreProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
        @JvmField internal val retrofitFactoryProvider: RetrofitFactory.MetroFactory
        @JvmField internal val dataStorePushClientSecretStoreProvider: DefaultOAuthUrlParser.MetroFactory
        @JvmField internal val defaultPushClientSecretProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
        @JvmField internal val defaultPusherSubscriberProvider: DoubleCheck<*>
        @JvmField internal val defaultFirebaseGatewayProvider: DefaultOAuthUrlParser.MetroFactory
        @JvmField internal val sharedPreferencesFirebaseStoreProvider: DefaultOAuthUrlParser.MetroFactory
        @JvmField internal val defaultIsPlayServiceAvailableProvider: DefaultProxyProvider.MetroFactory
        @JvmField internal val defaultRegisterFirebaseSessionProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
        @JvmField internal val endpointRegistrationHandlerProvider: DoubleCheck<*>
        @JvmField internal val sharedPreferencesUnifiedPushStoreProvider: SendQueues.MetroFactory
        /**
         * SecretChatRegistrySync.MetroFactory is also the declared type at 59 and 211. Keep the field
         * names unchanged when editing these bindings.
         */
        @JvmField internal val defaultUnregisterUnifiedPushUseCaseProvider: SecretChatRegistrySync.MetroFactory
        @JvmField internal val defaultPushServiceProvider: DoubleCheck<*>
        @JvmField internal val defaultPushRecoveryHandlerProvider: DoubleCheck<*>
        @JvmField internal val defaultFetchPushForegroundServiceManagerProvider: DoubleCheck<*>
        @JvmField internal val defaultPushHistoryServiceProvider: MatrixSessionCache.MetroFactory
        @JvmField internal val fallbackNotificationFactoryProvider: DefaultOAuthUrlParser.MetroFactory
        @JvmField internal val defaultNotificationResultProcessorProvider: DoubleCheck<*>
        @JvmField internal val defaultPermalinkParserProvider: DefaultMxcTools.MetroFactory
        @JvmField internal val defaultNotifiableEventResolverProvider: DoubleCheck<*>
        @JvmField internal val defaultSyncOnNotifiableEventProvider: AndroidMediaPreProcessor.MetroFactory
        @JvmField internal val defaultPendingNotificationsCoordinatorProvider: DoubleCheck<*>
        @JvmField internal val diagnosticPushHandlerProvider: DoubleCheck<*>
        @JvmField internal val defaultPushHandlerProvider: DoubleCheck<*>
        @JvmField internal val unifiedPushRemovedGatewayThrottlerProvider: DoubleCheck<*>
        /**
         * DefaultApplicationInfoLogger comes from io.element.android.x.info. It is one of the few
         * factory types here whose class name matches its field name.
         */
        @JvmField internal val defaultApplicationInfoLoggerProvider: `DefaultApplicationInfoLogger$MetroFactory`
        @JvmField internal val defaultSeenInvitesStoreFactoryProvider: DoubleCheck<*>
        @JvmField internal val deviceUnlockCallbackHolderProvider: DoubleCheck<*>
        @JvmField internal val accountProviderDataSourceProvider: DoubleCheck<*>
        @JvmField internal val defaultElementClassicConnectionProvider: DoubleCheck<*>
        @JvmField internal val roomWallpaperFilesProvider: DoubleCheck<*>
        @JvmField internal val defaultCacheServiceProvider: DoubleCheck<*>
        @JvmField internal val defaultSystemNotificationsEnabledProvider: DoubleCheck<*>
        @JvmField internal val showDeveloperSettingsProvider: DoubleCheck<*>
        @JvmField internal val preferencesCrashDataStoreProvider: VideoCompressor.MetroFactory
        @JvmField internal val defaultBugReporterUrlProvider: SecretChatRegistrySync.MetroFactory
        @JvmField internal val defaultLogFolderProvider: DefaultOnSharedData.MetroFactory
        @JvmField internal val defaultScreenshotHolderProvider: DoubleCheck<*>
        @JvmField internal val rustTracingServiceProvider: VideoCompressor.MetroFactory
        @JvmField internal val defaultBugReporterProvider: DoubleCheck<*>
        @JvmField internal val defaultRageShakeProvider: DoubleCheck<*>
        @JvmField internal val androidClipboardHelperProvider: DoubleCheck<*>
        @JvmField internal val defaultDateTimeObserverProvider: DoubleCheck<*>
        @JvmField internal val defaultDurationFormatterProvider: DoubleCheck<*>
        @JvmField internal val providesSnackbarDispatcherProvider: DoubleCheck<*>
        @JvmField internal val defaultEmojibaseProvider: DoubleCheck<*>
        @JvmField internal val fullScreenIntentPermissionsPresenterProvider: DoubleCheck<*>
        @JvmField internal val defaultOAuthActionFlowProvider: DoubleCheck<*>
        @JvmField internal val defaultPermissionsStoreProvider: DefaultOAuthUrlParser.MetroFactory
        @JvmField internal val defaultPermissionStateProvider: DoubleCheck<*>
        @JvmField internal val defaultNotificationConversationServiceProvider: DoubleCheck<*>
        @JvmField internal val defaultRoomNotificationSoundsProvider: DoubleCheck<*>
        @JvmField internal val defaultTuBodyVpnControllerProvider: DoubleCheck<*>
        @JvmField internal val defaultAppErrorStateServiceProvider: DoubleCheck<*>
        /**
         * This field holds a nested factory of AppMatrixBindingContainer without DoubleCheck, so each
         * read through it calls the factory directly. The provideRequestConfigProvider field above is
         * DoubleCheck-wrapped and caches its result.
         */
        @JvmField internal val provideLifecycleOwnerProvider: AppMatrixBindingContainer.ProvideRequestConfigMetroFactory
        /**
         * factoryProvider2 and factoryProvider3 are fixed vals like factoryProvider. They belong to
         * the same numbered group as the lateinit factoryProvider4 to factoryProvider14, but cannot be
         * reassigned.
         */
        internal val factoryProvider2: InstanceFactory<*>
        internal val factoryProvider3: InstanceFactory<*>
        /**
         * DefaultKnockRoom.MetroFactory is also the declared type of the fields at 57, 137 and 156.
         * This last field, like the others, is read directly because it has no getter.
         */
        @JvmField internal val missingKeyBackupPresenterProvider: DefaultKnockRoom.MetroFactory

        /**
         * This block runs after every initializer above, so it may read any field declared
         * earlier. Its own assignments follow dependency order line by line.
         */
        init {
            // The language tag provider is the first assignment in the block. Nothing earlier in
            // the block depends on it.
            defaultLanguageTagProvider = DefaultForwardEntryPoint.MetroFactory(2)
            defaultActiveRoomsHolderProvider = DoubleCheck.provider(DefaultActiveRoomsHolder.MetroFactory(0)) as DoubleCheck<*>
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
            elementXCallAnalyticsProvider = DoubleCheck.provider(DefaultDeclineInvite.MetroFactory(providesAppCoroutineScopeProvider, noopAnalyticsServiceProvider, SetFactory.empty<Any>(), 1)) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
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
            liveLocationSharingCoordinatorProvider = DoubleCheck.provider(SendQueues.MetroFactory(contextInstanceProvider, defaultSystemClockProvider, 7)) as DoubleCheck<*>
            // The PIN unlock helper takes the memoized biometric and PIN managers, so it works on
            // the same instances as the lock screen service.
            pinUnlockHelperProvider = DefaultLogoutUseCase.MetroFactory(defaultBiometricAuthenticatorManagerProvider, defaultPinCodeManagerProvider, 8)
            // The logout use case combines the session store with the session cache.
            defaultLogoutUseCaseProvider = DefaultLogoutUseCase.MetroFactory(databaseSessionStoreProvider, matrixSessionCacheProvider, 0)
            // The on-notifiable-event receiver wraps the drawer manager and the app scope. The
            // result processor relays notifiable events through it.
            defaultOnNotifiableEventReceivedProvider = DefaultOnSharedData.MetroFactory(defaultNotificationDrawerManagerProvider, providesAppCoroutineScopeProvider, 29)
            notificationClickHandlerProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(20)) as DoubleCheck<*>
            defaultUserPushStoreFactoryProvider = DoubleCheck.provider(SendQueues.MetroFactory(contextInstanceProvider, defaultPreferencesDataStoreFactoryProvider, 29)) as DoubleCheck<*>
            defaultLocaleChangeObserverProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 24)) as DoubleCheck<*>
            // These three providers are taken directly from the binding container's instance
            // objects. No DoubleCheck is added, so whether a new value is produced on each get()
            // depends on those objects.
            providesTimezoneProvider = DateFormatterBindingContainer.ProvidesClockMetroFactory.`INSTANCE$2`
            providesLocaleProvider = DateFormatterBindingContainer.ProvidesClockMetroFactory.`INSTANCE$1`
            providesClockProvider = DateFormatterBindingContainer.ProvidesClockMetroFactory.INSTANCE
            // The date formatters are memoized and built over the locale change observer from the
            // line above. The day, full, relative and duration formatters below depend on it.
            dateFormattersProvider = DoubleCheck.provider(DateFormatters.MetroFactory(defaultLocaleChangeObserverProvider)) as DoubleCheck<*>
            // The local date-time provider combines the clock and timezone providers assigned just
            // above, so it must follow them.
            localDateTimeProvider = DefaultOnSharedData.MetroFactory(providesClockProvider, providesTimezoneProvider, 12)
            defaultDateFormatterDayProvider = RetrofitFactory.MetroFactory(localDateTimeProvider, dateFormattersProvider, 8)
            providesPushDatabaseProvider = DoubleCheck.provider(DefaultProxyProvider.MetroFactory(contextInstanceProvider, 21)) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
            defaultFirebaseGatewayProvider = DefaultOAuthUrlParser.MetroFactory(defaultEnterpriseServiceProvider, 11)
            sharedPreferencesFirebaseStoreProvider = DefaultOAuthUrlParser.MetroFactory(providesSharedPreferencesProvider, 14)
            defaultIsPlayServiceAvailableProvider = DefaultProxyProvider.MetroFactory(contextInstanceProvider, 24)
            // Firebase session registration depends on the Play Services availability check on the
            // line above.
            defaultRegisterFirebaseSessionProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(defaultIsPlayServiceAvailableProvider, 15)
            endpointRegistrationHandlerProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(21)) as DoubleCheck<*>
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
                    SetFactory.builder<Any>(2, 0).apply {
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
            ) as DoubleCheck<*>
            // The push recovery handler depends on the push service, so its memoized provider must
            // be assigned after that field.
            defaultPushRecoveryHandlerProvider = DoubleCheck.provider(IntentResolver.MetroFactory(databaseSessionStoreProvider, defaultUserPushStoreFactoryProvider, matrixSessionCacheProvider, defaultPushServiceProvider, 13)) as DoubleCheck<*>
            defaultFetchPushForegroundServiceManagerProvider = DoubleCheck.provider(DefaultProxyProvider.MetroFactory(contextInstanceProvider, 23)) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
            diagnosticPushHandlerProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(19)) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
            unifiedPushRemovedGatewayThrottlerProvider = DoubleCheck.provider(DefaultOAuthUrlParser.MetroFactory(providesAppCoroutineScopeProvider, 15)) as DoubleCheck<*>
            defaultApplicationInfoLoggerProvider = `DefaultApplicationInfoLogger$MetroFactory`(contextInstanceProvider, rustSdkMetadataProvider, 0)
            defaultSeenInvitesStoreFactoryProvider = DoubleCheck.provider(SendQueues.MetroFactory(contextInstanceProvider, defaultSessionObserverProvider, 4)) as DoubleCheck<*>
            deviceUnlockCallbackHolderProvider = DoubleCheck.provider(DefaultForwardEntryPoint.MetroFactory(19)) as DoubleCheck<*>
            // The account provider data source is memoized and built from the enterprise service,
            // the app preferences and the app scope.
            accountProviderDataSourceProvider = DoubleCheck.provider(CommandParser.MetroFactory(defaultEnterpriseServiceProvider, defaultAppPreferencesStoreProvider, providesAppCoroutineScopeProvider, 3)) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
            roomWallpaperFilesProvider = DoubleCheck.provider(DefaultDeclineInvite.MetroFactory(contextInstanceProvider, defaultRoomAppearanceStoreProvider, providesCoroutineDispatchersProvider, 3)) as DoubleCheck<*>
            defaultCacheServiceProvider = DoubleCheck.provider(DefaultCacheService.MetroFactory(0)) as DoubleCheck<*>
            defaultSystemNotificationsEnabledProvider = DoubleCheck.provider(VideoCompressor.MetroFactory(providesNotificationManagerCompatProvider, 8)) as DoubleCheck<*>
            showDeveloperSettingsProvider = DoubleCheck.provider(VideoCompressor.MetroFactory(providesBuildMetaProvider, 10)) as DoubleCheck<*>
            preferencesCrashDataStoreProvider = VideoCompressor.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 12)
            // This provider is built through the static create() over an inline URL factory, the
            // enterprise service and the session store.
            defaultBugReporterUrlProvider = SecretChatRegistrySync.MetroFactory.create(DefaultShareEntryPoint.MetroFactory(6), defaultEnterpriseServiceProvider, databaseSessionStoreProvider)
            defaultLogFolderProvider = DefaultOnSharedData.MetroFactory(defaultEnterpriseServiceProvider, databaseSessionStoreProvider, 1)
            defaultScreenshotHolderProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 16)) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
            defaultRageShakeProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 15)) as DoubleCheck<*>
            androidClipboardHelperProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 20)) as DoubleCheck<*>
            defaultDateTimeObserverProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(contextInstanceProvider, 22)) as DoubleCheck<*>
            // The duration formatter is memoized and depends on the locale observer and the locale
            // provider assigned earlier in the block.
            defaultDurationFormatterProvider = DoubleCheck.provider(DefaultOnSharedData.MetroFactory(defaultLocaleChangeObserverProvider, providesLocaleProvider, 11)) as DoubleCheck<*>
            providesSnackbarDispatcherProvider = DoubleCheck.provider(AppBindingContainer.ProvidesSnackbarDispatcherMetroFactory.INSTANCE) as DoubleCheck<*>
            defaultEmojibaseProvider = DoubleCheck.provider(DefaultDeclineInvite.MetroFactory(contextInstanceProvider, providesCoroutineDispatchersProvider, providesAppCoroutineScopeProvider, 14)) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
            defaultOAuthActionFlowProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(17)) as DoubleCheck<*>
            defaultPermissionsStoreProvider = DefaultOAuthUrlParser.MetroFactory(defaultPreferencesDataStoreFactoryProvider, 3)
            // The permission state is memoized and built from the context and the permission store
            // on the line above. The opt-in presenter factory below takes it.
            defaultPermissionStateProvider = DoubleCheck.provider(RetrofitFactory.MetroFactory(contextInstanceProvider, defaultPermissionsStoreProvider, 13)) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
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
            ) as DoubleCheck<*>
            defaultTuBodyVpnControllerProvider = DoubleCheck.provider(`DefaultApplicationInfoLogger$MetroFactory`(contextInstanceProvider, providesAppCoroutineScopeProvider, 1)) as DoubleCheck<*>
            defaultAppErrorStateServiceProvider = DoubleCheck.provider(DefaultOAuthUrlParser.MetroFactory(androidStringProvider, 19)) as DoubleCheck<*>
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

        /*
         * From the piece AppGraph.4.kt:
         * Has no members of its own; all wiring lives in the nested Impl.
         * Wires the application's dependency graph as a set of provider objects held on the nested Impl
         * class rather than as built services. The val fields already hold providers when init7 runs, and
         * init7 only reads them. init7 combines those providers, and factories it builds along the way,
         * into new factory objects, then stores them in the lateinit fields. Consumers of the graph
         * therefore receive factories and wrappers, not constructed objects. init7 must finish before any
         * lateinit field is read, and inside it every field is assigned before a later step reads it. The
         * last step wraps the graph itself so the session graph factory can reach every provider set here.
         */

        /**
         * This has a custom getter and no backing field, so every read builds a new
         * DefaultAudioFocus around the application object.
         */
        internal val defaultAudioFocus: DefaultAudioFocus
            get() = DefaultAudioFocus(contextInstance)

        /**
         * Each read calls retrofitFactoryProvider.invoke() again and wraps the result in a new
         * DefaultUnifiedPushApiFactory; nothing is kept between reads.
         */
        internal val defaultUnifiedPushApiFactory: DefaultUnifiedPushApiFactory
            get() = DefaultUnifiedPushApiFactory(retrofitFactoryProvider.invoke() as RetrofitFactory)

        /**
         * Builds factories step by step from the val providers and from locals made earlier in the
         * method, then stores some of them in the lateinit fields. Statement order matters:
         * several fields assigned here are read by later statements in the same method. Reordering
         * them would throw UninitializedPropertyAccessException.
         */
        private fun init7() {
            this.defaultViewFolderEntryPointProvider = DefaultShareEntryPoint.MetroFactory(20)
            val databaseSessionStore = this.databaseSessionStoreProvider
            val matrixSessionCache = this@Impl.matrixSessionCacheProvider
            // The session store and session cache providers feed ShareNode's factory. Its only use
            // is as the argument of AccountSelectPresenter.Factory.Impl.
            val shareNodeMetroFactory =
                ShareNode.MetroFactory(databaseSessionStore, matrixSessionCache)
            this.factoryProvider4 = InstanceFactory(
                AccountSelectPresenter.Factory.Impl(shareNodeMetroFactory),
            )
            // This shadows the contextInstance field. From here on, contextInstance means the
            // provider wrapper, which is what every factory below receives.
            val contextInstance = this.contextInstanceProvider
            // This is assigned before the builder below reads it back through the field.
            this.androidToastHelperProvider = VideoCompressor.MetroFactory(contextInstance, 22)
            // This dispatchers provider is reused as an input by the command parser, the shared
            // data, logout use case and permission chains below.
            val providesCoroutineDispatchers = this@Impl.providesCoroutineDispatchersProvider
            val dispatchersMetroFactory =
                VideoCompressor.MetroFactory(providesCoroutineDispatchers, 19)
            val providesBuildMeta = this@Impl.providesBuildMetaProvider
            val commandParserMetroFactory = CommandParser.MetroFactory.create(
                providesCoroutineDispatchers,
                providesBuildMeta,
                contextInstance,
            )
            // Combines five providers into one builder, which becomes the only constructor
            // argument of ViewFilePresenter.Factory.Impl.
            val builder = ComponentRegistry.Builder.create(
                dispatchersMetroFactory,
                commandParserMetroFactory,
                DefaultOnSharedData.MetroFactory(
                    contextInstance,
                    providesCoroutineDispatchers,
                    6,
                ),
                this@Impl.androidClipboardHelperProvider,
                this.androidToastHelperProvider,
            )
            this.factoryProvider5 =
                InstanceFactory(ViewFilePresenter.Factory.Impl(builder))
            val logoutUseCaseMetroFactory = DefaultLogoutUseCase.MetroFactory(
                contextInstance,
                providesCoroutineDispatchers,
                5,
            )
            // Wraps the logout use case factory built just above; it has no other consumer in this
            // method.
            this.dependencyLicensesListPresenterProvider =
                DefaultOAuthRedirectUrlProvider.MetroFactory(logoutUseCaseMetroFactory, 3)
            val shareEntryPointMetroFactory = DefaultShareEntryPoint.MetroFactory(26)
            val loginEntryPointMetroFactory = DefaultLoginEntryPoint.MetroFactory(1)
            val defaultOAuthRedirectUrl = this@Impl.defaultOAuthRedirectUrlProvider
            // The redirect URL provider field goes through two layers of wrapping: first a URL
            // parser factory, then a redirect URL factory. Only then does it reach IntentResolver.
            val defaultOAuthUrlParserMetroFactory =
                DefaultOAuthUrlParser.MetroFactory(defaultOAuthRedirectUrl, 0)
            val oAuthRedirectUrlMetroFactory =
                DefaultOAuthRedirectUrlProvider.MetroFactory(defaultOAuthUrlParserMetroFactory, 11)
            val contextMetroFactory = VideoCompressor.MetroFactory(contextInstance, 17)
            val defaultPermalinkParser = this@Impl.defaultPermalinkParserProvider
            // IntentResolver's factory takes the share, login and redirect chains, the permalink
            // parser and a context factory. All of them are built in this method except the
            // permalink parser.
            this.intentResolverProvider = IntentResolver.MetroFactory(
                shareEntryPointMetroFactory,
                loginEntryPointMetroFactory,
                oAuthRedirectUrlMetroFactory,
                defaultPermalinkParser,
                contextMetroFactory,
            )
            // The same DefaultKnockRoom factory class is used again near the onboarding builder
            // with the context provider and a different integer. The two are separate instances.
            this.defaultPermalinkSessionResolverProvider =
                DefaultKnockRoom.MetroFactory(matrixSessionCache, 1)
            // Receives five provider fields directly. The trailing 0 is passed through as given.
            this.rootNavStateFlowFactoryProvider = RootNavStateFlowFactory.MetroFactory(
                this@Impl.databaseSessionStoreProvider,
                this@Impl.defaultCacheServiceProvider,
                this@Impl.matrixSessionCacheProvider,
                this@Impl.defaultImageLoaderHolderProvider,
                this@Impl.defaultSessionPreferencesStoreFactoryProvider,
                0,
            )
            // This must be assigned before the rageshake preferences factory, the crash factory
            // and the onboarding builder, which all read it back from the field.
            this.defaultRageshakeFeatureAvailabilityProvider =
                VideoCompressor.MetroFactory(this@Impl.defaultBugReporterUrlProvider, 11)
            val preferencesDataStoreMetroFactory = VideoCompressor.MetroFactory(
                this@Impl.defaultPreferencesDataStoreFactoryProvider,
                13,
            )
            val defaultRageShake = this@Impl.defaultRageShakeProvider
            // Combines the rageshake provider, a preferences data store factory and the feature
            // availability field set just above.
            this.defaultRageshakePreferencesPresenterProvider =
                SecretChatRegistrySync.MetroFactory.create(
                    defaultRageShake,
                    preferencesDataStoreMetroFactory,
                    this@Impl.defaultRageshakeFeatureAvailabilityProvider,
                )
            // This crash data store provider is read twice: once for the crash factory here and
            // again for the bug report presenter at the end.
            val preferencesCrashDataStore = this@Impl.preferencesCrashDataStoreProvider
            val crashMetroFactory = CommandParser.MetroFactory.create(
                providesBuildMeta,
                preferencesCrashDataStore,
                this@Impl.defaultRageshakeFeatureAvailabilityProvider,
            )
            // The screenshot holder provider is likewise shared between the rageshake factory here
            // and the bug report presenter.
            val defaultScreenshotHolder = this@Impl.defaultScreenshotHolderProvider
            val rageshakeMetroFactory = CommandParser.MetroFactory.create(
                defaultScreenshotHolder,
                defaultRageShake,
                this@Impl.defaultRageshakePreferencesPresenterProvider,
            )
            // The root presenter's factory is built from the crash and rageshake factories made
            // just above, plus three provider fields. So those two locals must exist first.
            this.rootPresenterProvider = RootPresenter.MetroFactory.create(
                crashMetroFactory,
                rageshakeMetroFactory,
                this@Impl.defaultAppErrorStateServiceProvider,
                this@Impl.noopAnalyticsServiceProvider,
                this@Impl.rustSdkMetadataProvider,
            )
            // Pairs the session cache with the app foreground state provider.
            this.incomingVerificationRequestObserverProvider =
                DefaultLogoutUseCase.MetroFactory(
                    matrixSessionCache,
                    this@Impl.providesAppForegroundStateServiceProvider,
                    1,
                )
            // The enterprise service provider is kept in a local because the access control
            // factory here and the choose account factory near the end both use it.
            val defaultEnterpriseService = this@Impl.defaultEnterpriseServiceProvider
            this.defaultAccountProviderAccessControlProvider =
                DefaultLogoutUseCase.MetroFactory(
                    this@Impl.defaultIsEnterpriseBuildProvider,
                    defaultEnterpriseService,
                    9,
                )
            this.defaultBugReportEntryPointProvider = DefaultBugReportEntryPoint.MetroFactory()
            this.defaultShareEntryPointProvider = DefaultShareEntryPoint.MetroFactory(0)
            this.defaultSignedOutEntryPointProvider =
                DefaultSignedOutEntryPoint.MetroFactory()
            this.defaultAccountSelectEntryPointProvider = DefaultShareEntryPoint.MetroFactory(21)
            this.noopAnalyticsColdStartWatcherProvider = DefaultActiveRoomsHolder.MetroFactory(1)
            // This must be stored before the login mode presenter factory below, which reads it
            // from the field.
            this.saveAccountProviderToHistoryProvider =
                DefaultLogoutUseCase.MetroFactory(
                    this@Impl.accountProviderDataSourceProvider,
                    this@Impl.defaultAppPreferencesStoreProvider,
                    10,
                )
            // A three-step chain: the dispatchers are wrapped twice, then combined with the
            // permission state and SDK version providers into the permission factory.
            val dispatchersMetroFactory1 =
                VideoCompressor.MetroFactory(providesCoroutineDispatchers, 21)
            val oAuthRedirectUrlMetroFactory1 =
                DefaultOAuthRedirectUrlProvider.MetroFactory(dispatchersMetroFactory1, 9)
            val permissionMetroFactory = SecretChatRegistrySync.MetroFactory(
                oAuthRedirectUrlMetroFactory1,
                this@Impl.defaultPermissionStateProvider,
                this@Impl.defaultBuildVersionSdkIntProvider,
                12,
            )
            // The same object is both stored in the field and passed straight into the login mode
            // presenter. Both paths therefore see one instance.
            val localNetworkPermissionGate = DefaultLogoutUseCase.MetroFactory(
                permissionMetroFactory,
                this.factoryProvider2,
                11,
            )
            this.localNetworkPermissionGateProvider = localNetworkPermissionGate
            val loginModePresenter = IntentResolver.MetroFactory.create(
                this@Impl.defaultOAuthActionFlowProvider,
                this@Impl.rustMatrixAuthenticationServiceProvider,
                localNetworkPermissionGate,
                this@Impl.saveAccountProviderToHistoryProvider,
            )
            // Stored here because the choose account factory at the end reads it from the field
            // rather than from the local.
            this.loginModePresenterProvider = loginModePresenter
            val contextMetroFactory1 = DefaultKnockRoom.MetroFactory(contextInstance, 18)
            // Collects eight inputs for onboarding. These include the access control and feature
            // availability fields set earlier and the login mode presenter built just above, so
            // all three must already be assigned.
            val onBoardingBuilder = Interface.Builder.create(
                this.providesBuildMetaProvider,
                this.defaultEnterpriseServiceProvider,
                this@Impl.defaultAccountProviderAccessControlProvider,
                this@Impl.defaultRageshakeFeatureAvailabilityProvider,
                loginModePresenter,
                contextMetroFactory1,
                this@Impl.databaseSessionStoreProvider,
                this@Impl.accountProviderDataSourceProvider,
            )
            this.factoryProvider6 =
                InstanceFactory(OnBoardingPresenter.Factory.Impl(onBoardingBuilder))
            val logFolderMetroFactory =
                VideoCompressor.MetroFactory(this.defaultLogFolderProvider, 14)
            // The bug report presenter's factory reuses the crash data store and screenshot holder
            // providers from the root presenter steps. It adds a log folder factory and the app
            // coroutine scope.
            this.bugReportPresenterProvider = RootPresenter.MetroFactory.create(
                this.defaultBugReporterProvider,
                preferencesCrashDataStore,
                defaultScreenshotHolder,
                logFolderMetroFactory,
                this.providesAppCoroutineScopeProvider,
            )
            // Reads loginModePresenterProvider through the field, which is set earlier in this
            // method.
            this.chooseAccountProviderPresenterProvider =
                DefaultLogoutUseCase.MetroFactory(
                    defaultEnterpriseService,
                    this@Impl.loginModePresenterProvider,
                    12,
                )
            // Wraps this Impl in an InstanceFactory so the session graph factory receives the
            // graph itself. As the last step, it hands over a graph whose other lateinit fields
            // are already set by this method.
            val appGraph = InstanceFactory(this)
            this.defaultSessionGraphFactoryProvider =
                DefaultSessionGraphFactory.MetroFactory(appGraph)
        }

        /*
         * From the piece AppGraph.5.kt:
         * The interface declares no members of its own in this code; everything lives in the nested Impl
         * class.
         * Impl holds every provider the graph uses. Constructor arguments are the roots, and later
         * fields are derived from them, so a root passed here can be shared by any number of derived
         * factories without being created again.
         * Builds the application's dependency graph from providers and keeps them ready for callers. The
         * constructor receives the root providers, many wrapped in DoubleCheck so each object is created
         * once and then reused. An initialization step chains those roots into further factories and
         * stores them on mutable fields. Accessor methods then either read a cached provider value or
         * assemble a fresh object from several providers. Because lateinit fields throw when read before
         * they are assigned, the order in which fields are set, and when init8 runs, decides whether
         * access succeeds.
         */

        // Wires the entry point, presenter and helper factories of this initialization step.
        private fun init8() {
            // This entry point factory receives no provider, only an integer argument.
            defaultSessionVerificationEntryPointProvider = DefaultFtueEntryPoint.MetroFactory(1)
            // This is assigned to its field before the next statement because
            // fileSizeDispatchersProvider, and later roomFlowNodeProvider, take this field as an
            // input.
            androidFileSizeFormatterProvider =
                DefaultOnSharedData.MetroFactory(contextInstanceProvider, defaultBuildVersionSdkIntProvider, 8)
            // Local providers like this one are kept only by the factories that receive them, so
            // they live exactly as long as those factories do.
            val fileSizeDispatchersProvider =
                DefaultOnSharedData.MetroFactory(androidFileSizeFormatterProvider, providesCoroutineDispatchersProvider, 7)
            // The client is built once here and passed to the presenter factory below, so every
            // presenter that factory creates shares the same client.
            val jmapClient = TuBodyJmapClient(fileSizeDispatchersProvider, providesBuildMetaProvider)
            // InstanceFactory wraps an object that is already built, so this provider always
            // returns the same presenter factory instance.
            factoryProvider7 = InstanceFactory(ViewFolderPresenter.Factory.Impl(jmapClient))
            defaultIncomingVerificationEntryPointProvider = DefaultShareEntryPoint.MetroFactory(18)
            // The classic-connection provider and the session store go in as plain providers, so
            // nothing is created until this factory itself is invoked.
            classicFlowNodeHelperProvider =
                DefaultLogoutUseCase.MetroFactory(defaultElementClassicConnectionProvider, databaseSessionStoreProvider, 13)
            analyticsOptInPresenterProvider =
                DefaultLogoutUseCase.MetroFactory(providesBuildMetaProvider, noopAnalyticsServiceProvider, 2)
            // This must be assigned before preProcessorConfigProvider and intentResolverProvider
            // below, because both read this field.
            defaultMediaOptimizationConfigProviderFactoryProvider =
                DefaultOnSharedData.MetroFactory(defaultSessionPreferencesStoreFactoryProvider, defaultFeatureFlagServiceProvider, 22)
            // This factory and the next each pair the application context with one other
            // dependency, and they feed only the media preprocessor.
            val contextSdkIntProvider =
                DefaultOnSharedData.MetroFactory(contextInstanceProvider, defaultBuildVersionSdkIntProvider, 25)
            val contextDispatchersProvider =
                DefaultOnSharedData.MetroFactory(contextInstanceProvider, providesCoroutineDispatchersProvider, 24)
            val videoCompressorProvider = VideoCompressor.MetroFactory(contextInstanceProvider, 0)
            val contextExtraProvider = VideoCompressor.MetroFactory(contextInstanceProvider, 20)
            // The preprocessor takes the context, the dispatchers, both context factories above
            // and both VideoCompressor factories. Pairs of these arguments share a type, so
            // swapping their positions would still compile but would wire the wrong providers into
            // the preprocessor's parameters.
            val mediaPreProcessorProvider =
                AndroidMediaPreProcessor.MetroFactory(
                    contextInstanceProvider,
                    contextSdkIntProvider,
                    contextDispatchersProvider,
                    videoCompressorProvider,
                    providesCoroutineDispatchersProvider,
                    contextExtraProvider,
                )
            // This factory links the preprocessor with the media optimization config. It is the
            // only path by which the media chain reaches the intent resolver.
            val preProcessorConfigProvider =
                DefaultOnSharedData.MetroFactory(mediaPreProcessorProvider, defaultMediaOptimizationConfigProviderFactoryProvider, 23)
            val contextBuildMetaProvider =
                DefaultOnSharedData.MetroFactory(contextInstanceProvider, providesBuildMetaProvider, 0)
            // The intent resolver depends on the whole media chain through
            // preProcessorConfigProvider, so every step above must be built before this call.
            val intentResolverProvider =
                IntentResolver.MetroFactory.create(
                    preProcessorConfigProvider,
                    defaultMediaOptimizationConfigProviderFactoryProvider,
                    defaultActiveRoomsHolderProvider,
                    contextBuildMetaProvider,
                )
            // This groups the app coroutine scope, the session cache and the intent resolver into
            // the single input of the share presenter factory.
            val shareDependencies =
                ModuleNameRetriever.Cache.create(
                    providesAppCoroutineScopeProvider,
                    matrixSessionCacheProvider,
                    intentResolverProvider,
                )
            factoryProvider8 = InstanceFactory(SharePresenter.Factory.Impl(shareDependencies))
            defaultRoomSelectEntryPointProvider = DefaultMxcTools.MetroFactory(23)
            // The search data source built from this provider is wrapped inline, so only the
            // logout presenter provider holds a reference to it.
            val signedOutNodeProvider = SignedOutNode.MetroFactory(providesCoroutineDispatchersProvider)
            val logoutPresenterProvider =
                LogoutPresenter.MetroFactory.create(
                    matrixSessionCacheProvider,
                    databaseSessionStoreProvider,
                    InstanceFactory(RoomSelectSearchDataSource.Factory.Impl(signedOutNodeProvider)),
                )
            // The room select presenter factory reaches the session cache and the session store
            // only through logoutPresenterProvider.
            factoryProvider9 = InstanceFactory(RoomSelectPresenter.Factory.Impl(logoutPresenterProvider))
            defaultLoginEntryPointProvider = DefaultLoginEntryPoint.MetroFactory(0)
            // This provider reads the session store and becomes the only input of the signed-out
            // presenter factory stored in factoryProvider10.
            val loggedInNodeProvider = LoggedInNode.MetroFactory(databaseSessionStoreProvider)
            factoryProvider10 = InstanceFactory(SignedOutPresenter.Factory.Impl(loggedInNodeProvider))
            // This call reads loginModePresenterProvider, which init8 never assigns, so that field
            // must be set before init8 runs.
            val syncOrchestratorProvider =
                SyncOrchestrator.MetroFactory.create(
                    loginModePresenterProvider,
                    defaultElementClassicConnectionProvider,
                    accountProviderDataSourceProvider,
                    providesBuildMetaProvider,
                )
            factoryProvider11 = InstanceFactory(LoginWithClassicPresenter.Factory.Impl(syncOrchestratorProvider))
            // saveAccountProviderToHistoryProvider is read here and again for
            // tuBodyRegistrationPresenterProvider, so both receive the same provider instance.
            val joinRoomFlowNodeProvider =
                JoinRoomFlowNode.MetroFactory.create(
                    rustMatrixAuthenticationServiceProvider,
                    accountProviderDataSourceProvider,
                    saveAccountProviderToHistoryProvider,
                )
            factoryProvider12 = InstanceFactory(LoginPasswordPresenter.Factory.Impl(joinRoomFlowNodeProvider))
            // This reads androidToastHelperProvider, which must already be assigned, and stores
            // the result on a field so it stays reachable after init8 returns.
            defaultTextFileViewerProvider =
                DefaultOnSharedData.MetroFactory(androidClipboardHelperProvider, androidToastHelperProvider, 5)
            val mxcToolsProvider = DefaultMxcTools.MetroFactory(15)
            // The room flow factory reuses androidFileSizeFormatterProvider assigned earlier in
            // this method. Its command parser factory is built inline and is held by this provider
            // alone.
            val roomFlowNodeProvider =
                RoomFlowNode.MetroFactory.create(
                    contextInstanceProvider,
                    providesCoroutineDispatchersProvider,
                    androidFileSizeFormatterProvider,
                    mxcToolsProvider,
                    CommandParser.MetroFactory(
                        contextInstanceProvider,
                        providesCoroutineDispatchersProvider,
                        providesBuildMetaProvider,
                        14,
                    ),
                )
            // factoryProvider13 exposes the file viewer presenter factory, which reaches the room
            // flow chain above only through roomFlowNodeProvider.
            factoryProvider13 = InstanceFactory(FileViewerPresenter.Factory.Impl(roomFlowNodeProvider))
            noopExtraDeveloperOptionsRendererProvider = DefaultShareEntryPoint.MetroFactory(5)
            // This is assigned to a field, unlike most providers here, so it stays reachable after
            // init8 returns. It requires defaultRageshakePreferencesPresenterProvider and
            // androidToastHelperProvider to be set beforehand.
            appDeveloperSettingsPresenterProvider =
                NotificationTest.MetroFactory.create(
                    defaultFeatureFlagServiceProvider,
                    defaultRageshakePreferencesPresenterProvider,
                    defaultAppPreferencesStoreProvider,
                    providesBuildMetaProvider,
                    androidClipboardHelperProvider,
                    androidToastHelperProvider,
                )
            // This takes the same three providers as joinRoomFlowNodeProvider plus an integer
            // argument, so both draw on one shared authentication service and account provider
            // source.
            tuBodyRegistrationPresenterProvider =
                CommandParser.MetroFactory(
                    rustMatrixAuthenticationServiceProvider,
                    accountProviderDataSourceProvider,
                    saveAccountProviderToHistoryProvider,
                    4,
                )
            // The nested DateFormatterFull factory reads
            // defaultAccountProviderAccessControlProvider and localNetworkPermissionGateProvider,
            // and both must already be assigned or this statement throws.
            val confirmAccountProviderDependencies =
                ComponentRegistry.Builder.create(
                    accountProviderDataSourceProvider,
                    loginModePresenterProvider,
                    DateFormatterFull.MetroFactory.create(
                        rustMatrixAuthenticationServiceProvider,
                        accountProviderDataSourceProvider,
                        defaultAccountProviderAccessControlProvider,
                        localNetworkPermissionGateProvider,
                    ),
                    defaultAppPreferencesStoreProvider,
                    defaultEnterpriseServiceProvider,
                )
            // This is the last assignment in init8, and after it returns all of factoryProvider7
            // through factoryProvider14 are non-null.
            factoryProvider14 =
                InstanceFactory(ConfirmAccountProviderPresenter.Factory.Impl(confirmAccountProviderDependencies))
        }

        // DoubleCheck creates the service on the first read of value and returns that same
        // instance on every later call.
        fun analyticsService(): AnalyticsService {
            return noopAnalyticsServiceProvider.value as AnalyticsService
        }

        // The reporter is a DoubleCheck singleton, so repeated calls return one shared instance.
        fun bugReporter(): DefaultBugReporter {
            return defaultBugReporterProvider.value as DefaultBugReporter
        }

        // The build metadata is a DoubleCheck singleton, so repeated calls return one shared
        // instance.
        fun buildMeta(): BuildMeta {
            return providesBuildMetaProvider.value as BuildMeta
        }

        // Each call builds a new cleaner, but the scope and dispatchers it receives are shared
        // DoubleCheck singletons. The cache directory comes from invoking its factory on every
        // call, and the cast throws ClassCastException if the result is not a File.
        fun cacheCleaner(): DefaultCacheCleaner {
            return DefaultCacheCleaner(
                providesAppCoroutineScopeProvider.value as CoroutineScope,
                providesCoroutineDispatchersProvider.value as CoroutineDispatchers,
                providesCacheDirectoryProvider() as File,
            )
        }

        // The factory is invoked on every call with no DoubleCheck caching in this class, and the
        // cast throws ClassCastException if the result is not a DefaultEnterpriseService.
        fun enterpriseService(): DefaultEnterpriseService {
            return defaultEnterpriseServiceProvider() as DefaultEnterpriseService
        }

        // This returns the cached DoubleCheck value, so every caller shares one feature flag
        // service.
        fun featureFlagService(): DefaultFeatureFlagService {
            return defaultFeatureFlagServiceProvider.value as DefaultFeatureFlagService
        }

        /*
         * From the piece AppGraph.6.kt:
         * Acts only as the enclosing name for Impl and declares no fields or functions of its own.
         * Impl fulfils NodeFactoriesBindings by holding every provider the node factories need. The
         * deprecation only makes direct references from other code produce a warning and does not
         * change how the map is built.
         * Builds the table that maps each navigation node class to the assisted factory able to create it,
         * which is what the NodeFactoriesBindings contract asks for. Impl holds one provider object per
         * dependency. These are DoubleCheck wrappers, typed MetroFactory instances or nullable
         * InstanceFactory slots, and nodeFactories() hands them to factory constructors. The same provider
         * object is often shared: the matrix session cache provider, for one, feeds three entries. Every
         * lateinit field and factoryProvider slot read there must be assigned before the call, because the
         * map is built eagerly and the first missing value aborts the whole build.
         */

        // Maps each node class to its assisted factory; the leading number selects the node kind of a shared factory class.
        override fun nodeFactories(): Map<KClass<*>, Any> = buildMap(32) {
            // The capacity of 32 matches exactly the 32 entries put below, and all keys are
            // distinct, so no entry replaces another. InstanceFactory(x).invoke() returns x, so
            // each value stored is the assisted factory itself, not the wrapper. Each call
            // rebuilds the map and every factory object from scratch.
            put(NotificationsOptInNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(16, LogoutNode.MetroFactory(factoryProvider3!!))).invoke())

            // LogoutNodeAssistedFactory.Impl serves nine entries whose numbers run 10 to 18, each
            // used once; this entry takes 14.
            put(MissingKeyBackupNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(14, LogoutNode.MetroFactory(missingKeyBackupPresenterProvider))).invoke())

            // ReportRoomNodeAssistedFactory.Impl appears twice: 2 here and 3 for BugReportNode
            // below.
            put(BugReportFlowNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        2,
                        LoggedInNode.MetroFactory(defaultViewFolderEntryPointProvider),
                    ),
                ).invoke(),
            )

            // Across its eight entries, ShareNodeAssistedFactory.Impl takes the numbers 0, 4, 5,
            // 19, 20, 21, 23 and 27, with none repeated.
            put(AccountSelectNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(21, LogoutNode.MetroFactory(factoryProvider4!!))).invoke())

            put(ViewFileNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(19, ShareNode.MetroFactory(factoryProvider5!!, defaultTextFileViewerProvider))).invoke())

            // The number 23 also appears for FileViewerNode, but under ShareNodeAssistedFactory.
            // Numbers repeat only across factory classes, so a number must be read together with
            // its class.
            put(DependencyLicensesListNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(23, SignedOutNode.MetroFactory(dependencyLicensesListPresenterProvider))).invoke())

            // The eighteen providers are positional arguments, so their order must match create's
            // parameter list. Reordering these lines changes which provider each parameter
            // receives, even though it still compiles wherever the types line up.
            put(RootFlowNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        0,
                        RootFlowNode.MetroFactory.create(
                            databaseSessionStoreProvider,
                            defaultAccountProviderAccessControlProvider,
                            rootNavStateFlowFactoryProvider,
                            matrixSessionCacheProvider,
                            rootPresenterProvider,
                            defaultBugReportEntryPointProvider,
                            defaultSignedOutEntryPointProvider,
                            defaultAccountSelectEntryPointProvider,
                            intentResolverProvider,
                            defaultPermalinkSessionResolverProvider,
                            defaultOAuthActionFlowProvider,
                            defaultFeatureFlagServiceProvider,
                            defaultAnnouncementServiceProvider,
                            noopAnalyticsServiceProvider,
                            noopAnalyticsColdStartWatcherProvider,
                            incomingVerificationRequestObserverProvider,
                            defaultShareEntryPointProvider,
                            providesAppCoroutineScopeProvider,
                        ),
                    ),
                ).invoke(),
            )

            // Pairs number 18 with slot 6, so an unassigned factoryProvider6 fails here.
            put(OnBoardingNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(18, SignedOutNode.MetroFactory(factoryProvider6!!))).invoke())

            // Built from two providers passed in order: the presenter provider first, then the bug
            // reporter.
            put(BugReportNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        3,
                        ShareNode.MetroFactory(
                            bugReportPresenterProvider,
                            defaultBugReporterProvider,
                        ),
                    ),
                ).invoke(),
            )

            put(ChooseAccountProviderNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(11, LogoutNode.MetroFactory(chooseAccountProviderPresenterProvider))).invoke())

            // Both other-session verification entries use the same factory shape and the same
            // first two providers. They differ only in the number, 9 here and 8 below, and in the
            // third provider.
            put(OtherSessionVerificationNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        9,
                        JoinRoomFlowNode.MetroFactory.create(
                            defaultSessionGraphFactoryProvider,
                            matrixSessionCacheProvider,
                            defaultSessionVerificationEntryPointProvider,
                        ),
                    ),
                ).invoke(),
            )

            put(ViewFolderNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(20, ViewFolderNode.MetroFactory(factoryProvider7!!))).invoke())

            put(OtherSessionIncomingVerificationNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        8,
                        JoinRoomFlowNode.MetroFactory.create(
                            defaultSessionGraphFactoryProvider,
                            matrixSessionCacheProvider,
                            defaultIncomingVerificationEntryPointProvider,
                        ),
                    ),
                ).invoke(),
            )

            // This entry and RootNode below receive constructed objects rather than provider
            // fields, so neither reads any state of Impl.
            put(DependenciesDetailsNode::class,
                InstanceFactory(RootNodeAssistedFactory.Impl(1, Lock(28))).invoke())

            put(ClassicFlowNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(12, SignedOutNode.MetroFactory(classicFlowNodeHelperProvider))).invoke())

            put(AnalyticsOptInNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(10, SignedOutNode.MetroFactory(analyticsOptInPresenterProvider))).invoke())

            put(ShareNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(0, ShareNode.MetroFactory(factoryProvider8!!, defaultRoomSelectEntryPointProvider))).invoke())

            // This entry and ViewFolderFlowNode have dedicated assisted factory classes that take
            // no number and an argument-less MetroFactory.
            put(DependenciesFlowNode::class,
                InstanceFactory(DependenciesFlowNodeAssistedFactory.Impl(DependenciesFlowNode.MetroFactory())).invoke())

            // The four providers give LoginFlowNode the same app coroutine scope and OAuth action
            // flow objects that RootFlowNode receives.
            put(LoginFlowNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(
                        10,
                        SyncOrchestrator.MetroFactory.create(
                            accountProviderDataSourceProvider,
                            defaultOAuthActionFlowProvider,
                            providesAppCoroutineScopeProvider,
                            defaultElementClassicConnectionProvider,
                        ),
                    ),
                ).invoke(),
            )

            put(RoomSelectNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(27, RoomSelectNode.MetroFactory(factoryProvider9!!))).invoke())

            // Number 3 here does not clash with BugReportNode's 3, because that entry uses a
            // different factory class.
            put(NotLoggedInFlowNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        3,
                        RoomFlowNode.MetroFactory.create(
                            defaultLoginEntryPointProvider,
                            defaultImageLoaderHolderProvider,
                            noopAnalyticsColdStartWatcherProvider,
                            defaultFeatureFlagServiceProvider,
                            defaultAnnouncementServiceProvider,
                        ),
                    ),
                ).invoke(),
            )

            put(SignedOutNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(5, SignedOutNode.MetroFactory(factoryProvider10!!))).invoke())

            put(LoginWithClassicNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(13, LoggedInNode.MetroFactory(factoryProvider11!!))).invoke())

            put(LoginPasswordNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(17, ShareNode.MetroFactory(factoryProvider12!!, defaultEnterpriseServiceProvider))).invoke())

            put(FileViewerNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(23, ShareNode.MetroFactory(factoryProvider13!!, defaultTextFileViewerProvider))).invoke())

            // The only entry using LabsNodeAssistedFactory. Its number 12 also appears for
            // ClassicFlowNode under LogoutNodeAssistedFactory.
            put(AppDeveloperSettingsNode::class,
                InstanceFactory(
                    LabsNodeAssistedFactory.Impl(
                        12,
                        ShareNode.MetroFactory(appDeveloperSettingsPresenterProvider,
                            noopExtraDeveloperOptionsRendererProvider),
                    ),
                ).invoke(),
            )

            // Receives databaseSessionStoreProvider alone, the same object RootFlowNode takes as
            // its first provider.
            put(SignedOutFlowNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(databaseSessionStoreProvider))).invoke())

            put(ViewFolderFlowNode::class,
                InstanceFactory(ViewFolderFlowNodeAssistedFactory.Impl(ViewFolderFlowNode.MetroFactory())).invoke())

            // Shares the session graph provider with the verification entries and the image loader
            // provider with NotLoggedInFlowNode.
            put(LoggedInAppScopeFlowNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        1,
                        ShareNode.MetroFactory(
                            defaultSessionGraphFactoryProvider,
                            defaultImageLoaderHolderProvider,
                        ),
                    ),
                ).invoke(),
            )

            // Uses number 0 of RootNodeAssistedFactory, next to 1 for DependenciesDetailsNode.
            put(RootNode::class,
                InstanceFactory(RootNodeAssistedFactory.Impl(0, NioMoverAdapter())).invoke())

            put(TuBodyRegistrationNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(16, LoggedInNode.MetroFactory(tuBodyRegistrationPresenterProvider))).invoke())

            // Entries are evaluated in put order. If slot 14 is still null, the call fails here
            // after all earlier factories were built, and buildMap then returns no map at all.
            put(ConfirmAccountProviderNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(15, SignedOutNode.MetroFactory(factoryProvider14!!))).invoke())
        }

        /*
         * From the piece AppGraph.7.kt:
         * AppGraph itself declares no members; all behaviour lives in the nested Impl class.
         * Part of the AppGraph dependency graph implementation: the provider fields
         * (DoubleCheck ones hand out a single lazily built instance) and the inject
         * methods that fill Android components (activities, receivers, services and
         * the application) from them.
         * Connects Android entry points to their dependencies by reading the provider fields of
         * AppGraph.Impl. Fields hold either DoubleCheck providers, read through value, or factories called
         * through invoke, and every read is cast to the concrete type the receiving component declares.
         * Accessor methods hand one object to a caller. Each inject overload copies resolved dependencies
         * into the properties of one activity, receiver, service or the application, and some build
         * composite objects on the spot from several values or providers. All fields are lateinit, so
         * every one of them must be assigned before any accessor or inject method runs.
         */

        /**
         * Builds a new CreateKCallableVisitor on every call around the single BuildMeta. For
         * example, two calls return two distinct visitors that share one BuildMeta. Whichever
         * reader of providesBuildMetaProvider runs first triggers the lazy build of BuildMeta.
         */
        fun platformService(): CreateKCallableVisitor {
            return CreateKCallableVisitor(providesBuildMetaProvider.value as BuildMeta)
        }

        /**
         * Calls the factory's invoke() on every call and caches nothing here, so whether callers
         * share one store depends on that factory.
         */
        fun preferencesCrashDataStore(): PreferencesCrashDataStore {
            return preferencesCrashDataStoreProvider.invoke() as PreferencesCrashDataStore
        }

        /**
         * Uses the same provider that the activity and service injections read for
         * appPreferencesStore, so every path to the store goes through one factory.
         */
        fun preferencesStore(): DefaultAppPreferencesStore {
            return defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
        }

        /**
         * The first call builds the dispatcher. Later calls, and any other reader of the field,
         * get that same object.
         */
        fun snackbarDispatcher(): SnackbarDispatcher {
            return providesSnackbarDispatcherProvider.value as SnackbarDispatcher
        }

        /**
         * Casts the factory result to Cleaner, so a result of another type fails here with
         * ClassCastException rather than when the graph is set up.
         */
        fun tracingService(): Cleaner {
            return rustTracingServiceProvider.invoke() as Cleaner
        }

        /**
         * Fills seven properties in order. If a cast throws part way through, the properties after
         * it stay unassigned.
         */
        fun inject(activity: IncomingCallActivity) {
            activity.elementCallEntryPoint = defaultElementCallEntryPointProvider.invoke() as DefaultElementCallEntryPoint
            activity.activeCallManager = defaultActiveCallManagerProvider.value as DefaultActiveCallManager
            activity.appPreferencesStore = defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
            activity.featureFlagService = defaultFeatureFlagServiceProvider.value as DefaultFeatureFlagService
            activity.enterpriseService = defaultEnterpriseServiceProvider.invoke() as DefaultEnterpriseService
            activity.buildMeta = providesBuildMetaProvider.value as BuildMeta
            activity.appCoroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
        }

        /**
         * Builds a fresh presenter factory for each injected activity, so two PinUnlockActivity
         * instances never share one. The lock screen service and the other DoubleCheck values are
         * still shared between them.
         */
        fun inject(activity: PinUnlockActivity) {
            // Receives the five providers themselves rather than their values, so none of them is
            // resolved during injection. The arguments are positional and must keep create's
            // parameter order.
            val factory = MetroFactory.create(
                defaultPinCodeManagerProvider,
                defaultBiometricAuthenticatorManagerProvider,
                defaultLogoutUseCaseProvider,
                providesAppCoroutineScopeProvider,
                pinUnlockHelperProvider,
            )
            // Wraps the factory in PinUnlockPresenterFactoryImpl and then in an InstanceFactory,
            // whose invoke() returns the wrapped object at once. The activity therefore holds the
            // Impl object.
            activity.presenterFactory = InstanceFactory(PinUnlockPresenterFactoryImpl(factory)).invoke()
            activity.lockScreenService = defaultLockScreenServiceProvider.value as DefaultLockScreenService
            activity.appPreferencesStore = defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
            activity.featureFlagService = defaultFeatureFlagServiceProvider.value as DefaultFeatureFlagService
            activity.enterpriseService = defaultEnterpriseServiceProvider.invoke() as DefaultEnterpriseService
            activity.buildMeta = providesBuildMetaProvider.value as BuildMeta
        }

        /**
         * Assigns one property, the application info logger, from its factory.
         */
        fun inject(application: ElementXApplication) {
            application.applicationInfoLogger = defaultApplicationInfoLoggerProvider.invoke() as DefaultApplicationInfoLogger
        }

        /**
         * Both values come from DoubleCheck providers, so this receiver shares the call manager
         * and the scope with IncomingCallActivity.
         */
        fun inject(receiver: DeclineCallBroadcastReceiver) {
            receiver.activeCallManager = defaultActiveCallManagerProvider.value as DefaultActiveCallManager
            receiver.appCoroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
        }

        /**
         * Mixes shared values (coordinator, dispatchers, scope) with a notification creator that
         * is built on the spot.
         */
        fun inject(service: LiveLocationSharingService) {
            service.coordinator = liveLocationSharingCoordinatorProvider.value as LiveLocationSharingCoordinator
            val buildMeta = providesBuildMetaProvider.value as BuildMeta
            // Constructed here rather than drawn from a provider, so each service injection gets
            // its own notification creator, built from contextInstance and the shared BuildMeta.
            service.notificationCreator = PlatformAutofillManagerImpl(contextInstance, buildMeta)
            service.appPreferencesStore = defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
            service.appForegroundStateService = providesAppForegroundStateServiceProvider.invoke() as DefaultAppForegroundStateService
            service.coroutineDispatchers = providesCoroutineDispatchersProvider.value as CoroutineDispatchers
            service.appCoroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
        }

        /**
         * Resolves ten dependencies into local values only to feed them, in order, into one
         * MapStyleState handler that the receiver keeps.
         */
        fun inject(receiver: NotificationBroadcastReceiver) {
            val appCoroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
            val matrixClientProvider = matrixSessionCacheProvider.value as MatrixClientProvider
            val sessionPreferencesStoreFactory = defaultSessionPreferencesStoreFactoryProvider.value as DefaultSessionPreferencesStoreFactory
            val notificationDrawerManager = defaultNotificationDrawerManagerProvider.value as DefaultNotificationDrawerManager
            val actionIds = notificationActionIdsProvider.invoke() as NotificationActionIds
            // Created directly on every injection rather than resolved from a provider.
            val systemClock = DefaultSystemClock()
            val onNotifiableEventReceived = defaultOnNotifiableEventReceivedProvider.invoke() as DefaultOnNotifiableEventReceived
            val stringProvider = androidStringProvider.invoke() as AndroidStringProvider
            // Also built anew on each injection, like the clock above.
            val byteStringCompanion = ByteStringCompanion()
            val activeRoomsHolder = defaultActiveRoomsHolderProvider.value as DefaultActiveRoomsHolder
            // The arguments are positional, so their order must match MapStyleState's constructor
            // parameters.
            receiver.notificationBroadcastReceiverHandler = MapStyleState(
                appCoroutineScope,
                matrixClientProvider,
                sessionPreferencesStoreFactory,
                notificationDrawerManager,
                actionIds,
                systemClock,
                onNotifiableEventReceived,
                stringProvider,
                byteStringCompanion,
                activeRoomsHolder,
            )
        }

        /**
         * Injects only the click handler, which is the single instance held by its DoubleCheck.
         */
        fun inject(receiver: TestNotificationReceiver) {
            receiver.notificationClickHandler = notificationClickHandlerProvider.value as NotificationClickHandler
        }

        /**
         * The recovery handler and the scope both come from DoubleCheck providers, so they are
         * shared with every other reader.
         */
        fun inject(receiver: PushRecoveryBroadcastReceiver) {
            receiver.pushRecoveryHandler = defaultPushRecoveryHandlerProvider.value as DefaultPushRecoveryHandler
            receiver.appCoroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
        }

        /**
         * Resolves six push-related dependencies first, because they fill a newly built Retrofit
         * object that must be complete before the service receives it.
         */
        fun inject(service: VectorFirebaseMessagingService) {
            val pusherSubscriber = defaultPusherSubscriberProvider.value as DefaultPusherSubscriber
            val sessionStore = databaseSessionStoreProvider.value as DatabaseSessionStore
            val userPushStoreFactory = defaultUserPushStoreFactoryProvider.value as DefaultUserPushStoreFactory
            val matrixClientProvider = matrixSessionCacheProvider.value as MatrixClientProvider
            val firebaseStore = sharedPreferencesFirebaseStoreProvider.invoke() as SharedPreferencesFirebaseStore
            val firebaseGatewayProvider = defaultFirebaseGatewayProvider.invoke() as DefaultFirebaseGatewayProvider
            // The new installation id handler is built from the push dependencies above.
            val retrofit = Retrofit()
            retrofit.serviceMethodCache = pusherSubscriber
            retrofit.callFactory = sessionStore
            retrofit.baseUrl = userPushStoreFactory
            retrofit.converterFactories = matrixClientProvider
            retrofit.callAdapterFactories = firebaseStore
            retrofit.callbackExecutor = firebaseGatewayProvider
            // Assigned only after all six properties are set, so the service never receives a
            // partly filled handler.
            service.firebaseNewInstallationIdHandler = retrofit
            // A new PathCompanion is created for each injection and serves as the push parser.
            service.pushParser = PathCompanion()
            service.pushHandler = defaultPushHandlerProvider.value as DefaultPushHandler
            // Cast to the FetchPushForegroundServiceManager interface, unlike the other values
            // here, which are cast to concrete classes.
            service.fetchPushForegroundServiceManager = defaultFetchPushForegroundServiceManagerProvider.value as FetchPushForegroundServiceManager
            service.appPreferencesStore = defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
            service.coroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
        }

        /**
         * Builds a new presenter factory, picture-in-picture presenter, audio focus and console
         * logger for each activity, while the DoubleCheck-backed services stay shared.
         */
        fun inject(activity: ElementCallActivity) {
            // Eleven providers are passed unresolved and in fixed positional order, so none of
            // them is resolved during injection.
            val factory = CallScreenPresenterMetroFactory(
                defaultCallWidgetProvider,
                defaultUserAgentProvider,
                defaultSystemClockProvider,
                providesCoroutineDispatchersProvider,
                matrixSessionCacheProvider,
                noopScreenTrackerProvider,
                defaultActiveCallManagerProvider,
                defaultLanguageTagProvider,
                providesAppForegroundStateServiceProvider,
                providesAppCoroutineScopeProvider,
                widgetMessageSerializerProvider,
            )
            // Uses the same double wrapping as PinUnlockActivity: the InstanceFactory's invoke()
            // returns the CallScreenPresenterFactoryImpl at once.
            activity.presenterFactory = InstanceFactory(CallScreenPresenterFactoryImpl(factory)).invoke()
            activity.appPreferencesStore = defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
            activity.featureFlagService = defaultFeatureFlagServiceProvider.value as DefaultFeatureFlagService
            activity.enterpriseService = defaultEnterpriseServiceProvider.invoke() as DefaultEnterpriseService
            // Relies on contextInstance being set. The DelegateFactory that wraps it is new for
            // each injection.
            activity.pictureInPicturePresenter = PictureInPicturePresenter(DelegateFactory(contextInstance))
            activity.buildMeta = providesBuildMetaProvider.value as BuildMeta
            // Built from contextInstance on each injection, so each activity gets its own audio
            // focus object.
            activity.audioFocus = DefaultAudioFocus(contextInstance)
            // A new PathCompanion is created for each injection, the same type used as the
            // Firebase service's push parser.
            activity.consoleMessageLogger = PathCompanion()
        }

        /*
         * From the piece AppGraph.Impl.2.kt:
         * Receives every provider as a constructor argument rather than creating any, so whoever builds it
         * decides which instances are shared. Each field keeps the exact provider object passed in. The
         * methods below cast what each provider yields to a concrete type and rely on that type matching.
         * Turns the application's dependency providers into three things: worker factories, a fully
         * injected UnifiedPush messaging receiver, and a few entry-point objects. Every dependency arrives
         * through the constructor. The DoubleCheck fields are read with value, and the MetroFactory and
         * similar fields are called with invoke(). Each public method builds its result on demand from
         * those fields, so the only state shared between calls is held by the provider objects themselves.
         * Wrappers such as the worker factories, the migration entry point and the call screen host are
         * created anew on every call. No method needs another to have run first.
         */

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
            receiver.unifiedPushGatewayUrlResolver = UnifiedPushGatewayUrlResolver(unifiedPushStore, cleaner)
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

        // The session graph of a logged-in client, a child of this graph; a new one on each call.
        override fun createSessionGraph(client: io.element.android.libraries.matrix.api.MatrixClient): SessionGraph =
            SessionGraphImpl(this, client as RustMatrixClient)
    }
}
