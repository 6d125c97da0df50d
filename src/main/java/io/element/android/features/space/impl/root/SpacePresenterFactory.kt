/*
 * Builds one of eight unrelated objects from eight stored providers, and each instance's classId
 * decides which one. Each of the eight constructors fixes a distinct classId from 0 to 7 and
 * stores its arguments in the same eight slots, in the order that target needs. invoke branches on
 * classId, reads the slots it needs, casts each value with as to the type the target's constructor
 * wants, and returns the new object as Any. A slot's name does not tell you its content:
 * spaceRoomList holds a RustSpaceRoomList for classId 0 and a Context for classId 1. Constructor,
 * classId and branch must therefore be changed together.
 */
package io.element.android.features.space.impl.root

import android.content.Context

import dagger.internal.DelegateFactoryMerged as DelegateFactory

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.loggedin.`SecretChatRegistrySync$MetroFactory`
import io.element.android.appnav.loggedin.`SendQueues$MetroFactory`
import io.element.android.appnav.session.`MatrixSessionCache$MetroFactory`
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.call.impl.utils.DefaultCurrentCallService
import io.element.android.features.callnative.impl.DefaultElementCallControllers
import io.element.android.features.callnative.impl.analytics.ElementXCallAnalytics
import io.element.android.features.ftue.impl.state.DefaultFtueService
import io.element.android.features.home.impl.datasource.RoomListDataSource
import io.element.android.features.home.impl.datasource.RoomListRoomSummaryFactory
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.features.joinroom.impl.di.DefaultForgetRoom
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.joinroom.impl.di.`DefaultKnockRoom$MetroFactory`
import io.element.android.features.joinroom.impl.di.`JoinRoomBindingContainer$providesJoinRoomPresenterFactory$1`
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.tasks.DefaultClearCacheUseCase
import io.element.android.features.reportroom.impl.`DefaultReportRoom$MetroFactory`
import io.element.android.features.share.impl.`DefaultOnSharedData$MetroFactory`
import io.element.android.libraries.androidutils.system.DefaultDateTimeObserver
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.notificationsettings.RustNotificationSettingsService
import io.element.android.libraries.matrix.impl.proxy.`DefaultProxyProvider$MetroFactory`
import io.element.android.libraries.matrix.impl.room.join.DefaultJoinRoom
import io.element.android.libraries.matrix.impl.roomlist.RustRoomListService
import io.element.android.libraries.matrix.impl.rtc.DefaultMatrixRtcBackendFactory
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.libraries.mediaupload.impl.`AndroidMediaPreProcessor$MetroFactory`
import io.element.android.libraries.mediaupload.impl.`VideoCompressor$MetroFactory`
import io.element.android.libraries.network.`RetrofitFactory$MetroFactory`
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.libraries.push.api.push.FetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.push.impl.notifications.DefaultNotificationBitmapLoader
import io.element.android.libraries.push.impl.notifications.NotifiableEventResolver
import io.element.android.libraries.push.impl.notifications.NotificationResultProcessor
import io.element.android.libraries.push.impl.notifications.conversations.DefaultNotificationConversationService
import io.element.android.libraries.push.impl.push.DefaultPendingNotificationsCoordinator
import io.element.android.libraries.push.impl.push.SyncOnNotifiableEvent
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.appnavstate.impl.`DefaultActiveRoomsHolder$MetroFactory`
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider
import io.element.android.services.toolbox.api.systemclock.SystemClock
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.intent.`DefaultIntentProvider$MetroFactory`

import kotlinx.coroutines.CoroutineScope

/**
 * Shared factory; [classId] selects which type [invoke] builds from the eight held providers.
 */
class `SpacePresenter$MetroFactory` : Factory<Any> {
    /**
     * Fixed for the life of the instance, because only the constructors assign it and each writes
     * one literal. A given object therefore always takes the same branch in invoke. Values 0 to 6
     * each have their own branch. The value 7, set by the constructor that takes a
     * MatrixSessionCache factory, falls through to else.
     */
    val classId: Int

