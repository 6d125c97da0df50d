package io.element.android.x.di

import androidx.appcompat.widget.TooltipPopup
import androidx.collection.internal.Lock
import androidx.compose.ui.node.NodeChain
import androidx.room.util.providerOf

import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.memory.MemoryCacheService
import com.google.android.material.shape.ShapeAppearanceModel
import com.wireguard.config.Interface
import com.wireguard.crypto.Curve25519

import dagger.internal.DelegateFactory

import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.SetFactory
import io.element.android.appnav.LoggedInEventProcessor
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomPresenter
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.forward.impl.ForwardMessagesPresenter
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.home.impl.roomlist.RoomListPresenter
import io.element.android.features.home.impl.search.GlobalSearchPresenter
import io.element.android.features.home.impl.search.RoomListSearchDataSource
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockPresenter
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberPresenter
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodePresenter
import io.element.android.features.location.impl.share.ShareLocationPresenter
import io.element.android.features.location.impl.show.ShowLocationPresenter
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicPresenter
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordPresenter
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.features.messages.impl.MessagesPresenter
import io.element.android.features.messages.impl.actionlist.DefaultActionListPresenter
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewPresenter
import io.element.android.features.messages.impl.attachments.video.DefaultMediaOptimizationSelectorPresenter
import io.element.android.features.messages.impl.attachments.video.DefaultVideoMetadataExtractor
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListPresenter
import io.element.android.features.messages.impl.report.ReportMessagePresenter
import io.element.android.features.messages.impl.timeline.TimelineItemIndexer
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.factories.TimelineItemsFactory
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemEventFactory
import io.element.android.features.messages.impl.voicemessages.composer.DefaultVoiceMessageComposerPresenter
import io.element.android.features.poll.impl.create.CreatePollPresenter
import io.element.android.features.poll.impl.data.PollRepository
import io.element.android.features.preferences.impl.developer.DeveloperSettingsPresenter
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingPresenter
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfilePresenter
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.reportroom.impl.ReportRoomPresenter
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesPresenter
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsPresenter
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyPresenter
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphrasePresenter
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupPresenter
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressPresenter
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyPresenter
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.share.impl.SharePresenter
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.features.space.impl.addroom.AddRoomToSpaceSearchDataSource
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.leave.LeaveSpacePresenter
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressPresenter
import io.element.android.features.startchat.impl.userlist.DefaultUserListPresenter
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationPresenter
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationPresenter
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter
import io.element.android.libraries.accountselect.impl.AccountSelectPresenter
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.network.RustHttpClient
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerPresenter
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryPresenter
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerPresenter
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.push.OpportunisticSyncTracker
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter
import io.element.android.libraries.roomselect.impl.RoomSelectSearchDataSource
import io.element.android.libraries.slashcommands.impl.CommandExecutor
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsPresenter
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryPresenter
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import kotlin.coroutines.jvm.internal.ModuleNameRetriever

import kotlinx.io.files.NioMoverAdapter

import okhttp3.ConnectionPoolDelegate
import okhttp3.Dispatcher

import org.jsoup.helper.Validate
import org.maplibre.compose.map.MapStyleState

import retrofit2.Retrofit

/**
 * Space flow graph nested in a room graph. Builds the providers for the space flow screens
 * from the room, session and app graphs.
 */
