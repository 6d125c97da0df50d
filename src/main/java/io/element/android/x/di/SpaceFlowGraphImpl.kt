package io.element.android.x.di

import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.root.RootPresenter
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.slashcommands.impl.CommandExecutor

// Implements the space flow graph and holds its provider fields.
internal class SpaceFlowGraphImpl public constructor(
  public val roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl,
  public val spaceRoomListInstanceProvider: InstanceFactory,
  public val factoryProvider: InstanceFactory,
  public val factoryProvider2: InstanceFactory,
  public val factoryProvider3: InstanceFactory,
  public val defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory,
  public val factoryProvider4: InstanceFactory,
  public val factoryProvider5: InstanceFactory,
  public val factoryProvider6: InstanceFactory,
  public val factoryProvider7: InstanceFactory,
  public val factoryProvider8: InstanceFactory,
  public val factoryProvider9: InstanceFactory,
  public val customReactionPresenterProvider: DefaultLogoutUseCase.MetroFactory,
  public val factoryProvider10: InstanceFactory,
  public val factoryProvider11: InstanceFactory,
  public val factoryProvider12: InstanceFactory,
  public val creatorProvider: InstanceFactory,
  public val factoryProvider13: InstanceFactory,
  public val factoryProvider14: InstanceFactory,
  public val factoryProvider15: InstanceFactory,
  public val factoryProvider16: InstanceFactory,
  public val factoryProvider17: InstanceFactory,
  public val factoryProvider18: InstanceFactory,
  public val factoryProvider19: InstanceFactory,
  public val factoryProvider20: InstanceFactory,
  public val factoryProvider21: InstanceFactory,
  public val factoryProvider22: InstanceFactory,
  public val defaultRageshakeFeatureAvailabilityProvider: VideoCompressor.MetroFactory,
  public val defaultRageshakePreferencesPresenterProvider: SecretChatRegistrySync.MetroFactory,
  public val rootPresenterProvider: RootPresenter.MetroFactory,
  public val defaultAccountProviderAccessControlProvider: DefaultLogoutUseCase.MetroFactory,
  public val localNetworkPermissionGateProvider: DefaultLogoutUseCase.MetroFactory,
  public val loginModePresenterProvider: IntentResolver.MetroFactory,
  public val factoryProvider23: InstanceFactory,
  public val bugReportPresenterProvider: RootPresenter.MetroFactory,
  public val factoryProvider24: InstanceFactory,
  public val factoryProvider25: InstanceFactory,
  public val factoryProvider26: InstanceFactory,
  public val factoryProvider27: InstanceFactory,
  public val providesRoomMemberDetailsPresenterFactoryProvider: RootPresenter.MetroFactory,
  public val factoryProvider28: InstanceFactory,
  public val factoryProvider29: InstanceFactory,
  public val chooseAccountProviderPresenterProvider: DefaultLogoutUseCase.MetroFactory,
  public val desktopNoticePresenterProvider: DefaultKnockRoom.MetroFactory,
  public val factoryProvider30: InstanceFactory,
  public val factoryProvider31: InstanceFactory,
  public val factoryProvider32: InstanceFactory,
  public val factoryProvider33: InstanceFactory,
  public val factoryProvider34: InstanceFactory,
  public val factoryProvider35: InstanceFactory,
  public val factoryProvider36: InstanceFactory,
  public val factoryProvider37: InstanceFactory,
  public val homePresenterProvider: HomePresenter.MetroFactory,
  public val preferencesRootPresenterProvider: DefaultPushHandler.MetroFactory,
  public val tuBodyProfilePresenterProvider: TuBodyProfilePresenter.MetroFactory,
  public val factoryProvider38: InstanceFactory,
  public val factoryProvider39: InstanceFactory,
  public val factoryProvider40: InstanceFactory,
  public val spaceSettingsPresenterProvider: DefaultReportRoom.MetroFactory,
  public val startChatPresenterProvider: RootPresenter.MetroFactory,
  public val defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory,
  public val factoryProvider41: InstanceFactory,
  public val addRoomToSpacePresenterProvider: CommandExecutor.MetroFactory,
  public val factoryProvider42: InstanceFactory,
  public val factoryProvider43: InstanceFactory,
  public val factoryProvider44: InstanceFactory,
  public val roomDetailsEditPresenterProvider: NotificationTest.MetroFactory,
  public val factoryProvider45: InstanceFactory,
  public val factoryProvider46: InstanceFactory,
  public val appDeveloperSettingsPresenterProvider: NotificationTest.MetroFactory,
  public val factoryProvider47: InstanceFactory,
  public val factoryProvider48: InstanceFactory,
  public val factoryProvider49: InstanceFactory,
  public val factoryProvider50: InstanceFactory,
  public val factoryProvider51: InstanceFactory,
  public val factoryProvider52: InstanceFactory,
  public val spacePresenterProvider: SpacePresenter.MetroFactory,
  public val factoryProvider53: InstanceFactory,
  public val factoryProvider54: InstanceFactory,
  public val factoryProvider55: InstanceFactory,
  public val tuBodyProfileEditorPresenterProvider: DefaultLogoutUseCase.MetroFactory,
  public val factoryProvider56: InstanceFactory,
  public val loggedInPresenterProvider: LoggedInPresenter.MetroFactory,
  public val factoryProvider57: InstanceFactory,
) : SpaceFlowGraph
