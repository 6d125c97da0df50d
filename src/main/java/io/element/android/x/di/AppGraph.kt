/*
 * Keeps, for one session graph object, the dependency providers that presenters, entry points,
 * repositories and services are resolved through. Besides the providers it holds two plain
 * references: the enclosing app graph and a RustMatrixClient. Each provider has one of three
 * shapes. A DoubleCheck builds its value once and then returns that same object. An
 * InstanceFactory returns a value it already holds. A MetroFactory comes from a named class. The
 * lateinit fields at the top must be assigned before anything reads them, while the vals below
 * stay fixed for the object's lifetime.
 */
package io.element.android.x.di

import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.ftue.impl.DefaultFtueEntryPoint
import io.element.android.features.home.impl.DefaultHomeEntryPoint
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.joinroom.impl.DefaultJoinRoomEntryPoint
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.licenses.impl.DefaultOpenSourcesLicensesEntryPoint
import io.element.android.features.linknewdevice.impl.DefaultLinkNewDeviceEntryPoint
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.logout.impl.DefaultLogoutEntryPoint
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint
import io.element.android.features.messages.impl.timeline.TimelineItemIndexer
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.notifications.NotificationSettingsPresenter
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.roomdetails.impl.DefaultRoomDetailsEntryPoint
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.space.impl.DefaultSpaceEntryPoint
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.startchat.impl.DefaultStartChatEntryPoint
import io.element.android.features.userprofile.impl.DefaultUserProfileEntryPoint
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.push.OpportunisticSyncTracker
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

/**
 * Session graph implementation nested in the app graph's Impl class.
 * Holds the providers and factories the session graph keeps.
 */