internal class `AppGraph$Impl$SessionGraphImpl$RoomGraphImpl$SpaceFlowGraphImpl`(
  internal val roomGraphImpl: `AppGraph$Impl$SessionGraphImpl$RoomGraphImpl`,
  list: RustSpaceRoomList,
) : SpaceFlowGraph {
  /**
   * Every provider below is assigned once in init, in source order. Kotlin rejects reading a val
   * here before it is assigned, so a provider must stay above every line that passes it on.
   */
  internal val spaceRoomListInstanceProvider: InstanceFactory<RustSpaceRoomList>
  internal val factoryProvider: InstanceFactory<SecureBackupGenerateKeyPresenter.Factory>
  internal val factoryProvider2: InstanceFactory<ReportMessagePresenter.Factory>
  internal val factoryProvider3: InstanceFactory<LeaveSpacePresenter.Factory>
  internal val defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory
  internal val factoryProvider4: InstanceFactory<MediaViewerPresenter.Factory>
  internal val factoryProvider5: InstanceFactory<DefaultPermissionsPresenter.Factory>
  internal val factoryProvider6: InstanceFactory<NotificationsOptInPresenter.Factory>
  internal val factoryProvider7: InstanceFactory<CreatePollPresenter.Factory>
  internal val factoryProvider8: InstanceFactory<PinUnlockPresenter.Factory>
  internal val factoryProvider9: InstanceFactory<DefaultEmojiPickerPresenter.Factory>
  internal val customReactionPresenterProvider: DefaultLogoutUseCase.MetroFactory
  internal val factoryProvider10: InstanceFactory<MessagesPresenter.Factory>
  internal val factoryProvider11: InstanceFactory<DefaultActionListPresenter.Factory>
  internal val factoryProvider12: InstanceFactory<MessageComposerPresenter.Factory>
  internal val creatorProvider: InstanceFactory<TimelineItemsFactory.Creator>
  internal val factoryProvider13: InstanceFactory<TimelinePresenter.Factory>
  internal val factoryProvider14: InstanceFactory<LogoutPresenter.Factory>
  internal val factoryProvider15: InstanceFactory<SecurityAndPrivacyPresenter.Factory>
  internal val factoryProvider16: InstanceFactory<RecoveryPassphrasePresenter.Factory>
  internal val factoryProvider17: InstanceFactory<AccountSelectPresenter.Factory>
  internal val factoryProvider18: InstanceFactory<ViewFilePresenter.Factory>
  internal val factoryProvider19: InstanceFactory<ConfigureRoomPresenter.Factory>
  internal val factoryProvider20: InstanceFactory<PushHistoryPresenter.Factory>
  internal val factoryProvider21: InstanceFactory<AvatarViewerPresenter.Factory>
  internal val factoryProvider22: InstanceFactory<EditUserProfilePresenter.Factory>
  internal val defaultRageshakeFeatureAvailabilityProvider: VideoCompressor.MetroFactory
  internal val defaultRageshakePreferencesPresenterProvider: SecretChatRegistrySync.MetroFactory
  internal val rootPresenterProvider: RootPresenter.MetroFactory
  internal val defaultAccountProviderAccessControlProvider: DefaultLogoutUseCase.MetroFactory
  internal val localNetworkPermissionGateProvider: DefaultLogoutUseCase.MetroFactory
  internal val loginModePresenterProvider: IntentResolver.MetroFactory
  internal val factoryProvider23: InstanceFactory<OnBoardingPresenter.Factory>
  internal val bugReportPresenterProvider: RootPresenter.MetroFactory
  internal val factoryProvider24: InstanceFactory<SecureBackupSetupPresenter.Factory>
  internal val factoryProvider25: InstanceFactory<ChangeRolesPresenter.Factory>
  internal val factoryProvider26: InstanceFactory<EnterNumberPresenter.Factory>
  internal val factoryProvider27: InstanceFactory<UserProfilePresenter.Factory>
  internal val providesRoomMemberDetailsPresenterFactoryProvider: RootPresenter.MetroFactory
  internal val factoryProvider28: InstanceFactory<RoomDetailsPresenter.Factory>
  internal val factoryProvider29: InstanceFactory<ShowQrCodePresenter.Factory>
  internal val chooseAccountProviderPresenterProvider: DefaultLogoutUseCase.MetroFactory
  internal val desktopNoticePresenterProvider: DefaultKnockRoom.MetroFactory
  internal val factoryProvider30: InstanceFactory<ViewFolderPresenter.Factory>
  internal val factoryProvider31: InstanceFactory<ReportRoomPresenter.Factory>
  internal val factoryProvider32: InstanceFactory<DeclineAndBlockPresenter.Factory>
  internal val factoryProvider33: InstanceFactory<JoinRoomByAddressPresenter.Factory>
  internal val factoryProvider34: InstanceFactory<io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter.Factory>
  internal val factoryProvider35: InstanceFactory<ShowLocationPresenter.Factory>
  internal val factoryProvider36: InstanceFactory<RoomNotificationSettingsPresenter.Factory>
  internal val factoryProvider37: InstanceFactory<RoomListSearchDataSource.Factory>
  internal val homePresenterProvider: HomePresenter.MetroFactory
  internal val preferencesRootPresenterProvider: DefaultPushHandler.MetroFactory
  internal val tuBodyProfilePresenterProvider: TuBodyProfilePresenter.MetroFactory
  internal val factoryProvider38: InstanceFactory<LoggedInEventProcessor.Factory>
  internal val factoryProvider39: InstanceFactory<ShareLocationPresenter.Factory>
  internal val factoryProvider40: InstanceFactory<PinnedMessagesListPresenter.Factory>
  internal val spaceSettingsPresenterProvider: DefaultReportRoom.MetroFactory
  internal val startChatPresenterProvider: RootPresenter.MetroFactory
  internal val defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory
  internal val factoryProvider41: InstanceFactory<IncomingVerificationPresenter.Factory>
  internal val addRoomToSpacePresenterProvider: CommandExecutor.MetroFactory
  internal val factoryProvider42: InstanceFactory<SharePresenter.Factory>
  internal val factoryProvider43: InstanceFactory<TroubleshootNotificationsPresenter.Factory>
  internal val factoryProvider44: InstanceFactory<OutgoingVerificationPresenter.Factory>
  internal val roomDetailsEditPresenterProvider: NotificationTest.MetroFactory
  internal val factoryProvider45: InstanceFactory<RoomSelectPresenter.Factory>
  internal val factoryProvider46: InstanceFactory<SignedOutPresenter.Factory>
  internal val appDeveloperSettingsPresenterProvider: NotificationTest.MetroFactory
  internal val factoryProvider47: InstanceFactory<DeveloperSettingsPresenter.Factory>
  internal val factoryProvider48: InstanceFactory<LoginWithClassicPresenter.Factory>
  internal val factoryProvider49: InstanceFactory<LoginPasswordPresenter.Factory>
  internal val factoryProvider50: InstanceFactory<FileViewerPresenter.Factory>
  internal val factoryProvider51: InstanceFactory<MediaGalleryPresenter.Factory>
  internal val factoryProvider52: InstanceFactory<AttachmentsPreviewPresenter.Factory>
  internal val spacePresenterProvider: SpacePresenter.MetroFactory
  internal val factoryProvider53: InstanceFactory<EditRoomAddressPresenter.Factory>
  internal val factoryProvider54: InstanceFactory<DefaultInvitePeoplePresenter.Factory>
  internal val factoryProvider55: InstanceFactory<ForwardMessagesPresenter.Factory>
  internal val tuBodyProfileEditorPresenterProvider: DefaultLogoutUseCase.MetroFactory
  internal val factoryProvider56: InstanceFactory<ConfirmAccountProviderPresenter.Factory>
  internal val loggedInPresenterProvider: LoggedInPresenter.MetroFactory
  internal val factoryProvider57: InstanceFactory<EditDefaultNotificationSettingPresenter.Factory>

  /**
   * Building this graph builds every Factory.Impl wrapper below right away, once per graph.
   * Presenters themselves are built only when those factories are called.
   */
  init {
    // The space's room list passed into this graph is wrapped first. The add-room and space
    // presenters both read it through this one provider field, so both are handed the same list.
    spaceRoomListInstanceProvider = providerOf(list)
    // These locals are read from the parent graphs once. The room graph's init must have finished
    // before this constructor runs, or these fields and the parent providers read below are not
    // yet set.
    val sessionGraphImpl = roomGraphImpl.sessionGraphImpl
    val appGraphImpl = sessionGraphImpl.appGraphImpl
    val joinedRoomInstance = roomGraphImpl.joinedRoomInstance
    val baseRoomInstance = roomGraphImpl.baseRoomInstance
    val matrixClientInstance = sessionGraphImpl.matrixClientInstance

    // Generating a recovery key needs the encryption service plus clipboard and toast helpers, all
    // from the session or app graph. Nothing here depends on the current room.
    factoryProvider = InstanceFactory(SecureBackupGenerateKeyPresenter.Factory.Impl(JoinRoomFlowNode.MetroFactory(
        sessionGraphImpl.providesEncryptionServiceProvider, appGraphImpl.androidClipboardHelperProvider,
        appGraphImpl.androidToastHelperProvider)))

    // Reporting a message is tied to the joined room of the enclosing room graph, not to the space
    // list passed in.
    factoryProvider2 = InstanceFactory(ReportMessagePresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
        providerOf(joinedRoomInstance), appGraphImpl.providesSnackbarDispatcherProvider)))

    // This factory takes no dependencies at all.
    factoryProvider3 = InstanceFactory(LeaveSpacePresenter.Factory.Impl())

    // This provider feeds the rageshake, onboarding, bug report, account provider, developer
    // settings and notification test wiring further down. Assigning it later would leave those
    // reads unassigned.
    defaultEnterpriseServiceProvider = DefaultDeclineInvite.MetroFactory.create(appGraphImpl.defaultJsonProvider,
        appGraphImpl.providesCoroutineDispatchersProvider,
        InstanceFactory(RustHttpClient.Factory.Impl(ShareNode.MetroFactory(appGraphImpl.provideHttpSettingsProvider,
            appGraphImpl.provideRequestConfigProvider))))

    // The media viewer uses the joined room together with the room graph's HTML, pill and message
    // parsing providers and the session preferences store.
    factoryProvider4 = InstanceFactory(MediaViewerPresenter.Factory.Impl(Interface.Builder.create(
        providerOf(joinedRoomInstance), roomGraphImpl.androidLocalMediaActionsProvider,
        roomGraphImpl.defaultHtmlConverterProvider, appGraphImpl.defaultPermalinkParserProvider,
        roomGraphImpl.defaultTextPillificatorProvider, roomGraphImpl.defaultHtmlMessageParserProvider,
        appGraphImpl.defaultFeatureFlagServiceProvider, sessionGraphImpl.providesSessionPreferencesStoreProvider)))

    // This permissions factory is shared by notification opt-in, voice messages, the composer,
    // room setup, profile editing, the local network gate, room details editing and the logged-in
    // presenter. It must be assigned before all of them.
    factoryProvider5 = InstanceFactory(DefaultPermissionsPresenter.Factory.Impl(ModuleNameRetriever.Cache.create(
        appGraphImpl.defaultPermissionsStoreProvider, DefaultMxcTools.MetroFactory(18),
        sessionGraphImpl.androidPermissionActionsProvider)))

    // Notification opt-in reads factoryProvider5, so it must stay below it. It also needs the app
    // scope, permission state and SDK level providers.
    factoryProvider6 = InstanceFactory(NotificationsOptInPresenter.Factory.Impl(LoggedInEventProcessor.MetroFactory.create(
        factoryProvider5, appGraphImpl.providesAppCoroutineScopeProvider, appGraphImpl.defaultPermissionStateProvider,
        appGraphImpl.defaultBuildVersionSdkIntProvider)))

    // Poll creation builds its own poll repository factory from the joined room. That repository
    // is not shared with any other provider in this graph.
    factoryProvider7 = InstanceFactory(CreatePollPresenter.Factory.Impl(LogoutPresenter.MetroFactory(
        InstanceFactory(PollRepository.Factory.Impl(DelegateFactory(providerOf(joinedRoomInstance)))),
        appGraphImpl.noopAnalyticsServiceProvider, roomGraphImpl.defaultMessageComposerContextProvider)))

    // PIN unlock depends only on app graph services: the PIN and biometric managers, logout, the
    // app scope and the unlock helper.
    factoryProvider8 = InstanceFactory(PinUnlockPresenter.Factory.Impl(RoomFlowNode.MetroFactory.create(
        appGraphImpl.defaultPinCodeManagerProvider, appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
        appGraphImpl.defaultLogoutUseCaseProvider, appGraphImpl.providesAppCoroutineScopeProvider,
        appGraphImpl.pinUnlockHelperProvider)))

    // The emoji picker factory is reused by the custom reaction, composer, preferences root and
    // profile editor providers. Keep it above them.
    factoryProvider9 = InstanceFactory(DefaultEmojiPickerPresenter.Factory.Impl(ShareNode.MetroFactory(
        appGraphImpl.defaultEmojibaseProvider, appGraphImpl.providesCoroutineDispatchersProvider)))

    // Custom reactions combine the emoji picker factory with recent emojis. The messages and
    // pinned list presenters both take this field, so they share one provider object.
    customReactionPresenterProvider = DefaultLogoutUseCase.MetroFactory(factoryProvider9,
        roomGraphImpl.defaultGetRecentEmojisProvider, 14)

    // The voice message composer factory is built inline and is only reachable through the
    // messages presenter. It reuses factoryProvider5 for permission handling.
    factoryProvider10 = InstanceFactory(MessagesPresenter.Factory.Impl(MessagesPresenter.MetroFactory.create(
        providerOf(joinedRoomInstance),
        providerOf(matrixClientInstance),
        InstanceFactory(DefaultVoiceMessageComposerPresenter.Factory.Impl(Interface.Builder.create(
            sessionGraphImpl.providesSessionCoroutineScopeProvider, roomGraphImpl.defaultVoiceRecorderProvider,
            appGraphImpl.noopAnalyticsServiceProvider,
            `AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0`(appGraphImpl, 5),
            roomGraphImpl.defaultMediaSenderFactoryProvider,
            DefaultLogoutUseCase.MetroFactory(roomGraphImpl.defaultMediaPlayerProvider,
                sessionGraphImpl.providesSessionCoroutineScopeProvider, 16),
            roomGraphImpl.defaultMessageComposerContextProvider, factoryProvider5))),
        roomGraphImpl.timelineProtectionPresenterProvider,
        SendQueues.MetroFactory(providerOf(joinedRoomInstance), sessionGraphImpl.providesEncryptionServiceProvider, 9),
        roomGraphImpl.linkPresenterProvider,
        customReactionPresenterProvider,
        roomGraphImpl.reactionSummaryPresenterProvider,
        DefaultForwardEntryPoint.MetroFactory(26),
        SecretChatRegistrySync.MetroFactory(providerOf(baseRoomInstance),
            RetrofitFactory.MetroFactory(appGraphImpl.providesCoroutineDispatchersProvider,
                DefaultOnSharedData.MetroFactory(appGraphImpl.androidStringProvider,
                    appGraphImpl.defaultPermalinkParserProvider, 13), 6, false),
            roomGraphImpl.defaultPinnedEventsTimelineProvider, 3),
        roomGraphImpl.roomCallStatePresenterProvider, roomGraphImpl.roomMemberModerationPresenterProvider,
        appGraphImpl.providesSnackbarDispatcherProvider, appGraphImpl.providesCoroutineDispatchersProvider,
        appGraphImpl.androidClipboardHelperProvider, roomGraphImpl.defaultHtmlConverterProvider,
        appGraphImpl.providesBuildMetaProvider, appGraphImpl.defaultPermalinkParserProvider,
        appGraphImpl.noopAnalyticsServiceProvider, sessionGraphImpl.providesEncryptionServiceProvider,
        appGraphImpl.defaultFeatureFlagServiceProvider, roomGraphImpl.defaultAddRecentEmojiProvider,
        roomGraphImpl.defaultMarkAsFullyReadProvider, sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
        appGraphImpl.defaultAppPreferencesStoreProvider, sessionGraphImpl.defaultTuBodyHiddenMessagesStoreProvider,
        sessionGraphImpl.tuBodySendRetryCoordinatorProvider, sessionGraphImpl.providesSessionCoroutineScopeProvider)))

    // The action list is built from the base room instance, not the joined room.
    factoryProvider11 = InstanceFactory(DefaultActionListPresenter.Factory.Impl(TooltipPopup(
        appGraphImpl.defaultAppPreferencesStoreProvider, providerOf(baseRoomInstance),
        roomGraphImpl.verifiedUserSendFailureFactoryProvider, sessionGraphImpl.defaultDateFormatterProvider,
        appGraphImpl.defaultFeatureFlagServiceProvider, roomGraphImpl.defaultGetRecentEmojisProvider,
        sessionGraphImpl.providesSessionPreferencesStoreProvider)))

    // The slash command service is passed twice: once wrapped in its own factory and once
    // directly. Both permissions (factoryProvider5) and the emoji picker (factoryProvider9) must
    // already be assigned.
    factoryProvider12 = InstanceFactory(MessageComposerPresenter.Factory.Impl(MessageComposerPresenter.MetroFactory.create(
        sessionGraphImpl.providesSessionCoroutineScopeProvider, providerOf(joinedRoomInstance),
        sessionGraphImpl.defaultPickerProvider, sessionGraphImpl.providesSessionPreferencesStoreProvider,
        roomGraphImpl.androidLocalMediaFactoryProvider, roomGraphImpl.defaultMediaSenderFactoryProvider,
        appGraphImpl.providesSnackbarDispatcherProvider, appGraphImpl.noopAnalyticsServiceProvider,
        sessionGraphImpl.defaultLocationServiceProvider, roomGraphImpl.defaultMessageComposerContextProvider,
        DefaultForwardEntryPoint.MetroFactory(25),
        DefaultKnockRoom.MetroFactory(sessionGraphImpl.providesRoomListServiceProvider, 19),
        appGraphImpl.defaultPermalinkParserProvider, sessionGraphImpl.defaultPermalinkBuilderProvider,
        factoryProvider5,
        RetrofitFactory.MetroFactory(DefaultForwardEntryPoint.MetroFactory(22),
            DefaultReportRoom.MetroFactory(providerOf(matrixClientInstance), 9), 5),
        roomGraphImpl.mentionSpanProvider, roomGraphImpl.defaultTextPillificatorProvider,
        DefaultKnockRoom.MetroFactory(roomGraphImpl.defaultSlashCommandServiceProvider, 20),
        sessionGraphImpl.defaultMediaOptimizationConfigProvider,
        appGraphImpl.defaultNotificationConversationServiceProvider, roomGraphImpl.defaultSlashCommandServiceProvider,
        appGraphImpl.defaultFeatureFlagServiceProvider, roomGraphImpl.providesContentScannerServiceProvider,
        roomGraphImpl.defaultEventContentValidationCacheProvider, appGraphImpl.providesCoroutineDispatchersProvider,
        factoryProvider9, roomGraphImpl.defaultGetRecentEmojisProvider, roomGraphImpl.defaultAddRecentEmojiProvider)))

    // The timeline item creator wraps an event item creator built from the room graph's content
    // factory and formatters. It is shared by the timeline (factoryProvider13) and pinned messages
    // (factoryProvider40) presenters, so it must stay above both.
    creatorProvider = InstanceFactory(TimelineItemsFactory.Creator.Impl(ImageLoader.Builder(
        InstanceFactory(TimelineItemEventFactory.Creator.Impl(ComponentRegistry.Builder(
            roomGraphImpl.timelineItemContentFactoryProvider, providerOf(matrixClientInstance),
            sessionGraphImpl.defaultDateFormatterProvider, appGraphImpl.defaultPermalinkParserProvider,
            roomGraphImpl.defaultMessageSummaryFormatterProvider))),
        appGraphImpl.providesCoroutineDispatchersProvider,
        DefaultOAuthRedirectUrlProvider.MetroFactory(
            DefaultKnockRoom.MetroFactory(sessionGraphImpl.defaultDateFormatterProvider, 26), 6),
        roomGraphImpl.timelineItemGrouperProvider)))

    // The timeline takes two separate SendQueues factories over the same joined room. One is fed
    // the verified-user send failure factory, the other the session preferences store. Each call
    // creates its own factory object.
    factoryProvider13 = InstanceFactory(TimelinePresenter.Factory.Impl(Validate.create(creatorProvider,
        providerOf(joinedRoomInstance), appGraphImpl.providesCoroutineDispatchersProvider,
        sessionGraphImpl.providesSessionCoroutineScopeProvider,
        DefaultLogoutUseCase.MetroFactory(appGraphImpl.providesCoroutineDispatchersProvider,
            roomGraphImpl.defaultMediaPlayerProvider, 17),
        roomGraphImpl.defaultSendPollResponseActionProvider, roomGraphImpl.defaultEndPollActionProvider,
        sessionGraphImpl.providesSessionPreferencesStoreProvider,
        TimelineItemIndexer.MetroFactory(0),
        SendQueues.MetroFactory(providerOf(joinedRoomInstance), roomGraphImpl.verifiedUserSendFailureFactoryProvider, 10),
        SendQueues.MetroFactory(providerOf(joinedRoomInstance), sessionGraphImpl.providesSessionPreferencesStoreProvider, 12),
        roomGraphImpl.roomCallStatePresenterProvider, appGraphImpl.defaultFeatureFlagServiceProvider,
        appGraphImpl.providesSnackbarDispatcherProvider, appGraphImpl.noopAnalyticsServiceProvider,
        sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
        roomGraphImpl.defaultMarkAsFullyReadProvider, roomGraphImpl.timelineProtectionPresenterProvider,
        appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider,
        appGraphImpl.defaultAppPreferencesStoreProvider, appGraphImpl.defaultRoomAppearanceStoreProvider,
        sessionGraphImpl.defaultTuBodyHiddenMessagesStoreProvider,
        sessionGraphImpl.tuBodySendRetryCoordinatorProvider)))

    // Logout needs the client, the encryption service and the work manager scheduler. No room
    // state is involved.
    factoryProvider14 = InstanceFactory(LogoutPresenter.Factory.Impl(LogoutPresenter.MetroFactory(
        providerOf(matrixClientInstance), sessionGraphImpl.providesEncryptionServiceProvider,
        appGraphImpl.defaultWorkManagerSchedulerProvider)))

    factoryProvider15 = InstanceFactory(SecurityAndPrivacyPresenter.Factory.Impl(ComponentRegistry.Builder(
        roomGraphImpl.spaceSelectionStateHolderProvider, providerOf(matrixClientInstance),
        providerOf(joinedRoomInstance), appGraphImpl.defaultFeatureFlagServiceProvider,
        sessionGraphImpl.defaultSessionEnterpriseServiceProvider)))

    // Recovery passphrase entry combines encryption and session verification with the client.
    factoryProvider16 = InstanceFactory(RecoveryPassphrasePresenter.Factory.Impl(Dispatcher.create(
        sessionGraphImpl.providesEncryptionServiceProvider, sessionGraphImpl.providesSessionVerificationServiceProvider,
        providerOf(matrixClientInstance), DefaultShareEntryPoint.MetroFactory(DefaultShareEntryPoint.MetroFactory(29)))))

    // Account selection reads only app-level session storage and the session cache, so it is the
    // same for every room and space.
    factoryProvider17 = InstanceFactory(AccountSelectPresenter.Factory.Impl(ShareNode.MetroFactory(
        appGraphImpl.databaseSessionStoreProvider, appGraphImpl.matrixSessionCacheProvider)))

    // Viewing a file needs the app context twice: once for the command parser factory and once for
    // the shared data factory.
    factoryProvider18 = InstanceFactory(ViewFilePresenter.Factory.Impl(ComponentRegistry.Builder.create(
        VideoCompressor.MetroFactory(appGraphImpl.providesCoroutineDispatchersProvider, 19),
        CommandParser.MetroFactory.create(appGraphImpl.providesCoroutineDispatchersProvider,
            appGraphImpl.providesBuildMetaProvider, providerOf(appGraphImpl.contextInstance)),
        DefaultOnSharedData.MetroFactory(providerOf(appGraphImpl.contextInstance),
            appGraphImpl.providesCoroutineDispatchersProvider, 6),
        appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider)))

    // Room configuration reads the room alias helper both wrapped and directly, and depends on
    // factoryProvider5 for permissions.
    factoryProvider19 = InstanceFactory(ConfigureRoomPresenter.Factory.Impl(NodeChain.create(
        DefaultKnockRoom.MetroFactory(sessionGraphImpl.defaultRoomAliasHelperProvider, 5),
        providerOf(matrixClientInstance), sessionGraphImpl.defaultPickerProvider,
        sessionGraphImpl.androidMediaPreProcessorProvider, appGraphImpl.noopAnalyticsServiceProvider,
        factoryProvider5, appGraphImpl.defaultFeatureFlagServiceProvider,
        sessionGraphImpl.defaultRoomAliasHelperProvider, sessionGraphImpl.defaultMediaOptimizationConfigProvider,
        sessionGraphImpl.defaultSessionEnterpriseServiceProvider)))

    factoryProvider20 = InstanceFactory(PushHistoryPresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
        appGraphImpl.defaultPushServiceProvider, providerOf(matrixClientInstance))))

    factoryProvider21 = InstanceFactory(AvatarViewerPresenter.Factory.Impl(ShareNode.MetroFactory(
        roomGraphImpl.providesMatrixMediaLoaderProvider, roomGraphImpl.androidLocalMediaFactoryProvider)))

    // Profile editing reuses the picker, media preprocessing, temp URI cleanup and media
    // optimization config from the session graph, plus factoryProvider5.
    factoryProvider22 = InstanceFactory(EditUserProfilePresenter.Factory.Impl(SpaceFlowNode.MetroFactory.create(
        providerOf(matrixClientInstance), sessionGraphImpl.defaultPickerProvider,
        sessionGraphImpl.androidMediaPreProcessorProvider, sessionGraphImpl.defaultTemporaryUriDeleterProvider,
        sessionGraphImpl.defaultMediaOptimizationConfigProvider, factoryProvider5)))

    // This depends on defaultEnterpriseServiceProvider and the session store. The rageshake
    // preferences, root, onboarding, home and preferences root providers read it afterwards.
    defaultRageshakeFeatureAvailabilityProvider = VideoCompressor.MetroFactory(SecretChatRegistrySync.MetroFactory.create(
        DefaultShareEntryPoint.MetroFactory(6), defaultEnterpriseServiceProvider,
        appGraphImpl.databaseSessionStoreProvider), 11)

    // This must follow the availability provider above, which it takes as its last input.
    // Developer settings (appDeveloperSettingsPresenterProvider) reads this field later on.
    defaultRageshakePreferencesPresenterProvider = SecretChatRegistrySync.MetroFactory.create(
        appGraphImpl.defaultRageShakeProvider,
        VideoCompressor.MetroFactory(appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 13),
        defaultRageshakeFeatureAvailabilityProvider)

    // Both nested CommandParser factories read rageshake providers assigned just above, so this
    // block cannot move above them.
    rootPresenterProvider = RootPresenter.MetroFactory.create(
        CommandParser.MetroFactory.create(appGraphImpl.providesBuildMetaProvider,
            appGraphImpl.preferencesCrashDataStoreProvider, defaultRageshakeFeatureAvailabilityProvider),
        CommandParser.MetroFactory.create(appGraphImpl.defaultScreenshotHolderProvider,
            appGraphImpl.defaultRageShakeProvider, defaultRageshakePreferencesPresenterProvider),
        appGraphImpl.defaultAppErrorStateServiceProvider, appGraphImpl.noopAnalyticsServiceProvider,
        appGraphImpl.rustSdkMetadataProvider)

    // Access control for account providers combines the enterprise build flag with the enterprise
    // service provider.
    defaultAccountProviderAccessControlProvider = DefaultLogoutUseCase.MetroFactory(
        appGraphImpl.defaultIsEnterpriseBuildProvider, defaultEnterpriseServiceProvider, 9)

    // The local network gate needs factoryProvider5. Login mode reads it next, so the order 266,
    // 439, 442 must hold.
    localNetworkPermissionGateProvider = DefaultLogoutUseCase.MetroFactory(
        sessionGraphImpl.defaultLocalNetworkPermissionAdvisorProvider, factoryProvider5, 11)

    // Login mode is reused by onboarding, account provider choice, classic login and account
    // provider confirmation. All of them sit below this line.
    loginModePresenterProvider = IntentResolver.MetroFactory.create(appGraphImpl.defaultOAuthActionFlowProvider,
        appGraphImpl.rustMatrixAuthenticationServiceProvider, localNetworkPermissionGateProvider,
        appGraphImpl.saveAccountProviderToHistoryProvider)

    // Onboarding gathers the enterprise, access control, rageshake availability and login mode
    // providers. All four must already be assigned.
    factoryProvider23 = InstanceFactory(OnBoardingPresenter.Factory.Impl(Interface.Builder.create(
        appGraphImpl.providesBuildMetaProvider, defaultEnterpriseServiceProvider,
        defaultAccountProviderAccessControlProvider, defaultRageshakeFeatureAvailabilityProvider,
        loginModePresenterProvider, DefaultKnockRoom.MetroFactory(providerOf(appGraphImpl.contextInstance), 18),
        appGraphImpl.databaseSessionStoreProvider, appGraphImpl.accountProviderDataSourceProvider)))

    // The bug report presenter gets its own session-data factory built from the enterprise service
    // and session store. It is not shared elsewhere.
    bugReportPresenterProvider = RootPresenter.MetroFactory.create(appGraphImpl.defaultBugReporterProvider,
        appGraphImpl.preferencesCrashDataStoreProvider, appGraphImpl.defaultScreenshotHolderProvider,
        VideoCompressor.MetroFactory(DefaultOnSharedData.MetroFactory(defaultEnterpriseServiceProvider,
            appGraphImpl.databaseSessionStoreProvider, 1), 14),
        appGraphImpl.providesAppCoroutineScopeProvider)

    NioMoverAdapter.create(DefaultShareEntryPoint.MetroFactory(14), sessionGraphImpl.providesEncryptionServiceProvider,
        appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider)

    factoryProvider24 = InstanceFactory(SecureBackupSetupPresenter.Factory.Impl())

    factoryProvider25 = InstanceFactory(ChangeRolesPresenter.Factory.Impl(ImageLoader.Builder(
        providerOf(joinedRoomInstance),
        SendQueues.MetroFactory(providerOf(baseRoomInstance), appGraphImpl.providesCoroutineDispatchersProvider, 16),
        appGraphImpl.noopAnalyticsServiceProvider, roomGraphImpl.providesSessionCoroutineScopeProvider)))

    // Both link-new-device screens (this one and factoryProvider29) take the same session-level
    // linkNewMobileHandlerProvider.
    factoryProvider26 = InstanceFactory(EnterNumberPresenter.Factory.Impl(SignedOutNode.MetroFactory(
        sessionGraphImpl.linkNewMobileHandlerProvider)))

    // The user profile factory is wrapped into the room member details provider next, so it must
    // come first.
    factoryProvider27 = InstanceFactory(UserProfilePresenter.Factory.Impl(LogoutPresenter.MetroFactory(
        providerOf(matrixClientInstance), sessionGraphImpl.defaultStartDMActionProvider,
        sessionGraphImpl.defaultSessionEnterpriseServiceProvider)))

    // Member details reads factoryProvider27 and is then read by room details (factoryProvider28).
    // The order 471, 475, 479 must hold.
    providesRoomMemberDetailsPresenterFactoryProvider = RootPresenter.MetroFactory(providerOf(joinedRoomInstance),
        DefaultReportRoom.MetroFactory(factoryProvider27, 19), sessionGraphImpl.providesEncryptionServiceProvider,
        appGraphImpl.androidClipboardHelperProvider, roomGraphImpl.roomCallStatePresenterProvider, 7)

    // Room details uses both the client and the joined room, plus the member details provider
    // assigned just above.
    factoryProvider28 = InstanceFactory(RoomDetailsPresenter.Factory.Impl(HomeFlowNode.MetroFactory.create(
        providerOf(matrixClientInstance), providerOf(joinedRoomInstance),
        sessionGraphImpl.providesNotificationSettingsServiceProvider,
        providesRoomMemberDetailsPresenterFactoryProvider, roomGraphImpl.leaveRoomPresenterProvider,
        roomGraphImpl.roomCallStatePresenterProvider, appGraphImpl.providesCoroutineDispatchersProvider,
        appGraphImpl.noopAnalyticsServiceProvider, appGraphImpl.androidClipboardHelperProvider,
        appGraphImpl.androidToastHelperProvider, appGraphImpl.defaultAppPreferencesStoreProvider,
        sessionGraphImpl.providesSessionPreferencesStoreProvider,
        appGraphImpl.defaultNotificationDrawerManagerProvider)))

    factoryProvider29 = InstanceFactory(ShowQrCodePresenter.Factory.Impl(LogoutNode.MetroFactory(
        sessionGraphImpl.linkNewMobileHandlerProvider)))

    // Choosing an account provider needs the enterprise service and login mode, both assigned
    // above.
    chooseAccountProviderPresenterProvider = DefaultLogoutUseCase.MetroFactory(defaultEnterpriseServiceProvider,
        loginModePresenterProvider, 12)

    // This wraps factoryProvider5 directly.
    desktopNoticePresenterProvider = DefaultKnockRoom.MetroFactory(factoryProvider5, 11)

    // The folder viewer gets a file size formatter wrapped with the dispatchers, and build
    // metadata.
    factoryProvider30 = InstanceFactory(ViewFolderPresenter.Factory.Impl(TuBodyJmapClient(
        DefaultOnSharedData.MetroFactory(appGraphImpl.androidFileSizeFormatterProvider,
            appGraphImpl.providesCoroutineDispatchersProvider, 7),
        appGraphImpl.providesBuildMetaProvider)))

    factoryProvider31 = InstanceFactory(ReportRoomPresenter.Factory.Impl(MemoryCacheService(28,
        DefaultReportRoom.MetroFactory(providerOf(matrixClientInstance), 0))))

    factoryProvider32 = InstanceFactory(DeclineAndBlockPresenter.Factory.Impl(ShareNode.MetroFactory(
        sessionGraphImpl.defaultDeclineInviteProvider, appGraphImpl.providesSnackbarDispatcherProvider)))

    factoryProvider33 = InstanceFactory(JoinRoomByAddressPresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
        providerOf(matrixClientInstance), sessionGraphImpl.defaultRoomAliasHelperProvider)))

    // This is the location feature's own DefaultPermissionsPresenter, not the one imported at the
    // top and used for factoryProvider5. The full name keeps the two apart. Show location and
    // share location both read this one.
    factoryProvider34 = InstanceFactory(
        io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter.Factory.Impl(Lock(29)))

    // Showing a location uses factoryProvider34 for permissions and the room graph's location
    // actions and user location state.
    factoryProvider35 = InstanceFactory(ShowLocationPresenter.Factory.Impl(MapStyleState.create(factoryProvider34,
        roomGraphImpl.androidLocationActionsProvider, appGraphImpl.providesBuildMetaProvider,
        sessionGraphImpl.defaultDateFormatterProvider, appGraphImpl.androidStringProvider,
        providerOf(joinedRoomInstance), sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
        roomGraphImpl.defaultUserLocationStateFactoryProvider, sessionGraphImpl.defaultLocationServiceProvider)))

    factoryProvider36 = InstanceFactory(RoomNotificationSettingsPresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
        providerOf(joinedRoomInstance), sessionGraphImpl.providesNotificationSettingsServiceProvider)))

    // This search data source factory is passed twice inside the home presenter below: once to the
    // room list and once to global search. Both receive the same provider.
    factoryProvider37 = InstanceFactory(RoomListSearchDataSource.Factory.Impl(JoinRoomFlowNode.MetroFactory(
        sessionGraphImpl.providesRoomListServiceProvider, appGraphImpl.providesCoroutineDispatchersProvider,
        sessionGraphImpl.roomListRoomSummaryFactoryProvider)))

    // The home presenter nests the room list presenter, which in turn nests global search.
    // factoryProvider37 and defaultRageshakeFeatureAvailabilityProvider must already be assigned.
    homePresenterProvider = HomePresenter.MetroFactory.create(
        providerOf(matrixClientInstance),
        sessionGraphImpl.providesSyncServiceProvider,
        appGraphImpl.providesSnackbarDispatcherProvider,
        sessionGraphImpl.defaultIndicatorServiceProvider,
        RoomListPresenter.MetroFactory.create(
            providerOf(matrixClientInstance),
            roomGraphImpl.leaveRoomPresenterProvider,
            sessionGraphImpl.roomListDataSourceProvider,
            DefaultForwardEntryPoint.MetroFactory(DefaultForwardEntryPoint.MetroFactory(10)),
            DefaultKnockRoom.MetroFactory(factoryProvider37, 7),
            appGraphImpl.noopAnalyticsServiceProvider,
            sessionGraphImpl.acceptDeclineInvitePresenterProvider,
            appGraphImpl.fullScreenIntentPermissionsPresenterProvider,
            SecretChatRegistrySync.MetroFactory(appGraphImpl.defaultPushDataStoreProvider,
                appGraphImpl.defaultMutableBatteryOptimizationStoreProvider,
                RetrofitFactory.MetroFactory(providerOf(appGraphImpl.contextInstance),
                    DefaultIntentProvider.MetroFactory(providerOf(appGraphImpl.contextInstance), 3), 14),
                14),
            MatrixSessionCache.MetroFactory.create(providerOf(matrixClientInstance),
                appGraphImpl.defaultNotificationDrawerManagerProvider,
                sessionGraphImpl.providesSessionPreferencesStoreProvider,
                appGraphImpl.providesCoroutineDispatchersProvider),
            sessionGraphImpl.providesSeenInvitesStoreProvider,
            appGraphImpl.defaultAnnouncementServiceProvider,
            appGraphImpl.noopAnalyticsColdStartWatcherProvider,
            DefaultReportRoom.MetroFactory(providerOf(matrixClientInstance), 1),
            GlobalSearchPresenter.MetroFactory.create(factoryProvider37,
                DefaultProxyProvider.MetroFactory(providerOf(matrixClientInstance), 3),
                appGraphImpl.defaultFeatureFlagServiceProvider, sessionGraphImpl.defaultRoomLatestEventFormatterProvider,
                sessionGraphImpl.defaultDateFormatterProvider, appGraphImpl.androidFileSizeFormatterProvider,
                appGraphImpl.defaultPermalinkParserProvider, appGraphImpl.providesCoroutineDispatchersProvider,
                providerOf(matrixClientInstance),
                SecretChatRegistrySync.MetroFactory(
                    RetrofitFactory.MetroFactory(providerOf(appGraphImpl.contextInstance),
                        providerOf(matrixClientInstance), 3),
                    appGraphImpl.providesCoroutineDispatchersProvider, appGraphImpl.defaultJsonProvider, 2)),
            appGraphImpl.defaultFeatureFlagServiceProvider,
            appGraphImpl.databaseSessionStoreProvider),
        SendQueues.MetroFactory(providerOf(matrixClientInstance), sessionGraphImpl.providesSeenInvitesStoreProvider, 3),
        defaultRageshakeFeatureAvailabilityProvider,
        appGraphImpl.databaseSessionStoreProvider,
        appGraphImpl.defaultAnnouncementServiceProvider,
        appGraphImpl.defaultFeatureFlagServiceProvider,
        appGraphImpl.defaultAppPreferencesStoreProvider,
        appGraphImpl.providesAppCoroutineScopeProvider)

    // The preferences root wraps the emoji picker factory (factoryProvider9) with the client, and
    // builds a lock screen service factory inline from the verification and indicator services.
    preferencesRootPresenterProvider = DefaultPushHandler.MetroFactory.create(providerOf(matrixClientInstance),
        appGraphImpl.noopAnalyticsServiceProvider, sessionGraphImpl.defaultVersionFormatterProvider,
        appGraphImpl.providesSnackbarDispatcherProvider, appGraphImpl.showDeveloperSettingsProvider,
        appGraphImpl.defaultFeatureFlagServiceProvider, sessionGraphImpl.defaultLocationServiceProvider,
        appGraphImpl.databaseSessionStoreProvider, appGraphImpl.matrixSessionCacheProvider,
        appGraphImpl.defaultAppPreferencesStoreProvider,
        SendQueues.MetroFactory(providerOf(matrixClientInstance), factoryProvider9, 15),
        DefaultLockScreenService.MetroFactory.create(providerOf(matrixClientInstance),
            sessionGraphImpl.providesSessionVerificationServiceProvider,
            appGraphImpl.providesSnackbarDispatcherProvider, sessionGraphImpl.defaultIndicatorServiceProvider,
            defaultRageshakeFeatureAvailabilityProvider, appGraphImpl.defaultFeatureFlagServiceProvider,
            sessionGraphImpl.defaultSessionEnterpriseServiceProvider),
        sessionGraphImpl.defaultTuBodyAdminRepositoryProvider)

    // The profile presenter takes the same picker and media inputs as profile editing
    // (factoryProvider22), including factoryProvider5.
    tuBodyProfilePresenterProvider = TuBodyProfilePresenter.MetroFactory.create(providerOf(matrixClientInstance),
        sessionGraphImpl.defaultPickerProvider, sessionGraphImpl.androidMediaPreProcessorProvider,
        sessionGraphImpl.defaultTemporaryUriDeleterProvider, sessionGraphImpl.defaultMediaOptimizationConfigProvider,
        factoryProvider5)

    factoryProvider38 = InstanceFactory(LoggedInEventProcessor.Factory.Impl(LoggedInEventProcessor.MetroFactory.create(
        sessionGraphImpl.providesRoomMembershipObserverProvider, providerOf(matrixClientInstance),
        appGraphImpl.defaultNotificationDrawerManagerProvider, appGraphImpl.providesCoroutineDispatchersProvider)))

    // Sharing a location uses the location permissions factory (factoryProvider34), not
    // factoryProvider5. It also needs the live location store from the session graph.
    factoryProvider39 = InstanceFactory(ShareLocationPresenter.Factory.Impl(ShapeAppearanceModel.Builder.create(
        factoryProvider34, providerOf(joinedRoomInstance), appGraphImpl.noopAnalyticsServiceProvider,
        roomGraphImpl.defaultMessageComposerContextProvider, roomGraphImpl.androidLocationActionsProvider,
        appGraphImpl.providesBuildMetaProvider, providerOf(matrixClientInstance),
        appGraphImpl.defaultDurationFormatterProvider, sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
        sessionGraphImpl.liveLocationStoreProvider, roomGraphImpl.defaultUserLocationStateFactoryProvider,
        sessionGraphImpl.defaultLocationServiceProvider)))

    // The pinned list reuses creatorProvider and customReactionPresenterProvider from above. Its
    // timeline items and custom reactions are built through the same provider objects as the
    // timeline and messages presenters.
    factoryProvider40 = InstanceFactory(PinnedMessagesListPresenter.Factory.Impl(HomeFlowNode.MetroFactory.create(
        providerOf(joinedRoomInstance), creatorProvider, roomGraphImpl.defaultPinnedEventsTimelineProvider,
        roomGraphImpl.timelineProtectionPresenterProvider, roomGraphImpl.linkPresenterProvider,
        appGraphImpl.providesSnackbarDispatcherProvider, customReactionPresenterProvider,
        roomGraphImpl.reactionSummaryPresenterProvider, sessionGraphImpl.providesSessionCoroutineScopeProvider,
        appGraphImpl.noopAnalyticsServiceProvider, appGraphImpl.defaultFeatureFlagServiceProvider,
        appGraphImpl.defaultAppPreferencesStoreProvider, roomGraphImpl.defaultHtmlConverterProvider)))

    // Space settings read only the joined room.
    spaceSettingsPresenterProvider = DefaultReportRoom.MetroFactory(providerOf(joinedRoomInstance), 18)

    // Starting a chat builds its own user list factory from the client, then combines it with the
    // user repository and the start-DM action.
    startChatPresenterProvider = RootPresenter.MetroFactory.create(
        InstanceFactory(DefaultUserListPresenter.DefaultUserListFactory.Impl(
            DefaultUserListPresenter.MetroFactory(providerOf(matrixClientInstance)))),
        sessionGraphImpl.matrixUserRepositoryProvider, DefaultShareEntryPoint.MetroFactory(17),
        sessionGraphImpl.defaultStartDMActionProvider, appGraphImpl.providesBuildMetaProvider)

    // Room graphs created from here receive the session graph, not this space graph or the
    // enclosing room graph.
    defaultRoomGraphFactoryProvider = DefaultRoomGraphFactory.MetroFactory(providerOf(sessionGraphImpl))

    // Incoming verification combines the session scope, verification service, session id and
    // session store.
    factoryProvider41 = InstanceFactory(IncomingVerificationPresenter.Factory.Impl(Retrofit.create(
        sessionGraphImpl.providesSessionCoroutineScopeProvider, sessionGraphImpl.providesSessionVerificationServiceProvider,
        sessionGraphImpl.providesSessionIdProvider, appGraphImpl.databaseSessionStoreProvider,
        VideoCompressor.MetroFactory(sessionGraphImpl.providesSessionVerificationServiceProvider, 18),
        sessionGraphImpl.defaultDateFormatterProvider)))

    // The add-room presenter and its search data source both read spaceRoomListInstanceProvider,
    // so they work on the list passed into this graph.
    addRoomToSpacePresenterProvider = CommandExecutor.MetroFactory(spaceRoomListInstanceProvider,
        roomGraphImpl.providesSpaceServiceProvider,
        InstanceFactory(AddRoomToSpaceSearchDataSource.Factory.Impl(Dispatcher(
            sessionGraphImpl.providesRoomListServiceProvider, spaceRoomListInstanceProvider,
            providerOf(matrixClientInstance), appGraphImpl.providesCoroutineDispatchersProvider, 3))))

    // Sharing needs the media optimization config provider factory twice: once wrapped with media
    // preprocessing and once directly.
    factoryProvider42 = InstanceFactory(SharePresenter.Factory.Impl(ModuleNameRetriever.Cache.create(
        appGraphImpl.providesAppCoroutineScopeProvider, appGraphImpl.matrixSessionCacheProvider,
        IntentResolver.MetroFactory.create(
            DefaultOnSharedData.MetroFactory(sessionGraphImpl.androidMediaPreProcessorProvider,
                appGraphImpl.defaultMediaOptimizationConfigProviderFactoryProvider, 23),
            appGraphImpl.defaultMediaOptimizationConfigProviderFactoryProvider,
            appGraphImpl.defaultActiveRoomsHolderProvider,
            DefaultOnSharedData.MetroFactory(providerOf(appGraphImpl.contextInstance),
                appGraphImpl.providesBuildMetaProvider, 0)))))

    // The first argument is the number of single providers added below. There are ten addProvider
    // calls on testsBuilder (646, 650, 653, 664, 665, 668, 671, 674, 677, 679), so adding or
    // removing a test means changing this count.
    val testsBuilder = SetFactory.Builder<Any>(10, 0)
    testsBuilder.addProvider(NotificationTest.MetroFactory.create(sessionGraphImpl.providesSessionIdProvider,
        appGraphImpl.defaultNotificationCreatorProvider, appGraphImpl.defaultNotificationDisplayerProvider,
        appGraphImpl.notificationClickHandlerProvider, appGraphImpl.androidStringProvider,
        defaultEnterpriseServiceProvider))
    testsBuilder.addProvider(SecretChatRegistrySync.MetroFactory(appGraphImpl.sharedPreferencesFirebaseStoreProvider,
        DefaultOAuthUrlParser.MetroFactory(sessionGraphImpl.defaultRotateFirebaseSessionProvider, 12),
        appGraphImpl.androidStringProvider, 16))
    testsBuilder.addProvider(SendQueues.MetroFactory(providerOf(matrixClientInstance), appGraphImpl.androidStringProvider, 26))
    // Two push provider entries follow. The set must be complete before build() is called when the
    // test at 664 is added.
    val pushProvidersBuilder = SetFactory.Builder<Any>(2, 0)
    pushProvidersBuilder.addProvider(NotificationTest.MetroFactory.create(appGraphImpl.sharedPreferencesFirebaseStoreProvider,
        appGraphImpl.defaultPusherSubscriberProvider, appGraphImpl.defaultIsPlayServiceAvailableProvider,
        appGraphImpl.defaultRegisterFirebaseSessionProvider, sessionGraphImpl.defaultRotateFirebaseSessionProvider,
        DefaultOAuthUrlParser.MetroFactory(defaultEnterpriseServiceProvider, 11)))
    pushProvidersBuilder.addProvider(AndroidMediaPreProcessor.MetroFactory.create(
        sessionGraphImpl.defaultUnifiedPushDistributorProvider,
        SendQueues.MetroFactory(providerOf(appGraphImpl.contextInstance), appGraphImpl.endpointRegistrationHandlerProvider, 27),
        appGraphImpl.defaultUnregisterUnifiedPushUseCaseProvider, appGraphImpl.defaultPushClientSecretProvider,
        appGraphImpl.sharedPreferencesUnifiedPushStoreProvider, sessionGraphImpl.defaultUnifiedPushPushConfigProvider))
    // This test receives the push providers set built from the two entries above. Moving it above
    // them would build the set too early.
    testsBuilder.addProvider(RetrofitFactory.MetroFactory(pushProvidersBuilder.build(), appGraphImpl.androidStringProvider, 15))
    testsBuilder.addProvider(DateFormatterFull.MetroFactory.create(appGraphImpl.defaultPermissionStateProvider,
        appGraphImpl.defaultBuildVersionSdkIntProvider, sessionGraphImpl.androidPermissionActionsProvider,
        appGraphImpl.androidStringProvider))
    testsBuilder.addProvider(DateFormatterFull.MetroFactory.create(sessionGraphImpl.providesSessionIdProvider,
        `AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0`(appGraphImpl, 8),
        appGraphImpl.providesCoroutineDispatchersProvider, sessionGraphImpl.defaultUnifiedPushPushConfigProvider))
    testsBuilder.addProvider(SecretChatRegistrySync.MetroFactory(sessionGraphImpl.defaultUnifiedPushDistributorProvider,
        DefaultProxyProvider.MetroFactory(providerOf(appGraphImpl.contextInstance), 26),
        appGraphImpl.androidStringProvider, 18))
    testsBuilder.addProvider(RootNavStateFlowFactory.MetroFactory.create(sessionGraphImpl.providesSessionIdProvider,
        appGraphImpl.defaultPushServiceProvider, appGraphImpl.diagnosticPushHandlerProvider,
        appGraphImpl.defaultSystemClockProvider, appGraphImpl.androidStringProvider))
    testsBuilder.addProvider(DefaultDeclineInvite.MetroFactory(appGraphImpl.defaultPushServiceProvider,
        providerOf(matrixClientInstance), appGraphImpl.androidStringProvider, 25))
    testsBuilder.addProvider(OpportunisticSyncTracker.MetroFactory(appGraphImpl.defaultIsPlayServiceAvailableProvider,
        appGraphImpl.androidStringProvider, 1))
    // All troubleshoot tests reach the presenter through testsBuilder.build(), so every test must
    // be added before this line.
    factoryProvider43 = InstanceFactory(TroubleshootNotificationsPresenter.Factory.Impl(ConnectionPoolDelegate(
        IntentResolver.MetroFactory.create(sessionGraphImpl.providesSessionIdProvider, testsBuilder.build(),
            DefaultOAuthUrlParser.MetroFactory(appGraphImpl.defaultUserPushStoreFactoryProvider, 5),
            appGraphImpl.noopAnalyticsServiceProvider))))

    factoryProvider44 = InstanceFactory(OutgoingVerificationPresenter.Factory.Impl(ShareNode.MetroFactory(
        sessionGraphImpl.providesSessionVerificationServiceProvider, sessionGraphImpl.providesEncryptionServiceProvider)))

    // Editing room details works on the joined room and reuses factoryProvider5 with the session
    // media providers.
    roomDetailsEditPresenterProvider = NotificationTest.MetroFactory(providerOf(joinedRoomInstance),
        sessionGraphImpl.defaultPickerProvider, sessionGraphImpl.androidMediaPreProcessorProvider,
        sessionGraphImpl.defaultTemporaryUriDeleterProvider, factoryProvider5,
        sessionGraphImpl.defaultMediaOptimizationConfigProvider, 2)

    factoryProvider45 = InstanceFactory(RoomSelectPresenter.Factory.Impl(LogoutPresenter.MetroFactory.create(
        appGraphImpl.matrixSessionCacheProvider, appGraphImpl.databaseSessionStoreProvider,
        InstanceFactory(RoomSelectSearchDataSource.Factory.Impl(SignedOutNode.MetroFactory(
            appGraphImpl.providesCoroutineDispatchersProvider))))))

    factoryProvider46 = InstanceFactory(SignedOutPresenter.Factory.Impl(LoggedInNode.MetroFactory(
        appGraphImpl.databaseSessionStoreProvider)))

    // Developer settings read defaultRageshakePreferencesPresenterProvider, and this provider is
    // read again by factoryProvider47 just below.
    appDeveloperSettingsPresenterProvider = NotificationTest.MetroFactory.create(
        appGraphImpl.defaultFeatureFlagServiceProvider, defaultRageshakePreferencesPresenterProvider,
        appGraphImpl.defaultAppPreferencesStoreProvider, appGraphImpl.providesBuildMetaProvider,
        appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider)

    // Developer settings get several separate client-backed factories, each built here. They are
    // not shared with other providers.
    factoryProvider47 = InstanceFactory(DeveloperSettingsPresenter.Factory.Impl(Curve25519.create(
        appDeveloperSettingsPresenterProvider, sessionGraphImpl.providesSessionIdProvider,
        DefaultReportRoom.MetroFactory(providerOf(matrixClientInstance), 27),
        DefaultTuBodyMailRepository.MetroFactory.create(providerOf(appGraphImpl.contextInstance),
            providerOf(matrixClientInstance), appGraphImpl.providesCoroutineDispatchersProvider,
            appGraphImpl.androidFileSizeFormatterProvider),
        sessionGraphImpl.defaultClearCacheUseCaseProvider, defaultEnterpriseServiceProvider,
        DefaultReportRoom.MetroFactory(providerOf(matrixClientInstance), 14),
        VideoCompressor.MetroFactory(appGraphImpl.matrixSessionCacheProvider, 25),
        appGraphImpl.androidFileSizeFormatterProvider,
        DefaultDeclineInvite.MetroFactory(providerOf(matrixClientInstance),
            appGraphImpl.defaultNotificationDrawerManagerProvider, appGraphImpl.providesCoroutineDispatchersProvider, 8),
        appGraphImpl.providesBuildMetaProvider, sessionGraphImpl.providesNotificationSettingsServiceProvider,
        appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider,
        appGraphImpl.showDeveloperSettingsProvider, appGraphImpl.providesSnackbarDispatcherProvider)))

    // Classic login depends on login mode, the classic connection and the account provider data
    // source.
    factoryProvider48 = InstanceFactory(LoginWithClassicPresenter.Factory.Impl(SyncOrchestrator.MetroFactory.create(
        loginModePresenterProvider, appGraphImpl.defaultElementClassicConnectionProvider,
        appGraphImpl.accountProviderDataSourceProvider, appGraphImpl.providesBuildMetaProvider)))

    factoryProvider49 = InstanceFactory(LoginPasswordPresenter.Factory.Impl(JoinRoomFlowNode.MetroFactory.create(
        appGraphImpl.rustMatrixAuthenticationServiceProvider, appGraphImpl.accountProviderDataSourceProvider,
        appGraphImpl.saveAccountProviderToHistoryProvider)))

    factoryProvider50 = InstanceFactory(FileViewerPresenter.Factory.Impl(RoomFlowNode.MetroFactory.create(
        providerOf(appGraphImpl.contextInstance), appGraphImpl.providesCoroutineDispatchersProvider,
        appGraphImpl.androidFileSizeFormatterProvider, sessionGraphImpl.fileExtensionExtractorWithValidationProvider,
        roomGraphImpl.androidLocalMediaActionsProvider)))

    factoryProvider51 = InstanceFactory(MediaGalleryPresenter.Factory.Impl(Interface.Builder.create(
        providerOf(baseRoomInstance), roomGraphImpl.timelineMediaGalleryDataSourceProvider,
        roomGraphImpl.androidLocalMediaFactoryProvider, roomGraphImpl.providesMatrixMediaLoaderProvider,
        roomGraphImpl.androidLocalMediaActionsProvider, appGraphImpl.providesSnackbarDispatcherProvider,
        roomGraphImpl.providesContentScannerServiceProvider, sessionGraphImpl.providesSessionPreferencesStoreProvider)))

    // The video compression preset selector is passed twice: once to the nested media optimization
    // selector and once to the preview presenter itself.
    factoryProvider52 = InstanceFactory(AttachmentsPreviewPresenter.Factory.Impl(MapStyleState.create(
        roomGraphImpl.defaultMediaSenderFactoryProvider, sessionGraphImpl.defaultPermalinkBuilderProvider,
        sessionGraphImpl.defaultTemporaryUriDeleterProvider,
        SendQueues.MetroFactory(providerOf(appGraphImpl.contextInstance), appGraphImpl.providesCoroutineDispatchersProvider, 8),
        InstanceFactory(DefaultMediaOptimizationSelectorPresenter.Factory.Impl(ComponentRegistry.Builder(
            DefaultProxyProvider.MetroFactory(providerOf(matrixClientInstance), 16),
            appGraphImpl.defaultFeatureFlagServiceProvider, sessionGraphImpl.defaultMediaOptimizationConfigProvider,
            roomGraphImpl.videoCompressionPresetSelectorProvider,
            InstanceFactory(DefaultVideoMetadataExtractor.Factory.Impl(DefaultUserListPresenter.MetroFactory(
                providerOf(appGraphImpl.contextInstance))))))),
        roomGraphImpl.videoCompressionPresetSelectorProvider, sessionGraphImpl.providesSessionCoroutineScopeProvider,
        appGraphImpl.providesCoroutineDispatchersProvider, sessionGraphImpl.defaultMediaOptimizationConfigProvider)))

    // The space presenter reads the space room list passed into this graph and the base room, not
    // the joined room.
    spacePresenterProvider = SpacePresenter.MetroFactory(spaceRoomListInstanceProvider, providerOf(baseRoomInstance),
        providerOf(matrixClientInstance), sessionGraphImpl.providesSeenInvitesStoreProvider,
        sessionGraphImpl.defaultJoinRoomProvider, sessionGraphImpl.acceptDeclineInvitePresenterProvider,
        sessionGraphImpl.providesSessionCoroutineScopeProvider, roomGraphImpl.providesSpaceServiceProvider)

    factoryProvider53 = InstanceFactory(EditRoomAddressPresenter.Factory.Impl(LogoutPresenter.MetroFactory(
        providerOf(matrixClientInstance), providerOf(joinedRoomInstance), sessionGraphImpl.defaultRoomAliasHelperProvider)))

    factoryProvider54 = InstanceFactory(DefaultInvitePeoplePresenter.Factory.Impl(RoomFlowNode.MetroFactory.create(
        sessionGraphImpl.matrixUserRepositoryProvider, appGraphImpl.providesCoroutineDispatchersProvider,
        sessionGraphImpl.providesSessionCoroutineScopeProvider, appGraphImpl.defaultAppErrorStateServiceProvider,
        providerOf(matrixClientInstance))))

    factoryProvider55 = InstanceFactory(ForwardMessagesPresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
        providerOf(joinedRoomInstance), sessionGraphImpl.providesSessionCoroutineScopeProvider)))

    tuBodyProfileEditorPresenterProvider = DefaultLogoutUseCase.MetroFactory(providerOf(matrixClientInstance),
        factoryProvider9, 27)

    // Confirming an account provider reuses login mode, access control and the local network gate
    // assigned above.
    factoryProvider56 = InstanceFactory(ConfirmAccountProviderPresenter.Factory.Impl(ComponentRegistry.Builder.create(
        appGraphImpl.accountProviderDataSourceProvider, loginModePresenterProvider,
        DateFormatterFull.MetroFactory.create(appGraphImpl.rustMatrixAuthenticationServiceProvider,
            appGraphImpl.accountProviderDataSourceProvider, defaultAccountProviderAccessControlProvider,
            localNetworkPermissionGateProvider),
        appGraphImpl.defaultAppPreferencesStoreProvider, defaultEnterpriseServiceProvider)))

    // The logged-in presenter is the last user of factoryProvider5 and the local network
    // permission advisor.
    loggedInPresenterProvider = LoggedInPresenter.MetroFactory.create(providerOf(matrixClientInstance),
        sessionGraphImpl.providesSyncServiceProvider, appGraphImpl.defaultPushServiceProvider,
        sessionGraphImpl.providesSessionVerificationServiceProvider, appGraphImpl.noopAnalyticsServiceProvider,
        sessionGraphImpl.providesEncryptionServiceProvider, appGraphImpl.defaultNetworkMonitorProvider,
        sessionGraphImpl.defaultLocalNetworkPermissionAdvisorProvider, factoryProvider5)

    factoryProvider57 = InstanceFactory(EditDefaultNotificationSettingPresenter.Factory.Impl(ShareNode.MetroFactory(
        sessionGraphImpl.providesNotificationSettingsServiceProvider, sessionGraphImpl.providesRoomListServiceProvider)))
  }
}