    /**
     * This is the only slot typed as Factory rather than Provider, so every constructor must pass
     * a factory type here. invoke casts its value to RustSpaceRoomList for classId 0, to Context
     * for 1, 5 and 6, and to RustSessionVerificationService for 2.
     */
    val spaceRoomList: Factory<*>

    /**
     * Its cast depends on the branch: DefaultSeenInvitesStore for 0, MatrixClientProvider for 1,
     * CoroutineDispatchers for 3 and 5, RustMatrixClient for 4, and PushHistoryService for 7.
     */
    val seenInvitesStore: Provider<*>

    /**
     * Read as BaseRoom for 0, DefaultMatrixRtcBackendFactory for 1, DefaultSessionPreferencesStore
     * for 2, RoomListRoomSummaryFactory for 3 and DelegateFactory for 4.
     */
    val room: Provider<*>

    /**
     * Yields DefaultJoinRoom for 0 and 4, a CoroutineScope for 2 and 3, and DefaultCacheService
     * for 5.
     */
    val joinRoom: Provider<*>

    /**
     * Cast to Presenter<*> for 0 and 4. For classId 5 it is the one slot invoke never calls.
     * Because no cast checks its type there, a wrong type would not show up during invoke.
     */
    val acceptDeclineInvitePresenter: Provider<*>

    /**
     * Only classId 0 reads it as a CoroutineScope. The other branches cast it to
     * DefaultAppForegroundStateService (1), DefaultPermissionStateProvider (2), AnalyticsService
     * (3), BuildMeta (4), DefaultPushService (5), DefaultImageLoaderHolder (6) and
     * NotificationResultProcessor (7).
     */
    val sessionCoroutineScope: Provider<*>

    /**
     * RustSpaceService for 0, DefaultAppPreferencesStore for 1, DefaultLockScreenService for 2 and
     * 6, and DefaultSeenInvitesStore for 4 and 5.
     */
    val spaceService: Provider<*>

    /**
     * RustMatrixClient for 0, ElementXCallAnalytics for 1, RustEncryptionService for 2,
     * DefaultForgetRoom for 4, and a CoroutineScope for 6 and 7.
     */
    val client: Provider<*>

    /**
     * Sets up classId 1, which builds DefaultElementCallControllers. The parameter order matches
     * that constructor's argument order: spaceRoomList gives the Context, seenInvitesStore the
     * MatrixClientProvider, and so on down to client, which gives the analytics.
     */
    constructor(
        spaceRoomList: InstanceFactory<*>,
        seenInvitesStore: Provider<*>,
        room: `VideoCompressor$MetroFactory`,
        joinRoom: Provider<*>,
        acceptDeclineInvitePresenter: Provider<*>,
        sessionCoroutineScope: `DefaultIntentProvider$MetroFactory`,
        spaceService: `DefaultOnSharedData$MetroFactory`,
        client: Provider<*>,
    ) {
        // This literal must match the branch whose casts fit the types passed in. For example,
        // classId 1 requires spaceRoomList to yield a Context.
        this.classId = 1
        // The class has no primary constructor, so Kotlin requires every val to be assigned in
        // every constructor. Adding a slot therefore means assigning it in all eight.
        this.spaceRoomList = spaceRoomList
        this.seenInvitesStore = seenInvitesStore
        this.room = room
        this.joinRoom = joinRoom
        this.acceptDeclineInvitePresenter = acceptDeclineInvitePresenter
        this.sessionCoroutineScope = sessionCoroutineScope
        this.spaceService = spaceService
        this.client = client
    }

