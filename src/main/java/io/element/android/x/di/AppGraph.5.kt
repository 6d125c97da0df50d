/*
 * Builds the application's dependency graph from providers and keeps them ready for callers. The
 * constructor receives the root providers, many wrapped in DoubleCheck so each object is created
 * once and then reused. An initialization step chains those roots into further factories and
 * stores them on mutable fields. Accessor methods then either read a cached provider value or
 * assemble a fresh object from several providers. Because lateinit fields throw when read before
 * they are assigned, the order in which fields are set, and when init8 runs, decides whether
 * access succeeds.
 */
package io.element.android.x.di

import coil3.ComponentRegistry
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.features.cachecleaner.impl.DefaultCacheCleaner
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.ftue.impl.DefaultFtueEntryPoint
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.login.impl.DefaultLoginEntryPoint
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicPresenter
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordPresenter
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.share.impl.SharePresenter
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter
import io.element.android.libraries.roomselect.impl.RoomSelectSearchDataSource
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import java.io.File
import kotlin.coroutines.jvm.internal.ModuleNameRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * The interface declares no members of its own in this code; everything lives in the nested Impl
 * class.
 */
interface AppGraph {
    /**
     * Impl holds every provider the graph uses. Constructor arguments are the roots, and later
     * fields are derived from them, so a root passed here can be shared by any number of derived
     * factories without being created again.
     */
    @Deprecated("Do not use, only used by metro")
    class Impl(
        internal val contextInstanceProvider: InstanceFactory<*>,
        internal val providesAppCoroutineScopeProvider: DoubleCheck<CoroutineScope>,
        internal val providesCoroutineDispatchersProvider: DoubleCheck<CoroutineDispatchers>,
        internal val noopAnalyticsServiceProvider: DoubleCheck<AnalyticsService>,
        internal val providesCacheDirectoryProvider: AppBindingContainer.ProvidesCacheDirectoryMetroFactory,
        internal val databaseSessionStoreProvider: DoubleCheck<*>,
        internal val defaultSessionPreferencesStoreFactoryProvider: DoubleCheck<*>,
        internal val providesBuildMetaProvider: DoubleCheck<BuildMeta>,
        internal val defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory,
        internal val defaultFeatureFlagServiceProvider: DoubleCheck<DefaultFeatureFlagService>,
        internal val rustMatrixAuthenticationServiceProvider: DoubleCheck<*>,
        internal val matrixSessionCacheProvider: DoubleCheck<*>,
        internal val defaultAppPreferencesStoreProvider: DefaultOnSharedData.MetroFactory,
        internal val defaultBuildVersionSdkIntProvider: DefaultActiveRoomsHolder.MetroFactory,
        internal val defaultActiveRoomsHolderProvider: DoubleCheck<*>,
        internal val accountProviderDataSourceProvider: DoubleCheck<*>,
        internal val defaultElementClassicConnectionProvider: DoubleCheck<*>,
        internal val defaultBugReporterProvider: DoubleCheck<DefaultBugReporter>,
        internal val androidClipboardHelperProvider: DoubleCheck<*>,
    ) : NodeFactoriesBindings {
        // These lateinit fields start unassigned, and reading one before its assignment throws
        // UninitializedPropertyAccessException. init8 assigns several of them but only reads
        // others, such as loginModePresenterProvider, androidToastHelperProvider and
        // saveAccountProviderToHistoryProvider. Those must already be set when init8 runs.
        internal lateinit var analyticsOptInPresenterProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var androidFileSizeFormatterProvider: DefaultOnSharedData.MetroFactory
        internal lateinit var androidToastHelperProvider: VideoCompressor.MetroFactory
        internal lateinit var appDeveloperSettingsPresenterProvider: NotificationTest.MetroFactory
        internal lateinit var classicFlowNodeHelperProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var defaultAccountProviderAccessControlProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var defaultIncomingVerificationEntryPointProvider: DefaultShareEntryPoint.MetroFactory
        internal lateinit var defaultLoginEntryPointProvider: DefaultLoginEntryPoint.MetroFactory
        internal lateinit var defaultMediaOptimizationConfigProviderFactoryProvider: DefaultOnSharedData.MetroFactory
        internal lateinit var defaultRageshakePreferencesPresenterProvider: SecretChatRegistrySync.MetroFactory
        internal lateinit var defaultRoomSelectEntryPointProvider: DefaultMxcTools.MetroFactory
        internal lateinit var defaultSessionVerificationEntryPointProvider: DefaultFtueEntryPoint.MetroFactory
        internal lateinit var defaultTextFileViewerProvider: DefaultOnSharedData.MetroFactory
        // These nullable holders stay null until init8 stores an InstanceFactory in each of
        // factoryProvider7 through factoryProvider14, so any read before that point must handle
        // null.
        internal var factoryProvider10: InstanceFactory<*>? = null
        internal var factoryProvider11: InstanceFactory<*>? = null
        internal var factoryProvider12: InstanceFactory<*>? = null
        internal var factoryProvider13: InstanceFactory<*>? = null
        internal var factoryProvider14: InstanceFactory<*>? = null
        internal var factoryProvider7: InstanceFactory<*>? = null
        internal var factoryProvider8: InstanceFactory<*>? = null
        internal var factoryProvider9: InstanceFactory<*>? = null
        internal lateinit var localNetworkPermissionGateProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var loginModePresenterProvider: IntentResolver.MetroFactory
        internal lateinit var noopExtraDeveloperOptionsRendererProvider: DefaultShareEntryPoint.MetroFactory
        internal lateinit var saveAccountProviderToHistoryProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var tuBodyRegistrationPresenterProvider: CommandParser.MetroFactory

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
            return noopAnalyticsServiceProvider.value
        }

        // The reporter is a DoubleCheck singleton, so repeated calls return one shared instance.
        fun bugReporter(): DefaultBugReporter {
            return defaultBugReporterProvider.value
        }

        // The build metadata is a DoubleCheck singleton, so repeated calls return one shared
        // instance.
        fun buildMeta(): BuildMeta {
            return providesBuildMetaProvider.value
        }

        // Each call builds a new cleaner, but the scope and dispatchers it receives are shared
        // DoubleCheck singletons. The cache directory comes from invoking its factory on every
        // call, and the cast throws ClassCastException if the result is not a File.
        fun cacheCleaner(): DefaultCacheCleaner {
            return DefaultCacheCleaner(
                providesAppCoroutineScopeProvider.value,
                providesCoroutineDispatchersProvider.value,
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
            return defaultFeatureFlagServiceProvider.value
        }
    }
}
