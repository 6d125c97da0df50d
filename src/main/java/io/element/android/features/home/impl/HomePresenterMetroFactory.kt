/*
 * Builds one of three objects for a dependency graph on demand: a HomePresenter, a
 * DefaultNotificationDrawerManager or a DefaultNotificationResultProcessor. Each of the three
 * public constructors fixes classId (0, 1 or 2) and stores twelve providers in the same named
 * slots. invoke then reads those slots, casts each provided value with provided() and calls the
 * constructor that matches classId. The static create method always reaches the classId 0
 * constructor, so it always yields a HomePresenter factory. The slot names fit HomePresenter's
 * parameters; for the other two targets, the slots hold values of other types.
 */
package io.element.android.features.home.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.announcement.impl.DefaultAnnouncementService
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.home.impl.roomlist.RoomListPresenter
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.indicator.impl.DefaultIndicatorService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.matrix.impl.sync.RustSyncService
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.push.impl.notifications.DefaultActiveNotificationsProvider
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDisplayer
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.DefaultNotificationResultProcessor
import io.element.android.libraries.push.impl.notifications.FallbackNotificationFactory
import io.element.android.libraries.push.impl.notifications.channels.NotificationChannels
import io.element.android.libraries.push.impl.push.DefaultMutableBatteryOptimizationStore
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService
import io.element.android.services.toolbox.api.systemclock.SystemClock
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged as ModuleNameRetriever

import kotlinx.coroutines.CoroutineScope

import okhttp3.DispatcherMerged as Dispatcher

/** Calls the provider and casts its value to the type the caller expects. */
@Suppress("UNCHECKED_CAST")
private fun <T> Provider<*>.provided(): T = invoke() as T

/**
 * The primary constructor is private, so classId can only be 0, 1 or 2, as set by the public
 * overloads. The slots are typed only as providers. The concrete type of each value is chosen
 * later in invoke, which means a slot's meaning depends on classId. For example, syncService is a
 * RustSyncService for classId 0 and a DefaultNotificationDisplayer for classId 1.
 */
