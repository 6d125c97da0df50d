package io.element.android.x.di

import coil3.ComponentRegistry.Builder as `ComponentRegistry$Builder`
import com.wireguard.config.Interface.Builder as `Interface$Builder`
import com.wireguard.crypto.Curve25519
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.SetFactory.Builder as `SetFactory$Builder`
import io.element.android.appnav.intent.`IntentResolver$MetroFactory`
import io.element.android.appnav.loggedin.`LoggedInNode$MetroFactory`
import io.element.android.appnav.loggedin.`SecretChatRegistrySync$MetroFactory`
import io.element.android.appnav.loggedin.`SendQueues$MetroFactory`
import io.element.android.appnav.room.`RoomFlowNode$MetroFactory`
import io.element.android.appnav.root.`RootNavStateFlowFactory$MetroFactory`
import io.element.android.appnav.root.`RootPresenter$MetroFactory`
import io.element.android.appnav.session.`SyncOrchestrator$MetroFactory`
import io.element.android.features.forward.impl.`DefaultForwardEntryPoint$MetroFactory`
import io.element.android.features.invite.impl.`DefaultDeclineInvite$MetroFactory`
import io.element.android.features.invitepeople.impl.`DefaultInvitePeoplePresenter$Factory$Impl`
import io.element.android.features.joinroom.impl.`JoinRoomFlowNode$MetroFactory`
import io.element.android.features.login.impl.screens.classic.loginwithclassic.`LoginWithClassicPresenter$Factory$Impl`
import io.element.android.features.login.impl.screens.loginpassword.`LoginPasswordPresenter$Factory$Impl`
import io.element.android.features.logout.impl.`LogoutPresenter$MetroFactory`
import io.element.android.features.messages.impl.attachments.preview.`AttachmentsPreviewPresenter$Factory$Impl`
import io.element.android.features.messages.impl.attachments.video.`DefaultMediaOptimizationSelectorPresenter$Factory$Impl`
import io.element.android.features.messages.impl.attachments.video.`DefaultVideoMetadataExtractor$Factory$Impl`
import io.element.android.features.preferences.impl.developer.`DeveloperSettingsPresenter$Factory$Impl`
import io.element.android.features.reportroom.impl.`DefaultReportRoom$MetroFactory`
import io.element.android.features.securityandprivacy.impl.editroomaddress.`EditRoomAddressPresenter$Factory$Impl`
import io.element.android.features.share.impl.`DefaultOnSharedData$MetroFactory`
import io.element.android.features.share.impl.`ShareNode$MetroFactory`
import io.element.android.features.share.impl.`SharePresenter$Factory$Impl`
import io.element.android.features.signedout.impl.`SignedOutNode$MetroFactory`
import io.element.android.features.signedout.impl.`SignedOutPresenter$Factory$Impl`
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.di.`SpaceFlowGraph$Factory`
import io.element.android.features.startchat.impl.userlist.`DefaultUserListPresenter$MetroFactory`
import io.element.android.features.verifysession.impl.incoming.`IncomingVerificationPresenter$Factory$Impl`
import io.element.android.features.verifysession.impl.outgoing.`OutgoingVerificationPresenter$Factory$Impl`
import io.element.android.libraries.dateformatter.impl.`DateFormatterFull$MetroFactory`
import io.element.android.libraries.matrix.impl.mxc.`DefaultMxcTools$MetroFactory`
import io.element.android.libraries.matrix.impl.proxy.`DefaultProxyProvider$MetroFactory`
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.mediaupload.impl.`AndroidMediaPreProcessor$MetroFactory`
import io.element.android.libraries.mediaupload.impl.`VideoCompressor$MetroFactory`
import io.element.android.libraries.mediaviewer.impl.fileviewer.`FileViewerPresenter$Factory$Impl`
import io.element.android.libraries.mediaviewer.impl.gallery.`MediaGalleryPresenter$Factory$Impl`
import io.element.android.libraries.network.`RetrofitFactory$MetroFactory`
import io.element.android.libraries.oauth.impl.`DefaultOAuthUrlParser$MetroFactory`
import io.element.android.libraries.push.impl.push.`DefaultPushHandler$MetroFactory`
import io.element.android.libraries.push.impl.push.`OpportunisticSyncTracker$MetroFactory`
import io.element.android.libraries.push.impl.troubleshoot.`NotificationTest$MetroFactory`
import io.element.android.libraries.roomselect.impl.`RoomSelectPresenter$Factory$Impl`
import io.element.android.libraries.roomselect.impl.`RoomSelectSearchDataSource$Factory$Impl`
import io.element.android.libraries.slashcommands.impl.`CommandParser$MetroFactory`
import io.element.android.libraries.troubleshoot.impl.`TroubleshootNotificationsPresenter$Factory$Impl`
import io.element.android.libraries.tubodymail.`DefaultTuBodyMailRepository$MetroFactory`
import kotlin.coroutines.jvm.internal.ModuleNameRetriever.Cache as `ModuleNameRetriever$Cache`
import okhttp3.ConnectionPoolDelegate
import okio.`Path$Companion`
import org.maplibre.compose.map.MapStyleState
import retrofit2.Retrofit