    /**
     * Reads each needed slot into a local, casting with as, and then calls one constructor. If a
     * provider yields the wrong type, a ClassCastException is thrown before any object is built.
     * Every call creates a fresh object and this class keeps no cache, so any reuse must come from
     * the caller. The caller receives Any and must cast it.
     */
    override fun invoke(): Any {
        // The branch is chosen by classId alone. For example, an instance made by the constructor
        // that sets 5 always returns a DefaultClearCacheUseCase.
        return when (classId) {
            // Reads happen in a different order from the argument list: room and client are read
            // before seenInvitesStore. Providers with side effects therefore run in this read
            // order, not in the order of SpacePresenter's parameters.
            0 -> {
                val list = spaceRoomList.invoke() as RustSpaceRoomList
                val baseRoom = room.invoke() as BaseRoom
                val matrixClient = client.invoke() as RustMatrixClient
                val store = seenInvitesStore.invoke() as DefaultSeenInvitesStore
                val join = joinRoom.invoke() as DefaultJoinRoom
                val presenter = acceptDeclineInvitePresenter.invoke() as Presenter<*>
                val scope = sessionCoroutineScope.invoke() as CoroutineScope
                val service = spaceService.invoke() as RustSpaceService
                SpacePresenter(list, baseRoom, matrixClient, store, join, presenter, scope, service)
            }
            // For classId 1 the slots are read in declaration order, one per argument, matching
            // the order of the parameters of the constructor that sets 1.
            1 -> {
                val context = spaceRoomList.invoke() as Context
                val clientProvider = seenInvitesStore.invoke() as MatrixClientProvider
                val rtcBackendFactory = room.invoke() as DefaultMatrixRtcBackendFactory
                val currentCallService = joinRoom.invoke() as DefaultCurrentCallService
                val activeCallManager = acceptDeclineInvitePresenter.invoke() as DefaultActiveCallManager
                val foregroundStateService = sessionCoroutineScope.invoke() as DefaultAppForegroundStateService
                val appPreferencesStore = spaceService.invoke() as DefaultAppPreferencesStore
                val analytics = client.invoke() as ElementXCallAnalytics
                DefaultElementCallControllers(
                    context,
                    clientProvider,
                    rtcBackendFactory,
                    currentCallService,
                    activeCallManager,
                    foregroundStateService,
                    appPreferencesStore,
                    analytics
                )
            }
            // classId 2 starts with seenInvitesStore and reads spaceRoomList sixth. The
            // constructor that sets 2 takes spaceRoomList as its sixth parameter, so the two lists
            // stay aligned.
            2 -> {
                val sdkIntProvider = seenInvitesStore.invoke() as BuildVersionSdkIntProvider
                val scope = joinRoom.invoke() as CoroutineScope
                val analyticsService = acceptDeclineInvitePresenter.invoke() as AnalyticsService
                val permissionStateProvider = sessionCoroutineScope.invoke() as DefaultPermissionStateProvider
                val lockScreenService = spaceService.invoke() as DefaultLockScreenService
                val verificationService = spaceRoomList.invoke() as RustSessionVerificationService
                val sessionPreferencesStore = room.invoke() as DefaultSessionPreferencesStore
                val encryptionService = client.invoke() as RustEncryptionService
                DefaultFtueService(
                    sdkIntProvider,
                    scope,
                    analyticsService,
                    permissionStateProvider,
                    lockScreenService,
                    verificationService,
                    sessionPreferencesStore,
                    encryptionService
                )
            }
            // classId 3 reads client fourth, between seenInvitesStore and joinRoom. The argument
            // order to RoomListDataSource and the parameter order of the constructor that sets 3
            // both follow this read order.
            3 -> {
                val roomListService = spaceRoomList.invoke() as RustRoomListService
                val summaryFactory = room.invoke() as RoomListRoomSummaryFactory
                val dispatchers = seenInvitesStore.invoke() as CoroutineDispatchers
                val notificationSettingsService = client.invoke() as RustNotificationSettingsService
                val scope = joinRoom.invoke() as CoroutineScope
                val dateTimeObserver = acceptDeclineInvitePresenter.invoke() as DefaultDateTimeObserver
                val analyticsService = sessionCoroutineScope.invoke() as AnalyticsService
                val sessionPreferencesStore = spaceService.invoke() as DefaultSessionPreferencesStore
                RoomListDataSource(
                    roomListService,
                    summaryFactory,
                    dispatchers,
                    notificationSettingsService,
                    scope,
                    dateTimeObserver,
                    analyticsService,
                    sessionPreferencesStore
                )
            }
            // classId 4 returns a new
            // `JoinRoomBindingContainer$providesJoinRoomPresenterFactory$1`. The read order
            // (seenInvitesStore, joinRoom, spaceRoomList, room, client, then the rest) matches the
            // constructor that sets 4.
            4 -> {
                val matrixClient = seenInvitesStore.invoke() as RustMatrixClient
                val join = joinRoom.invoke() as DefaultJoinRoom
                val knockRoom = spaceRoomList.invoke() as DefaultKnockRoom
                // DelegateFactory here is the import alias for DelegateFactoryMerged, so the cast
                // checks against that type.
                val delegateFactory = room.invoke() as DelegateFactory
                val forgetRoom = client.invoke() as DefaultForgetRoom
                val presenter = acceptDeclineInvitePresenter.invoke() as Presenter<*>
                val buildMeta = sessionCoroutineScope.invoke() as BuildMeta
                val store = spaceService.invoke() as DefaultSeenInvitesStore
                `JoinRoomBindingContainer$providesJoinRoomPresenterFactory$1`(
                    matrixClient,
                    join,
                    knockRoom,
                    delegateFactory,
                    forgetRoom,
                    presenter,
                    buildMeta,
                    store
                )
            }
            // classId 5 reads seven of the eight slots. The constructor that sets 5 takes
            // spaceRoomList and room first, both as InstanceFactory, which here become the Context
            // and the RustMatrixClient.
            5 -> {
                val context = spaceRoomList.invoke() as Context
                val matrixClient = room.invoke() as RustMatrixClient
                val dispatchers = seenInvitesStore.invoke() as CoroutineDispatchers
                val cacheService = joinRoom.invoke() as DefaultCacheService
                val pushService = sessionCoroutineScope.invoke() as DefaultPushService
                val store = spaceService.invoke() as DefaultSeenInvitesStore
                val activeRoomsHolder = client.invoke() as DefaultActiveRoomsHolder
                // This one takes the provider itself rather than its value.
                DefaultClearCacheUseCase(
                    context,
                    matrixClient,
                    dispatchers,
                    cacheService,
                    acceptDeclineInvitePresenter,
                    pushService,
                    store,
                    activeRoomsHolder
                )
            }
            // classId 6 reads room and client last, after spaceService. For that reason the
            // constructor that sets 6 lists room and client as its final two parameters.
            6 -> {
                val context = spaceRoomList.invoke() as Context
                val intentProvider = seenInvitesStore.invoke() as DefaultIntentProvider
                val bitmapLoader = joinRoom.invoke() as DefaultNotificationBitmapLoader
                val clientProvider = acceptDeclineInvitePresenter.invoke() as MatrixClientProvider
                val imageLoaderHolder = sessionCoroutineScope.invoke() as DefaultImageLoaderHolder
                val lockScreenService = spaceService.invoke() as DefaultLockScreenService
                val sessionObserver = room.invoke() as DefaultSessionObserver
                val scope = client.invoke() as CoroutineScope
                DefaultNotificationConversationService(
                    context,
                    intentProvider,
                    bitmapLoader,
                    clientProvider,
                    imageLoaderHolder,
                    lockScreenService,
                    sessionObserver,
                    scope
                )
            }
            else -> {
                // Of the values the constructors set, only classId 7 reaches this branch. Any
                // other value outside 0 to 6 would also land here.
                val pushHistoryService = seenInvitesStore.invoke() as PushHistoryService
                val networkMonitor = joinRoom.invoke() as NetworkMonitor
                val eventResolver = acceptDeclineInvitePresenter.invoke() as NotifiableEventResolver
                val resultProcessor = sessionCoroutineScope.invoke() as NotificationResultProcessor
                // spaceRoomList is read fifth here, matching its fifth position in the constructor
                // that sets 7. That constructor's other parameters also line up with this read
                // order.
                val syncOnNotifiableEvent = spaceRoomList.invoke() as SyncOnNotifiableEvent
                val foregroundServiceManager = spaceService.invoke() as FetchPushForegroundServiceManager
                val clock = room.invoke() as SystemClock
                val scope = client.invoke() as CoroutineScope
                DefaultPendingNotificationsCoordinator(
                    pushHistoryService,
                    networkMonitor,
                    eventResolver,
                    resultProcessor,
                    syncOnNotifiableEvent,
                    foregroundServiceManager,
                    clock,
                    scope
                )
            }
        }
    }

