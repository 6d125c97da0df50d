package io.element.android.appnav

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.ftue.impl.DefaultFtueEntryPoint
import io.element.android.features.home.impl.DefaultHomeEntryPoint
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.linknewdevice.impl.DefaultLinkNewDeviceEntryPoint
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.startchat.impl.DefaultStartChatEntryPoint
import io.element.android.features.userprofile.impl.DefaultUserProfileEntryPoint
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder

/**
 * Holds one provider per dependency of the logged-in node. Every property is typed Provider<*>, so
 * whatever a property yields comes back untyped and must be cast to the type its name implies
 * before use. The constructor only stores the providers and never calls them, so building this
 * object creates no dependency; each one is resolved only when its get() is called. Which instance
 * a get() returns depends on the provider passed to create: a DoubleCheck memoizes its first
 * result and returns that same instance on every later call, and an InstanceFactory always returns
 * the single instance it wraps.
 */
public class LoggedInFlowNodeMetroFactory(
    @JvmField public val homeEntryPoint: Provider<*>,
    @JvmField public val preferencesEntryPoint: Provider<*>,
    @JvmField public val startChatEntryPoint: Provider<*>,
    @JvmField public val appNavigationStateService: Provider<*>,
    @JvmField public val secureBackupEntryPoint: Provider<*>,
    @JvmField public val secureBackupRecoveryKeyEntryPoint: Provider<*>,
    @JvmField public val userProfileEntryPoint: Provider<*>,
    @JvmField public val ftueEntryPoint: Provider<*>,
    @JvmField public val linkNewDeviceEntryPoint: Provider<*>,
    @JvmField public val sessionCoroutineScope: Provider<*>,
    @JvmField public val ftueService: Provider<*>,
    @JvmField public val roomDirectoryEntryPoint: Provider<*>,
    @JvmField public val matrixClient: Provider<*>,
    @JvmField public val sendingQueue: Provider<*>,
    @JvmField public val secretChatRegistrySync: Provider<*>,
    @JvmField public val nativeCallHost: Provider<*>,
    @JvmField public val incomingVerificationEntryPoint: Provider<*>,
    @JvmField public val mediaPreviewConfigMigration: Provider<*>,
    @JvmField public val sessionEnterpriseService: Provider<*>,
    @JvmField public val networkMonitor: Provider<*>,
    @JvmField public val notificationConversationService: Provider<*>,
    @JvmField public val syncService: Provider<*>,
    @JvmField public val enterpriseService: Provider<*>,
    @JvmField public val appPreferencesStore: Provider<*>,
    @JvmField public val featureFlagService: Provider<*>,
    @JvmField public val buildMeta: Provider<*>,
    @JvmField public val snackbarDispatcher: Provider<*>,
    @JvmField public val analyticsService: Provider<*>,
    @JvmField public val analyticsRoomListStateWatcher: Provider<*>,
    @JvmField public val createRoomEntryPoint: Provider<*>,
    @JvmField public val activeLiveLocationShareManager: Provider<*>,
    @JvmField public val locationService: Provider<*>,
    @JvmField public val loggedInEventProcessorFactory: Provider<*>,
    @JvmField public val tuBodyPresencePublisher: Provider<*>,
    @JvmField public val tuBodyStoriesRepository: Provider<*>,
    @JvmField public val tuBodyFriendsRepository: Provider<*>,
    @JvmField public val tuBodyRewardsRepository: Provider<*>,
) {
    // create is the entry point that takes each dependency's concrete factory type and widens it
    // to Provider<*>. Because the properties are not typed, a provider passed under the wrong name
    // is not rejected when the object is built; it only fails when its value is cast.
    public companion object {
        /**
         * JvmStatic lets Java callers reach create directly on the class, with no Companion step.
         * Each argument is forwarded by name to the property of the same name, unchanged and
         * without being invoked, so changing the parameter order does not change which provider
         * ends up in which property.
         */
        @JvmStatic
        public fun create(
            homeEntryPoint: DefaultHomeEntryPoint.MetroFactory,
            preferencesEntryPoint: DefaultCacheService.MetroFactory,
            startChatEntryPoint: DefaultStartChatEntryPoint.MetroFactory,
            appNavigationStateService: DoubleCheck<*>,
            secureBackupEntryPoint: DefaultSecureBackupEntryPoint.MetroFactory,
            secureBackupRecoveryKeyEntryPoint: DefaultSecureBackupEntryPoint.MetroFactory,
            userProfileEntryPoint: DefaultUserProfileEntryPoint.MetroFactory,
            ftueEntryPoint: DefaultFtueEntryPoint.MetroFactory,
            linkNewDeviceEntryPoint: DefaultLinkNewDeviceEntryPoint.MetroFactory,
            sessionCoroutineScope: DefaultProxyProvider.MetroFactory,
            ftueService: DoubleCheck<*>,
            roomDirectoryEntryPoint: DefaultShareEntryPoint.MetroFactory,
            matrixClient: InstanceFactory<*>,
            sendingQueue: DoubleCheck<*>,
            secretChatRegistrySync: DoubleCheck<*>,
            nativeCallHost: SendQueues.MetroFactory,
            incomingVerificationEntryPoint: DefaultShareEntryPoint.MetroFactory,
            mediaPreviewConfigMigration: CommandParser.MetroFactory,
            sessionEnterpriseService: DefaultForwardEntryPoint.MetroFactory,
            networkMonitor: DoubleCheck<*>,
            notificationConversationService: DoubleCheck<*>,
            syncService: DefaultProxyProvider.MetroFactory,
            enterpriseService: DefaultDeclineInvite.MetroFactory,
            appPreferencesStore: DefaultOnSharedData.MetroFactory,
            featureFlagService: DoubleCheck<*>,
            buildMeta: DoubleCheck<*>,
            snackbarDispatcher: DoubleCheck<*>,
            analyticsService: DoubleCheck<*>,
            analyticsRoomListStateWatcher: DefaultActiveRoomsHolder.MetroFactory,
            createRoomEntryPoint: DefaultCreateRoomEntryPoint.MetroFactory,
            activeLiveLocationShareManager: DoubleCheck<*>,
            locationService: DoubleCheck<*>,
            loggedInEventProcessorFactory: InstanceFactory<*>,
            tuBodyPresencePublisher: MatrixSessionCache.MetroFactory,
            tuBodyStoriesRepository: DoubleCheck<*>,
            tuBodyFriendsRepository: DoubleCheck<*>,
            tuBodyRewardsRepository: DoubleCheck<*>,
        ): LoggedInFlowNodeMetroFactory = LoggedInFlowNodeMetroFactory(
            homeEntryPoint = homeEntryPoint,
            preferencesEntryPoint = preferencesEntryPoint,
            startChatEntryPoint = startChatEntryPoint,
            appNavigationStateService = appNavigationStateService,
            secureBackupEntryPoint = secureBackupEntryPoint,
            secureBackupRecoveryKeyEntryPoint = secureBackupRecoveryKeyEntryPoint,
            userProfileEntryPoint = userProfileEntryPoint,
            ftueEntryPoint = ftueEntryPoint,
            linkNewDeviceEntryPoint = linkNewDeviceEntryPoint,
            sessionCoroutineScope = sessionCoroutineScope,
            ftueService = ftueService,
            roomDirectoryEntryPoint = roomDirectoryEntryPoint,
            matrixClient = matrixClient,
            sendingQueue = sendingQueue,
            secretChatRegistrySync = secretChatRegistrySync,
            nativeCallHost = nativeCallHost,
            incomingVerificationEntryPoint = incomingVerificationEntryPoint,
            mediaPreviewConfigMigration = mediaPreviewConfigMigration,
            sessionEnterpriseService = sessionEnterpriseService,
            networkMonitor = networkMonitor,
            notificationConversationService = notificationConversationService,
            syncService = syncService,
            enterpriseService = enterpriseService,
            appPreferencesStore = appPreferencesStore,
            featureFlagService = featureFlagService,
            buildMeta = buildMeta,
            snackbarDispatcher = snackbarDispatcher,
            analyticsService = analyticsService,
            analyticsRoomListStateWatcher = analyticsRoomListStateWatcher,
            createRoomEntryPoint = createRoomEntryPoint,
            activeLiveLocationShareManager = activeLiveLocationShareManager,
            locationService = locationService,
            loggedInEventProcessorFactory = loggedInEventProcessorFactory,
            tuBodyPresencePublisher = tuBodyPresencePublisher,
            tuBodyStoriesRepository = tuBodyStoriesRepository,
            tuBodyFriendsRepository = tuBodyFriendsRepository,
            tuBodyRewardsRepository = tuBodyRewardsRepository,
        )
    }
}
