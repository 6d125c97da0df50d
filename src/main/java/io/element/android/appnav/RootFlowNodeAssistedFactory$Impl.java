/*
 * Builds Appyx navigation nodes on demand, one node type per instance, from a dependency factory
 * object held alongside an integer selector. The selector and factory are fixed in the
 * constructor. Each create call switches on the selector and casts the stored factory to the class
 * that branch expects. It then invokes that factory's providers one by one to obtain each
 * dependency and passes them, after the build context and plugin list, to the chosen node's
 * constructor. Several factory classes serve more than one branch, so a caller must pair each
 * selector value with a factory object of the matching class; a mismatch fails only when create
 * runs.
 */
package io.element.android.appnav;

import androidx.compose.ui.node.NodeChainMerged;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;

import dev.zacsweers.metro.Provider;

import io.element.android.appnav.intent.DefaultPermalinkSessionResolver;
import io.element.android.appnav.intent.IntentResolver;
import io.element.android.appnav.loggedin.LoggedInNode;
import io.element.android.appnav.loggedin.LoggedInPresenter;
import io.element.android.appnav.loggedin.MediaPreviewConfigMigration;
import io.element.android.appnav.loggedin.SecretChatRegistrySync;
import io.element.android.appnav.loggedin.SendQueues;
import io.element.android.appnav.room.RoomFlowNode;
import io.element.android.appnav.room.RoomFlowNode$MetroFactory;
import io.element.android.appnav.room.joined.JoinedRoomFlowNode;
import io.element.android.appnav.room.joined.JoinedRoomLoadedFlowNode;
import io.element.android.appnav.root.RootNavStateFlowFactory;
import io.element.android.appnav.root.RootPresenter;
import io.element.android.appnav.session.MatrixSessionCache;
import io.element.android.appnav.session.SyncOrchestrator;
import io.element.android.appnav.session.TuBodyPresencePublisher;
import io.element.android.appnav.verification.IncomingVerificationRequestObserver;
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode;
import io.element.android.appnav.verification.OtherSessionVerificationNode;
import io.element.android.features.analytics.impl.AnalyticsOptInNode;
import io.element.android.features.analytics.impl.AnalyticsOptInPresenter;
import io.element.android.features.analytics.impl.DefaultAnalyticsEntryPoint;
import io.element.android.features.announcement.impl.DefaultAnnouncementService;
import io.element.android.features.callnative.impl.DefaultNativeCallHost;
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint;
import io.element.android.features.createroom.impl.addpeople.AddPeopleNode;
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomNode;
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomPresenter;
import io.element.android.features.deactivation.impl.AccountDeactivationNode;
import io.element.android.features.deactivation.impl.AccountDeactivationPresenter;
import io.element.android.features.enterprise.impl.DefaultEnterpriseService;
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService;
import io.element.android.features.forward.impl.DefaultForwardEntryPoint;
import io.element.android.features.forward.impl.ForwardMessagesNode;
import io.element.android.features.forward.impl.ForwardMessagesPresenter$Factory$Impl;
import io.element.android.features.ftue.impl.DefaultFtueEntryPoint;
import io.element.android.features.ftue.impl.DefaultSessionVerificationEntryPoint;
import io.element.android.features.ftue.impl.FtueFlowNode;
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode;
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter$Factory$Impl;
import io.element.android.features.ftue.impl.sessionverification.FtueSessionVerificationFlowNode;
import io.element.android.features.ftue.impl.sessionverification.choosemode.ChooseSelfVerificationModeNode;
import io.element.android.features.ftue.impl.state.DefaultFtueService;
import io.element.android.features.home.impl.DefaultHomeEntryPoint;
import io.element.android.features.home.impl.HomeFlowNode;
import io.element.android.features.home.impl.HomeFlowNode$MetroFactory;
import io.element.android.features.home.impl.HomePresenter;
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView;
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockNode;
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockPresenter;
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint;
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter;
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer;
import io.element.android.features.joinroom.impl.DefaultJoinRoomEntryPoint;
import io.element.android.features.joinroom.impl.JoinRoomFlowNode;
import io.element.android.features.joinroom.impl.di.JoinRoomBindingContainer$providesJoinRoomPresenterFactory$1;
import io.element.android.features.knockrequests.impl.list.KnockRequestsListNode;
import io.element.android.features.knockrequests.impl.list.KnockRequestsListPresenter;
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer;
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode;
import io.element.android.features.licenses.impl.list.DependencyLicensesListPresenter;
import io.element.android.features.linknewdevice.impl.DefaultLinkNewDeviceEntryPoint;
import io.element.android.features.linknewdevice.impl.LinkNewDesktopHandler;
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode;
import io.element.android.features.linknewdevice.impl.LinkNewMobileHandler;
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeNode;
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticePresenter;
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberNode;
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberPresenter$Factory$Impl;
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeNode;
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodePresenter$Factory$Impl;
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootNode;
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootPresenter;
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeNode;
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodePresenter;
import io.element.android.features.location.impl.DefaultLocationService;
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager;
import io.element.android.features.lockscreen.impl.DefaultDeviceUnlockEntryPoint;
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint;
import io.element.android.features.login.impl.DefaultLoginEntryPoint;
import io.element.android.features.login.impl.accesscontrol.DefaultAccountProviderAccessControl;
import io.element.android.features.logout.impl.LogoutNode;
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView;
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint;
import io.element.android.features.networkmonitor.api.NetworkMonitor;
import io.element.android.features.preferences.impl.DefaultPreferencesEntryPoint;
import io.element.android.features.rageshake.impl.bugreport.DefaultBugReportEntryPoint;
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint;
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint;
import io.element.android.features.roomaliasresolver.impl.DefaultRoomAliasResolverEntryPoint;
import io.element.android.features.roomdetails.impl.DefaultRoomDetailsEntryPoint;
import io.element.android.features.roomdirectory.impl.DefaultRoomDirectoryEntryPoint;
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint;
import io.element.android.features.securebackup.impl.DefaultSecureBackupRecoveryKeyEntryPoint;
import io.element.android.features.share.impl.DefaultShareEntryPoint;
import io.element.android.features.share.impl.ShareNode;
import io.element.android.features.signedout.impl.DefaultSignedOutEntryPoint;
import io.element.android.features.signedout.impl.SignedOutNode;
import io.element.android.features.space.impl.DefaultSpaceEntryPoint;
import io.element.android.features.startchat.impl.DefaultStartChatEntryPoint;
import io.element.android.features.userprofile.impl.DefaultUserProfileEntryPoint;
import io.element.android.features.verifysession.impl.incoming.DefaultIncomingVerificationEntryPoint;
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint;
import io.element.android.libraries.accountselect.impl.DefaultAccountSelectEntryPoint;
import io.element.android.libraries.architecture.AssistedNodeFactory;
import io.element.android.libraries.architecture.Presenter;
import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.deeplink.impl.usecase.DefaultInviteFriendsUseCase;
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher;
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService;
import io.element.android.libraries.matrix.api.MatrixClientProvider;
import io.element.android.libraries.matrix.api.core.UserId;
import io.element.android.libraries.matrix.api.room.RoomMembershipObserver;
import io.element.android.libraries.matrix.impl.RustMatrixClient;
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepository;
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository;
import io.element.android.libraries.matrix.impl.stories.DefaultTuBodyStoriesRepository;
import io.element.android.libraries.matrix.impl.sync.RustSyncService;
import io.element.android.libraries.matrix.ui.room.LoadingRoomStateFlowFactory;
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder;
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow;
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore;
import io.element.android.libraries.push.impl.notifications.conversations.DefaultNotificationConversationService;
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint;
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore;
import io.element.android.services.analytics.api.AnalyticsService;
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsColdStartWatcher;
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsRoomListStateWatcher;
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder;
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService;
import io.element.android.x.di.DefaultRoomGraphFactory;
import io.element.android.x.di.DefaultSessionGraphFactory;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implements AssistedNodeFactory so navigation code can request a node with only a build context
 * and a plugin list. Every other dependency comes from the delegate held here.
 */