    /**
     * Sets classId 5 for DefaultClearCacheUseCase. Its parameters follow the read order of that
     * branch, with acceptDeclineInvitePresenter placed fifth even though the branch never reads
     * it.
     */
    constructor(
        spaceRoomList: InstanceFactory<*>,
        room: InstanceFactory<*>,
        seenInvitesStore: Provider<*>,
        joinRoom: Provider<*>,
        acceptDeclineInvitePresenter: Provider<*>,
        sessionCoroutineScope: Provider<*>,
        spaceService: `SendQueues$MetroFactory`,
        client: Provider<*>,
    ) {
        // Only references are stored here. No provider is called until invoke, so any provider
        // error surfaces only then.
        this.classId = 5
        this.spaceRoomList = spaceRoomList
        this.room = room
        this.seenInvitesStore = seenInvitesStore
        this.joinRoom = joinRoom
        this.acceptDeclineInvitePresenter = acceptDeclineInvitePresenter
        this.sessionCoroutineScope = sessionCoroutineScope
        this.spaceService = spaceService
        this.client = client
    }

    /**
     * Sets classId 0 for SpacePresenter. spaceRoomList, room and client arrive as InstanceFactory,
     * matching the first three slots that branch reads.
     */
    constructor(
        spaceRoomList: InstanceFactory<*>,
        room: InstanceFactory<*>,
        client: InstanceFactory<*>,
        seenInvitesStore: `SendQueues$MetroFactory`,
        joinRoom: `SendQueues$MetroFactory`,
        acceptDeclineInvitePresenter: `RetrofitFactory$MetroFactory`,
        sessionCoroutineScope: `DefaultProxyProvider$MetroFactory`,
        spaceService: `DefaultProxyProvider$MetroFactory`,
    ) {
        this.classId = 0
        this.spaceRoomList = spaceRoomList
        this.room = room
        this.client = client
        this.seenInvitesStore = seenInvitesStore
        this.joinRoom = joinRoom
        this.acceptDeclineInvitePresenter = acceptDeclineInvitePresenter
        this.sessionCoroutineScope = sessionCoroutineScope
        this.spaceService = spaceService
    }

