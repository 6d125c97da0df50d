package io.element.android.x.di

import dev.zacsweers.metro.Provider
import kotlin.properties.Delegates
import androidx.appcompat.widget.TooltipPopupMerged as TooltipPopup
import androidx.camera.core.`ImageCapture$1`
import androidx.collection.internal.LockMerged as Lock
import androidx.compose.foundation.gestures.AnchoredDraggableStateMerged as AnchoredDraggableState
import androidx.compose.ui.node.NodeChainMerged as NodeChain
import coil3.ComponentRegistryMerged as ComponentRegistry
import coil3.ImageLoaderMerged as ImageLoader
import coil3.memory.MemoryCacheServiceMerged as MemoryCacheService
import com.google.android.gms.cloudmessaging.zzaeMerged as zzae
import com.google.android.material.shape.ShapeAppearanceModelMerged as ShapeAppearanceModel
import com.wireguard.config.InterfaceMerged as Interface
import com.wireguard.crypto.Curve25519Merged as Curve25519
import dagger.internal.DelegateFactoryMerged as DelegateFactory
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.SetFactory
import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.LoggedInEventProcessor
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.RootFlowNodeAssistedFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.room.joined.JoinedRoomFlowNode
import io.element.android.appnav.room.joined.JoinedRoomLoadedFlowNode
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode
import io.element.android.appnav.verification.OtherSessionVerificationNode
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.createroom.impl.CreateRoomFlowNode
import io.element.android.features.createroom.impl.CreateRoomFlowNodeAssistedFactory
import io.element.android.features.createroom.impl.addpeople.AddPeopleNode
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomNode
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomPresenter
import io.element.android.features.deactivation.impl.AccountDeactivationNode
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.forward.impl.ForwardMessagesNode
import io.element.android.features.forward.impl.ForwardMessagesPresenter
import io.element.android.features.ftue.impl.FtueFlowNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter
import io.element.android.features.ftue.impl.sessionverification.FtueSessionVerificationFlowNode
import io.element.android.features.ftue.impl.sessionverification.choosemode.ChooseSelfVerificationModeNode
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.home.impl.roomlist.RoomListPresenter
import io.element.android.features.home.impl.search.GlobalSearchPresenter
import io.element.android.features.home.impl.search.RoomListSearchDataSource
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockNode
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockPresenter
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.knockrequests.impl.list.KnockRequestsListNode
import io.element.android.features.licenses.impl.DependenciesFlowNode
import io.element.android.features.licenses.impl.DependenciesFlowNodeAssistedFactory
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode
import io.element.android.features.linknewdevice.impl.screens.confirmation.CodeConfirmationNode
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeNode
import io.element.android.features.linknewdevice.impl.screens.error.ErrorNode
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberNode
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberPresenter
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeNode
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodePresenter
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootNode
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeNode
import io.element.android.features.location.impl.share.ShareLocationNode
import io.element.android.features.location.impl.share.ShareLocationPresenter
import io.element.android.features.location.impl.show.ShowLocationNode
import io.element.android.features.location.impl.show.ShowLocationPresenter
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.LockScreenFlowNode
import io.element.android.features.lockscreen.impl.LockScreenFlowNodeAssistedFactory
import io.element.android.features.lockscreen.impl.device.DeviceUnlockNode
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsFlowNode
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsNode
import io.element.android.features.lockscreen.impl.setup.LockScreenSetupFlowNode
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricNode
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinNode
import io.element.android.features.lockscreen.impl.unlock.PinUnlockNode
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode
import io.element.android.features.login.impl.screens.classic.ClassicFlowNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicPresenter
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.classic.root.RootNodeAssistedFactory
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordPresenter
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.LogoutFlowNode
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.logout.impl.LogoutNodeAssistedFactory
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.features.messages.impl.MessagesFlowNode
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.messages.impl.MessagesPresenter
import io.element.android.features.messages.impl.actionlist.DefaultActionListPresenter
import io.element.android.features.messages.impl.appearance.RoomAppearanceNode
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewNode
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewPresenter
import io.element.android.features.messages.impl.attachments.video.DefaultMediaOptimizationSelectorPresenter
import io.element.android.features.messages.impl.attachments.video.DefaultVideoMetadataExtractor
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListNode
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListPresenter
import io.element.android.features.messages.impl.report.ReportMessageNode
import io.element.android.features.messages.impl.report.ReportMessagePresenter
import io.element.android.features.messages.impl.threads.ThreadedMessagesNode
import io.element.android.features.messages.impl.threads.list.ThreadsListNode
import io.element.android.features.messages.impl.timeline.TimelineItemIndexer
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.debug.EventDebugInfoNode
import io.element.android.features.messages.impl.timeline.factories.TimelineItemsFactory
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemEventFactory
import io.element.android.features.messages.impl.voicemessages.composer.DefaultVoiceMessageComposerPresenter
import io.element.android.features.poll.impl.create.CreatePollNode
import io.element.android.features.poll.impl.create.CreatePollPresenter
import io.element.android.features.poll.impl.data.PollRepository
import io.element.android.features.poll.impl.history.PollHistoryFlowNode
import io.element.android.features.poll.impl.history.PollHistoryNode
import io.element.android.features.preferences.impl.PreferencesFlowNode
import io.element.android.features.preferences.impl.about.AboutNode
import io.element.android.features.preferences.impl.accounts.AccountsManagementNode
import io.element.android.features.preferences.impl.admin.AdminPanelNode
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsNode
import io.element.android.features.preferences.impl.appearance.AppearanceNode
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersNode
import io.element.android.features.preferences.impl.cabinet.CabinetNode
import io.element.android.features.preferences.impl.developer.DeveloperSettingsNode
import io.element.android.features.preferences.impl.developer.DeveloperSettingsPresenter
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode
import io.element.android.features.preferences.impl.devices.ActiveDevicesNode
import io.element.android.features.preferences.impl.general.GeneralSettingsNode
import io.element.android.features.preferences.impl.labs.LabsNode
import io.element.android.features.preferences.impl.labs.LabsNodeAssistedFactory
import io.element.android.features.preferences.impl.location.LocationSettingsNode
import io.element.android.features.preferences.impl.mail.TuBodyMailNode
import io.element.android.features.preferences.impl.media.MediaSettingsNode
import io.element.android.features.preferences.impl.messagetextsize.MessageTextSizeNode
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyNode
import io.element.android.features.preferences.impl.notifications.NotificationSettingsNode
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingNode
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingPresenter
import io.element.android.features.preferences.impl.privacy.PrivacySettingsNode
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceNode
import io.element.android.features.preferences.impl.rewards.PromoCodesNode
import io.element.android.features.preferences.impl.root.PreferencesRootNode
import io.element.android.features.preferences.impl.update.UpdateNode
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileNode
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfilePresenter
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileAnketaNode
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileNode
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter
import io.element.android.features.preferences.impl.vpn.TuBodyVpnNode
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNode
import io.element.android.features.rageshake.impl.bugreport.BugReportNode
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.reportroom.impl.ReportRoomNode
import io.element.android.features.reportroom.impl.ReportRoomNodeAssistedFactory
import io.element.android.features.reportroom.impl.ReportRoomPresenter
import io.element.android.features.rolesandpermissions.impl.RolesAndPermissionsFlowNode
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsNode
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesNode
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesPresenter
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRoomMemberRolesRootNode
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsNode
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverNode
import io.element.android.features.roomdetails.impl.RoomDetailsFlowNode
import io.element.android.features.roomdetails.impl.RoomDetailsNode
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter
import io.element.android.features.roomdetails.impl.invite.RoomInviteMembersNode
import io.element.android.features.roomdetails.impl.members.RoomMemberListNode
import io.element.android.features.roomdetails.impl.members.details.RoomMemberDetailsNode
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsNode
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsPresenter
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditNode
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryNode
import io.element.android.features.securebackup.impl.SecureBackupFlowNode
import io.element.android.features.securebackup.impl.check.SecureBackupCheckKeyNode
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableNode
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyNode
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyNode
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyPresenter
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphraseNode
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphrasePresenter
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowNode
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordNode
import io.element.android.features.securebackup.impl.reset.root.ResetIdentityRootNode
import io.element.android.features.securebackup.impl.root.SecureBackupRootNode
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupNode
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupPresenter
import io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNode
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressNode
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressPresenter
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesNode
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyNode
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyPresenter
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.share.impl.ShareNodeAssistedFactory
import io.element.android.features.share.impl.SharePresenter
import io.element.android.features.signedout.impl.SignedOutFlowNode
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.features.space.impl.addroom.AddRoomToSpaceNode
import io.element.android.features.space.impl.addroom.AddRoomToSpaceSearchDataSource
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.leave.LeaveSpaceNode
import io.element.android.features.space.impl.leave.LeaveSpacePresenter
import io.element.android.features.space.impl.root.SpaceNode
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.features.space.impl.settings.SpaceSettingsNode
import io.element.android.features.startchat.impl.StartChatFlowNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressPresenter
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.features.startchat.impl.userlist.DefaultUserListPresenter
import io.element.android.features.userprofile.impl.UserProfileFlowNode
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationNode
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationPresenter
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationNode
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationPresenter
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeAssistedFactory
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.accountselect.impl.AccountSelectPresenter
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.network.RustHttpClient
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerNode
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerPresenter
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryNode
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryPresenter
import io.element.android.libraries.mediaviewer.impl.gallery.root.MediaGalleryFlowNode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerPresenter
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.push.OpportunisticSyncTracker
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter
import io.element.android.libraries.roomselect.impl.RoomSelectSearchDataSource
import io.element.android.libraries.slashcommands.impl.CommandExecutor
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsNode
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsPresenter
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryNode
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryPresenter
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.x.di.`AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0` as SessionGraphProviderLambda
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged as ModuleNameRetriever
import kotlin.reflect.KClass
import kotlinx.io.files.NioMoverAdapter
import okhttp3.ConnectionPoolDelegateMerged as ConnectionPoolDelegate
import okhttp3.DispatcherMerged as Dispatcher
import org.jsoup.helper.ValidateMerged as Validate
import org.jsoup.safety.CleanerMerged as Cleaner
import org.maplibre.compose.map.MapStyleState
import retrofit2.RetrofitMerged as Retrofit