public final class RootFlowNodeAssistedFactory$Impl implements AssistedNodeFactory {
  /**
   * Selects the switch branch in create. Values 0 through 28 each have their own case, and every
   * other value, including negatives, falls to the default branch. The default branch builds
   * ScanQrCodeNode. Being final, it never changes after construction, so one instance always
   * builds the same node type.
   */
  public final int $r8$classId;

  /**
   * Typed as Object because branches expect different factory classes. ShareNode.MetroFactory
   * serves cases 1, 6, 11 and 12, and LoggedInNode.MetroFactory serves cases 4, 13, 20, 25, 27 and
   * default. SignedOutNode.MetroFactory serves 10, 18, 23 and 28, LogoutNode.MetroFactory serves
   * 16, 22 and 26, and JoinRoomFlowNode.MetroFactory serves 8, 9, 14 and 21.
   * RoomFlowNode$MetroFactory serves 3, 5 and 24, and SyncOrchestrator.MetroFactory serves 15 and
   * 17. Its runtime class must match the branch picked by the selector.
   */
  public final Object delegateFactory;

  /**
   * No check is made here that the factory matches the class id; a wrong pairing surfaces later as
   * a ClassCastException inside create.
   */
  public RootFlowNodeAssistedFactory$Impl(int classId, Object delegateFactory) {
    this.$r8$classId = classId;
    this.delegateFactory = delegateFactory;
  }

