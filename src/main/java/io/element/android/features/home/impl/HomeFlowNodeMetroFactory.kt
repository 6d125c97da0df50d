/*
 * Holds thirteen dependencies for the home flow in untyped fields, each a provider except
 * matrixClient in the first constructor, which stores the value itself. The first constructor
 * builds every other slot from two camera components by wrapping a SharedFlowConfig in Dagger's
 * DoubleCheck, so each is created once, on first use. The other three constructors take ready-made
 * providers in different parameter orders. The companion's create overloads turn concrete factory
 * types into Provider arguments and forward to the constructor whose order they match. Fields are
 * set only in constructors, so a built instance never changes which provider a slot holds.
 */
package io.element.android.features.home.impl

import androidx.camera.camera2.config.UseCaseCameraConfig

import dagger.internal.DoubleCheck

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck as MetroDoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.loggedin.SecretChatRegistrySync.MetroFactory as SecretChatRegistrySyncMetroFactory
import io.element.android.appnav.root.RootPresenter.MetroFactory as RootPresenterMetroFactory
import io.element.android.appnav.session.MatrixSessionCache.MetroFactory as MatrixSessionCacheMetroFactory
import io.element.android.features.forward.impl.DefaultForwardEntryPoint.MetroFactory as DefaultForwardEntryPointMetroFactory
import io.element.android.features.invite.impl.DefaultDeclineInvite.MetroFactory as DefaultDeclineInviteMetroFactory
import io.element.android.features.logout.impl.DefaultLogoutUseCase.MetroFactory as DefaultLogoutUseCaseMetroFactory
import io.element.android.features.preferences.impl.user.profile.`TuBodyProfilePresenter$MetroFactory` as TuBodyProfilePresenterMetroFactory
import io.element.android.features.reportroom.impl.DefaultReportRoom.MetroFactory as DefaultReportRoomMetroFactory
import io.element.android.features.share.impl.DefaultOnSharedData.MetroFactory as DefaultOnSharedDataMetroFactory
import io.element.android.features.share.impl.DefaultShareEntryPoint.MetroFactory as DefaultShareEntryPointMetroFactory
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider.MetroFactory as DefaultProxyProviderMetroFactory
import io.element.android.libraries.mediaupload.impl.VideoCompressor.MetroFactory as VideoCompressorMetroFactory
import io.element.android.libraries.push.impl.push.DefaultPushHandler.MetroFactory as DefaultPushHandlerMetroFactory
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider.MetroFactory as DefaultOAuthRedirectUrlProviderMetroFactory

import kotlinx.coroutines.flow.SharedFlowConfigMerged as SharedFlowConfig

/**
 * Every constructor assigns all thirteen val fields exactly once, so adding a field means
 * assigning it in all four constructors or the class won't compile.
 */
public class `HomeFlowNode$MetroFactory` {
  /**
   * Typed Any so the same field can hold a raw value, a Dagger provider or a Metro provider, and
   * readers must cast to whatever the chosen constructor stored.
   */
  @JvmField
  public val matrixClient: Any

  @JvmField
  public val presenter: Any

  @JvmField
  public val inviteFriendsUseCase: Any

  @JvmField
  public val analyticsService: Any

  @JvmField
  public val acceptDeclineInviteView: Any

  @JvmField
  public val reportRoomEntryPoint: Any

  @JvmField
  public val declineInviteAndBlockUserEntryPoint: Any

  @JvmField
  public val changeRoomMemberRolesEntryPoint: Any

  @JvmField
  public val leaveRoomRenderer: Any

  @JvmField
  public val preferencesRootPresenter: Any

  @JvmField
  public val tuBodyProfilePresenter: Any

  @JvmField
  public val appPreferencesStore: Any

  @JvmField
  public val sessionCoroutineScope: Any