public class `HomePresenter$MetroFactory` private constructor(
  // Selects which object [invoke] builds from the providers below.
  public val `classId`: Int,
  public val `client`: Factory<*>,
  public val `syncService`: Provider<*>,
  public val `snackbarDispatcher`: Provider<*>,
  public val `indicatorService`: Provider<*>,
  public val `roomListPresenter`: Provider<*>,
  public val `homeSpacesPresenter`: Provider<*>,
  public val `rageshakeFeatureAvailability`: Provider<*>,
  public val `sessionStore`: Provider<*>,
  public val `announcementService`: Provider<*>,
  public val `featureFlagService`: Provider<*>,
  public val `appPreferencesStore`: Provider<*>,
  public val `appCoroutineScope`: Provider<*>,
) : Factory<Any> {
  /**
   * Sets classId 2, so invoke builds a DefaultNotificationResultProcessor. The delegation passes
   * arguments by position to the primary constructor, so each argument still lands in the slot of
   * the same name even though this parameter order differs. The declared parameter types only
   * select this overload; invoke later reads syncService as a DefaultRoomAppearanceStore and
   * client as a FallbackNotificationFactory.
   */
  public constructor(
    syncService: DoubleCheck<*>,
    snackbarDispatcher: DefaultActiveRoomsHolder.MetroFactory,
    indicatorService: MatrixSessionCache.MetroFactory,
    rageshakeFeatureAvailability: DefaultOAuthRedirectUrlProvider.MetroFactory,
    client: DefaultOAuthUrlParser.MetroFactory,
    sessionStore: DoubleCheck<*>,
    roomListPresenter: MatrixSessionCache.MetroFactory,
    announcementService: DefaultOnSharedData.MetroFactory,
    featureFlagService: RootPresenter.MetroFactory,
    appPreferencesStore: DoubleCheck<*>,
    appCoroutineScope: DoubleCheck<*>,
    homeSpacesPresenter: DoubleCheck<*>,
  ) : this(
    2,
    client,
    syncService,
    snackbarDispatcher,
    indicatorService,
    roomListPresenter,
    homeSpacesPresenter,
    rageshakeFeatureAvailability,
    sessionStore,
    announcementService,
    featureFlagService,
    appPreferencesStore,
    appCoroutineScope,
  )

  /**
   * Sets classId 0, so invoke builds a HomePresenter, and every slot keeps the meaning its name
   * suggests. Its first parameter is an InstanceFactory, while the other overloads start with a
   * DoubleCheck or a SendQueues.MetroFactory. That is how the positional call in create resolves
   * to this overload.
   */
  public constructor(
    client: InstanceFactory<*>,
    syncService: Provider<*>,
    snackbarDispatcher: Provider<*>,
    indicatorService: Provider<*>,
    roomListPresenter: RoomListPresenter.MetroFactory,
    homeSpacesPresenter: SendQueues.MetroFactory,
    rageshakeFeatureAvailability: Provider<*>,
    sessionStore: Provider<*>,
    announcementService: Provider<*>,
    featureFlagService: Provider<*>,
    appPreferencesStore: Provider<*>,
    appCoroutineScope: Provider<*>,
  ) : this(
    0,
    client,
    syncService,
    snackbarDispatcher,
    indicatorService,
    roomListPresenter,
    homeSpacesPresenter,
    rageshakeFeatureAvailability,
    sessionStore,
    announcementService,
    featureFlagService,
    appPreferencesStore,
    appCoroutineScope,
  )

  /**
   * Sets classId 1, so invoke builds a DefaultNotificationDrawerManager. As with the classId 2
   * overload, each argument goes to the slot of the same name whatever its position here. For
   * example, the value passed as appCoroutineScope ends up read as a DatabaseSessionStore, and
   * roomListPresenter is read as a DefaultSessionPreferencesStoreFactory.
   */
  public constructor(
    syncService: SendQueues.MetroFactory,
    client: RootPresenter.MetroFactory,
    snackbarDispatcher: DoubleCheck<*>,
    indicatorService: DoubleCheck<*>,
    rageshakeFeatureAvailability: DoubleCheck<*>,
    sessionStore: DoubleCheck<*>,
    announcementService: DefaultOAuthUrlParser.MetroFactory,
    featureFlagService: DoubleCheck<*>,
    appPreferencesStore: DefaultOnSharedData.MetroFactory,
    appCoroutineScope: DoubleCheck<*>,
    roomListPresenter: DoubleCheck<*>,
    homeSpacesPresenter: DoubleCheck<*>,
  ) : this(
    1,
    client,
    syncService,
    snackbarDispatcher,
    indicatorService,
    roomListPresenter,
    homeSpacesPresenter,
    rageshakeFeatureAvailability,
    sessionStore,
    announcementService,
    featureFlagService,
    appPreferencesStore,
    appCoroutineScope,
  )

  /**
   * Each call runs the chosen constructor again and calls every slot's provider once, so a new
   * object is returned every time. Whether its dependencies are shared depends on the providers
   * passed in. Any classId other than 0 or 1 falls to the last branch.
   */
  public override operator fun invoke(): Any = when (classId) {
    // Named arguments let the slot order differ from HomePresenter's parameter order.
    // roomListPresenter and homeSpacesPresenter give no explicit type, so the cast target is
    // inferred from the parameter. A provider that yields another type fails with a
    // ClassCastException when its value is passed in.
    0 -> HomePresenter(
      client = client.provided<RustMatrixClient>(),
      syncService = syncService.provided<RustSyncService>(),
      snackbarDispatcher = snackbarDispatcher.provided<SnackbarDispatcher>(),
      indicatorService = indicatorService.provided<DefaultIndicatorService>(),
      roomListPresenter = roomListPresenter.provided(),
      homeSpacesPresenter = homeSpacesPresenter.provided(),
      rageshakeFeatureAvailability = rageshakeFeatureAvailability
        .provided<DefaultRageshakeFeatureAvailability>(),
      sessionStore = sessionStore.provided<DatabaseSessionStore>(),
      announcementService = announcementService.provided<DefaultAnnouncementService>(),
      featureFlagService = featureFlagService.provided<DefaultFeatureFlagService>(),
      appPreferencesStore = appPreferencesStore.provided<DefaultAppPreferencesStore>(),
      appCoroutineScope = appCoroutineScope.provided<CoroutineScope>(),
    )
    // These arguments are positional, so their order must follow
    // DefaultNotificationDrawerManager's parameter list. The slots are read out of their declared
    // order: syncService comes first, client second and rageshakeFeatureAvailability fifth. Only
    // the casts tie each slot to its role here.
    1 -> DefaultNotificationDrawerManager(
      syncService.provided<DefaultNotificationDisplayer>(),
      client.provided<ModuleNameRetriever.Cache>(),
      snackbarDispatcher.provided<DefaultAppNavigationStateService>(),
      indicatorService.provided<CoroutineScope>(),
      rageshakeFeatureAvailability.provided<MatrixClientProvider>(),
      sessionStore.provided<DefaultImageLoaderHolder>(),
      announcementService.provided<DefaultActiveNotificationsProvider>(),
      featureFlagService.provided<DefaultLockScreenService>(),
      appPreferencesStore.provided<DefaultAppPreferencesStore>(),
      appCoroutineScope.provided<DatabaseSessionStore>(),
      roomListPresenter.provided<DefaultSessionPreferencesStoreFactory>(),
      homeSpacesPresenter.provided<DefaultSessionObserver>(),
    )
    else -> DefaultNotificationResultProcessor(
      syncService.provided<DefaultRoomAppearanceStore>(),
      snackbarDispatcher.provided<SystemClock>(),
      indicatorService.provided<PushHistoryService>(),
      rageshakeFeatureAvailability.provided<DefaultMutableBatteryOptimizationStore>(),
      client.provided<FallbackNotificationFactory>(),
      sessionStore.provided<DefaultUserPushStoreFactory>(),
      roomListPresenter.provided<Dispatcher>(),
      announcementService.provided<DefaultOnNotifiableEventReceived>(),
      featureFlagService.provided<DefaultElementCallEntryPoint>(),
      appPreferencesStore.provided<NotificationChannels>(),
      appCoroutineScope.provided<MatrixClientProvider>(),
      homeSpacesPresenter.provided<CoroutineScope>(),
    )
  }

  /**
   * The companion holds the entry point that callers use instead of the overloaded constructors.
   */
  public companion object {
    /**
     * JvmStatic also exposes create as a static method for Java callers. create forwards its
     * arguments by position, and an InstanceFactory in the first place matches only the classId 0
     * overload. As a result, the returned factory always builds a HomePresenter.
     */
    @JvmStatic
    public fun create(
      client: InstanceFactory<*>,
      `syncService`: DefaultProxyProvider.MetroFactory,
      `snackbarDispatcher`: DoubleCheck<*>,
      `indicatorService`: DefaultOnSharedData.MetroFactory,
      `roomListPresenter`: RoomListPresenter.MetroFactory,
      `homeSpacesPresenter`: SendQueues.MetroFactory,
      `rageshakeFeatureAvailability`: VideoCompressor.MetroFactory,
      `sessionStore`: DoubleCheck<*>,
      `announcementService`: RetrofitFactory.MetroFactory,
      `featureFlagService`: DoubleCheck<*>,
      `appPreferencesStore`: DefaultOnSharedData.MetroFactory,
      `appCoroutineScope`: DoubleCheck<*>,
    ): `HomePresenter$MetroFactory` = `HomePresenter$MetroFactory`(
      client,
      syncService,
      snackbarDispatcher,
      indicatorService,
      roomListPresenter,
      homeSpacesPresenter,
      rageshakeFeatureAvailability,
      sessionStore,
      announcementService,
      featureFlagService,
      appPreferencesStore,
      appCoroutineScope,
    )
  }
}