    /**
     * Sets classId 4. Three parameters share the DefaultKnockRoom factory type, so swapping
     * spaceRoomList, room and client at a call site still compiles. The swap only changes which
     * cast each value meets.
     */
    constructor(
        seenInvitesStore: InstanceFactory<*>,
        joinRoom: `SendQueues$MetroFactory`,
        spaceRoomList: `DefaultKnockRoom$MetroFactory`,
        room: `DefaultKnockRoom$MetroFactory`,
        client: `DefaultKnockRoom$MetroFactory`,
        acceptDeclineInvitePresenter: `RetrofitFactory$MetroFactory`,
        sessionCoroutineScope: Provider<*>,
        spaceService: `SendQueues$MetroFactory`,
    ) {
        this.classId = 4
        this.seenInvitesStore = seenInvitesStore
        this.joinRoom = joinRoom
        this.spaceRoomList = spaceRoomList
        this.room = room
        this.client = client
        this.acceptDeclineInvitePresenter = acceptDeclineInvitePresenter
        this.sessionCoroutineScope = sessionCoroutineScope
        this.spaceService = spaceService
    }

    /**
     * Builds classId 6. Four provider parameters in a row can be swapped without a compile
     * error. invoke casts room, acceptDeclineInvitePresenter, sessionCoroutineScope and
     * spaceService to four unrelated types, so a swap fails only at invoke.
     */
    constructor(
        spaceRoomList: InstanceFactory<*>,
        seenInvitesStore: `DefaultIntentProvider$MetroFactory`,
        joinRoom: `DefaultProxyProvider$MetroFactory`,
        acceptDeclineInvitePresenter: Provider<*>,
        sessionCoroutineScope: Provider<*>,
        spaceService: Provider<*>,
        room: Provider<*>,
        client: Provider<*>,
    ) {
        this.classId = 6
        this.spaceRoomList = spaceRoomList
        this.seenInvitesStore = seenInvitesStore
        this.joinRoom = joinRoom
        this.acceptDeclineInvitePresenter = acceptDeclineInvitePresenter
        this.sessionCoroutineScope = sessionCoroutineScope
        this.spaceService = spaceService
        this.room = room
        this.client = client
    }