  /**
   * Each call invokes the relevant providers again and constructs a new node with new, so two
   * calls always return two distinct node objects. This class keeps no reference to what it
   * builds. Whether the providers return shared or new dependency instances is up to the providers
   * themselves.
   */
  @Override
  public final Node create(BuildContext buildContext, List plugins) {
    int i = this.$r8$classId;
    Object obj = this.delegateFactory;
    // Merged factory: the class id selects which node is built from the delegate factory.
    switch(i) {
      // Builds the root of the node tree. Eighteen dependencies are pulled from the RootFlowNode
      // factory, each field first cast to Provider before invoke. They are passed in the same
      // order as the constructor's parameters that follow buildContext and plugins.
      case 0: {
        // Calling getClass on buildContext throws NullPointerException for a null context before
        // any provider is invoked, so a bad call creates no dependencies. Every branch below
        // starts with the same check for the same reason.
        buildContext.getClass();
        // Throws ClassCastException if the delegate is not a RootFlowNode factory, for example
        // when an instance was built with id 0 but another factory.
        RootFlowNode.MetroFactory factory = (RootFlowNode.MetroFactory) obj;
        DatabaseSessionStore sessionStore = (DatabaseSessionStore) ((Provider) factory.sessionStore).invoke();
        DefaultAccountProviderAccessControl accessControl = (DefaultAccountProviderAccessControl) ((Provider) factory.accountProviderAccessControl).invoke();
        RootNavStateFlowFactory navStateFlowFactory = (RootNavStateFlowFactory) ((Provider) factory.navStateFlowFactory).invoke();
        MatrixSessionCache matrixSessionCache = (MatrixSessionCache) ((Provider) factory.matrixSessionCache).invoke();
        RootPresenter presenter = (RootPresenter) ((Provider) factory.presenter).invoke();
        DefaultBugReportEntryPoint bugReportEntryPoint = (DefaultBugReportEntryPoint) ((Provider) factory.bugReportEntryPoint).invoke();
        DefaultSignedOutEntryPoint signedOutEntryPoint = (DefaultSignedOutEntryPoint) ((Provider) factory.signedOutEntryPoint).invoke();
        DefaultAccountSelectEntryPoint accountSelectEntryPoint = (DefaultAccountSelectEntryPoint) ((Provider) factory.accountSelectEntryPoint).invoke();
        IntentResolver intentResolver = (IntentResolver) ((Provider) factory.intentResolver).invoke();
        DefaultPermalinkSessionResolver permalinkSessionResolver = (DefaultPermalinkSessionResolver) ((Provider) factory.permalinkSessionResolver).invoke();
        DefaultOAuthActionFlow oAuthActionFlow = (DefaultOAuthActionFlow) ((Provider) factory.oAuthActionFlow).invoke();
        DefaultFeatureFlagService featureFlagService = (DefaultFeatureFlagService) ((Provider) factory.featureFlagService).invoke();
        DefaultAnnouncementService announcementService = (DefaultAnnouncementService) ((Provider) factory.announcementService).invoke();
        AnalyticsService analyticsService = (AnalyticsService) ((Provider) factory.analyticsService).invoke();
        NoopAnalyticsColdStartWatcher coldStartWatcher = (NoopAnalyticsColdStartWatcher) ((Provider) factory.analyticsColdStartWatcher).invoke();
        IncomingVerificationRequestObserver verificationRequestObserver = (IncomingVerificationRequestObserver) ((Provider) factory.incomingVerificationRequestObserver).invoke();
        DefaultShareEntryPoint shareEntryPoint = (DefaultShareEntryPoint) ((Provider) factory.shareEntryPoint).invoke();
        // The application-wide coroutine scope is passed last. Case 2 instead receives a
        // session-level scope from its own factory.
        CoroutineScope appCoroutineScope = (CoroutineScope) ((Provider) factory.appCoroutineScope).invoke();
        return new RootFlowNode(buildContext, plugins, sessionStore, accessControl, navStateFlowFactory, matrixSessionCache,
            presenter, bugReportEntryPoint, signedOutEntryPoint, accountSelectEntryPoint, intentResolver,
            permalinkSessionResolver, oAuthActionFlow, featureFlagService, announcementService, analyticsService,
            coldStartWatcher, verificationRequestObserver, shareEntryPoint, appCoroutineScope);
      }
      // Builds LoggedInAppScopeFlowNode from a ShareNode factory. The provider in presenterFactory
      // yields the session graph factory and the provider in roomSelectEntryPoint yields the image
      // loader holder, in that order.
      case 1: {
        buildContext.getClass();
        ShareNode.MetroFactory factory = (ShareNode.MetroFactory) obj;
        DefaultSessionGraphFactory sessionGraphFactory = (DefaultSessionGraphFactory) factory.presenterFactory.invoke();
        DefaultImageLoaderHolder imageLoaderHolder = (DefaultImageLoaderHolder) factory.roomSelectEntryPoint.invoke();
        return new LoggedInAppScopeFlowNode(buildContext, plugins, sessionGraphFactory, imageLoaderHolder);
      }
      // Builds LoggedInFlowNode, the largest branch, with thirty-seven dependencies. Unlike case
      // 0, these factory fields are invoked directly without a Provider cast. The invoke order
      // matches the constructor argument order below.
      case 2: {
        buildContext.getClass();
        LoggedInFlowNodeMetroFactory factory = (LoggedInFlowNodeMetroFactory) obj;
        DefaultHomeEntryPoint homeEntryPoint = (DefaultHomeEntryPoint) factory.homeEntryPoint.invoke();
        DefaultPreferencesEntryPoint preferencesEntryPoint = (DefaultPreferencesEntryPoint) factory.preferencesEntryPoint.invoke();
        DefaultStartChatEntryPoint startChatEntryPoint = (DefaultStartChatEntryPoint) factory.startChatEntryPoint.invoke();
        DefaultAppNavigationStateService appNavigationStateService = (DefaultAppNavigationStateService) factory.appNavigationStateService.invoke();
        DefaultSecureBackupEntryPoint secureBackupEntryPoint = (DefaultSecureBackupEntryPoint) factory.secureBackupEntryPoint.invoke();
        DefaultSecureBackupRecoveryKeyEntryPoint recoveryKeyEntryPoint = (DefaultSecureBackupRecoveryKeyEntryPoint) factory.secureBackupRecoveryKeyEntryPoint.invoke();
        DefaultUserProfileEntryPoint userProfileEntryPoint = (DefaultUserProfileEntryPoint) factory.userProfileEntryPoint.invoke();
        DefaultFtueEntryPoint ftueEntryPoint = (DefaultFtueEntryPoint) factory.ftueEntryPoint.invoke();
        DefaultLinkNewDeviceEntryPoint linkNewDeviceEntryPoint = (DefaultLinkNewDeviceEntryPoint) factory.linkNewDeviceEntryPoint.invoke();
        CoroutineScope sessionCoroutineScope = (CoroutineScope) factory.sessionCoroutineScope.invoke();
        DefaultFtueService ftueService = (DefaultFtueService) factory.ftueService.invoke();
        DefaultRoomDirectoryEntryPoint roomDirectoryEntryPoint = (DefaultRoomDirectoryEntryPoint) factory.roomDirectoryEntryPoint.invoke();
        // The Rust-backed Matrix client is fetched here; cases 5 and 7 also take a
        // RustMatrixClient from their own factories.
        RustMatrixClient matrixClient = (RustMatrixClient) factory.matrixClient.invoke();
        SendQueues sendQueues = (SendQueues) factory.sendingQueue.invoke();
        SecretChatRegistrySync secretChatRegistrySync = (SecretChatRegistrySync) factory.secretChatRegistrySync.invoke();
        DefaultNativeCallHost nativeCallHost = (DefaultNativeCallHost) factory.nativeCallHost.invoke();
        DefaultIncomingVerificationEntryPoint incomingVerificationEntryPoint = (DefaultIncomingVerificationEntryPoint) factory.incomingVerificationEntryPoint.invoke();
        MediaPreviewConfigMigration mediaPreviewConfigMigration = (MediaPreviewConfigMigration) factory.mediaPreviewConfigMigration.invoke();
        DefaultSessionEnterpriseService sessionEnterpriseService = (DefaultSessionEnterpriseService) factory.sessionEnterpriseService.invoke();
        NetworkMonitor networkMonitor = (NetworkMonitor) factory.networkMonitor.invoke();
        DefaultNotificationConversationService notificationConversationService = (DefaultNotificationConversationService) factory.notificationConversationService.invoke();
        RustSyncService syncService = (RustSyncService) factory.syncService.invoke();
        DefaultEnterpriseService enterpriseService = (DefaultEnterpriseService) factory.enterpriseService.invoke();
        DefaultAppPreferencesStore appPreferencesStore = (DefaultAppPreferencesStore) factory.appPreferencesStore.invoke();
        DefaultFeatureFlagService featureFlagService = (DefaultFeatureFlagService) factory.featureFlagService.invoke();
        BuildMeta buildMeta = (BuildMeta) factory.buildMeta.invoke();
        SnackbarDispatcher snackbarDispatcher = (SnackbarDispatcher) factory.snackbarDispatcher.invoke();
        AnalyticsService analyticsService = (AnalyticsService) factory.analyticsService.invoke();
        NoopAnalyticsRoomListStateWatcher roomListStateWatcher = (NoopAnalyticsRoomListStateWatcher) factory.analyticsRoomListStateWatcher.invoke();
        DefaultCreateRoomEntryPoint createRoomEntryPoint = (DefaultCreateRoomEntryPoint) factory.createRoomEntryPoint.invoke();
        DefaultActiveLiveLocationShareManager liveLocationShareManager = (DefaultActiveLiveLocationShareManager) factory.activeLiveLocationShareManager.invoke();
        DefaultLocationService locationService = (DefaultLocationService) factory.locationService.invoke();
        LoggedInEventProcessor.Factory.Impl eventProcessorFactory = (LoggedInEventProcessor.Factory.Impl) factory.loggedInEventProcessorFactory.invoke();
        TuBodyPresencePublisher presencePublisher = (TuBodyPresencePublisher) factory.tuBodyPresencePublisher.invoke();
        DefaultTuBodyStoriesRepository storiesRepository = (DefaultTuBodyStoriesRepository) factory.tuBodyStoriesRepository.invoke();
        DefaultTuBodyFriendsRepository friendsRepository = (DefaultTuBodyFriendsRepository) factory.tuBodyFriendsRepository.invoke();
        DefaultTuBodyRewardsRepository rewardsRepository = (DefaultTuBodyRewardsRepository) factory.tuBodyRewardsRepository.invoke();
        // Adding or removing a dependency for this node means changing both an invoke line above
        // and the argument at the matching position here. Most parameters have distinct types, so
        // a swap is usually caught at compile time.
        return new LoggedInFlowNode(buildContext, plugins, homeEntryPoint, preferencesEntryPoint, startChatEntryPoint,
            appNavigationStateService, secureBackupEntryPoint, recoveryKeyEntryPoint, userProfileEntryPoint,
            ftueEntryPoint, linkNewDeviceEntryPoint, sessionCoroutineScope, ftueService, roomDirectoryEntryPoint,
            matrixClient, sendQueues, secretChatRegistrySync, nativeCallHost, incomingVerificationEntryPoint,
            mediaPreviewConfigMigration, sessionEnterpriseService, networkMonitor, notificationConversationService,
            syncService, enterpriseService, appPreferencesStore, featureFlagService, buildMeta, snackbarDispatcher,
            analyticsService, roomListStateWatcher, createRoomEntryPoint, liveLocationShareManager, locationService,
            eventProcessorFactory, presencePublisher, storiesRepository, friendsRepository, rewardsRepository);
      }
      // Builds NotLoggedInFlowNode from a RoomFlowNode$MetroFactory, the same factory class that
      // cases 5 and 24 use. Its five providers, read in field order client, joinRoomEntryPoint,
      // roomAliasResolverEntryPoint, membershipObserver, analyticsService, yield the login entry
      // point, image loader holder, cold-start watcher, feature flag service and announcement
      // service.
      case 3: {
        buildContext.getClass();
        RoomFlowNode$MetroFactory factory = (RoomFlowNode$MetroFactory) obj;
        DefaultLoginEntryPoint loginEntryPoint = (DefaultLoginEntryPoint) factory.client.invoke();
        DefaultImageLoaderHolder imageLoaderHolder = (DefaultImageLoaderHolder) factory.joinRoomEntryPoint.invoke();
        NoopAnalyticsColdStartWatcher coldStartWatcher = (NoopAnalyticsColdStartWatcher) factory.roomAliasResolverEntryPoint.invoke();
        DefaultFeatureFlagService featureFlagService = (DefaultFeatureFlagService) factory.membershipObserver.invoke();
        DefaultAnnouncementService announcementService = (DefaultAnnouncementService) factory.analyticsService.invoke();
        return new NotLoggedInFlowNode(buildContext, plugins, loginEntryPoint, imageLoaderHolder, coldStartWatcher,
            featureFlagService, announcementService);
      }
      // Builds a single-presenter screen from LoggedInNode.MetroFactory's loggedInPresenter
      // provider. Cases 13, 20, 25, 27 and default read that same field and cast its result to
      // their own presenter or presenter-factory type. The cast succeeds only if the factory
      // instance passed in was set up for that screen.
      case 4: {
        buildContext.getClass();
        LoggedInPresenter presenter = (LoggedInPresenter) ((LoggedInNode.MetroFactory) obj).loggedInPresenter.invoke();
        return new LoggedInNode(buildContext, plugins, presenter);
      }
      // Builds RoomFlowNode. Here the five factory fields line up one to one with the
      // constructor's client, join-room entry point, alias resolver, membership observer and
      // analytics parameters.
      case 5: {
        buildContext.getClass();
        RoomFlowNode$MetroFactory factory = (RoomFlowNode$MetroFactory) obj;
        RustMatrixClient client = (RustMatrixClient) factory.client.invoke();
        DefaultJoinRoomEntryPoint joinRoomEntryPoint = (DefaultJoinRoomEntryPoint) factory.joinRoomEntryPoint.invoke();
        DefaultRoomAliasResolverEntryPoint roomAliasResolverEntryPoint = (DefaultRoomAliasResolverEntryPoint) factory.roomAliasResolverEntryPoint.invoke();
        RoomMembershipObserver membershipObserver = (RoomMembershipObserver) factory.membershipObserver.invoke();
        AnalyticsService analyticsService = (AnalyticsService) factory.analyticsService.invoke();
        return new RoomFlowNode(buildContext, plugins, client, joinRoomEntryPoint, roomAliasResolverEntryPoint,
            membershipObserver, analyticsService);
      }
      // Builds JoinedRoomFlowNode. The ShareNode factory's presenterFactory provider yields the
      // loading-room state flow factory and its roomSelectEntryPoint provider yields the analytics
      // service.
      case 6: {
        buildContext.getClass();
        ShareNode.MetroFactory factory = (ShareNode.MetroFactory) obj;
        LoadingRoomStateFlowFactory loadingRoomStateFlowFactory = (LoadingRoomStateFlowFactory) factory.presenterFactory.invoke();
        AnalyticsService analyticsService = (AnalyticsService) factory.roomSelectEntryPoint.invoke();
        return new JoinedRoomFlowNode(buildContext, plugins, loadingRoomStateFlowFactory, analyticsService);
      }
      // Builds JoinedRoomLoadedFlowNode from a NodeChainMerged delegate. Each of its ten fields is
      // cast to Provider and invoked. In order they yield the messages, room details, space and
      // forward entry points, the navigation state service, a coroutine scope, the Matrix client,
      // the active rooms holder, analytics and the room graph factory.
      case 7: {
        buildContext.getClass();
        NodeChainMerged factory = (NodeChainMerged) obj;
        DefaultMessagesEntryPoint messagesEntryPoint = (DefaultMessagesEntryPoint) ((Provider) factory.layoutNode).invoke();
        DefaultRoomDetailsEntryPoint roomDetailsEntryPoint = (DefaultRoomDetailsEntryPoint) ((Provider) factory.sentinelHead).invoke();
        DefaultSpaceEntryPoint spaceEntryPoint = (DefaultSpaceEntryPoint) ((Provider) factory.innerCoordinator).invoke();
        DefaultForwardEntryPoint forwardEntryPoint = (DefaultForwardEntryPoint) ((Provider) factory.outerCoordinator).invoke();
        DefaultAppNavigationStateService appNavigationStateService = (DefaultAppNavigationStateService) ((Provider) factory.tail).invoke();
        CoroutineScope coroutineScope = (CoroutineScope) ((Provider) factory.head).invoke();
        RustMatrixClient matrixClient = (RustMatrixClient) ((Provider) factory.current).invoke();
        DefaultActiveRoomsHolder activeRoomsHolder = (DefaultActiveRoomsHolder) ((Provider) factory.buffers).invoke();
        AnalyticsService analyticsService = (AnalyticsService) ((Provider) factory.stack).invoke();
        DefaultRoomGraphFactory roomGraphFactory = (DefaultRoomGraphFactory) ((Provider) factory.cachedDiffer).invoke();
        return new JoinedRoomLoadedFlowNode(buildContext, plugins, messagesEntryPoint, roomDetailsEntryPoint,
            spaceEntryPoint, forwardEntryPoint, appNavigationStateService, coroutineScope, matrixClient,
            activeRoomsHolder, analyticsService, roomGraphFactory);
      }
      // Cases 8 and 9 use the JoinRoomFlowNode factory and share their first two dependencies, a
      // session graph factory and a MatrixClientProvider. They differ only in the third provider:
      // an incoming-verification entry point here, and a session-verification entry point in case
      // 9.
      case 8: {
        buildContext.getClass();
        JoinRoomFlowNode.MetroFactory factory = (JoinRoomFlowNode.MetroFactory) obj;
        DefaultSessionGraphFactory sessionGraphFactory = (DefaultSessionGraphFactory) factory.presenterFactory.invoke();
        MatrixClientProvider matrixClientProvider = (MatrixClientProvider) factory.acceptDeclineInviteView.invoke();
        DefaultIncomingVerificationEntryPoint incomingVerificationEntryPoint = (DefaultIncomingVerificationEntryPoint) factory.declineAndBlockEntryPoint.invoke();
        // Receives a MatrixClientProvider rather than a single client, unlike the room branches
        // that receive a RustMatrixClient directly.
        return new OtherSessionIncomingVerificationNode(buildContext, plugins, sessionGraphFactory, matrixClientProvider,
            incomingVerificationEntryPoint);
      }
      case 9: {
        buildContext.getClass();
        JoinRoomFlowNode.MetroFactory factory = (JoinRoomFlowNode.MetroFactory) obj;
        DefaultSessionGraphFactory sessionGraphFactory = (DefaultSessionGraphFactory) factory.presenterFactory.invoke();
        MatrixClientProvider matrixClientProvider = (MatrixClientProvider) factory.acceptDeclineInviteView.invoke();
        DefaultSessionVerificationEntryPoint sessionVerificationEntryPoint = (DefaultSessionVerificationEntryPoint) factory.declineAndBlockEntryPoint.invoke();
        return new OtherSessionVerificationNode(buildContext, plugins, sessionGraphFactory, matrixClientProvider,
            sessionVerificationEntryPoint);
      }
      // Builds AnalyticsOptInNode. The SignedOutNode factory's presenterFactory provider returns
      // the presenter itself, not a factory; cases 18, 23 and 28 read the same field.
      case 10: {
        buildContext.getClass();
        AnalyticsOptInPresenter presenter = (AnalyticsOptInPresenter) ((SignedOutNode.MetroFactory) obj).presenterFactory.invoke();
        return new AnalyticsOptInNode(buildContext, plugins, presenter);
      }
      // Builds AddPeopleNode with an invite-people presenter factory instead of a ready presenter,
      // together with the renderer from the second ShareNode provider.
      case 11: {
        buildContext.getClass();
        ShareNode.MetroFactory factory = (ShareNode.MetroFactory) obj;
        DefaultInvitePeoplePresenter.Factory.Impl invitePeoplePresenterFactory = (DefaultInvitePeoplePresenter.Factory.Impl) factory.presenterFactory.invoke();
        DefaultInvitePeopleRenderer invitePeopleRenderer = (DefaultInvitePeopleRenderer) factory.roomSelectEntryPoint.invoke();
        return new AddPeopleNode(buildContext, plugins, invitePeoplePresenterFactory, invitePeopleRenderer);
      }
      // Builds ConfigureRoomNode with a presenter factory and the analytics service, both from the
      // ShareNode factory's two providers.
      case 12: {
        buildContext.getClass();
        ShareNode.MetroFactory factory = (ShareNode.MetroFactory) obj;
        ConfigureRoomPresenter.Factory.Impl presenterFactory = (ConfigureRoomPresenter.Factory.Impl) factory.presenterFactory.invoke();
        AnalyticsService analyticsService = (AnalyticsService) factory.roomSelectEntryPoint.invoke();
        return new ConfigureRoomNode(buildContext, plugins, presenterFactory, analyticsService);
      }
      // Builds AccountDeactivationNode; the LoggedInNode factory's single provider supplies its
      // presenter.
      case 13: {
        buildContext.getClass();
        AccountDeactivationPresenter presenter = (AccountDeactivationPresenter) ((LoggedInNode.MetroFactory) obj).loggedInPresenter.invoke();
        return new AccountDeactivationNode(buildContext, plugins, presenter);
      }
      // Builds ForwardMessagesNode. The third provider yields the current user's id, which the
      // node receives as a string rather than a UserId.
      case 14: {
        buildContext.getClass();
        JoinRoomFlowNode.MetroFactory factory = (JoinRoomFlowNode.MetroFactory) obj;
        ForwardMessagesPresenter$Factory$Impl presenterFactory = (ForwardMessagesPresenter$Factory$Impl) factory.presenterFactory.invoke();
        DefaultRoomSelectEntryPoint roomSelectEntryPoint = (DefaultRoomSelectEntryPoint) factory.acceptDeclineInviteView.invoke();
        // getValue unwraps the UserId. If that provider returned null, this call would throw
        // NullPointerException before the node is constructed.
        String userId = ((UserId) factory.declineAndBlockEntryPoint.invoke()).getValue();
        return new ForwardMessagesNode(buildContext, plugins, presenterFactory, roomSelectEntryPoint, userId);
      }
      // Builds FtueFlowNode from a SyncOrchestrator factory. Its four providers, read in field
      // order appForegroundStateService, networkMonitor, dispatchers, analyticsService, yield the
      // FTUE service and the analytics, lock-screen and secure-backup entry points.
      case 15: {
        buildContext.getClass();
        SyncOrchestrator.MetroFactory factory = (SyncOrchestrator.MetroFactory) obj;
        DefaultFtueService ftueService = (DefaultFtueService) factory.appForegroundStateService.invoke();
        DefaultAnalyticsEntryPoint analyticsEntryPoint = (DefaultAnalyticsEntryPoint) factory.networkMonitor.invoke();
        DefaultLockScreenEntryPoint lockScreenEntryPoint = (DefaultLockScreenEntryPoint) factory.dispatchers.invoke();
        DefaultSecureBackupEntryPoint secureBackupEntryPoint = (DefaultSecureBackupEntryPoint) factory.analyticsService.invoke();
        return new FtueFlowNode(buildContext, plugins, ftueService, analyticsEntryPoint, lockScreenEntryPoint,
            secureBackupEntryPoint);
      }
      // Builds NotificationsOptInNode, passing the presenter factory from the LogoutNode factory's
      // single provider.
      case 16: {
        buildContext.getClass();
        NotificationsOptInPresenter$Factory$Impl presenterFactory = (NotificationsOptInPresenter$Factory$Impl) ((LogoutNode.MetroFactory) obj).presenterFactory.invoke();
        return new NotificationsOptInNode(buildContext, plugins, presenterFactory);
      }
      // Builds FtueSessionVerificationFlowNode from the same four-provider SyncOrchestrator
      // factory shape as case 15, with an outgoing-verification entry point, a secure-backup entry
      // point, a presenter and the direct logout view.
      case 17: {
        buildContext.getClass();
        SyncOrchestrator.MetroFactory factory = (SyncOrchestrator.MetroFactory) obj;
        DefaultOutgoingVerificationEntryPoint outgoingVerificationEntryPoint = (DefaultOutgoingVerificationEntryPoint) factory.appForegroundStateService.invoke();
        DefaultSecureBackupEntryPoint secureBackupEntryPoint = (DefaultSecureBackupEntryPoint) factory.networkMonitor.invoke();
        // The cast is to the Presenter interface only, so any presenter implementation passes
        // here; a wrong concrete presenter would not be detected at this point.
        Presenter presenter = (Presenter) factory.dispatchers.invoke();
        DefaultDirectLogoutView directLogoutView = (DefaultDirectLogoutView) factory.analyticsService.invoke();
        return new FtueSessionVerificationFlowNode(buildContext, plugins, outgoingVerificationEntryPoint,
            secureBackupEntryPoint, presenter, directLogoutView);
      }
      // Builds ChooseSelfVerificationModeNode. Like case 17, it checks its presenter only against
      // the Presenter interface.
      case 18: {
        buildContext.getClass();
        Presenter presenter = (Presenter) ((SignedOutNode.MetroFactory) obj).presenterFactory.invoke();
        return new ChooseSelfVerificationModeNode(buildContext, plugins, presenter);
      }
      // Builds HomeFlowNode from thirteen providers, each cast to Provider before invoke. Two of
      // them, preferencesRootPresenter and tuBodyProfilePresenter, are only checked against the
      // Presenter interface. The session coroutine scope is fetched last and passed last.
      case 19: {
        buildContext.getClass();
        HomeFlowNode$MetroFactory factory = (HomeFlowNode$MetroFactory) obj;
        RustMatrixClient matrixClient = (RustMatrixClient) ((Provider) factory.matrixClient).invoke();
        HomePresenter presenter = (HomePresenter) ((Provider) factory.presenter).invoke();
        DefaultInviteFriendsUseCase inviteFriendsUseCase = (DefaultInviteFriendsUseCase) ((Provider) factory.inviteFriendsUseCase).invoke();
        AnalyticsService analyticsService = (AnalyticsService) ((Provider) factory.analyticsService).invoke();
        DefaultAcceptDeclineInviteView acceptDeclineInviteView = (DefaultAcceptDeclineInviteView) ((Provider) factory.acceptDeclineInviteView).invoke();
        DefaultReportRoomEntryPoint reportRoomEntryPoint = (DefaultReportRoomEntryPoint) ((Provider) factory.reportRoomEntryPoint).invoke();
        DefaultDeclineAndBlockEntryPoint declineAndBlockEntryPoint = (DefaultDeclineAndBlockEntryPoint) ((Provider) factory.declineInviteAndBlockUserEntryPoint).invoke();
        DefaultChangeRoomMemberRolesEntyPoint changeRolesEntryPoint = (DefaultChangeRoomMemberRolesEntyPoint) ((Provider) factory.changeRoomMemberRolesEntryPoint).invoke();
        InternalLeaveRoomRenderer leaveRoomRenderer = (InternalLeaveRoomRenderer) ((Provider) factory.leaveRoomRenderer).invoke();
        Presenter preferencesRootPresenter = (Presenter) ((Provider) factory.preferencesRootPresenter).invoke();
        Presenter profilePresenter = (Presenter) ((Provider) factory.tuBodyProfilePresenter).invoke();
        DefaultAppPreferencesStore appPreferencesStore = (DefaultAppPreferencesStore) ((Provider) factory.appPreferencesStore).invoke();
        CoroutineScope sessionCoroutineScope = (CoroutineScope) ((Provider) factory.sessionCoroutineScope).invoke();
        return new HomeFlowNode(buildContext, plugins, matrixClient, presenter, inviteFriendsUseCase, analyticsService,
            acceptDeclineInviteView, reportRoomEntryPoint, declineAndBlockEntryPoint, changeRolesEntryPoint,
            leaveRoomRenderer, preferencesRootPresenter, profilePresenter, appPreferencesStore, sessionCoroutineScope);
      }
      // Builds DeclineAndBlockNode, handing it a presenter factory taken from the LoggedInNode
      // factory's single provider.
      case 20: {
        buildContext.getClass();
        DeclineAndBlockPresenter.Factory.Impl presenterFactory = (DeclineAndBlockPresenter.Factory.Impl) ((LoggedInNode.MetroFactory) obj).loggedInPresenter.invoke();
        return new DeclineAndBlockNode(buildContext, plugins, presenterFactory);
      }
      // Builds JoinRoomFlowNode from its own factory class. It passes the presenter factory
      // supplied by the join-room binding container, the accept/decline invite view and the
      // decline-and-block entry point, matching the three field names.
      case 21: {
        buildContext.getClass();
        JoinRoomFlowNode.MetroFactory factory = (JoinRoomFlowNode.MetroFactory) obj;
        JoinRoomBindingContainer$providesJoinRoomPresenterFactory$1 presenterFactory = (JoinRoomBindingContainer$providesJoinRoomPresenterFactory$1) factory.presenterFactory.invoke();
        DefaultAcceptDeclineInviteView acceptDeclineInviteView = (DefaultAcceptDeclineInviteView) factory.acceptDeclineInviteView.invoke();
        DefaultDeclineAndBlockEntryPoint declineAndBlockEntryPoint = (DefaultDeclineAndBlockEntryPoint) factory.declineAndBlockEntryPoint.invoke();
        return new JoinRoomFlowNode(buildContext, plugins, presenterFactory, acceptDeclineInviteView, declineAndBlockEntryPoint);
      }
      // Builds KnockRequestsListNode with a ready presenter from the LogoutNode factory's
      // provider.
      case 22: {
        buildContext.getClass();
        KnockRequestsListPresenter presenter = (KnockRequestsListPresenter) ((LogoutNode.MetroFactory) obj).presenterFactory.invoke();
        return new KnockRequestsListNode(buildContext, plugins, presenter);
      }
      // Builds DependencyLicensesListNode with a ready presenter from the SignedOutNode factory's
      // provider.
      case 23: {
        buildContext.getClass();
        DependencyLicensesListPresenter presenter = (DependencyLicensesListPresenter) ((SignedOutNode.MetroFactory) obj).presenterFactory.invoke();
        return new DependencyLicensesListNode(buildContext, plugins, presenter);
      }
      // Builds LinkNewDeviceFlowNode, the parent of the device-linking screens in cases 25 through
      // default. It reuses the RoomFlowNode$MetroFactory shape; its five providers yield a
      // coroutine scope, the mobile and desktop link handlers, the session enterprise service and
      // the device-unlock entry point.
      case 24: {
        buildContext.getClass();
        RoomFlowNode$MetroFactory factory = (RoomFlowNode$MetroFactory) obj;
        CoroutineScope coroutineScope = (CoroutineScope) factory.client.invoke();
        LinkNewMobileHandler linkNewMobileHandler = (LinkNewMobileHandler) factory.joinRoomEntryPoint.invoke();
        LinkNewDesktopHandler linkNewDesktopHandler = (LinkNewDesktopHandler) factory.roomAliasResolverEntryPoint.invoke();
        DefaultSessionEnterpriseService sessionEnterpriseService = (DefaultSessionEnterpriseService) factory.membershipObserver.invoke();
        DefaultDeviceUnlockEntryPoint deviceUnlockEntryPoint = (DefaultDeviceUnlockEntryPoint) factory.analyticsService.invoke();
        return new LinkNewDeviceFlowNode(buildContext, plugins, coroutineScope, linkNewMobileHandler, linkNewDesktopHandler,
            sessionEnterpriseService, deviceUnlockEntryPoint);
      }
      // Builds DesktopNoticeNode with a ready presenter from the LoggedInNode factory's provider.
      case 25: {
        buildContext.getClass();
        DesktopNoticePresenter presenter = (DesktopNoticePresenter) ((LoggedInNode.MetroFactory) obj).loggedInPresenter.invoke();
        return new DesktopNoticeNode(buildContext, plugins, presenter);
      }
      // Builds EnterNumberNode with a presenter factory rather than a presenter, taken from the
      // LogoutNode factory's provider.
      case 26: {
        buildContext.getClass();
        EnterNumberPresenter$Factory$Impl presenterFactory = (EnterNumberPresenter$Factory$Impl) ((LogoutNode.MetroFactory) obj).presenterFactory.invoke();
        return new EnterNumberNode(buildContext, plugins, presenterFactory);
      }
      // Builds ShowQrCodeNode, again receiving a presenter factory, this time from the
      // LoggedInNode factory's provider.
      case 27: {
        buildContext.getClass();
        ShowQrCodePresenter$Factory$Impl presenterFactory = (ShowQrCodePresenter$Factory$Impl) ((LoggedInNode.MetroFactory) obj).loggedInPresenter.invoke();
        return new ShowQrCodeNode(buildContext, plugins, presenterFactory);
      }
      // Builds LinkNewDeviceRootNode with a ready presenter from the SignedOutNode factory's
      // provider.
      case 28: {
        buildContext.getClass();
        LinkNewDeviceRootPresenter presenter = (LinkNewDeviceRootPresenter) ((SignedOutNode.MetroFactory) obj).presenterFactory.invoke();
        return new LinkNewDeviceRootNode(buildContext, plugins, presenter);
      }
      // Any id without its own case lands here, not just the next value after 28. With a
      // LoggedInNode.MetroFactory delegate it builds ScanQrCodeNode; with any other delegate class
      // the cast below throws ClassCastException.
      default: {
        buildContext.getClass();
        ScanQrCodePresenter presenter = (ScanQrCodePresenter) ((LoggedInNode.MetroFactory) obj).loggedInPresenter.invoke();
        return new ScanQrCodeNode(buildContext, plugins, presenter);
      }
    }
  }
}