/**
 * Room-scoped graph nested in the session graph. It reaches session and app bindings through
 * sessionGraphImpl, and it implements SpaceFlowGraph.Factory so that space flow graphs are built
 * as its children.
 */
internal class `AppGraph$Impl$SessionGraphImpl$RoomGraphImpl`(
    internal val sessionGraphImpl: `AppGraph$Impl$SessionGraphImpl`,
    internal val joinedRoomInstanceProvider: InstanceFactory<*>,
    internal val baseRoomInstanceProvider: InstanceFactory<*>,
) : RoomGraph,
    `SpaceFlowGraph$Factory` {
    /**
     * Reading a lateinit provider before it is assigned throws
     * UninitializedPropertyAccessException. Several of these fields are assigned in init6, and
     * others must already be set when init6 runs.
     */
    internal lateinit var appDeveloperSettingsPresenterProvider: `NotificationTest$MetroFactory`
    internal lateinit var defaultLocalMediaRendererProvider: `RetrofitFactory$MetroFactory`
    internal lateinit var defaultMediaGalleryEntryPointProvider: `DefaultMxcTools$MetroFactory`
    /**
     * factoryProvider40 to factoryProvider53 stay null until init6 runs. After that, each holds an
     * InstanceFactory that hands out one fixed presenter factory object.
     */
    internal var factoryProvider40: InstanceFactory<*>? = null
    internal var factoryProvider41: InstanceFactory<*>? = null
    internal var factoryProvider42: InstanceFactory<*>? = null
    internal var factoryProvider43: InstanceFactory<*>? = null
    internal var factoryProvider44: InstanceFactory<*>? = null
    internal var factoryProvider45: InstanceFactory<*>? = null
    internal var factoryProvider46: InstanceFactory<*>? = null
    internal var factoryProvider47: InstanceFactory<*>? = null
    internal var factoryProvider48: InstanceFactory<*>? = null
    internal var factoryProvider49: InstanceFactory<*>? = null
    internal var factoryProvider50: InstanceFactory<*>? = null
    internal var factoryProvider51: InstanceFactory<*>? = null
    internal var factoryProvider52: InstanceFactory<*>? = null
    internal var factoryProvider53: InstanceFactory<*>? = null
    internal lateinit var pollHistoryPresenterProvider: `RootPresenter$MetroFactory`
    internal lateinit var providesSpaceServiceProvider: `DefaultProxyProvider$MetroFactory`
    internal lateinit var roomAlertsPresenterProvider: `RootNavStateFlowFactory$MetroFactory`
    internal lateinit var roomAppearancePresenterProvider: `DateFormatterFull$MetroFactory`
    internal lateinit var roomDetailsEditPresenterProvider: `NotificationTest$MetroFactory`
    internal lateinit var roomMemberListPresenterProvider: `DateFormatterFull$MetroFactory`
    internal lateinit var threadsListPresenterProvider: `DateFormatterFull$MetroFactory`
    internal lateinit var videoCompressionPresetSelectorProvider: `DefaultForwardEntryPoint$MetroFactory`
    /**
     * A DoubleCheck runs its wrapped provider at most once, and later gets return that same value,
     * so these bindings act as one instance per graph.
     */
    internal lateinit var providesContentScannerServiceProvider: DoubleCheck<*>
    internal lateinit var providesMatrixMediaLoaderProvider: `DefaultProxyProvider$MetroFactory`
    internal lateinit var timelineMediaGalleryDataSourceProvider: DoubleCheck<*>
    internal lateinit var defaultEnterpriseServiceProvider: `DefaultDeclineInvite$MetroFactory`
    internal lateinit var androidLocalMediaFactoryProvider: `DefaultDeclineInvite$MetroFactory`
    internal lateinit var androidLocalMediaActionsProvider: `CommandParser$MetroFactory`
    internal var factoryProvider4: InstanceFactory<*>? = null
    internal lateinit var defaultMediaSenderFactoryProvider: `DefaultDeclineInvite$MetroFactory`
    internal lateinit var roomMemberModerationPresenterProvider: `DefaultDeclineInvite$MetroFactory`
    internal lateinit var defaultPollContentStateFactoryProvider: `DefaultReportRoom$MetroFactory`
    internal lateinit var timelineItemContentFactoryProvider: `DefaultPushHandler$MetroFactory`
    internal lateinit var defaultMessageSummaryFormatterProvider: `DefaultReportRoom$MetroFactory`
    internal lateinit var defaultEndPollActionProvider: `VideoCompressor$MetroFactory`
    internal lateinit var defaultSendPollResponseActionProvider: `VideoCompressor$MetroFactory`
    internal lateinit var defaultRageshakePreferencesPresenterProvider: `SecretChatRegistrySync$MetroFactory`
    internal lateinit var loginModePresenterProvider: `IntentResolver$MetroFactory`

    // Wires the room-scoped presenter factories and providers.
    private fun init6() {
        // init6 reads fields it does not assign, such as defaultEnterpriseServiceProvider,
        // timelineItemContentFactoryProvider, defaultMessageSummaryFormatterProvider, the poll
        // action providers, androidLocalMediaActionsProvider and factoryProvider4. Those fields
        // must be set before init6 is called, or the read throws.
        defaultMediaGalleryEntryPointProvider = `DefaultMxcTools$MetroFactory`(11)
        // App-level bindings are reached through the session graph, which holds the app graph,
        // rather than through a direct reference.
        val appGraphImpl = sessionGraphImpl.appGraphImpl
        val incomingVerificationPresenterProvider =
            Retrofit.create(
                sessionGraphImpl.providesSessionCoroutineScopeProvider,
                sessionGraphImpl.providesSessionVerificationServiceProvider,
                sessionGraphImpl.providesSessionIdProvider,
                appGraphImpl.databaseSessionStoreProvider,
                `VideoCompressor$MetroFactory`(sessionGraphImpl.providesSessionVerificationServiceProvider, 18),
                sessionGraphImpl.defaultDateFormatterProvider,
            )
        factoryProvider40 = InstanceFactory(`IncomingVerificationPresenter$Factory$Impl`(incomingVerificationPresenterProvider))

        // The share presenter gets the app coroutine scope and the session cache, not the session
        // coroutine scope used by the verification and attachment presenters.
        val sharePresenterProvider =
            `ModuleNameRetriever$Cache`.create(
                appGraphImpl.providesAppCoroutineScopeProvider,
                appGraphImpl.matrixSessionCacheProvider,
                `IntentResolver$MetroFactory`.create(
                    `DefaultOnSharedData$MetroFactory`(
                        sessionGraphImpl.androidMediaPreProcessorProvider,
                        appGraphImpl.defaultMediaOptimizationConfigProviderFactoryProvider,
                        23,
                    ),
                    appGraphImpl.defaultMediaOptimizationConfigProviderFactoryProvider,
                    appGraphImpl.defaultActiveRoomsHolderProvider,
                    `DefaultOnSharedData$MetroFactory`(
                        InstanceFactory(appGraphImpl.contextInstance),
                        appGraphImpl.providesBuildMetaProvider,
                        0,
                    ),
                ),
            )
        factoryProvider41 = InstanceFactory(`SharePresenter$Factory$Impl`(sharePresenterProvider))

        // Notification troubleshoot tests
        val notificationTestsBuilder = `SetFactory$Builder`<Any>(10, 0)
        // The builder is sized for ten individual providers and no collection providers. The ten
        // addProvider calls below match that count, so keep the number in step when adding or
        // removing a test.
        notificationTestsBuilder.addProvider(
            `NotificationTest$MetroFactory`.create(
                sessionGraphImpl.providesSessionIdProvider,
                appGraphImpl.defaultNotificationCreatorProvider,
                appGraphImpl.defaultNotificationDisplayerProvider,
                appGraphImpl.notificationClickHandlerProvider,
                appGraphImpl.androidStringProvider,
                defaultEnterpriseServiceProvider,
            ),
        )
        notificationTestsBuilder.addProvider(
            `SecretChatRegistrySync$MetroFactory`(
                appGraphImpl.sharedPreferencesFirebaseStoreProvider as Provider<*>,
                `DefaultOAuthUrlParser$MetroFactory`(sessionGraphImpl.defaultRotateFirebaseSessionProvider, 12) as Provider<*>,
                appGraphImpl.androidStringProvider as Provider<*>,
                16,
            ),
        )
        // The client is read once into a local. Each InstanceFactory below wraps this same client
        // object.
        val matrixClientInstance = sessionGraphImpl.matrixClientInstance
        notificationTestsBuilder.addProvider(
            `SendQueues$MetroFactory`(InstanceFactory(matrixClientInstance), appGraphImpl.androidStringProvider, 26),
        )

        // Push providers
        val pushProvidersBuilder = `SetFactory$Builder`<Any>(2, 0)
        // This builder is sized for exactly the two push providers added here.
        pushProvidersBuilder.addProvider(
            `NotificationTest$MetroFactory`.create(
                appGraphImpl.sharedPreferencesFirebaseStoreProvider,
                appGraphImpl.defaultPusherSubscriberProvider,
                appGraphImpl.defaultIsPlayServiceAvailableProvider,
                appGraphImpl.defaultRegisterFirebaseSessionProvider,
                sessionGraphImpl.defaultRotateFirebaseSessionProvider,
                `DefaultOAuthUrlParser$MetroFactory`(defaultEnterpriseServiceProvider, 11),
            ),
        )
        pushProvidersBuilder.addProvider(
            `AndroidMediaPreProcessor$MetroFactory`.create(
                sessionGraphImpl.defaultUnifiedPushDistributorProvider,
                `SendQueues$MetroFactory`(
                    InstanceFactory(appGraphImpl.contextInstance),
                    appGraphImpl.endpointRegistrationHandlerProvider,
                    27,
                ),
                appGraphImpl.defaultUnregisterUnifiedPushUseCaseProvider,
                appGraphImpl.defaultPushClientSecretProvider,
                appGraphImpl.sharedPreferencesUnifiedPushStoreProvider,
                sessionGraphImpl.defaultUnifiedPushPushConfigProvider,
            ),
        )
        // The push set is built before the troubleshoot set, because the whole set goes in as a
        // single dependency of one notification test.
        val pushProviders = pushProvidersBuilder.build()
        notificationTestsBuilder.addProvider(
            `RetrofitFactory$MetroFactory`(pushProviders, appGraphImpl.androidStringProvider, 15),
        )
        notificationTestsBuilder.addProvider(
            `DateFormatterFull$MetroFactory`.create(
                appGraphImpl.defaultPermissionStateProvider,
                appGraphImpl.defaultBuildVersionSdkIntProvider,
                sessionGraphImpl.androidPermissionActionsProvider,
                appGraphImpl.androidStringProvider,
            ),
        )
        notificationTestsBuilder.addProvider(
            `DateFormatterFull$MetroFactory`.create(
                sessionGraphImpl.providesSessionIdProvider,
                `AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0`(appGraphImpl, 7),
                appGraphImpl.providesCoroutineDispatchersProvider,
                sessionGraphImpl.defaultUnifiedPushPushConfigProvider,
            ),
        )
        notificationTestsBuilder.addProvider(
            `SecretChatRegistrySync$MetroFactory`(
                sessionGraphImpl.defaultUnifiedPushDistributorProvider as Provider<*>,
                `DefaultProxyProvider$MetroFactory`(InstanceFactory(appGraphImpl.contextInstance), 26) as Provider<*>,
                appGraphImpl.androidStringProvider as Provider<*>,
                18,
            ),
        )
        notificationTestsBuilder.addProvider(
            `RootNavStateFlowFactory$MetroFactory`.create(
                sessionGraphImpl.providesSessionIdProvider,
                appGraphImpl.defaultPushServiceProvider,
                appGraphImpl.diagnosticPushHandlerProvider,
                appGraphImpl.defaultSystemClockProvider,
                appGraphImpl.androidStringProvider,
            ),
        )
        notificationTestsBuilder.addProvider(
            `DefaultDeclineInvite$MetroFactory`(
                appGraphImpl.defaultPushServiceProvider,
                InstanceFactory(matrixClientInstance),
                appGraphImpl.androidStringProvider,
                25,
            ),
        )
        notificationTestsBuilder.addProvider(
            `OpportunisticSyncTracker$MetroFactory`(
                appGraphImpl.defaultIsPlayServiceAvailableProvider,
                appGraphImpl.androidStringProvider,
                1,
            ),
        )
        // Every notification test has to be added before this build call, because the troubleshoot
        // presenter below receives only the built set.
        val notificationTests = notificationTestsBuilder.build()
        val troubleshootNotificationsProvider =
            `IntentResolver$MetroFactory`.create(
                sessionGraphImpl.providesSessionIdProvider,
                notificationTests,
                `DefaultOAuthUrlParser$MetroFactory`(appGraphImpl.defaultUserPushStoreFactoryProvider, 5),
                appGraphImpl.noopAnalyticsServiceProvider,
            )
        factoryProvider42 = InstanceFactory(`TroubleshootNotificationsPresenter$Factory$Impl`(ConnectionPoolDelegate(troubleshootNotificationsProvider)))

        factoryProvider43 =
            InstanceFactory(
                `OutgoingVerificationPresenter$Factory$Impl`(
                    `ShareNode$MetroFactory`(
                        sessionGraphImpl.providesSessionVerificationServiceProvider,
                        sessionGraphImpl.providesEncryptionServiceProvider,
                    ),
                ),
            )
        // factoryProvider4!! is read right away rather than lazily, so it throws
        // NullPointerException unless an earlier init step has set it.
        roomDetailsEditPresenterProvider =
            `NotificationTest$MetroFactory`(
                joinedRoomInstanceProvider,
                sessionGraphImpl.defaultPickerProvider,
                sessionGraphImpl.androidMediaPreProcessorProvider,
                sessionGraphImpl.defaultTemporaryUriDeleterProvider,
                factoryProvider4!!,
                sessionGraphImpl.defaultMediaOptimizationConfigProvider,
                2,
            )
        roomAlertsPresenterProvider =
            `RootNavStateFlowFactory$MetroFactory`(
                joinedRoomInstanceProvider,
                appGraphImpl.defaultRoomAppearanceStoreProvider,
                appGraphImpl.defaultRoomNotificationSoundsProvider,
                appGraphImpl.defaultNotificationDrawerManagerProvider,
                appGraphImpl.defaultSystemClockProvider,
                2,
            )
        roomAppearancePresenterProvider =
            `DateFormatterFull$MetroFactory`(
                joinedRoomInstanceProvider,
                appGraphImpl.defaultAppPreferencesStoreProvider,
                appGraphImpl.defaultRoomAppearanceStoreProvider,
                appGraphImpl.roomWallpaperFilesProvider,
                3,
            )
        // This search data source factory is used only by the room select presenter below, so it
        // stays a local and is not kept in a field.
        val roomSelectSearchDataSourceFactoryProvider =
            InstanceFactory(
                `RoomSelectSearchDataSource$Factory$Impl`(
                    `SignedOutNode$MetroFactory`(appGraphImpl.providesCoroutineDispatchersProvider),
                ),
            )
        val roomSelectPresenterProvider =
            `LogoutPresenter$MetroFactory`.create(
                appGraphImpl.matrixSessionCacheProvider,
                appGraphImpl.databaseSessionStoreProvider,
                roomSelectSearchDataSourceFactoryProvider,
            )
        factoryProvider44 = InstanceFactory(`RoomSelectPresenter$Factory$Impl`(roomSelectPresenterProvider))
        // This depends on timelineItemContentFactoryProvider and
        // defaultMessageSummaryFormatterProvider, which are assigned outside this method and must
        // already be set.
        threadsListPresenterProvider =
            `DateFormatterFull$MetroFactory`(
                joinedRoomInstanceProvider,
                timelineItemContentFactoryProvider,
                defaultMessageSummaryFormatterProvider,
                sessionGraphImpl.defaultDateFormatterProvider,
                4,
            )
        factoryProvider45 =
            InstanceFactory(
                `SignedOutPresenter$Factory$Impl`(`LoggedInNode$MetroFactory`(appGraphImpl.databaseSessionStoreProvider)),
            )

        // The poll history item factory is built from defaultPollContentStateFactoryProvider, so
        // that field has to be assigned before this line runs.
        val pollHistoryItemsFactoryProvider =
            `CommandParser$MetroFactory`(
                defaultPollContentStateFactoryProvider,
                sessionGraphImpl.defaultDateFormatterProvider,
                appGraphImpl.providesCoroutineDispatchersProvider,
                7,
            )
        // Every argument is widened to Provider<*> for this constructor. The send and end poll
        // action providers are lateinit and must already be set.
        pollHistoryPresenterProvider =
            `RootPresenter$MetroFactory`(
                sessionGraphImpl.providesSessionCoroutineScopeProvider as Provider<*>,
                defaultSendPollResponseActionProvider as Provider<*>,
                defaultEndPollActionProvider as Provider<*>,
                pollHistoryItemsFactoryProvider as Provider<*>,
                joinedRoomInstanceProvider as Provider<*>,
                4,
            )

        // This must be assigned before the developer settings provider below, which receives it as
        // its first argument.
        appDeveloperSettingsPresenterProvider =
            `NotificationTest$MetroFactory`.create(
                appGraphImpl.defaultFeatureFlagServiceProvider,
                defaultRageshakePreferencesPresenterProvider,
                appGraphImpl.defaultAppPreferencesStoreProvider,
                appGraphImpl.providesBuildMetaProvider,
                appGraphImpl.androidClipboardHelperProvider,
                appGraphImpl.androidToastHelperProvider,
            )
        // MatrixClient is wrapped in a fresh InstanceFactory for each argument that needs it.
        // Every wrapper returns the same client.
        val developerSettingsPresenterProvider =
            Curve25519.create(
                appDeveloperSettingsPresenterProvider,
                sessionGraphImpl.providesSessionIdProvider,
                `DefaultReportRoom$MetroFactory`(InstanceFactory(matrixClientInstance), 27),
                `DefaultTuBodyMailRepository$MetroFactory`.create(
                    InstanceFactory(appGraphImpl.contextInstance),
                    InstanceFactory(matrixClientInstance),
                    appGraphImpl.providesCoroutineDispatchersProvider,
                    appGraphImpl.androidFileSizeFormatterProvider,
                ),
                sessionGraphImpl.defaultClearCacheUseCaseProvider,
                defaultEnterpriseServiceProvider,
                `DefaultReportRoom$MetroFactory`(InstanceFactory(matrixClientInstance), 14),
                `VideoCompressor$MetroFactory`(appGraphImpl.matrixSessionCacheProvider, 25),
                appGraphImpl.androidFileSizeFormatterProvider,
                `DefaultDeclineInvite$MetroFactory`(
                    InstanceFactory(matrixClientInstance),
                    appGraphImpl.defaultNotificationDrawerManagerProvider,
                    appGraphImpl.providesCoroutineDispatchersProvider,
                    8,
                ),
                appGraphImpl.providesBuildMetaProvider,
                sessionGraphImpl.providesNotificationSettingsServiceProvider,
                appGraphImpl.androidClipboardHelperProvider,
                appGraphImpl.androidToastHelperProvider,
                appGraphImpl.showDeveloperSettingsProvider,
                appGraphImpl.providesSnackbarDispatcherProvider,
            )
        factoryProvider46 = InstanceFactory(`DeveloperSettingsPresenter$Factory$Impl`(developerSettingsPresenterProvider))

        // loginModePresenterProvider is lateinit and assigned outside this method, so it must be
        // set before this line.
        val loginWithClassicPresenterProvider =
            `SyncOrchestrator$MetroFactory`.create(
                loginModePresenterProvider,
                appGraphImpl.defaultElementClassicConnectionProvider,
                appGraphImpl.accountProviderDataSourceProvider,
                appGraphImpl.providesBuildMetaProvider,
            )
        factoryProvider47 = InstanceFactory(`LoginWithClassicPresenter$Factory$Impl`(loginWithClassicPresenterProvider))
        val loginPasswordPresenterProvider =
            `JoinRoomFlowNode$MetroFactory`.create(
                appGraphImpl.rustMatrixAuthenticationServiceProvider,
                appGraphImpl.accountProviderDataSourceProvider,
                appGraphImpl.saveAccountProviderToHistoryProvider,
            )
        factoryProvider48 = InstanceFactory(`LoginPasswordPresenter$Factory$Impl`(loginPasswordPresenterProvider))
        val fileViewerPresenterProvider =
            `RoomFlowNode$MetroFactory`.create(
                InstanceFactory(appGraphImpl.contextInstance),
                appGraphImpl.providesCoroutineDispatchersProvider,
                appGraphImpl.androidFileSizeFormatterProvider,
                sessionGraphImpl.fileExtensionExtractorWithValidationProvider,
                androidLocalMediaActionsProvider,
            )
        factoryProvider49 = InstanceFactory(`FileViewerPresenter$Factory$Impl`(fileViewerPresenterProvider))
        // Unlike the other room presenters here, the media gallery receives
        // baseRoomInstanceProvider rather than joinedRoomInstanceProvider.
        val mediaGalleryPresenterProvider =
            `Interface$Builder`.create(
                baseRoomInstanceProvider,
                timelineMediaGalleryDataSourceProvider,
                androidLocalMediaFactoryProvider,
                providesMatrixMediaLoaderProvider,
                androidLocalMediaActionsProvider,
                appGraphImpl.providesSnackbarDispatcherProvider,
                providesContentScannerServiceProvider,
                sessionGraphImpl.providesSessionPreferencesStoreProvider,
            )
        factoryProvider50 = InstanceFactory(`MediaGalleryPresenter$Factory$Impl`(mediaGalleryPresenterProvider))
        // roomMemberModerationPresenterProvider is lateinit and is read here, so it must already
        // be assigned.
        roomMemberListPresenterProvider =
            `DateFormatterFull$MetroFactory`(
                joinedRoomInstanceProvider,
                appGraphImpl.providesCoroutineDispatchersProvider,
                roomMemberModerationPresenterProvider,
                sessionGraphImpl.providesEncryptionServiceProvider,
                5,
            )

        // This is assigned before both the media optimization selector and the attachments preview
        // presenter read it, so the two share one selector provider.
        videoCompressionPresetSelectorProvider = `DefaultForwardEntryPoint$MetroFactory`(21)
        val mediaProcessingProvider =
            `SendQueues$MetroFactory`(
                InstanceFactory(appGraphImpl.contextInstance),
                appGraphImpl.providesCoroutineDispatchersProvider,
                8,
            )
        // The video metadata extractor factory is wrapped in an InstanceFactory, so the selector
        // presenter always gets the same factory object.
        val videoMetadataExtractorFactoryProvider =
            InstanceFactory(
                `DefaultVideoMetadataExtractor$Factory$Impl`(
                    `DefaultUserListPresenter$MetroFactory`(InstanceFactory(appGraphImpl.contextInstance)),
                ),
            )
        val mediaOptimizationSelectorPresenterProvider =
            `ComponentRegistry$Builder`(
                `DefaultProxyProvider$MetroFactory`(InstanceFactory(matrixClientInstance), 16),
                appGraphImpl.defaultFeatureFlagServiceProvider,
                sessionGraphImpl.defaultMediaOptimizationConfigProvider,
                videoCompressionPresetSelectorProvider,
                videoMetadataExtractorFactoryProvider,
            )
        val mediaOptimizationSelectorPresenterFactoryProvider =
            InstanceFactory(`DefaultMediaOptimizationSelectorPresenter$Factory$Impl`(mediaOptimizationSelectorPresenterProvider))
        // Besides the selector factory, this also takes the shared video compression selector
        // directly, and it reads defaultMediaSenderFactoryProvider, which must already be set.
        val attachmentsPreviewPresenterProvider =
            MapStyleState.create(
                defaultMediaSenderFactoryProvider,
                sessionGraphImpl.defaultPermalinkBuilderProvider,
                sessionGraphImpl.defaultTemporaryUriDeleterProvider,
                mediaProcessingProvider,
                mediaOptimizationSelectorPresenterFactoryProvider,
                videoCompressionPresetSelectorProvider,
                sessionGraphImpl.providesSessionCoroutineScopeProvider,
                appGraphImpl.providesCoroutineDispatchersProvider,
                sessionGraphImpl.defaultMediaOptimizationConfigProvider,
            )
        factoryProvider51 = InstanceFactory(`AttachmentsPreviewPresenter$Factory$Impl`(attachmentsPreviewPresenterProvider))

        // This provider takes a lambda that captures appGraphImpl instead of a direct provider, so
        // the app graph is read only when the lambda runs.
        defaultLocalMediaRendererProvider =
            `RetrofitFactory$MetroFactory`(
                appGraphImpl.defaultTextFileViewerProvider,
                `AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0`(appGraphImpl, 3),
                11,
                false,
            )
        providesSpaceServiceProvider = `DefaultProxyProvider$MetroFactory`(InstanceFactory(matrixClientInstance), 11)
        val editRoomAddressPresenterProvider =
            `LogoutPresenter$MetroFactory`(
                InstanceFactory(matrixClientInstance),
                joinedRoomInstanceProvider,
                sessionGraphImpl.defaultRoomAliasHelperProvider,
            )
        factoryProvider52 = InstanceFactory(`EditRoomAddressPresenter$Factory$Impl`(editRoomAddressPresenterProvider))
        val invitePeoplePresenterProvider =
            `RoomFlowNode$MetroFactory`.create(
                sessionGraphImpl.matrixUserRepositoryProvider,
                appGraphImpl.providesCoroutineDispatchersProvider,
                sessionGraphImpl.providesSessionCoroutineScopeProvider,
                appGraphImpl.defaultAppErrorStateServiceProvider,
                InstanceFactory(matrixClientInstance),
            )
        factoryProvider53 = InstanceFactory(`DefaultInvitePeoplePresenter$Factory$Impl`(invitePeoplePresenterProvider))
    }

    /**
     * Each call builds a new child graph. The child is not cached, and it gets this graph so it
     * can reach room, session and app bindings.
     */
    override fun create(spaceRoomList: RustSpaceRoomList): SpaceFlowGraph {
        return `AppGraph$Impl$SessionGraphImpl$RoomGraphImpl$SpaceFlowGraphImpl`(this, spaceRoomList)
    }

    /**
     * Each read builds a new instance, and nothing is cached between reads.
     */
    override val analyticsSendMessageWatcher: `Path$Companion`
        get() = `Path$Companion`()
}
