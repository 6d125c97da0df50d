/*
 * Holds the app-wide set of Metro dependency providers, one field per binding, along with the
 * ElementXApplication instance. DoubleCheck fields wrap a provider and cache its first result, so
 * everything that asks for that binding shares one object for each instance of this class.
 * InstanceFactory fields return an object that already exists. The other fields hold factory
 * types, and nothing in this class caches their results. Every lateinit field must be assigned
 * before its first read, while the val fields are fixed once the object is built.
 */
package io.element.android.x.di

import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.ftue.impl.DefaultFtueEntryPoint
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.login.impl.DefaultLoginEntryPoint
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.rageshake.impl.bugreport.DefaultBugReportEntryPoint
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.signedout.impl.DefaultSignedOutEntryPoint
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.dateformatter.impl.di.DateFormatterBindingContainer
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.matrix.impl.di.AppMatrixBindingContainer
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.x.ElementXApplication
import io.element.android.x.info.DefaultApplicationInfoLogger
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

/**
 * The annotation has the default WARNING level, so Kotlin code that names this class still
 * compiles and only gets a deprecation warning. The message is the only thing asking callers to go
 * through the graph instead.
 */
@Deprecated("Do not reference directly. This is an internal class")
public class `AppGraph$Impl` : NodeFactoriesBindings {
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
    internal lateinit var factoryProvider10: InstanceFactory<*>
    internal lateinit var factoryProvider11: InstanceFactory<*>
    internal lateinit var factoryProvider12: InstanceFactory<*>
    internal lateinit var factoryProvider13: InstanceFactory<*>
    internal lateinit var factoryProvider14: InstanceFactory<*>
    internal lateinit var factoryProvider4: InstanceFactory<*>
    internal lateinit var factoryProvider5: InstanceFactory<*>
    internal lateinit var factoryProvider6: InstanceFactory<*>
    internal lateinit var factoryProvider7: InstanceFactory<*>
    internal lateinit var factoryProvider8: InstanceFactory<*>
    internal lateinit var factoryProvider9: InstanceFactory<*>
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
    @JvmField internal val contextInstance: ElementXApplication
    /**
     * An InstanceFactory returns the one object it was built with on every call. It creates
     * nothing new and caches nothing further.
     */
    @JvmField internal val contextInstanceProvider: InstanceFactory<*>
    /**
     * On the first call, DoubleCheck runs the wrapped provider under a lock and keeps the result.
     * Every later call returns that same object, so two concurrent first calls still give one
     * instance. A second instance of this class would hold its own cache and its own objects.
     */
    @JvmField internal val providesAppCoroutineScopeProvider: DoubleCheck<*>
    @JvmField internal val providesSharedPreferencesProvider: DoubleCheck<*>
    /**
     * This factory is not wrapped in DoubleCheck, so no result is cached in this class. Whether
     * each call builds a new object depends only on the factory itself.
     */
    @JvmField internal val providesNotificationManagerCompatProvider: DefaultProxyProvider.MetroFactory
    @JvmField internal val defaultNetworkMonitorProvider: DoubleCheck<*>
    @JvmField internal val providesCoroutineDispatchersProvider: DoubleCheck<*>
    @JvmField internal val noopAnalyticsServiceProvider: DoubleCheck<*>
    @JvmField internal val providesAppForegroundStateServiceProvider: DefaultIntentProvider.MetroFactory
    @JvmField internal val defaultPreferencesDataStoreFactoryProvider: DoubleCheck<*>
    /**
     * AppBindingContainer has no import, so it sits in this package. Its nested factory types are
     * distinct, here and at 100 and 103, so the cache directory, sessions cache directory and
     * sessions files directory bindings cannot be mixed up without a compile error.
     */
    @JvmField internal val providesCacheDirectoryProvider: AppBindingContainer.ProvidesCacheDirectoryMetroFactory
    @JvmField internal val providesSessionsCacheDirectoryProvider: AppBindingContainer.ProvidesSessionsCacheDirectoryMetroFactory
    @JvmField internal val databaseSessionStoreProvider: DoubleCheck<*>
    @JvmField internal val defaultAnnouncementServiceProvider: RetrofitFactory.MetroFactory
    @JvmField internal val providesSessionsFilesDirectoryProvider: AppBindingContainer.ProvidesSessionsFilesDirectoryMetroFactory
    @JvmField internal val defaultLogFilesRemoverProvider: DefaultLogoutUseCase.MetroFactory
    @JvmField internal val appMigration01Provider: DefaultOAuthRedirectUrlProvider.MetroFactory
    @JvmField internal val sessionPathsFactoryProvider: DoubleCheck<*>
    @JvmField internal val defaultUnusedSessionPathsCleanerProvider: RootPresenter.MetroFactory
    @JvmField internal val defaultSessionObserverProvider: DoubleCheck<*>
    @JvmField internal val defaultSessionPreferencesStoreFactoryProvider: DoubleCheck<*>
    @JvmField internal val defaultJsonProvider: DoubleCheck<*>
    @JvmField internal val defaultIsEnterpriseBuildProvider: DefaultForwardEntryPoint.MetroFactory
    /**
     * Like the other DoubleCheck fields, the build metadata is computed once on first use and then
     * reused for the life of this object.
     */
    @JvmField internal val providesBuildMetaProvider: DoubleCheck<*>
    @JvmField internal val rustSdkMetadataProvider: RustSdkMetadata.MetroFactory
    @JvmField internal val defaultUserAgentProvider: DoubleCheck<*>
    @JvmField internal val provideHttpSettingsProvider: DoubleCheck<*>
    @JvmField internal val provideRequestConfigProvider: DoubleCheck<*>
    /**
     * Unlike factoryProvider4 to factoryProvider14, this numbered InstanceFactory is a val. It is
     * set during construction and never reassigned, as are factoryProvider2 and factoryProvider3
     * further down.
     */
    @JvmField internal val factoryProvider: InstanceFactory<*>
    @JvmField internal val defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory
    @JvmField internal val defaultFeatureFlagServiceProvider: DoubleCheck<*>
    @JvmField internal val rustClientBuilderProvider: RustSdkMetadata.MetroFactory
    @JvmField internal val defaultWorkManagerSchedulerProvider: DoubleCheck<*>
    @JvmField internal val defaultSystemClockProvider: DefaultActiveRoomsHolder.MetroFactory
    @JvmField internal val androidStringProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
    @JvmField internal val defaultOAuthRedirectUrlProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
    @JvmField internal val rustMatrixAuthenticationServiceProvider: DoubleCheck<*>
    @JvmField internal val defaultAppMigrationRunnerProvider: DoubleCheck<*>
    @JvmField internal val matrixSessionCacheProvider: DoubleCheck<*>
    @JvmField internal val defaultAppPreferencesStoreProvider: DefaultOnSharedData.MetroFactory
    @JvmField internal val dynamicHttpLoggingInterceptorProvider: DoubleCheck<*>
    @JvmField internal val providesOkHttpClientProvider: DoubleCheck<*>
    @JvmField internal val defaultImageLoaderHolderProvider: DoubleCheck<*>
    @JvmField internal val defaultBuildVersionSdkIntProvider: DefaultActiveRoomsHolder.MetroFactory
    @JvmField internal val defaultNotificationBitmapLoaderProvider: DefaultProxyProvider.MetroFactory
    @JvmField internal val defaultCurrentCallServiceProvider: DoubleCheck<*>
    @JvmField internal val defaultCallNotificationEventResolverProvider: CommandParser.MetroFactory
    /**
     * The lock screen configuration comes from a nested factory of
     * LockScreenConfigBindingContainer. Because the field is not wrapped in DoubleCheck, the
     * configuration may be produced again on each request.
     */
    @JvmField internal val providesLockScreenConfigProvider: LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory
    @JvmField internal val preferencesLockScreenStoreProvider: DefaultKnockRoom.MetroFactory
    @JvmField internal val aESEncryptionDecryptionServiceProvider: DefaultShareEntryPoint.MetroFactory
    /**
     * The secret key repository, the biometric and PIN managers and the lock screen service below
     * it are all DoubleCheck-wrapped. Each consumer therefore shares a single instance of each for
     * this object.
     */
    @JvmField internal val keyStoreSecretKeyRepositoryProvider: DoubleCheck<*>
    @JvmField internal val defaultBiometricAuthenticatorManagerProvider: DoubleCheck<*>
    @JvmField internal val defaultPinCodeManagerProvider: DoubleCheck<*>
    @JvmField internal val defaultLockScreenServiceProvider: DoubleCheck<*>
    @JvmField internal val defaultActiveNotificationsProvider: DefaultOAuthUrlParser.MetroFactory
    @JvmField internal val defaultNotificationDisplayerProvider: SendQueues.MetroFactory
    @JvmField internal val defaultRoomAppearanceStoreProvider: DoubleCheck<*>
    @JvmField internal val defaultNotificationChannelsProvider: DoubleCheck<*>
    @JvmField internal val defaultIntentProvider: DefaultIntentProvider.MetroFactory
    @JvmField internal val notificationActionIdsProvider: DefaultOAuthUrlParser.MetroFactory
    @JvmField internal val defaultNotificationCreatorProvider: RustMatrixClientFactory.MetroFactory
    @JvmField internal val defaultAppNavigationStateServiceProvider: DoubleCheck<*>
    @JvmField internal val defaultNotificationDrawerManagerProvider: DoubleCheck<*>
    @JvmField internal val defaultActiveCallManagerProvider: DoubleCheck<*>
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
    @JvmField internal val defaultApplicationInfoLoggerProvider: DefaultApplicationInfoLogger.MetroFactory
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
    @JvmField internal val factoryProvider2: InstanceFactory<*>
    @JvmField internal val factoryProvider3: InstanceFactory<*>
    /**
     * DefaultKnockRoom.MetroFactory is also the declared type of the fields at 57, 137 and 156.
     * This last field, like the others, is read directly because it has no getter.
     */
    @JvmField internal val missingKeyBackupPresenterProvider: DefaultKnockRoom.MetroFactory
}