    /**
     * Sets classId 7, which is handled by else. A call site reaches this constructor, and so
     * classId 7, purely through its argument types. A new constructor with overlapping parameter
     * types could capture such a call and change the object built.
     */
    constructor(
        seenInvitesStore: `MatrixSessionCache$MetroFactory`,
        joinRoom: Provider<*>,
        acceptDeclineInvitePresenter: Provider<*>,
        sessionCoroutineScope: Provider<*>,
        spaceRoomList: `AndroidMediaPreProcessor$MetroFactory`,
        spaceService: Provider<*>,
        room: `DefaultActiveRoomsHolder$MetroFactory`,
        client: Provider<*>,
    ) {
        this.classId = 7
        this.seenInvitesStore = seenInvitesStore
        this.joinRoom = joinRoom
        this.acceptDeclineInvitePresenter = acceptDeclineInvitePresenter
        this.sessionCoroutineScope = sessionCoroutineScope
        this.spaceRoomList = spaceRoomList
        this.spaceService = spaceService
        this.room = room
        this.client = client
    }

    /**
     * Sets classId 3. spaceRoomList, client and joinRoom share the DefaultProxyProvider factory
     * type, so their order at a call site is checked only by the casts in that branch.
     */
    constructor(
        spaceRoomList: `DefaultProxyProvider$MetroFactory`,
        room: `RetrofitFactory$MetroFactory`,
        seenInvitesStore: Provider<*>,
        client: `DefaultProxyProvider$MetroFactory`,
        joinRoom: `DefaultProxyProvider$MetroFactory`,
        acceptDeclineInvitePresenter: Provider<*>,
        sessionCoroutineScope: Provider<*>,
        spaceService: `SecretChatRegistrySync$MetroFactory`,
    ) {
        this.classId = 3
        this.spaceRoomList = spaceRoomList
        this.room = room
        this.seenInvitesStore = seenInvitesStore
        this.client = client
        this.joinRoom = joinRoom
        this.acceptDeclineInvitePresenter = acceptDeclineInvitePresenter
        this.sessionCoroutineScope = sessionCoroutineScope
        this.spaceService = spaceService
    }

    /**
     * Sets classId 2 for DefaultFtueService. joinRoom and spaceRoomList share a factory type, with
     * three plain Provider parameters between them, so only the casts in that branch catch a
     * mix-up.
     */
    constructor(
        seenInvitesStore: `DefaultActiveRoomsHolder$MetroFactory`,
        joinRoom: `DefaultProxyProvider$MetroFactory`,
        acceptDeclineInvitePresenter: Provider<*>,
        sessionCoroutineScope: Provider<*>,
        spaceService: Provider<*>,
        spaceRoomList: `DefaultProxyProvider$MetroFactory`,
        room: `SecretChatRegistrySync$MetroFactory`,
        client: `DefaultReportRoom$MetroFactory`,
    ) {
        this.classId = 2
        this.seenInvitesStore = seenInvitesStore
        this.joinRoom = joinRoom
        this.acceptDeclineInvitePresenter = acceptDeclineInvitePresenter
        this.sessionCoroutineScope = sessionCoroutineScope
        this.spaceService = spaceService
        this.spaceRoomList = spaceRoomList
        this.room = room
        this.client = client
    }
}