/**
 * Space flow graph nested in a room graph. Builds the providers for the space flow screens
 * from the room, session and app graphs.
 */
internal class SpaceFlowGraphImpl(
  internal val roomGraphImpl: RoomGraphImpl,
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
            SessionGraphProviderLambda(appGraphImpl, 5),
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
    val testsBuilder = SetFactory.builder<Any>(10, 0)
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
    val pushProvidersBuilder = SetFactory.builder<Any>(2, 0)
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
        SessionGraphProviderLambda(appGraphImpl, 8),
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

  /*
   * From the pieces SpaceFlowGraphImpl.kt (the provider list only) and SpaceFlowGraphImpl.2.kt:
   * Space flow graph: it builds the node factory map from the providers held
   * in this graph and in the session and room graphs.
   */
    // Builds one entry per node class, 158 in all, which matches the capacity given to buildMap,
    // so the backing map is sized once. The count is 30 entries each for
    // ReportRoomNodeAssistedFactory.Impl, LogoutNodeAssistedFactory.Impl,
    // RootFlowNodeAssistedFactory.Impl, LabsNodeAssistedFactory.Impl and
    // ShareNodeAssistedFactory.Impl (25 numbered plus 5 made with create). Add 4 for
    // RootNodeAssistedFactory.Impl and 4 single-node factories: 5 × 30 + 4 + 4 = 158. An extra
    // entry without a larger capacity still works; the map just grows. Keys must stay distinct. A
    // second put with the same class silently replaces the first and leaves 157 entries. Values
    // are typed Any, so nothing at compile time ties a value to its key, and the caller has to
    // cast.
    override fun nodeFactories(): Map<KClass<*>, Any> = buildMap<KClass<*>, Any>(158) {
        // The session and app graphs are reached only through roomGraphImpl. Every outer provider
        // below therefore belongs to this room, its session and the app, and cannot come from
        // another session.
        val sessionGraphImpl = roomGraphImpl.sessionGraphImpl
        val appGraphImpl = sessionGraphImpl.appGraphImpl
        // Both room instances are read once per call, and each use below wraps that same local
        // value. Every entry built in one call sees the instance held at that moment; a later call
        // reads the fields again.
        val joinedRoomInstance = roomGraphImpl.joinedRoomInstance
        val baseRoomInstance = roomGraphImpl.baseRoomInstance

        // Each ReportRoomNodeAssistedFactory.Impl entry here takes a different first number,
        // covering 0 through 29 once each. The same holds for LogoutNodeAssistedFactory.Impl,
        // RootFlowNodeAssistedFactory.Impl and LabsNodeAssistedFactory.Impl. Keep a new number
        // unique within its family. InstanceFactory(...).invoke() hands back the Impl it was
        // given, so the stored value is that freshly built Impl.
        put(
            SecureBackupGenerateKeyNode::class,
            InstanceFactory(ReportRoomNodeAssistedFactory.Impl(22, SignedOutNode.MetroFactory(factoryProvider))).invoke(),
        )
        // This entry depends on a room-graph provider, so the stored factory is bound to the room
        // this graph was built for and is meaningless for any other room.
        put(
            ChangeRoomPermissionsNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(5, LogoutNode.MetroFactory(roomGraphImpl.changeRoomPermissionsPresenterProvider))
            ).invoke(),
        )
        // Most numbered factoryProvider fields feed exactly one entry. The exceptions are
        // factoryProvider8, 10, 11, 12, 13 and 54, which feed two or three entries each; changing
        // one of those providers affects every entry that takes it.
        put(
            ReportMessageNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(25, LogoutNode.MetroFactory(factoryProvider2))).invoke(),
        )
        // This entry is built with ShareNodeAssistedFactory.Impl.create and no number.
        // SpaceSettingsNode, AddRoomToSpaceNode, SpaceSettingsFlowNode and SpaceNode are built the
        // same way. The 25 numbered ShareNodeAssistedFactory.Impl entries use 0 to 6 and 12 to 29
        // once each, giving 30 in the family. The client and joined room are wrapped from the
        // values read at the top, while factoryProvider3 is passed as the field itself.
        put(
            LeaveSpaceNode::class,
            ShareNodeAssistedFactory.Impl.create(
                ModuleNameRetriever.Cache.create(
                    providerOf(sessionGraphImpl.matrixClientInstance),
                    providerOf(joinedRoomInstance),
                    factoryProvider3,
                )
            ).invoke(),
        )
        // The fourteen arguments are positional, and reordering them changes what each slot
        // receives. They mix providers from all three outer graphs with this graph's
        // factoryProvider4 and defaultEnterpriseServiceProvider. SessionGraphProviderLambda is
        // built directly from appGraphImpl instead of being read from a provider field.
        put(
            MediaViewerNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    26,
                    AnchoredDraggableState.create(
                        factoryProvider4,
                        roomGraphImpl.timelineMediaGalleryDataSourceProvider,
                        roomGraphImpl.defaultFocusedTimelineMediaGalleryDataSourceFactoryProvider,
                        roomGraphImpl.providesMatrixMediaLoaderProvider,
                        roomGraphImpl.androidLocalMediaFactoryProvider,
                        appGraphImpl.providesCoroutineDispatchersProvider,
                        appGraphImpl.defaultSystemClockProvider,
                        roomGraphImpl.pagerKeysHandlerProvider,
                        appGraphImpl.defaultTextFileViewerProvider,
                        SessionGraphProviderLambda(appGraphImpl, 6),
                        sessionGraphImpl.providesSessionIdProvider,
                        defaultEnterpriseServiceProvider,
                        roomGraphImpl.providesContentScannerServiceProvider,
                        roomGraphImpl.defaultEventContentValidationCacheProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            NotificationsOptInNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(16, LogoutNode.MetroFactory(factoryProvider6))).invoke(),
        )
        put(
            ChooseSelfVerificationModeNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(18, SignedOutNode.MetroFactory(sessionGraphImpl.chooseSelfVerificationModePresenterProvider))
            ).invoke(),
        )
        put(
            MissingKeyBackupNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(14, LogoutNode.MetroFactory(appGraphImpl.missingKeyBackupPresenterProvider))
            ).invoke(),
        )
        put(
            AdminPanelNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(6, LoggedInNode.MetroFactory(sessionGraphImpl.adminPanelPresenterProvider))
            ).invoke(),
        )
        // A field provider is paired with the app's analytics provider here. The same two-argument
        // pattern recurs in ShowLocationNode, ShareLocationNode, ConfigureRoomNode,
        // RoomNotificationSettingsNode and RoomDetailsEditNode.
        put(
            CreatePollNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(29, ShareNode.MetroFactory(factoryProvider7, appGraphImpl.noopAnalyticsServiceProvider))
            ).invoke(),
        )
        put(
            BugReportFlowNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(2, LoggedInNode.MetroFactory(appGraphImpl.defaultViewFolderEntryPointProvider))
            ).invoke(),
        )
        // factoryProvider8 also feeds DeviceUnlockNode, where it is the second argument instead of
        // the only one. Both entries hold the same provider object.
        put(
            PinUnlockNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(9, LoggedInNode.MetroFactory(factoryProvider8))).invoke(),
        )
        put(
            MediaGalleryFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(25, SignedOutNode.MetroFactory(sessionGraphImpl.defaultMediaViewerEntryPointProvider))
            ).invoke(),
        )
        // factoryProvider12, 13, 10 and 11 are passed in that order, the same order MessagesNode
        // uses. The two entries share all four providers, and PinnedMessagesListNode shares
        // factoryProvider11 as well.
        put(
            ThreadedMessagesNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    26,
                    ShapeAppearanceModel.Builder.create(
                        providerOf(joinedRoomInstance),
                        appGraphImpl.noopAnalyticsServiceProvider,
                        factoryProvider12,
                        factoryProvider13,
                        factoryProvider10,
                        factoryProvider11,
                        roomGraphImpl.timelineItemPresenterFactoriesProvider,
                        appGraphImpl.defaultPermalinkParserProvider,
                        appGraphImpl.defaultAppNavigationStateServiceProvider,
                        roomGraphImpl.defaultRoomMemberModerationRendererProvider,
                        sessionGraphImpl.defaultEmojiPickerRendererProvider,
                        appGraphImpl.providesCoroutineDispatchersProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            SetupPinNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(8, LogoutNode.MetroFactory(sessionGraphImpl.setupPinPresenterProvider))
            ).invoke(),
        )
        put(
            SecureBackupRootNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(27, LoggedInNode.MetroFactory(sessionGraphImpl.secureBackupRootPresenterProvider))
            ).invoke(),
        )
        put(
            LinkNewDeviceRootNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(28, SignedOutNode.MetroFactory(sessionGraphImpl.linkNewDeviceRootPresenterProvider))
            ).invoke(),
        )
        put(
            LogoutNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(0, LogoutNode.MetroFactory(factoryProvider14))).invoke(),
        )
        // Twenty-two positional providers from all three outer graphs. baseRoomInstance, not
        // joinedRoomInstance, is wrapped here. RoomDetailsNode is the only other entry that takes
        // baseRoomInstance.
        put(
            MessagesFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    20,
                    MessagesFlowNode.MetroFactory.create(
                        sessionGraphImpl.providesRoomListServiceProvider,
                        sessionGraphImpl.providesSessionIdProvider,
                        roomGraphImpl.defaultShareLocationEntryPointProvider,
                        roomGraphImpl.defaultShowLocationEntryPointProvider,
                        roomGraphImpl.defaultCreatePollEntryPointProvider,
                        appGraphImpl.defaultElementCallEntryPointProvider,
                        sessionGraphImpl.defaultMediaViewerEntryPointProvider,
                        sessionGraphImpl.defaultForwardEntryPointProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        sessionGraphImpl.defaultLocationServiceProvider,
                        providerOf(baseRoomInstance),
                        roomGraphImpl.roomMemberProfilesCacheProvider,
                        roomGraphImpl.roomNamesCacheProvider,
                        roomGraphImpl.defaultMentionSpanUpdaterProvider,
                        sessionGraphImpl.mentionSpanThemeProvider,
                        roomGraphImpl.defaultPinnedEventsTimelineProvider,
                        roomGraphImpl.providesTimelineControllerProvider,
                        roomGraphImpl.defaultKnockRequestsListEntryPointProvider,
                        sessionGraphImpl.defaultDateFormatterProvider,
                        appGraphImpl.providesCoroutineDispatchersProvider,
                        roomGraphImpl.deviceHasVulkanSupportProvider,
                        sessionGraphImpl.defaultOutgoingVerificationEntryPointProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            SecureBackupFlowNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(18, LogoutNode.MetroFactory(sessionGraphImpl.defaultSecureBackupSetupEntryPointProvider))
            ).invoke(),
        )
        put(
            SecurityAndPrivacyNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(3, SignedOutNode.MetroFactory(factoryProvider15))).invoke(),
        )
        // Only app-graph providers are used here. defaultPinCodeManagerProvider is also the sole
        // input of LockScreenSettingsFlowNode, so both lock-screen flows share it.
        put(
            LockScreenSetupFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    6,
                    ShareNode.MetroFactory(
                        appGraphImpl.defaultPinCodeManagerProvider,
                        appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
                    ),
                )
            ).invoke(),
        )
        // RoomFlowNode.MetroFactory.create also builds the inner factories of
        // LinkNewDeviceFlowNode and NotLoggedInFlowNode, each time with five different providers.
        // The key, not the inner factory type, decides which node an entry serves.
        put(
            RoomFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    5,
                    RoomFlowNode.MetroFactory.create(
                        providerOf(sessionGraphImpl.matrixClientInstance),
                        sessionGraphImpl.defaultJoinRoomEntryPointProvider,
                        sessionGraphImpl.defaultRoomAliasResolverEntryPointProvider,
                        sessionGraphImpl.providesRoomMembershipObserverProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                    ),
                )
            ).invoke(),
        )
        // JoinRoomFlowNode.MetroFactory appears in eleven entries here, always with three
        // arguments, some through its constructor and some through create. As with the other
        // shared inner types, its name does not identify the node being built.
        put(
            GeneralSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    14,
                    JoinRoomFlowNode.MetroFactory(
                        sessionGraphImpl.moderationAndSafetyPresenterProvider,
                        sessionGraphImpl.labsPresenterProvider,
                        appGraphImpl.defaultAppPreferencesStoreProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            RecoveryPassphraseNode::class,
            InstanceFactory(ReportRoomNodeAssistedFactory.Impl(23, LoggedInNode.MetroFactory(factoryProvider16))).invoke(),
        )
        put(
            LocationSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(15, LogoutNode.MetroFactory(sessionGraphImpl.locationSettingsPresenterProvider))
            ).invoke(),
        )
        put(
            AccountSelectNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(21, LogoutNode.MetroFactory(factoryProvider17))).invoke(),
        )
        put(
            ViewFileNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(19, ShareNode.MetroFactory(factoryProvider18, appGraphImpl.defaultTextFileViewerProvider))).invoke(),
        )
        put(
            ConfigureRoomNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(12, ShareNode.MetroFactory(factoryProvider19, appGraphImpl.noopAnalyticsServiceProvider))
            ).invoke(),
        )
        // SyncOrchestrator.MetroFactory is used by seven entries, always with four arguments,
        // either through create or through its constructor.
        put(
            FtueSessionVerificationFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    17,
                    SyncOrchestrator.MetroFactory.create(
                        sessionGraphImpl.defaultOutgoingVerificationEntryPointProvider,
                        sessionGraphImpl.defaultSecureBackupEntryPointProvider,
                        sessionGraphImpl.directLogoutPresenterProvider,
                        sessionGraphImpl.defaultDirectLogoutViewProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            PushHistoryNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(29, MediaGalleryNode.MetroFactory(factoryProvider20, appGraphImpl.noopScreenTrackerProvider))
            ).invoke(),
        )
        put(
            DependencyLicensesListNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(23, SignedOutNode.MetroFactory(appGraphImpl.dependencyLicensesListPresenterProvider))
            ).invoke(),
        )
        put(
            CabinetNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    10,
                    ShareNode.MetroFactory(
                        appGraphImpl.defaultTuBodyVpnControllerProvider,
                        sessionGraphImpl.defaultTuBodyMailRepositoryProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            AvatarViewerNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(22, ViewFolderNode.MetroFactory(factoryProvider21))).invoke(),
        )
        put(
            EditUserProfileNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(27, ShareNode.MetroFactory(factoryProvider22, sessionGraphImpl.defaultPermalinkBuilderProvider))
            ).invoke(),
        )
        // Eighteen positional providers. Two of them are fields of this graph:
        // defaultAccountProviderAccessControlProvider in second place and rootPresenterProvider in
        // fifth. The rest come from the app graph, so this entry takes nothing from the room or
        // session graphs.
        put(
            RootFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    0,
                    RootFlowNode.MetroFactory.create(
                        appGraphImpl.databaseSessionStoreProvider,
                        defaultAccountProviderAccessControlProvider,
                        appGraphImpl.rootNavStateFlowFactoryProvider,
                        appGraphImpl.matrixSessionCacheProvider,
                        rootPresenterProvider,
                        appGraphImpl.defaultBugReportEntryPointProvider,
                        appGraphImpl.defaultSignedOutEntryPointProvider,
                        appGraphImpl.defaultAccountSelectEntryPointProvider,
                        appGraphImpl.intentResolverProvider,
                        appGraphImpl.defaultPermalinkSessionResolverProvider,
                        appGraphImpl.defaultOAuthActionFlowProvider,
                        appGraphImpl.defaultFeatureFlagServiceProvider,
                        appGraphImpl.defaultAnnouncementServiceProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        appGraphImpl.noopAnalyticsColdStartWatcherProvider,
                        appGraphImpl.incomingVerificationRequestObserverProvider,
                        appGraphImpl.defaultShareEntryPointProvider,
                        appGraphImpl.providesAppCoroutineScopeProvider,
                    ),
                )
            ).invoke(),
        )
        // ErrorNode, DependenciesDetailsNode, CodeConfirmationNode and RootNode each get a fixed
        // constructed argument instead of a provider, so none of them is handed anything from the
        // graphs. RootNodeAssistedFactory.Impl numbers 0 to 3 are used once each among these four.
        put(
            ErrorNode::class,
            InstanceFactory(RootNodeAssistedFactory.Impl(3, zzae(29))).invoke(),
        )
        // LockScreenFlowNode, CreateRoomFlowNode, DependenciesFlowNode and ViewFolderFlowNode each
        // use an assisted factory of their own with no number. Their inner MetroFactory takes no
        // arguments, so no graph provider is passed to them here.
        put(
            LockScreenFlowNode::class,
            InstanceFactory(LockScreenFlowNodeAssistedFactory.Impl(LockScreenFlowNode.MetroFactory())).invoke(),
        )
        put(
            ManageAuthorizedSpacesNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(2, LogoutNode.MetroFactory(roomGraphImpl.manageAuthorizedSpacesPresenterProvider))
            ).invoke(),
        )
        put(
            OnBoardingNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(18, SignedOutNode.MetroFactory(factoryProvider23))).invoke(),
        )
        // bugReportPresenterProvider has the type RootPresenter.MetroFactory, shared with
        // rootPresenterProvider, providesRoomMemberDetailsPresenterFactoryProvider and
        // startChatPresenterProvider. Swapping any two of these where the graph is constructed
        // still compiles. Most other fields share InstanceFactory<*>, which carries the same risk.
        put(
            BugReportNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(3, ShareNode.MetroFactory(bugReportPresenterProvider, appGraphImpl.defaultBugReporterProvider))
            ).invoke(),
        )
        put(
            AppearanceNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(8, LoggedInNode.MetroFactory(sessionGraphImpl.appearancePresenterProvider))
            ).invoke(),
        )
        // sessionGraphImpl.labsPresenterProvider also feeds GeneralSettingsNode, as the second of
        // its three arguments.
        put(
            LabsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(0, LoggedInNode.MetroFactory(sessionGraphImpl.labsPresenterProvider))
            ).invoke(),
        )
        // defaultTimelineSampleRendererProvider is shared with RoomAppearanceNode, where it is the
        // third argument.
        put(
            MessageTextSizeNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    18,
                    ShareNode.MetroFactory(
                        sessionGraphImpl.messageTextSizePresenterProvider,
                        sessionGraphImpl.defaultTimelineSampleRendererProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            SecureBackupSetupNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(28, ShareNode.MetroFactory(factoryProvider24, appGraphImpl.providesSnackbarDispatcherProvider))
            ).invoke(),
        )
        put(
            ChangeRolesNode::class,
            InstanceFactory(ReportRoomNodeAssistedFactory.Impl(6, SignedOutNode.MetroFactory(factoryProvider25))).invoke(),
        )
        put(
            EnterNumberNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(26, LogoutNode.MetroFactory(factoryProvider26))).invoke(),
        )
        put(
            KnockRequestsListNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(22, LogoutNode.MetroFactory(roomGraphImpl.knockRequestsListPresenterProvider))
            ).invoke(),
        )
        // baseRoomInstance is wrapped here, as in MessagesFlowNode.
        // internalLeaveRoomRendererProvider also goes to HomeFlowNode and RoomMemberDetailsNode.
        put(
            RoomDetailsNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    11,
                    SyncOrchestrator.MetroFactory(
                        factoryProvider28,
                        providerOf(baseRoomInstance),
                        appGraphImpl.noopAnalyticsServiceProvider,
                        sessionGraphImpl.internalLeaveRoomRendererProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            ShowQrCodeNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(27, LoggedInNode.MetroFactory(factoryProvider29))).invoke(),
        )
        // chooseAccountProviderPresenterProvider shares the type DefaultLogoutUseCase.MetroFactory
        // with defaultAccountProviderAccessControlProvider and
        // tuBodyProfileEditorPresenterProvider. A swap among these three compiles without error.
        // roomDetailsEditPresenterProvider and appDeveloperSettingsPresenterProvider likewise
        // share NotificationTest.MetroFactory.
        put(
            ChooseAccountProviderNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(11, LogoutNode.MetroFactory(chooseAccountProviderPresenterProvider))
            ).invoke(),
        )
        put(
            DesktopNoticeNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(25, LoggedInNode.MetroFactory(desktopNoticePresenterProvider))
            ).invoke(),
        )
        // This entry uses only app-graph providers. It differs from
        // OtherSessionIncomingVerificationNode only in the third argument, the verification entry
        // point.
        put(
            OtherSessionVerificationNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    9,
                    JoinRoomFlowNode.MetroFactory.create(
                        appGraphImpl.defaultSessionGraphFactoryProvider,
                        appGraphImpl.matrixSessionCacheProvider,
                        appGraphImpl.defaultSessionVerificationEntryPointProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            SecureBackupEnterRecoveryKeyNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(21, LogoutNode.MetroFactory(sessionGraphImpl.secureBackupEnterRecoveryKeyPresenterProvider))
            ).invoke(),
        )
        put(
            ViewFolderNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(20, ViewFolderNode.MetroFactory(factoryProvider30))).invoke(),
        )
        put(
            NotificationSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(20, SignedOutNode.MetroFactory(sessionGraphImpl.notificationSettingsPresenterProvider))
            ).invoke(),
        )
        put(
            PrivacySettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(22, LogoutNode.MetroFactory(sessionGraphImpl.privacySettingsPresenterProvider))
            ).invoke(),
        )
        put(
            ScanQrCodeNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(29, LoggedInNode.MetroFactory(sessionGraphImpl.scanQrCodePresenterProvider))
            ).invoke(),
        )
        put(
            ReportRoomNode::class,
            InstanceFactory(ReportRoomNodeAssistedFactory.Impl(0, LogoutNode.MetroFactory(factoryProvider31))).invoke(),
        )
        put(
            DeclineAndBlockNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(20, LoggedInNode.MetroFactory(factoryProvider32))).invoke(),
        )
        put(
            UpdateNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(26, LoggedInNode.MetroFactory(sessionGraphImpl.defaultVersionFormatterProvider))
            ).invoke(),
        )
        put(
            JoinRoomByAddressNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(13, LogoutNode.MetroFactory(factoryProvider33))).invoke(),
        )
        put(
            RolesAndPermissionsNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(8, LogoutNode.MetroFactory(roomGraphImpl.rolesAndPermissionsPresenterProvider))
            ).invoke(),
        )
        put(
            ShowLocationNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(2, ShareNode.MetroFactory(factoryProvider35, appGraphImpl.noopAnalyticsServiceProvider))
            ).invoke(),
        )
        // This is the incoming counterpart of OtherSessionVerificationNode, with the same first
        // two providers and the incoming entry point third.
        put(
            OtherSessionIncomingVerificationNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    8,
                    JoinRoomFlowNode.MetroFactory.create(
                        appGraphImpl.defaultSessionGraphFactoryProvider,
                        appGraphImpl.matrixSessionCacheProvider,
                        appGraphImpl.defaultIncomingVerificationEntryPointProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            CreateRoomFlowNode::class,
            InstanceFactory(CreateRoomFlowNodeAssistedFactory.Impl(CreateRoomFlowNode.MetroFactory())).invoke(),
        )
        put(
            RoomNotificationSettingsNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(15, ShareNode.MetroFactory(factoryProvider36, appGraphImpl.noopAnalyticsServiceProvider))
            ).invoke(),
        )
        put(
            ModerationAndSafetyNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(19, LogoutNode.MetroFactory(sessionGraphImpl.moderationAndSafetyPresenterProvider))
            ).invoke(),
        )
        // preferencesRootPresenterProvider and tuBodyProfilePresenterProvider are the same fields
        // that PreferencesRootNode and TuBodyProfileNode take. The home flow and those two nodes
        // therefore share one provider each.
        put(
            HomeFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    19,
                    HomeFlowNode.MetroFactory.create(
                        providerOf(sessionGraphImpl.matrixClientInstance),
                        homePresenterProvider,
                        sessionGraphImpl.defaultInviteFriendsUseCaseProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        sessionGraphImpl.defaultAcceptDeclineInviteViewProvider,
                        sessionGraphImpl.defaultReportRoomEntryPointProvider,
                        sessionGraphImpl.defaultDeclineAndBlockEntryPointProvider,
                        sessionGraphImpl.defaultChangeRoomMemberRolesEntyPointProvider,
                        sessionGraphImpl.internalLeaveRoomRendererProvider,
                        preferencesRootPresenterProvider,
                        tuBodyProfilePresenterProvider,
                        appGraphImpl.defaultAppPreferencesStoreProvider,
                        sessionGraphImpl.providesSessionCoroutineScopeProvider,
                    ),
                )
            ).invoke(),
        )
        // Nine positional entry-point providers, all from the session graph, so this entry does
        // not depend on the room graph.
        put(
            PreferencesFlowNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    3,
                    MapStyleState.create(
                        sessionGraphImpl.defaultLockScreenEntryPointProvider,
                        sessionGraphImpl.defaultNotificationTroubleShootEntryPointProvider,
                        sessionGraphImpl.defaultOutgoingVerificationEntryPointProvider,
                        sessionGraphImpl.defaultPushHistoryEntryPointProvider,
                        sessionGraphImpl.defaultFileViewerEntryPointProvider,
                        sessionGraphImpl.defaultMediaViewerEntryPointProvider,
                        sessionGraphImpl.defaultLogoutEntryPointProvider,
                        sessionGraphImpl.defaultOpenSourcesLicensesEntryPointProvider,
                        sessionGraphImpl.defaultAccountDeactivationEntryPointProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            LinkNewDeviceFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    24,
                    RoomFlowNode.MetroFactory.create(
                        sessionGraphImpl.providesSessionCoroutineScopeProvider,
                        sessionGraphImpl.linkNewMobileHandlerProvider,
                        sessionGraphImpl.linkNewDesktopHandlerProvider,
                        sessionGraphImpl.defaultSessionEnterpriseServiceProvider,
                        sessionGraphImpl.defaultDeviceUnlockEntryPointProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            PromoCodesNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(24, LoggedInNode.MetroFactory(sessionGraphImpl.promoCodesPresenterProvider))
            ).invoke(),
        )
        // Thirty-seven positional arguments, none from roomGraphImpl. Two are fields of this
        // graph: defaultEnterpriseServiceProvider in 23rd place and factoryProvider38 in 33rd.
        // Inserting a provider shifts every later slot.
        put(
            LoggedInFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    2,
                    LoggedInFlowNode.MetroFactory.create(
                        sessionGraphImpl.defaultHomeEntryPointProvider,
                        sessionGraphImpl.defaultPreferencesEntryPointProvider,
                        sessionGraphImpl.defaultStartChatEntryPointProvider,
                        appGraphImpl.defaultAppNavigationStateServiceProvider,
                        sessionGraphImpl.defaultSecureBackupEntryPointProvider,
                        sessionGraphImpl.defaultSecureBackupRecoveryKeyEntryPointProvider,
                        sessionGraphImpl.defaultUserProfileEntryPointProvider,
                        sessionGraphImpl.defaultFtueEntryPointProvider,
                        sessionGraphImpl.defaultLinkNewDeviceEntryPointProvider,
                        sessionGraphImpl.providesSessionCoroutineScopeProvider,
                        sessionGraphImpl.defaultFtueServiceProvider,
                        sessionGraphImpl.defaultRoomDirectoryEntryPointProvider,
                        providerOf(sessionGraphImpl.matrixClientInstance),
                        sessionGraphImpl.sendQueuesProvider,
                        sessionGraphImpl.secretChatRegistrySyncProvider,
                        sessionGraphImpl.defaultNativeCallHostProvider,
                        appGraphImpl.defaultIncomingVerificationEntryPointProvider,
                        sessionGraphImpl.mediaPreviewConfigMigrationProvider,
                        sessionGraphImpl.defaultSessionEnterpriseServiceProvider,
                        appGraphImpl.defaultNetworkMonitorProvider,
                        appGraphImpl.defaultNotificationConversationServiceProvider,
                        sessionGraphImpl.providesSyncServiceProvider,
                        defaultEnterpriseServiceProvider,
                        appGraphImpl.defaultAppPreferencesStoreProvider,
                        appGraphImpl.defaultFeatureFlagServiceProvider,
                        appGraphImpl.providesBuildMetaProvider,
                        appGraphImpl.providesSnackbarDispatcherProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        sessionGraphImpl.noopAnalyticsRoomListStateWatcherProvider,
                        sessionGraphImpl.defaultCreateRoomEntryPointProvider,
                        sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
                        sessionGraphImpl.defaultLocationServiceProvider,
                        factoryProvider38,
                        sessionGraphImpl.tuBodyPresencePublisherProvider,
                        sessionGraphImpl.defaultTuBodyStoriesRepositoryProvider,
                        sessionGraphImpl.defaultTuBodyFriendsRepositoryProvider,
                        sessionGraphImpl.defaultTuBodyRewardsRepositoryProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            DependenciesDetailsNode::class,
            InstanceFactory(RootNodeAssistedFactory.Impl(1, Lock(28))).invoke(),
        )
        put(
            ShareLocationNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(1, ShareNode.MetroFactory(factoryProvider39, appGraphImpl.noopAnalyticsServiceProvider))
            ).invoke(),
        )
        put(
            RoomDirectoryNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(17, LoggedInNode.MetroFactory(sessionGraphImpl.roomDirectoryPresenterProvider))
            ).invoke(),
        )
        // Seven positional providers. factoryProvider11 is shared with ThreadedMessagesNode and
        // MessagesNode, and the timeline item presenter factories come from the same room-graph
        // provider those two use.
        put(
            PinnedMessagesListNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    24,
                    TooltipPopup(
                        factoryProvider40,
                        factoryProvider11,
                        roomGraphImpl.timelineItemPresenterFactoriesProvider,
                        appGraphImpl.defaultPermalinkParserProvider,
                        sessionGraphImpl.defaultEmojiPickerRendererProvider,
                        appGraphImpl.androidClipboardHelperProvider,
                        appGraphImpl.androidToastHelperProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            ClassicFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(12, SignedOutNode.MetroFactory(appGraphImpl.classicFlowNodeHelperProvider))
            ).invoke(),
        )
        put(
            SpaceSettingsNode::class,
            ShareNodeAssistedFactory.Impl.create(MemoryCacheService.create(spaceSettingsPresenterProvider)).invoke(),
        )
        put(
            StartChatNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    14,
                    JoinRoomFlowNode.MetroFactory(
                        startChatPresenterProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        sessionGraphImpl.defaultInviteFriendsUseCaseProvider,
                    ),
                )
            ).invoke(),
        )
        // Only the joined room is passed here, the same single input SecurityAndPrivacyFlowNode
        // takes.
        put(
            RolesAndPermissionsFlowNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(4, LoggedInNode.MetroFactory(providerOf(joinedRoomInstance)))
            ).invoke(),
        )
        put(
            ResetIdentityFlowNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    24,
                    JoinRoomFlowNode.MetroFactory(
                        sessionGraphImpl.resetIdentityFlowManagerProvider,
                        sessionGraphImpl.providesSessionCoroutineScopeProvider,
                        sessionGraphImpl.defaultSessionEnterpriseServiceProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            CodeConfirmationNode::class,
            InstanceFactory(RootNodeAssistedFactory.Impl(2, `ImageCapture$1`(29))).invoke(),
        )
        put(
            TuBodyProfileNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(29, LogoutNode.MetroFactory(tuBodyProfilePresenterProvider))
            ).invoke(),
        )
        // defaultRoomGraphFactoryProvider is a field of this graph and also the sole input of
        // ChangeRoomMemberRolesRootNode.
        put(
            JoinedRoomLoadedFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    7,
                    NodeChain.create(
                        sessionGraphImpl.defaultMessagesEntryPointProvider,
                        sessionGraphImpl.defaultRoomDetailsEntryPointProvider,
                        sessionGraphImpl.defaultSpaceEntryPointProvider,
                        sessionGraphImpl.defaultForwardEntryPointProvider,
                        appGraphImpl.defaultAppNavigationStateServiceProvider,
                        sessionGraphImpl.providesSessionCoroutineScopeProvider,
                        providerOf(sessionGraphImpl.matrixClientInstance),
                        appGraphImpl.defaultActiveRoomsHolderProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        defaultRoomGraphFactoryProvider,
                    ),
                )
            ).invoke(),
        )
        // Sixteen positional arguments, starting with the app context wrapped by providerOf.
        // factoryProvider12, 13, 10 and 11 follow in the same order ThreadedMessagesNode uses, so
        // the two entries stay in step.
        put(
            MessagesNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    21,
                    Curve25519.create(
                        providerOf(appGraphImpl.contextInstance),
                        sessionGraphImpl.providesSessionCoroutineScopeProvider,
                        providerOf(joinedRoomInstance),
                        appGraphImpl.noopAnalyticsServiceProvider,
                        factoryProvider12,
                        factoryProvider13,
                        factoryProvider10,
                        factoryProvider11,
                        roomGraphImpl.timelineItemPresenterFactoriesProvider,
                        roomGraphImpl.defaultMediaPlayerProvider,
                        appGraphImpl.defaultPermalinkParserProvider,
                        roomGraphImpl.defaultKnockRequestsBannerRendererProvider,
                        roomGraphImpl.defaultRoomMemberModerationRendererProvider,
                        roomGraphImpl.defaultEventContentValidationCacheProvider,
                        sessionGraphImpl.defaultEmojiPickerRendererProvider,
                        roomGraphImpl.providesTimelineControllerProvider,
                    ),
                )
            ).invoke(),
        )
        // AnchoredDraggableState.create also builds the MediaViewerNode inner factory; both calls
        // pass fourteen arguments. This entry mixes room, session and app entry points with the
        // joined room in third place.
        put(
            RoomDetailsFlowNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    10,
                    AnchoredDraggableState.create(
                        roomGraphImpl.defaultPollHistoryEntryPointProvider,
                        appGraphImpl.defaultElementCallEntryPointProvider,
                        providerOf(joinedRoomInstance),
                        appGraphImpl.noopAnalyticsServiceProvider,
                        sessionGraphImpl.defaultMessagesEntryPointProvider,
                        roomGraphImpl.defaultKnockRequestsListEntryPointProvider,
                        sessionGraphImpl.defaultMediaViewerEntryPointProvider,
                        roomGraphImpl.defaultMediaGalleryEntryPointProvider,
                        sessionGraphImpl.defaultOutgoingVerificationEntryPointProvider,
                        sessionGraphImpl.defaultReportRoomEntryPointProvider,
                        sessionGraphImpl.defaultChangeRoomMemberRolesEntyPointProvider,
                        roomGraphImpl.defaultRolesAndPermissionsEntryPointProvider,
                        roomGraphImpl.defaultSecurityAndPrivacyEntryPointProvider,
                        roomGraphImpl.defaultRoomDetailsEditEntryPointProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            IncomingVerificationNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(17, SignedOutNode.MetroFactory(factoryProvider41))).invoke(),
        )
        put(
            AnalyticsOptInNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(10, SignedOutNode.MetroFactory(appGraphImpl.analyticsOptInPresenterProvider))
            ).invoke(),
        )
        // providesRoomMemberDetailsPresenterFactoryProvider is a field of this graph, placed
        // fourth among six positional arguments, just before the room graph's
        // leaveRoomPresenterProvider.
        put(
            RoomMemberDetailsNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    14,
                    Retrofit(
                        appGraphImpl.noopAnalyticsServiceProvider,
                        sessionGraphImpl.defaultPermalinkBuilderProvider,
                        providerOf(joinedRoomInstance),
                        providesRoomMemberDetailsPresenterFactoryProvider,
                        roomGraphImpl.leaveRoomPresenterProvider,
                        sessionGraphImpl.internalLeaveRoomRendererProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            ChangeRoomMemberRolesRootNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(7, LoggedInNode.MetroFactory(defaultRoomGraphFactoryProvider))
            ).invoke(),
        )
        put(
            AddRoomToSpaceNode::class,
            ShareNodeAssistedFactory.Impl.create(Cleaner.create(addRoomToSpacePresenterProvider)).invoke(),
        )
        put(
            BlockedUsersNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(9, LogoutNode.MetroFactory(sessionGraphImpl.blockedUsersPresenterProvider))
            ).invoke(),
        )
        // ShareNode is keyed with ShareNodeAssistedFactory.Impl number 0.
        // defaultRoomSelectEntryPointProvider is shared with ForwardMessagesNode.
        put(
            ShareNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(0, ShareNode.MetroFactory(factoryProvider42, appGraphImpl.defaultRoomSelectEntryPointProvider))
            ).invoke(),
        )
        put(
            LogoutFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(19, LoggedInNode.MetroFactory(sessionGraphImpl.defaultSecureBackupRecoveryKeyEntryPointProvider))
            ).invoke(),
        )
        put(
            ActiveDevicesNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(13, SignedOutNode.MetroFactory(sessionGraphImpl.activeDevicesPresenterProvider))
            ).invoke(),
        )
        put(
            DependenciesFlowNode::class,
            InstanceFactory(DependenciesFlowNodeAssistedFactory.Impl(DependenciesFlowNode.MetroFactory())).invoke(),
        )
        put(
            ResetIdentityRootNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(26, SignedOutNode.MetroFactory(sessionGraphImpl.resetIdentityRootPresenterProvider))
            ).invoke(),
        )
        put(
            TroubleshootNotificationsNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(28, MediaGalleryNode.MetroFactory(appGraphImpl.noopScreenTrackerProvider, factoryProvider43))
            ).invoke(),
        )
        put(
            UserProfileNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    16,
                    JoinRoomFlowNode.MetroFactory(
                        appGraphImpl.noopAnalyticsServiceProvider,
                        sessionGraphImpl.defaultPermalinkBuilderProvider,
                        factoryProvider27,
                    ),
                )
            ).invoke(),
        )
        put(
            LockScreenSettingsNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(5, SignedOutNode.MetroFactory(sessionGraphImpl.lockScreenSettingsPresenterProvider))
            ).invoke(),
        )
        put(
            OutgoingVerificationNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(18, LoggedInNode.MetroFactory(factoryProvider44))).invoke(),
        )
        put(
            SecureBackupDisableNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(20, LoggedInNode.MetroFactory(sessionGraphImpl.secureBackupDisablePresenterProvider))
            ).invoke(),
        )
        put(
            AccountsManagementNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(5, SignedOutNode.MetroFactory(sessionGraphImpl.accountsManagementPresenterProvider))
            ).invoke(),
        )
        put(
            StartChatFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(12, LoggedInNode.MetroFactory(sessionGraphImpl.defaultCreateRoomEntryPointProvider))
            ).invoke(),
        )
        put(
            RoomDetailsEditNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    16,
                    ShareNode.MetroFactory(roomDetailsEditPresenterProvider, appGraphImpl.noopAnalyticsServiceProvider),
                )
            ).invoke(),
        )
        put(
            RoomAppearanceNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    22,
                    JoinRoomFlowNode.MetroFactory(
                        roomGraphImpl.roomAppearancePresenterProvider,
                        roomGraphImpl.roomAlertsPresenterProvider,
                        sessionGraphImpl.defaultTimelineSampleRendererProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            LoginFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    10,
                    SyncOrchestrator.MetroFactory.create(
                        appGraphImpl.accountProviderDataSourceProvider,
                        appGraphImpl.defaultOAuthActionFlowProvider,
                        appGraphImpl.providesAppCoroutineScopeProvider,
                        appGraphImpl.defaultElementClassicConnectionProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            RoomAliasResolverNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    9,
                    SignedOutNode.MetroFactory(sessionGraphImpl.providesRoomAliasResolverPresenterFactoryProvider),
                )
            ).invoke(),
        )
        put(
            RoomSelectNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(27, RoomSelectNode.MetroFactory(factoryProvider45))).invoke(),
        )
        put(
            SecureBackupCheckKeyNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(19, SignedOutNode.MetroFactory(sessionGraphImpl.secureBackupCheckKeyPresenterProvider))
            ).invoke(),
        )
        put(
            NotLoggedInFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    3,
                    RoomFlowNode.MetroFactory.create(
                        appGraphImpl.defaultLoginEntryPointProvider,
                        appGraphImpl.defaultImageLoaderHolderProvider,
                        appGraphImpl.noopAnalyticsColdStartWatcherProvider,
                        appGraphImpl.defaultFeatureFlagServiceProvider,
                        appGraphImpl.defaultAnnouncementServiceProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            FtueFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    15,
                    SyncOrchestrator.MetroFactory.create(
                        sessionGraphImpl.defaultFtueServiceProvider,
                        sessionGraphImpl.defaultAnalyticsEntryPointProvider,
                        sessionGraphImpl.defaultLockScreenEntryPointProvider,
                        sessionGraphImpl.defaultSecureBackupEntryPointProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            ThreadsListNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(27, SignedOutNode.MetroFactory(roomGraphImpl.threadsListPresenterProvider))
            ).invoke(),
        )
        put(
            SignedOutNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(5, SignedOutNode.MetroFactory(factoryProvider46))).invoke(),
        )
        put(
            PollHistoryNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(2, LoggedInNode.MetroFactory(roomGraphImpl.pollHistoryPresenterProvider))
            ).invoke(),
        )
        put(
            EventDebugInfoNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    28,
                    ShareNode.MetroFactory(appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider),
                )
            ).invoke(),
        )
        put(
            JoinedRoomFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    6,
                    ShareNode.MetroFactory(sessionGraphImpl.loadingRoomStateFlowFactoryProvider, appGraphImpl.noopAnalyticsServiceProvider),
                )
            ).invoke(),
        )
        put(
            DeveloperSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    11,
                    ShareNode.MetroFactory(factoryProvider47, appGraphImpl.noopExtraDeveloperOptionsRendererProvider),
                )
            ).invoke(),
        )
        put(
            PollHistoryFlowNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(1, SignedOutNode.MetroFactory(roomGraphImpl.defaultCreatePollEntryPointProvider))
            ).invoke(),
        )
        put(
            LoginWithClassicNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(13, LoggedInNode.MetroFactory(factoryProvider48))).invoke(),
        )
        // The three room-graph entry points here are the same providers RoomDetailsFlowNode takes,
        // though in a different order, so both flows open the same security, roles and edit
        // screens.
        put(
            SpaceSettingsFlowNode::class,
            ShareNodeAssistedFactory.Impl.create(
                JoinRoomFlowNode.MetroFactory.create(
                    roomGraphImpl.defaultSecurityAndPrivacyEntryPointProvider,
                    roomGraphImpl.defaultRolesAndPermissionsEntryPointProvider,
                    roomGraphImpl.defaultRoomDetailsEditEntryPointProvider,
                )
            ).invoke(),
        )
        // defaultEnterpriseServiceProvider feeds four entries: MediaViewerNode, LoggedInFlowNode,
        // this one and AttachmentsPreviewNode.
        put(
            LoginPasswordNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(17, ShareNode.MetroFactory(factoryProvider49, defaultEnterpriseServiceProvider))
            ).invoke(),
        )
        put(
            FileViewerNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(23, ShareNode.MetroFactory(factoryProvider50, appGraphImpl.defaultTextFileViewerProvider))
            ).invoke(),
        )
        put(
            ResetIdentityPasswordNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(25, LogoutNode.MetroFactory(appGraphImpl.providesCoroutineDispatchersProvider))
            ).invoke(),
        )
        put(
            AppDeveloperSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    12,
                    ShareNode.MetroFactory(appDeveloperSettingsPresenterProvider, appGraphImpl.noopExtraDeveloperOptionsRendererProvider),
                )
            ).invoke(),
        )
        // databaseSessionStoreProvider is also the first argument of RootFlowNode.
        put(
            SignedOutFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(appGraphImpl.databaseSessionStoreProvider))
            ).invoke(),
        )
        put(
            AnalyticsSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(7, SignedOutNode.MetroFactory(sessionGraphImpl.analyticsSettingsPresenterProvider))
            ).invoke(),
        )
        put(
            MediaGalleryNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    24,
                    MediaGalleryNode.MetroFactory(factoryProvider51, roomGraphImpl.mediaItemPresenterFactoriesProvider),
                )
            ).invoke(),
        )
        put(
            RoomMemberListNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    13,
                    JoinRoomFlowNode.MetroFactory(
                        roomGraphImpl.roomMemberListPresenterProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        roomGraphImpl.defaultRoomMemberModerationRendererProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            MediaSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(17, LoggedInNode.MetroFactory(sessionGraphImpl.mediaSettingsPresenterProvider))
            ).invoke(),
        )
        put(
            AttachmentsPreviewNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    23,
                    SyncOrchestrator.MetroFactory(
                        factoryProvider52,
                        roomGraphImpl.defaultLocalMediaRendererProvider,
                        sessionGraphImpl.providesSessionIdProvider,
                        defaultEnterpriseServiceProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            SetupBiometricNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(7, LoggedInNode.MetroFactory(sessionGraphImpl.setupBiometricPresenterProvider))
            ).invoke(),
        )
        // spaceRoomListInstanceProvider is read only here. It sits third, between the wrapped
        // client and the accept/decline invite view provider.
        put(
            SpaceNode::class,
            ShareNodeAssistedFactory.Impl.create(
                Dispatcher.create(
                    spacePresenterProvider,
                    providerOf(sessionGraphImpl.matrixClientInstance),
                    spaceRoomListInstanceProvider,
                    sessionGraphImpl.defaultAcceptDeclineInviteViewProvider,
                )
            ).invoke(),
        )
        put(
            TuBodyVpnNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(1, SignedOutNode.MetroFactory(sessionGraphImpl.tuBodyVpnPresenterProvider))
            ).invoke(),
        )
        put(
            UserProfileFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    15,
                    SyncOrchestrator.MetroFactory.create(
                        appGraphImpl.defaultElementCallEntryPointProvider,
                        sessionGraphImpl.providesSessionIdProvider,
                        sessionGraphImpl.defaultMediaViewerEntryPointProvider,
                        sessionGraphImpl.defaultOutgoingVerificationEntryPointProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            JoinRoomFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    21,
                    JoinRoomFlowNode.MetroFactory(
                        sessionGraphImpl.providesJoinRoomPresenterFactoryProvider,
                        sessionGraphImpl.defaultAcceptDeclineInviteViewProvider,
                        sessionGraphImpl.defaultDeclineAndBlockEntryPointProvider,
                    ),
                )
            ).invoke(),
        )
        // roomGraphImpl itself is wrapped with providerOf, so the factory receives the whole room
        // graph object alongside the listed joined room and space service providers.
        put(
            SpaceFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    6,
                    SpaceFlowNode.MetroFactory(
                        providerOf(joinedRoomInstance),
                        roomGraphImpl.providesSpaceServiceProvider,
                        providerOf(roomGraphImpl),
                        sessionGraphImpl.defaultCreateRoomEntryPointProvider,
                        sessionGraphImpl.defaultChangeRoomMemberRolesEntyPointProvider,
                        sessionGraphImpl.providesSessionCoroutineScopeProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            ViewFolderFlowNode::class,
            InstanceFactory(ViewFolderFlowNodeAssistedFactory.Impl(ViewFolderFlowNode.MetroFactory())).invoke(),
        )
        // defaultSessionGraphFactoryProvider is shared with OtherSessionVerificationNode and
        // OtherSessionIncomingVerificationNode.
        put(
            LoggedInAppScopeFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    1,
                    ShareNode.MetroFactory(appGraphImpl.defaultSessionGraphFactoryProvider, appGraphImpl.defaultImageLoaderHolderProvider),
                )
            ).invoke(),
        )
        put(
            AboutNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(sessionGraphImpl.aboutPresenterProvider))
            ).invoke(),
        )
        put(
            LockScreenSettingsFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(appGraphImpl.defaultPinCodeManagerProvider))
            ).invoke(),
        )
        put(
            EditRoomAddressNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(1, LoggedInNode.MetroFactory(factoryProvider53))).invoke(),
        )
        put(
            RootNode::class,
            InstanceFactory(RootNodeAssistedFactory.Impl(0, NioMoverAdapter())).invoke(),
        )
        // factoryProvider54 and defaultInvitePeopleRendererProvider are also the two arguments of
        // AddPeopleNode, so both invite screens share them.
        put(
            RoomInviteMembersNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    12,
                    SyncOrchestrator.MetroFactory(
                        appGraphImpl.noopAnalyticsServiceProvider,
                        sessionGraphImpl.defaultInvitePeopleRendererProvider,
                        providerOf(joinedRoomInstance),
                        factoryProvider54,
                    ),
                )
            ).invoke(),
        )
        put(
            ForwardMessagesNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    14,
                    JoinRoomFlowNode.MetroFactory(
                        factoryProvider55,
                        appGraphImpl.defaultRoomSelectEntryPointProvider,
                        sessionGraphImpl.providesSessionIdProvider,
                    ),
                )
            ).invoke(),
        )
        put(
            TuBodyProfileAnketaNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    28,
                    ShareNode.MetroFactory(tuBodyProfileEditorPresenterProvider, sessionGraphImpl.defaultEmojiPickerRendererProvider),
                )
            ).invoke(),
        )
        put(
            TuBodyRegistrationNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(16, LoggedInNode.MetroFactory(appGraphImpl.tuBodyRegistrationPresenterProvider))
            ).invoke(),
        )
        put(
            TuBodyMailNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(16, SignedOutNode.MetroFactory(sessionGraphImpl.tuBodyMailPresenterProvider))
            ).invoke(),
        )
        put(
            ConfirmAccountProviderNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(15, SignedOutNode.MetroFactory(factoryProvider56))).invoke(),
        )
        put(
            LoggedInNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(4, LoggedInNode.MetroFactory(loggedInPresenterProvider))).invoke(),
        )
        put(
            PreferencesRootNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(25, LogoutNode.MetroFactory(preferencesRootPresenterProvider))
            ).invoke(),
        )
        put(
            ProfileAppearanceNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(23, SignedOutNode.MetroFactory(sessionGraphImpl.profileAppearancePresenterProvider))
            ).invoke(),
        )
        put(
            SecurityAndPrivacyFlowNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(29, SignedOutNode.MetroFactory(providerOf(joinedRoomInstance)))
            ).invoke(),
        )
        put(
            AccountDeactivationNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(13, LoggedInNode.MetroFactory(sessionGraphImpl.accountDeactivationPresenterProvider))
            ).invoke(),
        )
        // The two arguments match RoomInviteMembersNode's invite inputs: the same
        // factoryProvider54 and the same invite renderer.
        put(
            AddPeopleNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    11,
                    ShareNode.MetroFactory(factoryProvider54, sessionGraphImpl.defaultInvitePeopleRendererProvider),
                )
            ).invoke(),
        )
        put(
            EditDefaultNotificationSettingNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(21, LoggedInNode.MetroFactory(factoryProvider57))).invoke(),
        )
        // factoryProvider8 is the second argument here and the only argument of PinUnlockNode, so
        // both unlock nodes share it.
        put(
            DeviceUnlockNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(
                    3,
                    ShareNode.MetroFactory(sessionGraphImpl.deviceUnlockPresenterProvider, factoryProvider8),
                )
            ).invoke(),
        )
    }
}