internal class `AppGraph$Impl$SessionGraphImpl` : SessionGraph {
    /**
     * The lateinit fields from here down to tuBodyVpnPresenterProvider are the only mutable
     * members. Each must be set after construction and before its first read, or Kotlin throws
     * UninitializedPropertyAccessException. Names and declared types often disagree in this class;
     * this one holds a DefaultShareEntryPoint.MetroFactory, so trace a field by its type and
     * assignment, not its name.
     */
    internal lateinit var aboutPresenterProvider: DefaultShareEntryPoint.MetroFactory
    /**
     * Holds a DefaultKnockRoom.MetroFactory, the same type as desktopNoticePresenterProvider,
     * scanQrCodePresenterProvider and defaultDeviceUnlockEntryPointProvider, so changing that
     * factory class affects all four fields.
     */
    internal lateinit var accountDeactivationPresenterProvider: DefaultKnockRoom.MetroFactory
    /**
     * Shares its declared type with aboutPresenterProvider, but the two are separate lateinit
     * references and can be assigned different factory objects.
     */
    internal lateinit var defaultEmojiPickerRendererProvider: DefaultShareEntryPoint.MetroFactory
    /**
     * DefaultForwardEntryPoint.MetroFactory types nine fields here, down to
     * defaultAnalyticsEntryPointProvider; only defaultForwardEntryPointProvider has a matching
     * name.
     */
    internal lateinit var defaultInvitePeopleRendererProvider: DefaultForwardEntryPoint.MetroFactory
    /**
     * The only field in this class typed DateFormatterFull.MetroFactory.
     */
    internal lateinit var deviceUnlockPresenterProvider: DateFormatterFull.MetroFactory
    /**
     * factoryProvider35 to factoryProvider37 are InstanceFactory<*> and return the value they were
     * built around on every call. The star projection means a reader must cast to the expected
     * type. Unlike factoryProvider through factoryProvider34, these three are lateinit and usable
     * only once assigned.
     */
    internal lateinit var factoryProvider35: InstanceFactory<*>
    internal lateinit var factoryProvider36: InstanceFactory<*>
    internal lateinit var factoryProvider37: InstanceFactory<*>
    /**
     * Among the lateinit fields, this is the only one whose factory type matches its name.
     */
    internal lateinit var loggedInPresenterProvider: LoggedInPresenter.MetroFactory
    internal lateinit var mediaSettingsPresenterProvider: CommandParser.MetroFactory
    internal lateinit var profileAppearancePresenterProvider: RootNavStateFlowFactory.MetroFactory
    internal lateinit var providesJoinRoomPresenterFactoryProvider: SpacePresenter.MetroFactory
    /**
     * This field, tuBodyProfileEditorPresenterProvider and tuBodyVpnPresenterProvider share
     * DefaultLogoutUseCase.MetroFactory with seven vals further down, so ten fields depend on that
     * one factory class.
     */
    internal lateinit var setupBiometricPresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal lateinit var tuBodyMailPresenterProvider: DefaultDeclineInvite.MetroFactory
    internal lateinit var tuBodyProfileEditorPresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal lateinit var tuBodyVpnPresenterProvider: DefaultLogoutUseCase.MetroFactory
    /**
     * Reference to the enclosing app graph's Impl. Holding it keeps the app graph reachable for as
     * long as this object is reachable.
     */
    internal val appGraphImpl: AppGraph.Impl
    /**
     * The client object held by value. Together with appGraphImpl, it is one of only two fields
     * here that are not providers, and it stays reachable at least as long as this graph object
     * does.
     */
    internal val matrixClientInstance: RustMatrixClient
    /**
     * An InstanceFactory sits beside the client field. Asking it for its value returns one fixed
     * object rather than building a new one.
     */
    internal val matrixClientInstanceProvider: InstanceFactory<*>
    /**
     * DefaultProxyProvider.MetroFactory types twelve fields, from here to
     * loadingRoomStateFlowFactoryProvider. The declared type therefore tells nothing about which
     * service a given field yields; only its assignment does.
     */
    internal val providesSyncServiceProvider: DefaultProxyProvider.MetroFactory
    internal val providesSessionCoroutineScopeProvider: DefaultProxyProvider.MetroFactory
    internal val providesSessionIdProvider: DefaultProxyProvider.MetroFactory
    /**
     * Typed SecretChatRegistrySync.MetroFactory, like labsPresenterProvider,
     * defaultRageshakePreferencesPresenterProvider and
     * defaultLocalNetworkPermissionAdvisorProvider. secretChatRegistrySyncProvider on the next
     * line is a separate DoubleCheck, and reading one never touches the other.
     */
    internal val providesSessionPreferencesStoreProvider: SecretChatRegistrySync.MetroFactory
    /**
     * A DoubleCheck creates its value on the first get and returns that same instance afterwards.
     * The first creation is guarded, so concurrent callers still receive a single object, which
     * makes these fields singletons within this graph object.
     */
    internal val secretChatRegistrySyncProvider: DoubleCheck<*>
    internal val sendQueuesProvider: DoubleCheck<*>
    internal val providesEncryptionServiceProvider: DefaultReportRoom.MetroFactory
    internal val providesSessionVerificationServiceProvider: DefaultProxyProvider.MetroFactory
    internal val defaultFtueServiceProvider: DoubleCheck<*>
    internal val defaultDateFormatterProvider: RootPresenter.MetroFactory
    internal val defaultRoomLatestEventFormatterProvider: AndroidMediaPreProcessor.MetroFactory
    internal val roomListRoomSummaryFactoryProvider: RetrofitFactory.MetroFactory
    internal val providesNotificationSettingsServiceProvider: DefaultProxyProvider.MetroFactory
    internal val providesRoomListServiceProvider: DefaultProxyProvider.MetroFactory
    /**
     * Two callers reading the same DoubleCheck field share one object, so any mutation of the
     * cached value is seen by every holder inside this graph.
     */
    internal val roomListDataSourceProvider: DoubleCheck<*>
    internal val linkNewDesktopHandlerProvider: DoubleCheck<*>
    internal val linkNewMobileHandlerProvider: DoubleCheck<*>
    internal val defaultLocationServiceProvider: DoubleCheck<*>
    internal val liveLocationStoreProvider: DoubleCheck<*>
    internal val defaultActiveLiveLocationShareManagerProvider: DoubleCheck<*>
    internal val tuBodySendRetryCoordinatorProvider: DoubleCheck<*>
    internal val providesMediaPreviewServiceProvider: DefaultProxyProvider.MetroFactory
    internal val defaultMediaPreviewConfigStateStoreProvider: DoubleCheck<*>
    /**
     * The TuBody repository and store fields in this block are all DoubleCheck, so each is built
     * at most once per graph object. The MetroFactory fields further down carry no such guarantee
     * in their declared type.
     */
    internal val defaultTuBodyAdminRepositoryProvider: DoubleCheck<*>
    internal val defaultTuBodyDevicesRepositoryProvider: DoubleCheck<*>
    internal val defaultTuBodyFriendsRepositoryProvider: DoubleCheck<*>
    internal val defaultTuBodyHiddenMessagesStoreProvider: DoubleCheck<*>
    internal val defaultTuBodyPrivacyRepositoryProvider: DoubleCheck<*>
    internal val defaultTuBodyRewardsRepositoryProvider: DoubleCheck<*>
    internal val defaultTuBodyStoriesRepositoryProvider: DoubleCheck<*>
    internal val mentionSpanThemeProvider: DoubleCheck<*>
    internal val defaultTuBodyMailRepositoryProvider: DoubleCheck<*>
    internal val defaultTuBodyVpnRepositoryProvider: DoubleCheck<*>
    /**
     * factoryProvider, and factoryProvider2 through factoryProvider34, are fixed InstanceFactory
     * vals scattered among the MetroFactory fields. Their names carry no meaning, so only their
     * assignments tell them apart.
     */
    internal val factoryProvider: InstanceFactory<*>
    internal val androidPermissionActionsProvider: DefaultProxyProvider.MetroFactory
    internal val factoryProvider2: InstanceFactory<*>
    internal val factoryProvider3: InstanceFactory<*>
    /**
     * SendQueues.MetroFactory types five fields: this one, linkNewDeviceRootPresenterProvider,
     * providesSeenInvitesStoreProvider, defaultJoinRoomProvider and defaultNativeCallHostProvider.
     * sendQueuesProvider, by contrast, is a DoubleCheck and is not interchangeable with them.
     */
    internal val chooseSelfVerificationModePresenterProvider: SendQueues.MetroFactory
    internal val defaultPickerProvider: DefaultProxyProvider.MetroFactory
    /**
     * DefaultOnSharedData.MetroFactory is shared by five fields, including
     * defaultIndicatorServiceProvider, resetIdentityFlowManagerProvider and two secure backup
     * presenters.
     */
    internal val defaultMediaOptimizationConfigProvider: DefaultOnSharedData.MetroFactory
    /**
     * VideoCompressor.MetroFactory also types defaultRageshakeFeatureAvailabilityProvider,
     * secureBackupEnterRecoveryKeyPresenterProvider, promoCodesPresenterProvider and
     * activeDevicesPresenterProvider.
     */
    internal val defaultTemporaryUriDeleterProvider: VideoCompressor.MetroFactory
    /**
     * Shares AndroidMediaPreProcessor.MetroFactory with defaultRoomLatestEventFormatterProvider.
     * The type matches the name here, but not there.
     */
    internal val androidMediaPreProcessorProvider: AndroidMediaPreProcessor.MetroFactory
    /**
     * IntentResolver.MetroFactory backs three fields: this one, setupPinPresenterProvider and
     * loginModePresenterProvider.
     */
    internal val adminPanelPresenterProvider: IntentResolver.MetroFactory
    internal val factoryProvider4: InstanceFactory<*>
    internal val setupPinPresenterProvider: IntentResolver.MetroFactory
    /**
     * MatrixSessionCache.MetroFactory types five fields, including
     * moderationAndSafetyPresenterProvider and blockedUsersPresenterProvider.
     */
    internal val secureBackupRootPresenterProvider: MatrixSessionCache.MetroFactory
    internal val linkNewDeviceRootPresenterProvider: SendQueues.MetroFactory
    internal val factoryProvider5: InstanceFactory<*>
    /**
     * Three fields share DefaultSecureBackupEntryPoint.MetroFactory: this one,
     * defaultSecureBackupEntryPointProvider and defaultSecureBackupRecoveryKeyEntryPointProvider.
     */
    internal val defaultSecureBackupSetupEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory
    internal val defaultJoinRoomEntryPointProvider: DefaultJoinRoomEntryPoint.MetroFactory
    internal val defaultRoomAliasResolverEntryPointProvider: DefaultShareEntryPoint.MetroFactory
    internal val providesRoomMembershipObserverProvider: DefaultProxyProvider.MetroFactory
    internal val providesSeenInvitesStoreProvider: SendQueues.MetroFactory
    internal val defaultClearCacheUseCaseProvider: SpacePresenter.MetroFactory
    internal val labsPresenterProvider: SecretChatRegistrySync.MetroFactory
    internal val moderationAndSafetyPresenterProvider: MatrixSessionCache.MetroFactory
    internal val factoryProvider6: InstanceFactory<*>
    internal val locationSettingsPresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal val factoryProvider7: InstanceFactory<*>
    internal val factoryProvider8: InstanceFactory<*>
    /**
     * DefaultMxcTools.MetroFactory types seven fields, including four entry point fields further
     * down, so a change to that factory reaches all of them.
     */
    internal val defaultRoomAliasHelperProvider: DefaultMxcTools.MetroFactory
    internal val defaultSessionEnterpriseServiceProvider: DefaultForwardEntryPoint.MetroFactory
    internal val factoryProvider9: InstanceFactory<*>
    internal val defaultDirectLogoutViewProvider: DefaultForwardEntryPoint.MetroFactory
    internal val defaultSecureBackupEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory
    internal val defaultOutgoingVerificationEntryPointProvider: DefaultShareEntryPoint.MetroFactory
    /**
     * DefaultReportRoom.MetroFactory is shared with providesEncryptionServiceProvider and
     * providesRoomAliasResolverPresenterFactoryProvider.
     */
    internal val directLogoutPresenterProvider: DefaultReportRoom.MetroFactory
    internal val factoryProvider10: InstanceFactory<*>
    internal val fileExtensionExtractorWithValidationProvider: DefaultMxcTools.MetroFactory
    internal val factoryProvider11: InstanceFactory<*>
    internal val factoryProvider12: InstanceFactory<*>
    internal val defaultPermalinkBuilderProvider: DefaultMxcTools.MetroFactory
    internal val defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory
    internal val defaultRageshakeFeatureAvailabilityProvider: VideoCompressor.MetroFactory
    internal val defaultRageshakePreferencesPresenterProvider: SecretChatRegistrySync.MetroFactory
    /**
     * One of four fields typed RootPresenter.MetroFactory, along with
     * defaultDateFormatterProvider, bugReportPresenterProvider and startChatPresenterProvider.
     */
    internal val rootPresenterProvider: RootPresenter.MetroFactory
    internal val defaultAccountProviderAccessControlProvider: DefaultLogoutUseCase.MetroFactory
    internal val defaultLocalNetworkPermissionAdvisorProvider: SecretChatRegistrySync.MetroFactory
    internal val localNetworkPermissionGateProvider: DefaultLogoutUseCase.MetroFactory
    internal val loginModePresenterProvider: IntentResolver.MetroFactory
    internal val factoryProvider13: InstanceFactory<*>
    internal val bugReportPresenterProvider: RootPresenter.MetroFactory
    internal val appearancePresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal val defaultTimelineSampleRendererProvider: TimelineItemIndexer.MetroFactory
    internal val messageTextSizePresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal val factoryProvider14: InstanceFactory<*>
    internal val factoryProvider15: InstanceFactory<*>
    internal val factoryProvider16: InstanceFactory<*>
    internal val chooseAccountProviderPresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal val desktopNoticePresenterProvider: DefaultKnockRoom.MetroFactory
    internal val recoveryKeyToolsProvider: DefaultShareEntryPoint.MetroFactory
    internal val secureBackupEnterRecoveryKeyPresenterProvider: VideoCompressor.MetroFactory
    internal val factoryProvider17: InstanceFactory<*>
    /**
     * The only field of type NotificationSettingsPresenter.MetroFactory, and its name matches.
     */
    internal val notificationSettingsPresenterProvider: NotificationSettingsPresenter.MetroFactory
    internal val privacySettingsPresenterProvider: CommandParser.MetroFactory
    internal val scanQrCodePresenterProvider: DefaultKnockRoom.MetroFactory
    internal val factoryProvider18: InstanceFactory<*>
    /**
     * One of six fields typed DefaultDeclineInvite.MetroFactory, and the only one of them whose
     * name matches the type.
     */
    internal val defaultDeclineInviteProvider: DefaultDeclineInvite.MetroFactory
    internal val factoryProvider19: InstanceFactory<*>
    internal val defaultVersionFormatterProvider: DefaultLogoutUseCase.MetroFactory
    internal val factoryProvider20: InstanceFactory<*>
    internal val factoryProvider21: InstanceFactory<*>
    internal val defaultJoinRoomProvider: SendQueues.MetroFactory
    internal val acceptDeclineInvitePresenterProvider: RetrofitFactory.MetroFactory
    internal val defaultIndicatorServiceProvider: DefaultOnSharedData.MetroFactory
    /**
     * The only field typed HomePresenter.MetroFactory.
     */
    internal val homePresenterProvider: HomePresenter.MetroFactory
    internal val defaultAcceptDeclineInviteViewProvider: DefaultForwardEntryPoint.MetroFactory
    internal val defaultDeclineAndBlockEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
    internal val internalLeaveRoomRendererProvider: DefaultForwardEntryPoint.MetroFactory
    internal val defaultReportRoomEntryPointProvider: DefaultShareEntryPoint.MetroFactory
    internal val defaultChangeRoomMemberRolesEntyPointProvider: DefaultShareEntryPoint.MetroFactory
    internal val factoryProvider22: InstanceFactory<*>
    /**
     * The only field typed DefaultPushHandler.MetroFactory, despite its presenter name.
     */
    internal val preferencesRootPresenterProvider: DefaultPushHandler.MetroFactory
    internal val tuBodyProfilePresenterProvider: TuBodyProfilePresenter.MetroFactory
    internal val defaultInviteFriendsUseCaseProvider: MatrixSessionCache.MetroFactory
    internal val defaultAccountDeactivationEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
    /**
     * From here to defaultUserProfileEntryPointProvider, most entry point fields have a factory
     * type that matches their name. The exceptions are the file viewer, media viewer,
     * troubleshoot, push history, device unlock, preferences and room directory fields.
     */
    internal val defaultOpenSourcesLicensesEntryPointProvider: DefaultOpenSourcesLicensesEntryPoint.MetroFactory
    internal val defaultLockScreenEntryPointProvider: DefaultLockScreenEntryPoint.MetroFactory
    internal val defaultLogoutEntryPointProvider: DefaultLogoutEntryPoint.MetroFactory
    internal val defaultFileViewerEntryPointProvider: DefaultMxcTools.MetroFactory
    internal val defaultMediaViewerEntryPointProvider: DefaultMxcTools.MetroFactory
    internal val defaultNotificationTroubleShootEntryPointProvider: DefaultMxcTools.MetroFactory
    internal val defaultPushHistoryEntryPointProvider: DefaultMxcTools.MetroFactory
    internal val defaultDeviceUnlockEntryPointProvider: DefaultKnockRoom.MetroFactory
    internal val promoCodesPresenterProvider: VideoCompressor.MetroFactory
    internal val factoryProvider23: InstanceFactory<*>
    internal val mediaPreviewConfigMigrationProvider: CommandParser.MetroFactory
    internal val tuBodyPresencePublisherProvider: MatrixSessionCache.MetroFactory
    internal val defaultNativeCallHostProvider: SendQueues.MetroFactory
    internal val defaultCreateRoomEntryPointProvider: DefaultCreateRoomEntryPoint.MetroFactory
    internal val defaultFtueEntryPointProvider: DefaultFtueEntryPoint.MetroFactory
    internal val defaultHomeEntryPointProvider: DefaultHomeEntryPoint.MetroFactory
    internal val defaultLinkNewDeviceEntryPointProvider: DefaultLinkNewDeviceEntryPoint.MetroFactory
    internal val defaultPreferencesEntryPointProvider: DefaultCacheService.MetroFactory
    internal val defaultRoomDirectoryEntryPointProvider: DefaultShareEntryPoint.MetroFactory
    internal val defaultSecureBackupRecoveryKeyEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory
    internal val defaultStartChatEntryPointProvider: DefaultStartChatEntryPoint.MetroFactory
    internal val defaultUserProfileEntryPointProvider: DefaultUserProfileEntryPoint.MetroFactory
    /**
     * The only field typed DefaultActiveRoomsHolder.MetroFactory.
     */
    internal val noopAnalyticsRoomListStateWatcherProvider: DefaultActiveRoomsHolder.MetroFactory
    internal val roomDirectoryPresenterProvider: RetrofitFactory.MetroFactory
    internal val defaultStartDMActionProvider: DefaultDeclineInvite.MetroFactory
    internal val matrixUserRepositoryProvider: RetrofitFactory.MetroFactory
    internal val startChatPresenterProvider: RootPresenter.MetroFactory
    internal val resetIdentityFlowManagerProvider: DefaultOnSharedData.MetroFactory
    /**
     * DefaultRoomGraphFactory has no import, so it resolves from this same package.
     */
    internal val defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory
    internal val defaultForwardEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
    internal val defaultMessagesEntryPointProvider: DefaultMessagesEntryPoint.MetroFactory
    internal val defaultRoomDetailsEntryPointProvider: DefaultRoomDetailsEntryPoint.MetroFactory
    internal val defaultSpaceEntryPointProvider: DefaultSpaceEntryPoint.MetroFactory
    internal val factoryProvider24: InstanceFactory<*>
    internal val blockedUsersPresenterProvider: MatrixSessionCache.MetroFactory
    internal val factoryProvider25: InstanceFactory<*>
    internal val activeDevicesPresenterProvider: VideoCompressor.MetroFactory
    internal val resetIdentityRootPresenterProvider: DefaultDeclineInvite.MetroFactory
    /**
     * RetrofitFactory.MetroFactory types five fields, including roomListRoomSummaryFactoryProvider
     * and matrixUserRepositoryProvider.
     */
    internal val defaultRotateFirebaseSessionProvider: RetrofitFactory.MetroFactory
    internal val defaultUnifiedPushDistributorProvider: DefaultProxyProvider.MetroFactory
    /**
     * The only field typed OpportunisticSyncTracker.MetroFactory.
     */
    internal val defaultUnifiedPushPushConfigProvider: OpportunisticSyncTracker.MetroFactory
    internal val factoryProvider26: InstanceFactory<*>
    internal val factoryProvider27: InstanceFactory<*>
    /**
     * Shares RootNavStateFlowFactory.MetroFactory with the lateinit
     * profileAppearancePresenterProvider. This one is a val and is fixed once the object exists.
     */
    internal val lockScreenSettingsPresenterProvider: RootNavStateFlowFactory.MetroFactory
    internal val factoryProvider28: InstanceFactory<*>
    internal val secureBackupDisablePresenterProvider: DefaultOnSharedData.MetroFactory
    internal val accountsManagementPresenterProvider: DefaultDeclineInvite.MetroFactory
    internal val providesRoomAliasResolverPresenterFactoryProvider: DefaultReportRoom.MetroFactory
    internal val factoryProvider29: InstanceFactory<*>
    internal val secureBackupCheckKeyPresenterProvider: DefaultOnSharedData.MetroFactory
    internal val defaultAnalyticsEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
    internal val factoryProvider30: InstanceFactory<*>
    internal val loadingRoomStateFlowFactoryProvider: DefaultProxyProvider.MetroFactory
    /**
     * The only field typed NotificationTest.MetroFactory.
     */
    internal val appDeveloperSettingsPresenterProvider: NotificationTest.MetroFactory
    internal val factoryProvider31: InstanceFactory<*>
    internal val factoryProvider32: InstanceFactory<*>
    internal val factoryProvider33: InstanceFactory<*>
    internal val factoryProvider34: InstanceFactory<*>
    /**
     * The last field, and the only one typed DefaultOAuthRedirectUrlProvider.MetroFactory.
     */
    internal val analyticsSettingsPresenterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
}