  /**
   * Builds every slot except matrixClient from the same appComponent and cameraComponent pair, and
   * hands each SharedFlowConfig this partly built instance, so no slot's provider may be invoked
   * before the constructor returns, while later fields are still unset.
   */
  public constructor(
    appComponent: Any,
    cameraComponent: Any,
    matrixClient: UseCaseCameraConfig,
  ) {
    // Stored directly rather than wrapped, so after this constructor it is the one slot holding a
    // value instead of a provider.
    this.matrixClient = matrixClient
    // Each remaining slot is a lazily created provider keyed by its index.
    presenter = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 1))
    inviteFriendsUseCase = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 2))
    analyticsService = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 7))
    acceptDeclineInviteView = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 8))
    reportRoomEntryPoint = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 6))
    declineInviteAndBlockUserEntryPoint = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 9))
    changeRoomMemberRolesEntryPoint = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 5))
    leaveRoomRenderer = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 11))
    preferencesRootPresenter = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 10))
    tuBodyProfilePresenter = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 4))
    appPreferencesStore = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 3))
    // Assigned last but keyed 0, and the order of these assignments doesn't matter because none of
    // the wrapped providers runs during construction.
    sessionCoroutineScope = DoubleCheck.provider(SharedFlowConfig(appComponent, cameraComponent, this, 0))
  }

  /**
   * Provider form used by the third create overload: sessionCoroutineScope comes first and must be
   * an InstanceFactory, and appPreferencesStore comes last. Fields are matched by name, so only
   * the argument order differs from the other provider constructors.
   */
  public constructor(
    sessionCoroutineScope: InstanceFactory<*>,
    matrixClient: Provider<*>,
    presenter: Provider<*>,
    inviteFriendsUseCase: Provider<*>,
    analyticsService: Provider<*>,
    acceptDeclineInviteView: Provider<*>,
    reportRoomEntryPoint: Provider<*>,
    declineInviteAndBlockUserEntryPoint: Provider<*>,
    changeRoomMemberRolesEntryPoint: Provider<*>,
    leaveRoomRenderer: Provider<*>,
    preferencesRootPresenter: Provider<*>,
    tuBodyProfilePresenter: Provider<*>,
    appPreferencesStore: Provider<*>,
  ) {
    this.sessionCoroutineScope = sessionCoroutineScope
    this.matrixClient = matrixClient
    this.presenter = presenter
    this.inviteFriendsUseCase = inviteFriendsUseCase
    this.analyticsService = analyticsService
    this.acceptDeclineInviteView = acceptDeclineInviteView
    this.reportRoomEntryPoint = reportRoomEntryPoint
    this.declineInviteAndBlockUserEntryPoint = declineInviteAndBlockUserEntryPoint
    this.changeRoomMemberRolesEntryPoint = changeRoomMemberRolesEntryPoint
    this.leaveRoomRenderer = leaveRoomRenderer
    this.preferencesRootPresenter = preferencesRootPresenter
    this.tuBodyProfilePresenter = tuBodyProfilePresenter
    this.appPreferencesStore = appPreferencesStore
  }

  /**
   * Same fields as the constructor above, but appPreferencesStore and sessionCoroutineScope both
   * come first and both are InstanceFactory. The second create overload calls this one.
   */
  public constructor(
    appPreferencesStore: InstanceFactory<*>,
    sessionCoroutineScope: InstanceFactory<*>,
    matrixClient: Provider<*>,
    presenter: Provider<*>,
    inviteFriendsUseCase: Provider<*>,
    analyticsService: Provider<*>,
    acceptDeclineInviteView: Provider<*>,
    reportRoomEntryPoint: Provider<*>,
    declineInviteAndBlockUserEntryPoint: Provider<*>,
    changeRoomMemberRolesEntryPoint: Provider<*>,
    leaveRoomRenderer: Provider<*>,
    preferencesRootPresenter: Provider<*>,
    tuBodyProfilePresenter: Provider<*>,
  ) {
    this.appPreferencesStore = appPreferencesStore
    this.sessionCoroutineScope = sessionCoroutineScope
    this.matrixClient = matrixClient
    this.presenter = presenter
    this.inviteFriendsUseCase = inviteFriendsUseCase
    this.analyticsService = analyticsService
    this.acceptDeclineInviteView = acceptDeclineInviteView
    this.reportRoomEntryPoint = reportRoomEntryPoint
    this.declineInviteAndBlockUserEntryPoint = declineInviteAndBlockUserEntryPoint
    this.changeRoomMemberRolesEntryPoint = changeRoomMemberRolesEntryPoint
    this.leaveRoomRenderer = leaveRoomRenderer
    this.preferencesRootPresenter = preferencesRootPresenter
    this.tuBodyProfilePresenter = tuBodyProfilePresenter
  }

  /**
   * All-Provider form in field declaration order. The first create overload reaches it by casting
   * every argument to Provider, including the InstanceFactory it gets for matrixClient.
   */
  public constructor(
    matrixClient: Provider<*>,
    presenter: Provider<*>,
    inviteFriendsUseCase: Provider<*>,
    analyticsService: Provider<*>,
    acceptDeclineInviteView: Provider<*>,
    reportRoomEntryPoint: Provider<*>,
    declineInviteAndBlockUserEntryPoint: Provider<*>,
    changeRoomMemberRolesEntryPoint: Provider<*>,
    leaveRoomRenderer: Provider<*>,
    preferencesRootPresenter: Provider<*>,
    tuBodyProfilePresenter: Provider<*>,
    appPreferencesStore: Provider<*>,
    sessionCoroutineScope: Provider<*>,
  ) {
    this.matrixClient = matrixClient
    this.presenter = presenter
    this.inviteFriendsUseCase = inviteFriendsUseCase
    this.analyticsService = analyticsService
    this.acceptDeclineInviteView = acceptDeclineInviteView
    this.reportRoomEntryPoint = reportRoomEntryPoint
    this.declineInviteAndBlockUserEntryPoint = declineInviteAndBlockUserEntryPoint
    this.changeRoomMemberRolesEntryPoint = changeRoomMemberRolesEntryPoint
    this.leaveRoomRenderer = leaveRoomRenderer
    this.preferencesRootPresenter = preferencesRootPresenter
    this.tuBodyProfilePresenter = tuBodyProfilePresenter
    this.appPreferencesStore = appPreferencesStore
    this.sessionCoroutineScope = sessionCoroutineScope
  }

  public companion object {
    /**
     * Each argument is cast with as Provider<*>, which throws ClassCastException at run time if it
     * isn't a Provider. Because matrixClient is passed first as a Provider, the call resolves to
     * the all-Provider constructor. Arguments fill fields by position only: for example, the three
     * DefaultForwardEntryPointMetroFactory arguments become acceptDeclineInviteView,
     * declineInviteAndBlockUserEntryPoint and leaveRoomRenderer.
     */
    @JvmStatic
    public fun create(
      matrixClient: InstanceFactory<*>,
      presenter: HomePresenter.MetroFactory,
      inviteFriendsUseCase: MatrixSessionCacheMetroFactory,
      analyticsService: MetroDoubleCheck<*>,
      acceptDeclineInviteView: DefaultForwardEntryPointMetroFactory,
      reportRoomEntryPoint: DefaultShareEntryPointMetroFactory,
      declineInviteAndBlockUserEntryPoint: DefaultForwardEntryPointMetroFactory,
      changeRoomMemberRolesEntryPoint: DefaultShareEntryPointMetroFactory,
      leaveRoomRenderer: DefaultForwardEntryPointMetroFactory,
      preferencesRootPresenter: DefaultPushHandlerMetroFactory,
      tuBodyProfilePresenter: TuBodyProfilePresenterMetroFactory,
      appPreferencesStore: DefaultOnSharedDataMetroFactory,
      sessionCoroutineScope: DefaultProxyProviderMetroFactory,
    ): `HomeFlowNode$MetroFactory` = `HomeFlowNode$MetroFactory`(
      matrixClient as Provider<*>,
      presenter as Provider<*>,
      inviteFriendsUseCase as Provider<*>,
      analyticsService as Provider<*>,
      acceptDeclineInviteView as Provider<*>,
      reportRoomEntryPoint as Provider<*>,
      declineInviteAndBlockUserEntryPoint as Provider<*>,
      changeRoomMemberRolesEntryPoint as Provider<*>,
      leaveRoomRenderer as Provider<*>,
      preferencesRootPresenter as Provider<*>,
      tuBodyProfilePresenter as Provider<*>,
      appPreferencesStore as Provider<*>,
      sessionCoroutineScope as Provider<*>
    )

    /**
     * Passes arguments uncast in the order appPreferencesStore, sessionCoroutineScope, then the
     * rest, which matches the two-InstanceFactory constructor. This compiles only if every
     * remaining argument type is a Provider.
     */
    @JvmStatic
    public fun create(
      appPreferencesStore: InstanceFactory<*>,
      sessionCoroutineScope: InstanceFactory<*>,
      matrixClient: DefaultProxyProviderMetroFactory,
      presenter: RootPresenterMetroFactory,
      inviteFriendsUseCase: MatrixSessionCacheMetroFactory,
      analyticsService: DefaultDeclineInviteMetroFactory,
      acceptDeclineInviteView: MetroDoubleCheck<*>,
      reportRoomEntryPoint: MetroDoubleCheck<*>,
      declineInviteAndBlockUserEntryPoint: MetroDoubleCheck<*>,
      changeRoomMemberRolesEntryPoint: VideoCompressorMetroFactory,
      leaveRoomRenderer: DefaultOnSharedDataMetroFactory,
      preferencesRootPresenter: SecretChatRegistrySyncMetroFactory,
      tuBodyProfilePresenter: MetroDoubleCheck<*>,
    ): `HomeFlowNode$MetroFactory` = `HomeFlowNode$MetroFactory`(
      appPreferencesStore,
      sessionCoroutineScope,
      matrixClient,
      presenter,
      inviteFriendsUseCase,
      analyticsService,
      acceptDeclineInviteView,
      reportRoomEntryPoint,
      declineInviteAndBlockUserEntryPoint,
      changeRoomMemberRolesEntryPoint,
      leaveRoomRenderer,
      preferencesRootPresenter,
      tuBodyProfilePresenter
    )

    /**
     * Leaves sessionCoroutineScope as an InstanceFactory and casts the rest, which selects the
     * constructor with sessionCoroutineScope first and appPreferencesStore last. Each cast throws
     * ClassCastException if its argument isn't a Provider.
     */
    @JvmStatic
    public fun create(
      sessionCoroutineScope: InstanceFactory<*>,
      matrixClient: InstanceFactory<*>,
      presenter: Provider<*>,
      inviteFriendsUseCase: Provider<*>,
      analyticsService: DefaultOAuthRedirectUrlProviderMetroFactory,
      acceptDeclineInviteView: MetroDoubleCheck<*>,
      reportRoomEntryPoint: DefaultLogoutUseCaseMetroFactory,
      declineInviteAndBlockUserEntryPoint: DefaultReportRoomMetroFactory,
      changeRoomMemberRolesEntryPoint: DefaultProxyProviderMetroFactory,
      leaveRoomRenderer: MetroDoubleCheck<*>,
      preferencesRootPresenter: MetroDoubleCheck<*>,
      tuBodyProfilePresenter: DefaultOnSharedDataMetroFactory,
      appPreferencesStore: Provider<*>,
    ): `HomeFlowNode$MetroFactory` = `HomeFlowNode$MetroFactory`(
      sessionCoroutineScope,
      matrixClient as Provider<*>,
      presenter as Provider<*>,
      inviteFriendsUseCase as Provider<*>,
      analyticsService as Provider<*>,
      acceptDeclineInviteView as Provider<*>,
      reportRoomEntryPoint as Provider<*>,
      declineInviteAndBlockUserEntryPoint as Provider<*>,
      changeRoomMemberRolesEntryPoint as Provider<*>,
      leaveRoomRenderer as Provider<*>,
      preferencesRootPresenter as Provider<*>,
      tuBodyProfilePresenter as Provider<*>,
      appPreferencesStore as Provider<*>
    )
  }
}
