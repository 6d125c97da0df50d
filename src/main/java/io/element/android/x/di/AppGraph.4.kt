/*
 * Wires the application's dependency graph as a set of provider objects held on the nested Impl
 * class rather than as built services. The val fields already hold providers when init7 runs, and
 * init7 only reads them. init7 combines those providers, and factories it builds along the way,
 * into new factory objects, then stores them in the lateinit fields. Consumers of the graph
 * therefore receive factories and wrappers, not constructed objects. init7 must finish before any
 * lateinit field is read, and inside it every field is assigned before a later step reads it. The
 * last step wraps the graph itself so the session graph factory can reach every provider set here.
 */
package io.element.android.x.di

import coil3.ComponentRegistry
import com.wireguard.config.Interface
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.login.impl.DefaultLoginEntryPoint
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.rageshake.impl.bugreport.DefaultBugReportEntryPoint
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.signedout.impl.DefaultSignedOutEntryPoint
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter
import io.element.android.libraries.accountselect.impl.AccountSelectPresenter
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushApiFactory
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.x.ElementXApplication
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

/**
 * Has no members of its own; all wiring lives in the nested Impl.
 */
class AppGraph {
    @Deprecated("")
    class Impl : NodeFactoriesBindings {
        /**
         * Every lateinit field in this group is assigned only in init7. Reading one before init7
         * has run throws UninitializedPropertyAccessException.
         */
        internal lateinit var androidToastHelperProvider: VideoCompressor.MetroFactory
        internal lateinit var bugReportPresenterProvider: RootPresenter.MetroFactory
        /**
         * Both this field and the next have the same factory type but are built from different
         * inputs. chooseAccountProviderPresenterProvider takes the enterprise service and the
         * login mode presenter, while the access control one takes the enterprise build flag and
         * the enterprise service.
         */
        internal lateinit var chooseAccountProviderPresenterProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var defaultAccountProviderAccessControlProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var defaultAccountSelectEntryPointProvider: DefaultShareEntryPoint.MetroFactory
        internal lateinit var defaultBugReportEntryPointProvider: DefaultBugReportEntryPoint.MetroFactory
        internal lateinit var defaultPermalinkSessionResolverProvider: DefaultKnockRoom.MetroFactory
        internal lateinit var defaultRageshakeFeatureAvailabilityProvider: VideoCompressor.MetroFactory
        internal lateinit var defaultRageshakePreferencesPresenterProvider: SecretChatRegistrySync.MetroFactory
        internal lateinit var defaultSessionGraphFactoryProvider: DefaultSessionGraphFactory.MetroFactory
        internal lateinit var defaultShareEntryPointProvider: DefaultShareEntryPoint.MetroFactory
        internal lateinit var defaultSignedOutEntryPointProvider: DefaultSignedOutEntryPoint.MetroFactory
        internal lateinit var defaultViewFolderEntryPointProvider: DefaultShareEntryPoint.MetroFactory
        internal lateinit var dependencyLicensesListPresenterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
        /**
         * These three fields each wrap one presenter Factory.Impl in an InstanceFactory, so the
         * same factory object is handed out each time. factoryProvider4 wraps the account select
         * one, factoryProvider5 the view file one and factoryProvider6 the onboarding one.
         */
        internal lateinit var factoryProvider4: InstanceFactory<*>
        internal lateinit var factoryProvider5: InstanceFactory<*>
        internal lateinit var factoryProvider6: InstanceFactory<*>
        internal lateinit var incomingVerificationRequestObserverProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var intentResolverProvider: IntentResolver.MetroFactory
        internal lateinit var localNetworkPermissionGateProvider: DefaultLogoutUseCase.MetroFactory
        internal lateinit var loginModePresenterProvider: IntentResolver.MetroFactory
        internal lateinit var noopAnalyticsColdStartWatcherProvider: DefaultActiveRoomsHolder.MetroFactory
        internal lateinit var rootNavStateFlowFactoryProvider: RootNavStateFlowFactory.MetroFactory
        internal lateinit var rootPresenterProvider: RootPresenter.MetroFactory
        internal lateinit var saveAccountProviderToHistoryProvider: DefaultLogoutUseCase.MetroFactory
        /**
         * This is the application object itself. Within init7 the same name is shadowed by a local
         * that holds contextInstanceProvider instead, so only the getters in this class see the
         * application.
         */
        internal val contextInstance: ElementXApplication
        internal val contextInstanceProvider: InstanceFactory<*>
        /**
         * The DoubleCheck and non-lateinit factory fields from here on are inputs to init7, which
         * reads them but never reassigns them.
         */
        internal val providesAppCoroutineScopeProvider: DoubleCheck<*>
        internal val providesCoroutineDispatchersProvider: DoubleCheck<*>
        internal val noopAnalyticsServiceProvider: DoubleCheck<*>
        internal val providesAppForegroundStateServiceProvider: DefaultIntentProvider.MetroFactory
        internal val defaultPreferencesDataStoreFactoryProvider: DoubleCheck<*>
        internal val databaseSessionStoreProvider: DoubleCheck<*>
        internal val defaultSessionPreferencesStoreFactoryProvider: DoubleCheck<*>
        internal val defaultIsEnterpriseBuildProvider: DefaultForwardEntryPoint.MetroFactory
        internal val providesBuildMetaProvider: DoubleCheck<*>
        internal val rustSdkMetadataProvider: RustSdkMetadata.MetroFactory
        internal val defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory
        internal val defaultOAuthRedirectUrlProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
        internal val rustMatrixAuthenticationServiceProvider: DoubleCheck<*>
        internal val matrixSessionCacheProvider: DoubleCheck<*>
        internal val defaultAppPreferencesStoreProvider: DefaultOnSharedData.MetroFactory
        internal val defaultImageLoaderHolderProvider: DoubleCheck<*>
        internal val defaultBuildVersionSdkIntProvider: DefaultActiveRoomsHolder.MetroFactory
        internal val retrofitFactoryProvider: RetrofitFactory.MetroFactory
        internal val defaultPermalinkParserProvider: DefaultMxcTools.MetroFactory
        internal val accountProviderDataSourceProvider: DoubleCheck<*>
        internal val defaultCacheServiceProvider: DoubleCheck<*>
        internal val preferencesCrashDataStoreProvider: VideoCompressor.MetroFactory
        internal val defaultBugReporterUrlProvider: SecretChatRegistrySync.MetroFactory
        internal val defaultLogFolderProvider: DefaultOnSharedData.MetroFactory
        internal val defaultScreenshotHolderProvider: DoubleCheck<*>
        internal val defaultBugReporterProvider: DoubleCheck<*>
        internal val defaultRageShakeProvider: DoubleCheck<*>
        internal val androidClipboardHelperProvider: DoubleCheck<*>
        internal val defaultOAuthActionFlowProvider: DoubleCheck<*>
        internal val defaultPermissionStateProvider: DoubleCheck<*>
        internal val defaultAppErrorStateServiceProvider: DoubleCheck<*>
        /**
         * init7 reads this as the second input of the local network permission gate factory.
         */
        internal val factoryProvider2: InstanceFactory<*>

        /**
         * This has a custom getter and no backing field, so every read builds a new
         * DefaultAudioFocus around the application object.
         */
        private val defaultAudioFocus: DefaultAudioFocus
            get() = DefaultAudioFocus(contextInstance)

        /**
         * Each read calls retrofitFactoryProvider.invoke() again and wraps the result in a new
         * DefaultUnifiedPushApiFactory; nothing is kept between reads.
         */
        private val defaultUnifiedPushApiFactory: DefaultUnifiedPushApiFactory
            get() = DefaultUnifiedPushApiFactory(retrofitFactoryProvider.invoke())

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
    }
}
