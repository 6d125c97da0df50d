/*
 * Builds the dependency graph for one joined room of a logged-in session. The constructor takes
 * the session graph and two room objects, then fills every provider field in a fixed order: first
 * the init block, then init1() to init6(). Each field is built from room, session
 * (sessionGraphImpl) and app (sessionGraphImpl.appGraphImpl) providers. Many presenter factories
 * are wrapped in InstanceFactory and passed into later ones, so each field must be assigned before
 * the first factory that reads it. nodeFactories() reads the finished fields to map node classes
 * to assisted factories, and create() hands this graph to a new child space flow graph.
 */
package io.element.android.x.di

import dev.zacsweers.metro.internal.SetFactory
import kotlin.properties.Delegates
import androidx.appcompat.widget.TooltipPopupMerged as TooltipPopup
import androidx.camera.core.`ImageCapture$1`
import androidx.collection.internal.LockMerged as Lock
import androidx.compose.foundation.gestures.AnchoredDraggableStateMerged as AnchoredDraggableState
import androidx.compose.ui.node.NodeChainMerged as NodeChain
import io.element.android.x.di.providerOf
import coil3.`ComponentRegistry$Builder`
import com.google.android.gms.cloudmessaging.zzaeMerged as zzae
import com.google.android.material.shape.ShapeAppearanceModelMerged as ShapeAppearanceModel
import com.wireguard.config.`Interface$Builder`
import com.wireguard.crypto.Curve25519Merged as Curve25519
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.SetFactory.Builder as `SetFactory$Builder`
import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.RootFlowNodeAssistedFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.intent.`IntentResolver$MetroFactory`
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.loggedin.`LoggedInNode$MetroFactory`
import io.element.android.appnav.loggedin.`SecretChatRegistrySync$MetroFactory`
import io.element.android.appnav.loggedin.`SendQueues$MetroFactory`
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.room.`RoomFlowNode$MetroFactory`
import io.element.android.appnav.room.joined.JoinedRoomFlowNode
import io.element.android.appnav.room.joined.JoinedRoomLoadedFlowNode
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.root.`RootNavStateFlowFactory$MetroFactory`
import io.element.android.appnav.root.`RootPresenter$MetroFactory`
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.appnav.session.`SyncOrchestrator$MetroFactory`
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode
import io.element.android.appnav.verification.OtherSessionVerificationNode
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.createroom.impl.CreateRoomFlowNode
import io.element.android.features.createroom.impl.CreateRoomFlowNodeAssistedFactory
import io.element.android.features.createroom.impl.addpeople.AddPeopleNode
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomNode
import io.element.android.features.deactivation.impl.AccountDeactivationNode
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.forward.impl.ForwardMessagesNode
import io.element.android.features.forward.impl.`DefaultForwardEntryPoint$MetroFactory`
import io.element.android.features.ftue.impl.FtueFlowNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.sessionverification.FtueSessionVerificationFlowNode
import io.element.android.features.ftue.impl.sessionverification.choosemode.ChooseSelfVerificationModeNode
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.invite.impl.`DefaultDeclineInvite$MetroFactory`
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockNode
import io.element.android.features.invitepeople.impl.`DefaultInvitePeoplePresenter$Factory$Impl`
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.joinroom.impl.`JoinRoomFlowNode$MetroFactory`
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
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeNode
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootNode
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeNode
import io.element.android.features.location.impl.share.ShareLocationNode
import io.element.android.features.location.impl.show.ShowLocationNode
import io.element.android.features.lockscreen.impl.LockScreenFlowNode
import io.element.android.features.lockscreen.impl.LockScreenFlowNodeAssistedFactory
import io.element.android.features.lockscreen.impl.device.DeviceUnlockNode
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsFlowNode
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsNode
import io.element.android.features.lockscreen.impl.setup.LockScreenSetupFlowNode
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricNode
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinNode
import io.element.android.features.lockscreen.impl.unlock.PinUnlockNode
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode
import io.element.android.features.login.impl.screens.classic.ClassicFlowNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.`LoginWithClassicPresenter$Factory$Impl`
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.classic.root.RootNodeAssistedFactory
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.loginpassword.`LoginPasswordPresenter$Factory$Impl`
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.LogoutFlowNode
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.logout.impl.LogoutNodeAssistedFactory
import io.element.android.features.logout.impl.`LogoutPresenter$MetroFactory`
import io.element.android.features.messages.impl.MessagesFlowNode
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.messages.impl.appearance.RoomAppearanceNode
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewNode
import io.element.android.features.messages.impl.attachments.preview.`AttachmentsPreviewPresenter$Factory$Impl`
import io.element.android.features.messages.impl.attachments.video.`DefaultMediaOptimizationSelectorPresenter$Factory$Impl`
import io.element.android.features.messages.impl.attachments.video.`DefaultVideoMetadataExtractor$Factory$Impl`
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListNode
import io.element.android.features.messages.impl.report.ReportMessageNode
import io.element.android.features.messages.impl.threads.ThreadedMessagesNode
import io.element.android.features.messages.impl.threads.list.ThreadsListNode
import io.element.android.features.messages.impl.timeline.debug.EventDebugInfoNode
import io.element.android.features.poll.impl.create.CreatePollNode
import io.element.android.features.poll.impl.history.DefaultPollHistoryEntryPoint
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
import io.element.android.features.preferences.impl.developer.`DeveloperSettingsPresenter$Factory$Impl`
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
import io.element.android.features.preferences.impl.privacy.PrivacySettingsNode
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceNode
import io.element.android.features.preferences.impl.rewards.PromoCodesNode
import io.element.android.features.preferences.impl.root.PreferencesRootNode
import io.element.android.features.preferences.impl.update.UpdateNode
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileNode
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileAnketaNode
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileNode
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter
import io.element.android.features.preferences.impl.vpn.TuBodyVpnNode
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNode
import io.element.android.features.rageshake.impl.bugreport.BugReportNode
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.reportroom.impl.ReportRoomNode
import io.element.android.features.reportroom.impl.ReportRoomNodeAssistedFactory
import io.element.android.features.reportroom.impl.`DefaultReportRoom$MetroFactory`
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint
import io.element.android.features.rolesandpermissions.impl.RolesAndPermissionsFlowNode
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsNode
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesNode
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRoomMemberRolesRootNode
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsNode
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverNode
import io.element.android.features.roomdetails.impl.RoomDetailsFlowNode
import io.element.android.features.roomdetails.impl.RoomDetailsNode
import io.element.android.features.roomdetails.impl.invite.RoomInviteMembersNode
import io.element.android.features.roomdetails.impl.members.RoomMemberListNode
import io.element.android.features.roomdetails.impl.members.details.RoomMemberDetailsNode
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsNode
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditNode
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryNode
import io.element.android.features.securebackup.impl.SecureBackupFlowNode
import io.element.android.features.securebackup.impl.check.SecureBackupCheckKeyNode
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableNode
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyNode
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyNode
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphraseNode
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowNode
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordNode
import io.element.android.features.securebackup.impl.reset.root.ResetIdentityRootNode
import io.element.android.features.securebackup.impl.root.SecureBackupRootNode
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupNode
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint
import io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNode
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressNode
import io.element.android.features.securityandprivacy.impl.editroomaddress.`EditRoomAddressPresenter$Factory$Impl`
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesNode
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyNode
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.share.impl.ShareNodeAssistedFactory
import io.element.android.features.share.impl.`DefaultOnSharedData$MetroFactory`
import io.element.android.features.share.impl.`ShareNode$MetroFactory`
import io.element.android.features.share.impl.`SharePresenter$Factory$Impl`
import io.element.android.features.signedout.impl.SignedOutFlowNode
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.`SignedOutNode$MetroFactory`
import io.element.android.features.signedout.impl.`SignedOutPresenter$Factory$Impl`
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.di.`SpaceFlowGraph$Factory`
import io.element.android.features.startchat.impl.StartChatFlowNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressNode
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.features.startchat.impl.userlist.`DefaultUserListPresenter$MetroFactory`
import io.element.android.features.userprofile.impl.UserProfileFlowNode
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationNode
import io.element.android.features.verifysession.impl.incoming.`IncomingVerificationPresenter$Factory$Impl`
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationNode
import io.element.android.features.verifysession.impl.outgoing.`OutgoingVerificationPresenter$Factory$Impl`
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeAssistedFactory
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.dateformatter.impl.`DateFormatterFull$MetroFactory`
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.mxc.`DefaultMxcTools$MetroFactory`
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.matrix.impl.proxy.`DefaultProxyProvider$MetroFactory`
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.mediaupload.impl.`AndroidMediaPreProcessor$MetroFactory`
import io.element.android.libraries.mediaupload.impl.`VideoCompressor$MetroFactory`
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.`FileViewerPresenter$Factory$Impl`
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryNode
import io.element.android.libraries.mediaviewer.impl.gallery.`MediaGalleryPresenter$Factory$Impl`
import io.element.android.libraries.mediaviewer.impl.gallery.root.MediaGalleryFlowNode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.network.`RetrofitFactory$MetroFactory`
import io.element.android.libraries.oauth.impl.`DefaultOAuthUrlParser$MetroFactory`
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.push.`DefaultPushHandler$MetroFactory`
import io.element.android.libraries.push.impl.push.`OpportunisticSyncTracker$MetroFactory`
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.push.impl.troubleshoot.`NotificationTest$MetroFactory`
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import io.element.android.libraries.roomselect.impl.`RoomSelectPresenter$Factory$Impl`
import io.element.android.libraries.roomselect.impl.`RoomSelectSearchDataSource$Factory$Impl`
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.slashcommands.impl.`CommandParser$MetroFactory`
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsNode
import io.element.android.libraries.troubleshoot.impl.`TroubleshootNotificationsPresenter$Factory$Impl`
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryNode
import io.element.android.libraries.tubodymail.`DefaultTuBodyMailRepository$MetroFactory`
import io.element.android.libraries.voicerecorder.impl.di.VoiceRecorderBindingContainer
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import kotlin.coroutines.jvm.internal.`ModuleNameRetriever$Cache`
import kotlin.reflect.KClass
import kotlinx.io.files.NioMoverAdapter
import okhttp3.ConnectionPoolDelegateMerged as ConnectionPoolDelegate
import okio.`Path$Companion`
import org.maplibre.compose.map.MapStyleState
import retrofit2.RetrofitMerged as Retrofit
import coil3.ComponentRegistryMerged as ComponentRegistry
import coil3.ImageLoaderMerged as ImageLoader
import coil3.memory.MemoryCacheServiceMerged as MemoryCacheService
import com.wireguard.config.InterfaceMerged as Interface
import dagger.internal.DelegateFactoryMerged as DelegateFactory
import io.element.android.appnav.LoggedInEventProcessor
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomPresenter
import io.element.android.features.forward.impl.ForwardMessagesPresenter
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter
import io.element.android.features.home.impl.roomlist.RoomListPresenter
import io.element.android.features.home.impl.search.GlobalSearchPresenter
import io.element.android.features.home.impl.search.RoomListSearchDataSource
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockPresenter
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter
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
import io.element.android.features.reportroom.impl.ReportRoomPresenter
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesPresenter
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsPresenter
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyPresenter
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphrasePresenter
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupPresenter
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressPresenter
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyPresenter
import io.element.android.features.share.impl.SharePresenter
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.space.impl.addroom.AddRoomToSpaceNode
import io.element.android.features.space.impl.addroom.AddRoomToSpaceSearchDataSource
import io.element.android.features.space.impl.leave.LeaveSpaceNode
import io.element.android.features.space.impl.leave.LeaveSpacePresenter
import io.element.android.features.space.impl.root.SpaceNode
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.features.space.impl.settings.SpaceSettingsNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressPresenter
import io.element.android.features.startchat.impl.userlist.DefaultUserListPresenter
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationPresenter
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationPresenter
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter
import io.element.android.libraries.accountselect.impl.AccountSelectPresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.matrix.impl.network.RustHttpClient
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerPresenter
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryPresenter
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerPresenter
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.push.impl.push.OpportunisticSyncTracker
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter
import io.element.android.libraries.roomselect.impl.RoomSelectSearchDataSource
import io.element.android.libraries.slashcommands.impl.CommandExecutor
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsPresenter
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryPresenter
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.x.intent.DefaultIntentProvider
import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged as ModuleNameRetriever
import okhttp3.DispatcherMerged as Dispatcher
import org.jsoup.helper.ValidateMerged as Validate
import org.jsoup.safety.CleanerMerged as Cleaner
import io.element.android.libraries.slashcommands.impl.MetroFactory as SlashCommandsMetroFactory

/**
 * Room-level dependency graph of a logged-in session. It holds the providers that the
 * room's presenters, services and caches are created from.
 */
internal class RoomGraphImpl(
  internal val sessionGraphImpl: SessionGraphImpl,
  internal val joinedRoomInstance: JoinedRustRoom,
  internal val baseRoomInstance: JoinedRustRoom,
) : RoomGraph, SpaceFlowGraph.Factory {
  // The init block and init1()..init5(), which assign the providers below before init6() runs,
  // are not in the repo. The fields they set are lateinit until then.
  internal lateinit var appDeveloperSettingsPresenterProvider: NotificationTest.MetroFactory
  /**
   * Assigned only in init6(). The attachments preview entry of nodeFactories() reads it next to
   * factoryProvider51. Because the field is lateinit, reading it before init6() has run throws
   * UninitializedPropertyAccessException instead of yielding null. Any new reader inside the
   * constructor chain must therefore be placed after the assignment near the end of init6().
   */
  internal lateinit var defaultLocalMediaRendererProvider: RetrofitFactory.MetroFactory
  /**
   * Set as the very first statement of init6(), before any of that method's locals, and read when
   * nodeFactories() builds the room details flow node entry. Like every lateinit field here it has
   * no default value. A new reader placed earlier in the constructor chain would fail during
   * construction with UninitializedPropertyAccessException.
   */
  internal lateinit var defaultMediaGalleryEntryPointProvider: DefaultMxcTools.MetroFactory
  /**
   * factoryProvider40 through factoryProvider53 all use Delegates.notNull(), which throws
   * IllegalStateException when a field is read before being set. All fourteen are assigned in
   * init6(), and in the shown code they are read only inside nodeFactories(). Of these,
   * factoryProvider53 alone is shared by two entries: the room invite members node and the add
   * people node.
   */
  internal var factoryProvider40: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider41: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider42: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider43: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider44: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider45: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider46: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider47: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider48: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider49: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider50: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider51: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider52: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider53: InstanceFactory<*> by Delegates.notNull()
  /**
   * Assigned in init6() from the session scope, the joined room, a poll history items factory
   * built there, and the room's send-poll-response and end-poll actions. Those two action
   * providers are the same objects that the timeline presenter factory (factoryProvider12) was
   * built with in init2(). Voting or ending a poll from history and from the timeline therefore
   * goes through one pair of action factories.
   */
  internal lateinit var pollHistoryPresenterProvider: RootPresenter.MetroFactory
  internal lateinit var providesSpaceServiceProvider: DefaultProxyProvider.MetroFactory
  /**
   * Assigned in init6() and read, together with roomAppearancePresenterProvider, only by the room
   * appearance node entry. Both presenters are built over joinedRoomInstanceProvider and the app
   * graph's room appearance store, so the appearance screen and the alerts part of it work on the
   * same room object and the same store provider.
   */
  internal lateinit var roomAlertsPresenterProvider: RootNavStateFlowFactory.MetroFactory
  internal lateinit var roomAppearancePresenterProvider: DateFormatterFull.MetroFactory
  /**
   * Assigned in init6() from the joined room, the session graph's picker, media preprocessor,
   * temporary URI deleter and media optimization config, plus factoryProvider4. It therefore
   * depends on init1() having set factoryProvider4 first. In the shown code its only reader is the
   * room details edit node entry, which wraps it together with the analytics service.
   */
  internal lateinit var roomDetailsEditPresenterProvider: NotificationTest.MetroFactory
  /**
   * Assigned in init6(). It reads roomMemberModerationPresenterProvider from init2(), the same
   * moderation provider the messages presenter factory holds. Moderation from the member list and
   * moderation from a message are therefore built from one provider object. This field must stay
   * after init2() in the chain.
   */
  internal lateinit var roomMemberListPresenterProvider: DateFormatterFull.MetroFactory
  /**
   * Assigned in init6() from timelineItemContentFactoryProvider and
   * defaultMessageSummaryFormatterProvider. Both were set in init2() for the timeline item
   * creator. Items in the threads list are therefore formatted by the same content factory and
   * summary formatter objects as the main timeline, and the field cannot move before init2().
   */
  internal lateinit var threadsListPresenterProvider: DateFormatterFull.MetroFactory
  /**
   * Assigned in init6(). It is passed to both the media optimization selector presenter and the
   * attachments preview presenter built there, so both hold the same preset selector provider. It
   * has to be set before either of those two local providers is constructed. Otherwise they would
   * read an unset lateinit.
   */
  internal lateinit var videoCompressionPresetSelectorProvider: DefaultForwardEntryPoint.MetroFactory
  /**
   * Initialized inline and declared above the init block. Kotlin runs property initializers and
   * init blocks in source order, so this field is ready before the init block and init1() to
   * init6() read it. InstanceFactory returns the same joinedRoomInstance on every read, so every
   * binding built on it shares one room object.
   */
  internal val joinedRoomInstanceProvider: InstanceFactory<*> = InstanceFactory(joinedRoomInstance)
  /**
   * Wraps the second constructor room. The following bindings receive baseRoomInstance: the
   * focused media gallery data source factory, the action list presenter factory, a factory nested
   * in the messages presenter factory next to the pinned events timeline, the change roles
   * presenter factory, the media gallery presenter, the messages flow node and the room details
   * node. Most others receive joinedRoomInstance. Swapping the two providers changes which object
   * a feature gets.
   */
  internal val baseRoomInstanceProvider: InstanceFactory<*> = InstanceFactory(baseRoomInstance)
  /**
   * This room-level field is distinct from sessionGraphImpl.providesSessionCoroutineScopeProvider,
   * and both are in use. The content scanner service, mark-as-fully-read, room member moderation,
   * the slash command service and the change roles presenter take this one. The voice recorder,
   * voice message presenters, recent emoji adding and most presenter factories take the session
   * graph's. A new binding must pick one on purpose, since they are different provider objects.
   */
  internal lateinit var providesSessionCoroutineScopeProvider: DefaultReportRoom.MetroFactory
  internal lateinit var providesContentScannerProvider: DefaultReportRoom.MetroFactory
  /**
   * Typed Provider<*> because DoubleCheck.provider returns a plain provider. The scanner service
   * it caches is read by the message composer factory (factoryProvider11), the media gallery
   * presenter in init6() and the media viewer node entry. DoubleCheck returns its first value on
   * every later call, so all three get one service object per room graph.
   */
  internal lateinit var providesContentScannerServiceProvider: Provider<*>
  /**
   * One cached validation cache per room graph. It is shared by the message composer factory, the
   * media viewer node and the messages node, and DoubleCheck hands each of them the same cache
   * object. Replacing the DoubleCheck wrapping with the bare factory would give each reader its
   * own cache.
   */
  internal lateinit var defaultEventContentValidationCacheProvider: Provider<*>
  internal lateinit var providesKnockRequestsServiceProvider: Provider<*>
  /**
   * The cached composer context is read by the poll creation factory (factoryProvider6), the voice
   * message composer built inside factoryProvider9, the message composer (factoryProvider11) and
   * share location (factoryProvider38). Because it is cached, all four work on one context object
   * for this room graph.
   */
  internal lateinit var defaultMessageComposerContextProvider: Provider<*>
  /**
   * Cached timeline of pinned events over the joined room. It is read by a factory nested in the
   * messages presenter factory, by the pinned messages list presenter factory (factoryProvider39)
   * and by the messages flow node entry. All of them therefore share one timeline object, which
   * must exist before init2() reads it.
   */
  internal lateinit var defaultPinnedEventsTimelineProvider: Provider<*>
  /**
   * Both caches, this one and roomNamesCacheProvider, are wrapped in DoubleCheck. Each is read by
   * the mention span formatter, the mention span updater in init3() and the messages flow node
   * entry. Whatever these three do with the caches happens on the same two objects for the
   * lifetime of this room graph.
   */
  internal lateinit var roomMemberProfilesCacheProvider: Provider<*>
  internal lateinit var roomNamesCacheProvider: Provider<*>
  /**
   * Not wrapped in DoubleCheck itself, but built over the two cached providers above. Any
   * formatter it yields is therefore wired to the room graph's single profile cache and single
   * room name cache. It is read by mentionSpanProvider in the init block and by the mention span
   * updater in init3().
   */
  internal lateinit var defaultMentionSpanFormatterProvider: DatabaseSessionStore.MetroFactory
  /**
   * Combines the app graph's permalink parser, this graph's mention span formatter and the session
   * graph's mention span theme. The HTML converter in the init block, the text pillificator in
   * init1() and the message composer factory in init2() all take this provider. It must therefore
   * be assigned before any of them is built.
   */
  internal lateinit var mentionSpanProvider: SecretChatRegistrySync.MetroFactory
  internal lateinit var defaultHtmlConverterProvider: Provider<*>
  /**
   * Cached timeline controller over the joined room. It is read by the messages flow node and the
   * messages node entries, which therefore share one controller object for this room graph. It is
   * built from joinedRoomInstanceProvider, not baseRoomInstanceProvider.
   */
  internal lateinit var providesTimelineControllerProvider: Provider<*>
  /**
   * Cached media player with no inputs. The voice message presenter factory, the voice composer's
   * nested factory, a factory nested in the timeline presenter factory and the messages node entry
   * all read it. Playback from any of them uses one player object per room graph.
   */
  internal lateinit var defaultMediaPlayerProvider: Provider<*>
  internal lateinit var providesMatrixMediaLoaderProvider: DefaultProxyProvider.MetroFactory
  internal lateinit var providesAudioConfigProvider: VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory
  internal lateinit var providesVoiceFileConfigProvider: VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory
  internal lateinit var defaultVoiceRecorderProvider: Provider<*>
  internal lateinit var defaultVoiceMessagePresenterFactoryProvider: IntentResolver.MetroFactory
  /**
   * Cached timeline item presenter factories object, built over the voice message presenter
   * factory. The messages node, the threaded messages node and the pinned messages list node
   * entries all read this provider. All three get the same cached object.
   */
  internal lateinit var timelineItemPresenterFactoriesProvider: Provider<*>
  internal lateinit var timelineItemGrouperProvider: Provider<*>
  /**
   * Cached protection presenter over the app preferences store and the joined room. It is read by
   * the messages presenter factory, the timeline presenter factory and the pinned messages list
   * presenter factory, so all three share one presenter object.
   */
  internal lateinit var timelineProtectionPresenterProvider: Provider<*>
  /**
   * Cached state holder with no inputs. It is shared by the security and privacy presenter factory
   * (factoryProvider14) and the manage authorized spaces presenter. Because DoubleCheck returns
   * the same object, both screens work on one holder.
   */
  internal lateinit var spaceSelectionStateHolderProvider: Provider<*>
  internal lateinit var mediaItemsPostProcessorProvider: DefaultMxcTools.MetroFactory
  internal lateinit var liveMediaTimelineProvider: Provider<*>
  internal lateinit var timelineMediaItemsFactoryProvider: SecretChatRegistrySync.MetroFactory
  /**
   * Cached gallery data source for this room. It is read by the media gallery presenter in init6()
   * and by the media viewer node entry, so the gallery and the viewer work on the same data source
   * object.
   */
  internal lateinit var timelineMediaGalleryDataSourceProvider: Provider<*>
  internal lateinit var mediaItemPresenterFactoriesProvider: Provider<*>
  /**
   * The first of the factoryProviderN fields. It is set in init1() and read by the secure backup
   * generate key node entry. Like every other factoryProviderN, it is an InstanceFactory around a
   * presenter factory Impl, so every read returns that one Impl object.
   */
  internal var factoryProvider: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var changeRoomPermissionsPresenterProvider: SendQueues.MetroFactory
  internal var factoryProvider2: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory
  internal lateinit var androidLocalMediaFactoryProvider: DefaultDeclineInvite.MetroFactory
  internal lateinit var defaultFocusedTimelineMediaGalleryDataSourceFactoryProvider: DefaultDeclineInvite.MetroFactory
  internal lateinit var defaultTextPillificatorProvider: CommandParser.MetroFactory
  internal lateinit var defaultHtmlMessageParserProvider: DefaultOnSharedData.MetroFactory
  internal lateinit var androidLocalMediaActionsProvider: CommandParser.MetroFactory
  internal var factoryProvider3: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var pagerKeysHandlerProvider: DefaultMxcTools.MetroFactory
  internal var factoryProvider4: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider5: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider6: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider7: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var defaultMarkAsFullyReadProvider: SendQueues.MetroFactory
  internal lateinit var defaultMediaSenderFactoryProvider: DefaultDeclineInvite.MetroFactory
  internal lateinit var linkPresenterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
  internal var factoryProvider8: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var defaultGetRecentEmojisProvider: DefaultDeclineInvite.MetroFactory
  internal lateinit var customReactionPresenterProvider: DefaultLogoutUseCase.MetroFactory
  internal lateinit var reactionSummaryPresenterProvider: DefaultReportRoom.MetroFactory
  internal lateinit var roomCallStatePresenterProvider: DefaultDeclineInvite.MetroFactory
  internal lateinit var roomMemberModerationPresenterProvider: DefaultDeclineInvite.MetroFactory
  internal lateinit var defaultAddRecentEmojiProvider: SendQueues.MetroFactory
  internal var factoryProvider9: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var verifiedUserSendFailureFactoryProvider: DefaultReportRoom.MetroFactory
  internal var factoryProvider10: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var defaultSlashCommandServiceProvider: AndroidMediaPreProcessor.MetroFactory
  internal var factoryProvider11: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var defaultPollContentStateFactoryProvider: DefaultReportRoom.MetroFactory
  internal lateinit var defaultTimelineEventFormatterProvider: RootPresenter.MetroFactory
  internal lateinit var timelineItemContentFactoryProvider: DefaultPushHandler.MetroFactory
  internal lateinit var defaultMessageSummaryFormatterProvider: DefaultReportRoom.MetroFactory
  /**
   * Set in init2(). It is read by the timeline presenter factory (factoryProvider12) in init2()
   * and by the pinned messages list presenter factory (factoryProvider39) in init5(). Both lists
   * build their items through the same creator object, so the assignment must precede both.
   */
  internal var creatorProvider: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var defaultEndPollActionProvider: VideoCompressor.MetroFactory
  internal lateinit var defaultSendPollResponseActionProvider: VideoCompressor.MetroFactory
  internal var factoryProvider12: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var defaultRoomMemberModerationRendererProvider: DefaultShareEntryPoint.MetroFactory
  internal var factoryProvider13: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var defaultKnockRequestsListEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
  internal lateinit var defaultShareLocationEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
  internal lateinit var defaultShowLocationEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
  internal lateinit var defaultCreatePollEntryPointProvider: DefaultShareEntryPoint.MetroFactory
  internal lateinit var deviceHasVulkanSupportProvider: DefaultReportRoom.MetroFactory
  internal lateinit var defaultMentionSpanUpdaterProvider: DateFormatterFull.MetroFactory
  internal var factoryProvider14: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider15: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider16: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider17: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider18: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider19: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider20: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider21: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var defaultRageshakeFeatureAvailabilityProvider: VideoCompressor.MetroFactory
  internal lateinit var defaultRageshakePreferencesPresenterProvider: SecretChatRegistrySync.MetroFactory
  internal lateinit var rootPresenterProvider: RootPresenter.MetroFactory
  internal lateinit var defaultAccountProviderAccessControlProvider: DefaultLogoutUseCase.MetroFactory
  internal lateinit var manageAuthorizedSpacesPresenterProvider: VideoCompressor.MetroFactory
  internal lateinit var localNetworkPermissionGateProvider: DefaultLogoutUseCase.MetroFactory
  internal lateinit var loginModePresenterProvider: IntentResolver.MetroFactory
  internal var factoryProvider22: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var bugReportPresenterProvider: RootPresenter.MetroFactory
  internal var factoryProvider23: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider24: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider25: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var knockRequestsListPresenterProvider: DefaultKnockRoom.MetroFactory
  internal var factoryProvider26: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var providesRoomMemberDetailsPresenterFactoryProvider: RootPresenter.MetroFactory
  internal lateinit var leaveRoomPresenterProvider: MatrixSessionCache.MetroFactory
  internal var factoryProvider27: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider28: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var chooseAccountProviderPresenterProvider: DefaultLogoutUseCase.MetroFactory
  internal lateinit var desktopNoticePresenterProvider: DefaultKnockRoom.MetroFactory
  internal var factoryProvider29: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider30: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider31: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider32: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var rolesAndPermissionsPresenterProvider: DefaultDeclineInvite.MetroFactory
  internal lateinit var androidLocationActionsProvider: DefaultReportRoom.MetroFactory
  internal var factoryProvider33: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var defaultUserLocationStateFactoryProvider: DefaultForwardEntryPoint.MetroFactory
  internal var factoryProvider34: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider35: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider36: InstanceFactory<*> by Delegates.notNull()
  /**
   * Set in init5() and read only by the home flow node entry. The room list and global search
   * presenter factories nested inside it are built inline there and are not kept in any field.
   */
  internal lateinit var homePresenterProvider: HomePresenter.MetroFactory
  internal lateinit var preferencesRootPresenterProvider: DefaultPushHandler.MetroFactory
  /**
   * Set in init5() from the same picker, media preprocessor, temporary URI deleter, media
   * optimization config and factoryProvider4 inputs as profile editing. It is read by both the
   * home flow node entry and the profile node entry.
   */
  internal lateinit var tuBodyProfilePresenterProvider: TuBodyProfilePresenter.MetroFactory
  internal var factoryProvider37: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider38: InstanceFactory<*> by Delegates.notNull()
  internal var factoryProvider39: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var startChatPresenterProvider: RootPresenter.MetroFactory
  internal lateinit var defaultKnockRequestsBannerRendererProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
  internal lateinit var defaultPollHistoryEntryPointProvider: DefaultPollHistoryEntryPoint.MetroFactory
  internal lateinit var defaultRolesAndPermissionsEntryPointProvider: DefaultRolesAndPermissionsEntryPoint.MetroFactory
  internal lateinit var defaultRoomDetailsEditEntryPointProvider: DefaultShareEntryPoint.MetroFactory
  internal lateinit var defaultSecurityAndPrivacyEntryPointProvider: DefaultSecurityAndPrivacyEntryPoint.MetroFactory
  internal var factoryProvider54: InstanceFactory<*> by Delegates.notNull()
  internal lateinit var tuBodyProfileEditorPresenterProvider: DefaultLogoutUseCase.MetroFactory
  internal var factoryProvider55: InstanceFactory<*> by Delegates.notNull()
  /**
   * Set near the end of init5() and read only by the logged-in node entry. It takes
   * factoryProvider4 and the session's local network permission advisor, so it relies on init1()
   * having already run.
   */
  internal lateinit var loggedInPresenterProvider: LoggedInPresenter.MetroFactory
  internal var factoryProvider56: InstanceFactory<*> by Delegates.notNull()

  init {
    // The providers are assigned in dependency order over init and init1()..init6(): a merged
    // factory keeps the provider objects it is given, so each field is set before the first
    // factory that takes it is built.
    val appGraphImpl = sessionGraphImpl.appGraphImpl
    // appGraphImpl and matrixClientInstance are locals, not fields. Each init method fetches them
    // again from sessionGraphImpl at its start, so a binding in one method cannot use another
    // method's locals.
    val matrixClientInstance = sessionGraphImpl.matrixClientInstance
    // The room's scope is the session's: the client's session coroutine scope, read through the
    // room's client.
    providesSessionCoroutineScopeProvider = DefaultReportRoom.MetroFactory(InstanceFactory(matrixClientInstance), 29)

    // Uses the same factory class and the same kind of client wrapper as the scope provider above,
    // but a different trailing number, and it is kept in a separate field. Its only reader is the
    // scanner service on the next statement, so it must be assigned before that statement.
    providesContentScannerProvider = DefaultReportRoom.MetroFactory(InstanceFactory(matrixClientInstance), 28)

    // The scanner service and the validation cache are single per room, so a media checked once is
    // not scanned again while the room is open.
    providesContentScannerServiceProvider =
        DoubleCheck.provider(SendQueues.MetroFactory(providesContentScannerProvider, providesSessionCoroutineScopeProvider, 19))

    // Takes no inputs, so it depends on nothing else in the chain. Because of DoubleCheck, the
    // first cache created is the one every later reader receives for this room graph.
    defaultEventContentValidationCacheProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(25))

    // Cached knock requests service built from joinedRoomInstanceProvider. It works here only
    // because that provider is initialized in its declaration above the init block. Moving the
    // declaration below the init block would leave it unset at this point.
    providesKnockRequestsServiceProvider = DoubleCheck.provider(DefaultKnockRoom.MetroFactory(joinedRoomInstanceProvider, 25))

    // Takes no inputs and is cached, so only one composer context exists per room graph, however
    // many presenter factories are given this provider.
    defaultMessageComposerContextProvider = DoubleCheck.provider(DefaultShareEntryPoint.MetroFactory(9))

    // Must be assigned before init2(), where a factory nested in the messages presenter factory
    // reads it. It must also precede init5(), where the pinned messages list presenter factory
    // reads it.
    defaultPinnedEventsTimelineProvider = DoubleCheck.provider(DefaultProxyProvider.MetroFactory(joinedRoomInstanceProvider, 29))

    // The profile cache has to be set before the mention span formatter a few statements below and
    // the mention span updater in init3(). Both are handed this same cached provider.
    roomMemberProfilesCacheProvider = DoubleCheck.provider(DefaultShareEntryPoint.MetroFactory(19))

    // Same rule as the profile cache: it must be set before the formatter below and the updater in
    // init3(), which both read it.
    roomNamesCacheProvider = DoubleCheck.provider(DefaultShareEntryPoint.MetroFactory(16))

    // Reads both caches above, so it has to come after them. It is then read by
    // mentionSpanProvider on the next statement and by the mention span updater in init3().
    defaultMentionSpanFormatterProvider =
        DatabaseSessionStore.MetroFactory(roomMemberProfilesCacheProvider, roomNamesCacheProvider, 29)

    // Reads the formatter just above. It is itself read by the HTML converter on the next
    // statement and by the text pillificator in init1(), so it must stay between those points.
    mentionSpanProvider =
        SecretChatRegistrySync.MetroFactory(
            appGraphImpl.defaultPermalinkParserProvider as Provider<*>,
            defaultMentionSpanFormatterProvider as Provider<*>,
            sessionGraphImpl.mentionSpanThemeProvider,
            29,
        )

    // Id 5 of the merged factory builds the HTML converter over the mention span provider.
    defaultHtmlConverterProvider = DoubleCheck.provider(DefaultOAuthRedirectUrlProvider.MetroFactory(mentionSpanProvider, 5))

    // Built from joinedRoomInstanceProvider and cached, so the messages flow node and the messages
    // node entries share one controller.
    providesTimelineControllerProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(joinedRoomInstanceProvider, 26))

    // Takes no inputs. It is cached so that the voice message presenter factory further down and
    // all later readers receive one media player object.
    defaultMediaPlayerProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(24))

    // Not cached. It wraps the client in a new InstanceFactory. It is read by the voice message
    // presenter factory, the avatar viewer factory (factoryProvider20), the media gallery
    // presenter and the media viewer node entry.
    providesMatrixMediaLoaderProvider = DefaultProxyProvider.MetroFactory(InstanceFactory(matrixClientInstance), 28)

    providesAudioConfigProvider = VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory()

    providesVoiceFileConfigProvider = VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory()

    // Cached voice recorder built from the app graph's context, dispatchers and clock, and from
    // the session graph's scope rather than this graph's scope field. Its only reader is the voice
    // message composer built inside factoryProvider9 in init2().
    defaultVoiceRecorderProvider =
        DoubleCheck.provider(
            MatrixSessionCache.MetroFactory(
                InstanceFactory(appGraphImpl.contextInstance),
                appGraphImpl.providesCoroutineDispatchersProvider,
                sessionGraphImpl.providesSessionCoroutineScopeProvider,
                appGraphImpl.defaultSystemClockProvider,
                28,
            ),
        )

    // Not cached. It reads the media loader and the cached media player above, so it must follow
    // both. Its only reader is the timeline item presenter factories provider on the next
    // statement.
    defaultVoiceMessagePresenterFactoryProvider =
        IntentResolver.MetroFactory(
            providesMatrixMediaLoaderProvider,
            defaultMediaPlayerProvider,
            sessionGraphImpl.providesSessionCoroutineScopeProvider,
            appGraphImpl.providesCoroutineDispatchersProvider,
            29,
        )

    // The timeline's item presenters by item content class: the voice message presenter factory.
    timelineItemPresenterFactoriesProvider =
        DoubleCheck.provider(DefaultReportRoom.MetroFactory(defaultVoiceMessagePresenterFactoryProvider, 23))

    // Takes no inputs and is cached. Its only reader is the timeline item creator built in
    // init2().
    timelineItemGrouperProvider = DoubleCheck.provider(DefaultMxcTools.MetroFactory(16))

    // The init block's last assignment. It takes the app preferences store and the joined room.
    // Every field the init block sets is ready before init1() starts, so init1() through init6()
    // may read any of them.
    timelineProtectionPresenterProvider =
        DoubleCheck.provider(SendQueues.MetroFactory(appGraphImpl.defaultAppPreferencesStoreProvider, joinedRoomInstanceProvider, 24))
    // init1() through init6() must run in this sequence. init1() sets factoryProvider4, which
    // init2() through init6() read. init2() sets creatorProvider, which init5() reads. init4()
    // sets loginModePresenterProvider, which init6() reads. Reordering these calls would make a
    // later method read an unset lateinit or notNull field and throw during construction.
    init1()
    init2()
    init3()
    init4()
    init5()
    init6()
  }

    /**
     * Runs right after the init block's own assignments. It reads mentionSpanProvider,
     * defaultHtmlConverterProvider, defaultMessageComposerContextProvider and this graph's scope
     * field set there. It also sets factoryProvider4, the permissions factory that every later
     * method reads.
     */
    private fun init1() {
        val appGraphImpl = sessionGraphImpl.appGraphImpl
        val matrixClientInstance = sessionGraphImpl.matrixClientInstance
        // Cached and without inputs. The same holder object goes to factoryProvider14 and to the
        // manage authorized spaces presenter, both built in init3().
        spaceSelectionStateHolderProvider = DoubleCheck.provider(DefaultShareEntryPoint.MetroFactory(15))

        // Not cached. The one factory object is passed both to the live gallery data source and to
        // the focused gallery data source factory below, so both post-process media items through
        // it.
        mediaItemsPostProcessorProvider = DefaultMxcTools.MetroFactory(27)

        // Cached media timeline over the joined room. Its only reader is the gallery data source a
        // few statements below, so it must be set first.
        liveMediaTimelineProvider = DoubleCheck.provider(DefaultReportRoom.MetroFactory(joinedRoomInstanceProvider, 17))

        // Built only from app and session graph providers, with no room input. It feeds both
        // gallery data sources, so the live gallery and the focused gallery create media items
        // through the same factory object.
        timelineMediaItemsFactoryProvider =
            SecretChatRegistrySync.MetroFactory(
                appGraphImpl.providesCoroutineDispatchersProvider as Provider<*>,
                sessionGraphImpl.defaultDateFormatterProvider as Provider<*>,
                appGraphImpl.androidFileSizeFormatterProvider as Provider<*>,
                28,
            )

        // The gallery reads the live media timeline of this room, so the one data source is kept for
        // the room's lifetime.
        timelineMediaGalleryDataSourceProvider =
            DoubleCheck.provider(
                DateFormatterFull.MetroFactory(
                    joinedRoomInstanceProvider,
                    liveMediaTimelineProvider,
                    timelineMediaItemsFactoryProvider,
                    mediaItemsPostProcessorProvider,
                    28,
                ),
            )

        // Cached and without inputs. It is read by the media gallery node entry, together with
        // factoryProvider50 from init6().
        mediaItemPresenterFactoriesProvider = DoubleCheck.provider(DefaultShareEntryPoint.MetroFactory(13))

        // This is the shape of every factoryProviderN field. A presenter's MetroFactory is wrapped
        // in that presenter's Factory.Impl, and the Impl in an InstanceFactory. The inner
        // MetroFactory is built inline and not stored in any field. This one takes the session
        // encryption service and the app graph's clipboard and toast helpers.
        factoryProvider = InstanceFactory(SecureBackupGenerateKeyPresenter.Factory.Impl(JoinRoomFlowNode.MetroFactory(
            sessionGraphImpl.providesEncryptionServiceProvider, appGraphImpl.androidClipboardHelperProvider,
            appGraphImpl.androidToastHelperProvider)))

        // Not cached. It takes the joined room and the analytics service, and is read by the
        // change room permissions node entry, which wraps it again in a node factory.
        changeRoomPermissionsPresenterProvider =
            SendQueues.MetroFactory(joinedRoomInstanceProvider, appGraphImpl.noopAnalyticsServiceProvider, 22)

        // Report message presenter factory over the joined room and the snackbar dispatcher. Its
        // only reader is the report message node entry.
        factoryProvider2 = InstanceFactory(ReportMessagePresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
            joinedRoomInstanceProvider, appGraphImpl.providesSnackbarDispatcherProvider)))

        // Not cached. The HTTP client factory it uses is created inline and held in an
        // InstanceFactory that no field keeps, so only this service is given it. Many later
        // bindings read this field: rageshake availability, account provider access control,
        // onboarding, the developer settings presenter, one notification test, one push provider,
        // the login password node and the logged-in flow node.
        defaultEnterpriseServiceProvider = DefaultDeclineInvite.MetroFactory.create(appGraphImpl.defaultJsonProvider,
            appGraphImpl.providesCoroutineDispatchersProvider,
            InstanceFactory(RustHttpClient.Factory.Impl(ShareNode.MetroFactory(appGraphImpl.provideHttpSettingsProvider,
                appGraphImpl.provideRequestConfigProvider))))

        // Not cached. It is read by the message composer factory, the avatar viewer factory
        // (factoryProvider20), the media gallery presenter and the media viewer node entry.
        androidLocalMediaFactoryProvider =
            DefaultDeclineInvite.MetroFactory(
                InstanceFactory(appGraphImpl.contextInstance),
                appGraphImpl.androidFileSizeFormatterProvider,
                sessionGraphImpl.fileExtensionExtractorWithValidationProvider,
                29,
            )

        // Uses baseRoomInstanceProvider, while the live gallery data source above uses
        // joinedRoomInstanceProvider. Both share the media items factory and the post-processor.
        // This field is read by the media viewer node entry.
        defaultFocusedTimelineMediaGalleryDataSourceFactoryProvider =
            DefaultDeclineInvite.MetroFactory(
                baseRoomInstanceProvider,
                timelineMediaItemsFactoryProvider,
                mediaItemsPostProcessorProvider,
                28,
            )

        // Id 5 builds the pillificator from the mention spans, the permalink parser and builder.
        defaultTextPillificatorProvider =
            CommandParser.MetroFactory(
                mentionSpanProvider,
                appGraphImpl.defaultPermalinkParserProvider,
                sessionGraphImpl.defaultPermalinkBuilderProvider,
                5,
            )

        // Reads the pillificator just above, so it must follow it. Its only reader is the media
        // viewer presenter factory (factoryProvider3) a few statements below.
        defaultHtmlMessageParserProvider =
            DefaultOnSharedData.MetroFactory(appGraphImpl.defaultPermalinkParserProvider, defaultTextPillificatorProvider, 21)

        // Id 14 builds the local media actions from the context, the dispatchers and the build meta.
        androidLocalMediaActionsProvider =
            CommandParser.MetroFactory(
                InstanceFactory(appGraphImpl.contextInstance),
                appGraphImpl.providesCoroutineDispatchersProvider,
                appGraphImpl.providesBuildMetaProvider,
                14,
            )

        // Needs the local media actions, the HTML converter, the pillificator and the HTML message
        // parser, so it comes after all of them. It is read by the media viewer node entry, which
        // also receives both gallery data source providers.
        factoryProvider3 = InstanceFactory(MediaViewerPresenter.Factory.Impl(Interface.Builder.create(
            joinedRoomInstanceProvider, androidLocalMediaActionsProvider,
            defaultHtmlConverterProvider, appGraphImpl.defaultPermalinkParserProvider,
            defaultTextPillificatorProvider, defaultHtmlMessageParserProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider, sessionGraphImpl.providesSessionPreferencesStoreProvider)))

        // Not cached and takes no inputs. Its only reader is the media viewer node entry.
        pagerKeysHandlerProvider = DefaultMxcTools.MetroFactory(26)

        // The most widely read presenter factory in this graph. The voice composer, message
        // composer, notifications opt-in, configure room, profile editing, local network gate,
        // desktop notice, profile, logged-in presenter and room details edit bindings all take it.
        // The small factory built inline for it is not stored in any field.
        factoryProvider4 = InstanceFactory(DefaultPermissionsPresenter.Factory.Impl(ModuleNameRetriever.Cache.create(
            appGraphImpl.defaultPermissionsStoreProvider, DefaultMxcTools.MetroFactory(18),
            sessionGraphImpl.androidPermissionActionsProvider)))

        // Notification opt-in reads factoryProvider4, so it must stay below it. It also needs the app
        // scope, permission state and SDK level providers.
        factoryProvider5 = InstanceFactory(NotificationsOptInPresenter.Factory.Impl(LoggedInEventProcessor.MetroFactory.create(
            factoryProvider4, appGraphImpl.providesAppCoroutineScopeProvider, appGraphImpl.defaultPermissionStateProvider,
            appGraphImpl.defaultBuildVersionSdkIntProvider)))

        // The poll repository factory is built inline and held only by this presenter factory. It
        // also takes the cached composer context, so creating a poll uses the same context object
        // as the message composer.
        factoryProvider6 = InstanceFactory(CreatePollPresenter.Factory.Impl(LogoutPresenter.MetroFactory(
            InstanceFactory(PollRepository.Factory.Impl(DelegateFactory(joinedRoomInstanceProvider))),
            appGraphImpl.noopAnalyticsServiceProvider, defaultMessageComposerContextProvider)))

        // Pin unlock presenter factory over the app graph's pin, biometric, logout, scope and
        // helper providers. It is read by both the pin unlock node and the device unlock node
        // entries, so they share one Impl object.
        factoryProvider7 = InstanceFactory(PinUnlockPresenter.Factory.Impl(RoomFlowNode.MetroFactory.create(
            appGraphImpl.defaultPinCodeManagerProvider, appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
            appGraphImpl.defaultLogoutUseCaseProvider, appGraphImpl.providesAppCoroutineScopeProvider,
            appGraphImpl.pinUnlockHelperProvider)))

        // Uses this graph's scope field rather than the session graph's. It is read by the
        // messages presenter factory and the timeline presenter factory in init2().
        defaultMarkAsFullyReadProvider =
            SendQueues.MetroFactory(InstanceFactory(matrixClientInstance), providesSessionCoroutineScopeProvider, 21)
    }

    /**
     * Builds the messages, action list, composer and timeline presenter factories and what they
     * need. It relies on factoryProvider4, androidLocalMediaFactoryProvider,
     * defaultTextPillificatorProvider and defaultMarkAsFullyReadProvider from init1(), and on
     * mentionSpanProvider and defaultHtmlConverterProvider from the init block.
     */
    private fun init2() {
        val appGraphImpl = sessionGraphImpl.appGraphImpl
        val matrixClientInstance = sessionGraphImpl.matrixClientInstance
        // Not cached. It is read by the voice message composer, the message composer and, in
        // init6(), the attachments preview presenter, so all three send media through factories
        // built from this provider.
        defaultMediaSenderFactoryProvider =
            DefaultDeclineInvite.MetroFactory(
                InstanceFactory(appGraphImpl.contextInstance),
                joinedRoomInstanceProvider,
                sessionGraphImpl.androidMediaPreProcessorProvider,
                27,
            )

        // Id 4 builds the link presenter over the link checker (id 29 of the no-dependency factory).
        linkPresenterProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(DefaultForwardEntryPoint.MetroFactory(29), 4)

        // The emoji picker presenter factory. It is read by the custom reaction presenter two
        // statements below, and later by the message composer, the preferences root and the
        // profile editor presenters, so it must be set before all of them.
        factoryProvider8 = InstanceFactory(DefaultEmojiPickerPresenter.Factory.Impl(ShareNode.MetroFactory(
            appGraphImpl.defaultEmojibaseProvider, appGraphImpl.providesCoroutineDispatchersProvider)))

        // Not cached. It is built from the client, the emoji base and the dispatchers. The custom
        // reaction presenter, the action list factory and the message composer factory all take
        // it.
        defaultGetRecentEmojisProvider =
            DefaultDeclineInvite.MetroFactory(
                InstanceFactory(matrixClientInstance),
                appGraphImpl.defaultEmojibaseProvider,
                appGraphImpl.providesCoroutineDispatchersProvider,
                26,
            )

        // Reads factoryProvider8 and the recent emojis provider, both set just above. It is shared
        // by the messages presenter factory and the pinned messages list presenter factory.
        customReactionPresenterProvider = DefaultLogoutUseCase.MetroFactory(factoryProvider8,
            defaultGetRecentEmojisProvider, 14)

        // Takes only the joined room. It is shared by the messages presenter factory and the
        // pinned messages list presenter factory.
        reactionSummaryPresenterProvider = DefaultReportRoom.MetroFactory(joinedRoomInstanceProvider, 13)

        // Read by four bindings: the messages presenter factory, the timeline presenter factory,
        // the member details presenter provider in init4() and the room details presenter factory
        // in init4(). It must therefore be set before init4() builds the last two.
        roomCallStatePresenterProvider =
            DefaultDeclineInvite.MetroFactory(
                joinedRoomInstanceProvider,
                appGraphImpl.defaultCurrentCallServiceProvider,
                sessionGraphImpl.providesSessionIdProvider,
                24,
            )

        // Uses this graph's scope field. It is read by the messages presenter factory and, in
        // init6(), by the room member list presenter.
        roomMemberModerationPresenterProvider =
            DefaultDeclineInvite.MetroFactory(
                joinedRoomInstanceProvider,
                providesSessionCoroutineScopeProvider,
                appGraphImpl.noopAnalyticsServiceProvider,
                23,
            )

        // Uses the session graph's scope, unlike the moderation presenter above. It is read by the
        // messages presenter factory and the message composer factory.
        defaultAddRecentEmojiProvider =
            SendQueues.MetroFactory(InstanceFactory(matrixClientInstance), sessionGraphImpl.providesSessionCoroutineScopeProvider, 20)

        // The voice message composer factory is built inline and is only reachable through the
        // messages presenter. It reuses factoryProvider4 for permission handling.
        factoryProvider9 = InstanceFactory(MessagesPresenter.Factory.Impl(MessagesPresenter.MetroFactory.create(
            joinedRoomInstanceProvider,
            providerOf(matrixClientInstance),
            InstanceFactory(DefaultVoiceMessageComposerPresenter.Factory.Impl(Interface.Builder.create(
                sessionGraphImpl.providesSessionCoroutineScopeProvider, defaultVoiceRecorderProvider,
                appGraphImpl.noopAnalyticsServiceProvider,
                `AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0`(appGraphImpl, 5),
                defaultMediaSenderFactoryProvider,
                DefaultLogoutUseCase.MetroFactory(defaultMediaPlayerProvider,
                    sessionGraphImpl.providesSessionCoroutineScopeProvider, 16),
                defaultMessageComposerContextProvider, factoryProvider4))),
            timelineProtectionPresenterProvider,
            SendQueues.MetroFactory(joinedRoomInstanceProvider, sessionGraphImpl.providesEncryptionServiceProvider, 9),
            linkPresenterProvider,
            customReactionPresenterProvider,
            reactionSummaryPresenterProvider,
            DefaultForwardEntryPoint.MetroFactory(26),
            SecretChatRegistrySync.MetroFactory(baseRoomInstanceProvider,
                RetrofitFactory.MetroFactory(appGraphImpl.providesCoroutineDispatchersProvider,
                    DefaultOnSharedData.MetroFactory(appGraphImpl.androidStringProvider,
                        appGraphImpl.defaultPermalinkParserProvider, 13), 6, false),
                defaultPinnedEventsTimelineProvider, 3),
            roomCallStatePresenterProvider, roomMemberModerationPresenterProvider,
            appGraphImpl.providesSnackbarDispatcherProvider, appGraphImpl.providesCoroutineDispatchersProvider,
            appGraphImpl.androidClipboardHelperProvider, defaultHtmlConverterProvider,
            appGraphImpl.providesBuildMetaProvider, appGraphImpl.defaultPermalinkParserProvider,
            appGraphImpl.noopAnalyticsServiceProvider, sessionGraphImpl.providesEncryptionServiceProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider, defaultAddRecentEmojiProvider,
            defaultMarkAsFullyReadProvider, sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
            appGraphImpl.defaultAppPreferencesStoreProvider, sessionGraphImpl.defaultTuBodyHiddenMessagesStoreProvider,
            sessionGraphImpl.tuBodySendRetryCoordinatorProvider, sessionGraphImpl.providesSessionCoroutineScopeProvider)))

        // Takes only the joined room. It is read by the action list factory below and by a factory
        // nested in the timeline presenter factory, so it must come before both.
        verifiedUserSendFailureFactoryProvider = DefaultReportRoom.MetroFactory(joinedRoomInstanceProvider, 11)

        // Action list presenter factory that combines the base room with app and session stores,
        // the date formatter and the recent emojis. The messages node, threaded messages node and
        // pinned messages list node entries all receive this one InstanceFactory.
        factoryProvider10 = InstanceFactory(DefaultActionListPresenter.Factory.Impl(TooltipPopup(
            appGraphImpl.defaultAppPreferencesStoreProvider, baseRoomInstanceProvider,
            verifiedUserSendFailureFactoryProvider, sessionGraphImpl.defaultDateFormatterProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider, defaultGetRecentEmojisProvider,
            sessionGraphImpl.providesSessionPreferencesStoreProvider)))

        // The slash commands of the room: the parser and the executor over the client and this room.
        defaultSlashCommandServiceProvider =
            AndroidMediaPreProcessor.MetroFactory(
                DefaultMxcTools.MetroFactory(14),
                SlashCommandsMetroFactory<Any>(
                    InstanceFactory(matrixClientInstance),
                    joinedRoomInstanceProvider,
                    DefaultMxcTools.MetroFactory(0),
                    appGraphImpl.androidStringProvider,
                ),
                appGraphImpl.defaultFeatureFlagServiceProvider,
                appGraphImpl.providesBuildMetaProvider,
                appGraphImpl.defaultAppPreferencesStoreProvider,
                providesSessionCoroutineScopeProvider,
            )

        // The slash command service is passed twice: once wrapped in its own factory and once
        // directly. Both permissions (factoryProvider4) and the emoji picker (factoryProvider8) must
        // already be assigned.
        factoryProvider11 = InstanceFactory(MessageComposerPresenter.Factory.Impl(MessageComposerPresenter.MetroFactory.create(
            sessionGraphImpl.providesSessionCoroutineScopeProvider, joinedRoomInstanceProvider,
            sessionGraphImpl.defaultPickerProvider, sessionGraphImpl.providesSessionPreferencesStoreProvider,
            androidLocalMediaFactoryProvider, defaultMediaSenderFactoryProvider,
            appGraphImpl.providesSnackbarDispatcherProvider, appGraphImpl.noopAnalyticsServiceProvider,
            sessionGraphImpl.defaultLocationServiceProvider, defaultMessageComposerContextProvider,
            DefaultForwardEntryPoint.MetroFactory(25),
            DefaultKnockRoom.MetroFactory(sessionGraphImpl.providesRoomListServiceProvider, 19),
            appGraphImpl.defaultPermalinkParserProvider, sessionGraphImpl.defaultPermalinkBuilderProvider,
            factoryProvider4,
            RetrofitFactory.MetroFactory(DefaultForwardEntryPoint.MetroFactory(22),
                DefaultReportRoom.MetroFactory(providerOf(matrixClientInstance), 9), 5),
            mentionSpanProvider, defaultTextPillificatorProvider,
            DefaultKnockRoom.MetroFactory(defaultSlashCommandServiceProvider, 20),
            sessionGraphImpl.defaultMediaOptimizationConfigProvider,
            appGraphImpl.defaultNotificationConversationServiceProvider, defaultSlashCommandServiceProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider, providesContentScannerServiceProvider,
            defaultEventContentValidationCacheProvider, appGraphImpl.providesCoroutineDispatchersProvider,
            factoryProvider8, defaultGetRecentEmojisProvider, defaultAddRecentEmojiProvider)))

        // Not cached. It is read by the timeline item content factory below and, in init6(), by
        // the poll history items factory, so the timeline and poll history compute poll state
        // through the same provider.
        defaultPollContentStateFactoryProvider = DefaultReportRoom.MetroFactory(InstanceFactory(matrixClientInstance), 10)

        // Uses only app and session graph providers. Its only reader is the timeline item content
        // factory built next.
        defaultTimelineEventFormatterProvider =
            RootPresenter.MetroFactory(
                appGraphImpl.androidStringProvider as Provider<*>,
                sessionGraphImpl.providesSessionIdProvider as Provider<*>,
                appGraphImpl.defaultFeatureFlagServiceProvider as Provider<*>,
                appGraphImpl.providesBuildMetaProvider as Provider<*>,
                appGraphImpl.defaultAppPreferencesStoreProvider as Provider<*>,
                29,
            )

        // The content factory of the timeline items, over the formatters and the client's helpers.
        timelineItemContentFactoryProvider =
            DefaultPushHandler.MetroFactory(
                defaultTimelineEventFormatterProvider,
                defaultHtmlConverterProvider,
                defaultPollContentStateFactoryProvider,
                appGraphImpl.androidFileSizeFormatterProvider,
                sessionGraphImpl.fileExtensionExtractorWithValidationProvider,
                appGraphImpl.defaultPermalinkParserProvider,
                defaultTextPillificatorProvider,
                sessionGraphImpl.providesSessionIdProvider,
                appGraphImpl.defaultFeatureFlagServiceProvider,
                appGraphImpl.androidStringProvider,
                sessionGraphImpl.defaultDateFormatterProvider,
                InstanceFactory(matrixClientInstance),
                appGraphImpl.providesCoroutineDispatchersProvider,
            )

        // Read by the timeline item creator below and by the threads list presenter in init6().
        defaultMessageSummaryFormatterProvider = DefaultReportRoom.MetroFactory(appGraphImpl.androidStringProvider, 8)

        // The timeline item creator wraps an event item creator built from the room graph's content
        // factory and formatters. It is shared by the timeline (factoryProvider12) and pinned messages
        // (factoryProvider39) presenters, so it must stay above both.
        creatorProvider = InstanceFactory(TimelineItemsFactory.Creator.Impl(ImageLoader.Builder(
            InstanceFactory(TimelineItemEventFactory.Creator.Impl(ComponentRegistry.Builder(
                timelineItemContentFactoryProvider, providerOf(matrixClientInstance),
                sessionGraphImpl.defaultDateFormatterProvider, appGraphImpl.defaultPermalinkParserProvider,
                defaultMessageSummaryFormatterProvider))),
            appGraphImpl.providesCoroutineDispatchersProvider,
            DefaultOAuthRedirectUrlProvider.MetroFactory(
                DefaultKnockRoom.MetroFactory(sessionGraphImpl.defaultDateFormatterProvider, 26), 6),
            timelineItemGrouperProvider)))

        // End-poll action on the joined room. It is shared by the timeline presenter factory below
        // and the poll history presenter in init6().
        defaultEndPollActionProvider = VideoCompressor.MetroFactory(joinedRoomInstanceProvider, 29)

        // Send-poll-response action on the joined room. It has the same two readers as the
        // end-poll action above.
        defaultSendPollResponseActionProvider = VideoCompressor.MetroFactory(joinedRoomInstanceProvider, 28)

        // Reads creatorProvider, so it must follow it. The indexer factory and the two SendQueues
        // factories built inline here are held only by this presenter factory. It is read by the
        // messages node and threaded messages node entries.
        factoryProvider12 = InstanceFactory(TimelinePresenter.Factory.Impl(Validate.create(creatorProvider,
            joinedRoomInstanceProvider, appGraphImpl.providesCoroutineDispatchersProvider,
            sessionGraphImpl.providesSessionCoroutineScopeProvider,
            DefaultLogoutUseCase.MetroFactory(appGraphImpl.providesCoroutineDispatchersProvider,
                defaultMediaPlayerProvider, 17),
            defaultSendPollResponseActionProvider, defaultEndPollActionProvider,
            sessionGraphImpl.providesSessionPreferencesStoreProvider,
            TimelineItemIndexer.MetroFactory(0),
            SendQueues.MetroFactory(joinedRoomInstanceProvider, verifiedUserSendFailureFactoryProvider, 10),
            SendQueues.MetroFactory(joinedRoomInstanceProvider, sessionGraphImpl.providesSessionPreferencesStoreProvider, 12),
            roomCallStatePresenterProvider, appGraphImpl.defaultFeatureFlagServiceProvider,
            appGraphImpl.providesSnackbarDispatcherProvider, appGraphImpl.noopAnalyticsServiceProvider,
            sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
            defaultMarkAsFullyReadProvider, timelineProtectionPresenterProvider,
            appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider,
            appGraphImpl.defaultAppPreferencesStoreProvider, appGraphImpl.defaultRoomAppearanceStoreProvider,
            sessionGraphImpl.defaultTuBodyHiddenMessagesStoreProvider,
            sessionGraphImpl.tuBodySendRetryCoordinatorProvider)))
    }

    /**
     * Sets entry points, several presenter factories and the rageshake and account provider chain.
     * It reads the enterprise service, factoryProvider4 and the space selection holder from
     * init1(), and the mention span formatter and both caches from the init block.
     */
    private fun init3() {
        val appGraphImpl = sessionGraphImpl.appGraphImpl
        val matrixClientInstance = sessionGraphImpl.matrixClientInstance
        // Takes no inputs. It is read by the threaded messages, messages and room member list node
        // entries.
        defaultRoomMemberModerationRendererProvider = DefaultShareEntryPoint.MetroFactory(12)

        // Logout presenter factory built from the client, the encryption service and the work
        // manager scheduler. Its only reader is the logout node entry.
        factoryProvider13 = InstanceFactory(LogoutPresenter.Factory.Impl(LogoutPresenter.MetroFactory(
            providerOf(matrixClientInstance), sessionGraphImpl.providesEncryptionServiceProvider,
            appGraphImpl.defaultWorkManagerSchedulerProvider)))

        // Takes no inputs. It is read by both the messages flow node and the room details flow
        // node entries, which therefore hold the same entry point provider.
        defaultKnockRequestsListEntryPointProvider = DefaultForwardEntryPoint.MetroFactory(28)

        // Selected by a named constant of the factory class instead of a literal number. The show
        // location entry point on the next statement is selected the same way.
        defaultShareLocationEntryPointProvider = DefaultForwardEntryPoint.MetroFactory(`DefaultForwardEntryPoint$MetroFactory`.SHARE_LOCATION_ENTRY_POINT_ID)

        defaultShowLocationEntryPointProvider = DefaultForwardEntryPoint.MetroFactory(`DefaultForwardEntryPoint$MetroFactory`.SHOW_LOCATION_ENTRY_POINT_ID)

        // Read by the messages flow node entry and the poll history flow node entry.
        defaultCreatePollEntryPointProvider = DefaultShareEntryPoint.MetroFactory(11)

        // Takes only the app context. Its only reader is the messages flow node entry.
        deviceHasVulkanSupportProvider = DefaultReportRoom.MetroFactory(InstanceFactory(appGraphImpl.contextInstance), 7)

        // Reads the same formatter, theme and two caches as the mention span chain in the init
        // block. The updater is therefore given the cache objects the formatter reads.
        defaultMentionSpanUpdaterProvider =
            DateFormatterFull.MetroFactory(
                defaultMentionSpanFormatterProvider,
                sessionGraphImpl.mentionSpanThemeProvider,
                roomMemberProfilesCacheProvider,
                roomNamesCacheProvider,
                29,
            )

        // Reads spaceSelectionStateHolderProvider from init1() along with the client, the joined
        // room and the enterprise service. Its only reader is the security and privacy node entry.
        factoryProvider14 = InstanceFactory(SecurityAndPrivacyPresenter.Factory.Impl(ComponentRegistry.Builder(
            spaceSelectionStateHolderProvider, providerOf(matrixClientInstance),
            joinedRoomInstanceProvider, appGraphImpl.defaultFeatureFlagServiceProvider,
            sessionGraphImpl.defaultSessionEnterpriseServiceProvider)))

        // Recovery passphrase presenter factory built from the session encryption and verification
        // services and the client. Its only reader is the recovery passphrase node entry.
        factoryProvider15 = InstanceFactory(RecoveryPassphrasePresenter.Factory.Impl(Dispatcher.create(
            sessionGraphImpl.providesEncryptionServiceProvider, sessionGraphImpl.providesSessionVerificationServiceProvider,
            providerOf(matrixClientInstance), DefaultShareEntryPoint.MetroFactory(DefaultShareEntryPoint.MetroFactory(29)))))

        // Account select presenter factory over the session store and the session cache. Its only
        // reader is the account select node entry.
        factoryProvider16 = InstanceFactory(AccountSelectPresenter.Factory.Impl(ShareNode.MetroFactory(
            appGraphImpl.databaseSessionStoreProvider, appGraphImpl.matrixSessionCacheProvider)))

        // Built entirely from app graph providers, with no room or session input. Its only reader
        // is the view file node entry.
        factoryProvider17 = InstanceFactory(ViewFilePresenter.Factory.Impl(ComponentRegistry.Builder.create(
            VideoCompressor.MetroFactory(appGraphImpl.providesCoroutineDispatchersProvider, 19),
            CommandParser.MetroFactory.create(appGraphImpl.providesCoroutineDispatchersProvider,
                appGraphImpl.providesBuildMetaProvider, providerOf(appGraphImpl.contextInstance)),
            DefaultOnSharedData.MetroFactory(providerOf(appGraphImpl.contextInstance),
                appGraphImpl.providesCoroutineDispatchersProvider, 6),
            appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider)))

        // Room configuration reads the room alias helper both wrapped and directly, and depends on
        // factoryProvider4 for permissions.
        factoryProvider18 = InstanceFactory(ConfigureRoomPresenter.Factory.Impl(NodeChain.create(
            DefaultKnockRoom.MetroFactory(sessionGraphImpl.defaultRoomAliasHelperProvider, 5),
            providerOf(matrixClientInstance), sessionGraphImpl.defaultPickerProvider,
            sessionGraphImpl.androidMediaPreProcessorProvider, appGraphImpl.noopAnalyticsServiceProvider,
            factoryProvider4, appGraphImpl.defaultFeatureFlagServiceProvider,
            sessionGraphImpl.defaultRoomAliasHelperProvider, sessionGraphImpl.defaultMediaOptimizationConfigProvider,
            sessionGraphImpl.defaultSessionEnterpriseServiceProvider)))

        // Push history presenter factory over the push service and the client. Its only reader is
        // the push history node entry.
        factoryProvider19 = InstanceFactory(PushHistoryPresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
            appGraphImpl.defaultPushServiceProvider, providerOf(matrixClientInstance))))

        // Reads the media loader from the init block and the local media factory from init1(). Its
        // only reader is the avatar viewer node entry.
        factoryProvider20 = InstanceFactory(AvatarViewerPresenter.Factory.Impl(ShareNode.MetroFactory(
            providesMatrixMediaLoaderProvider, androidLocalMediaFactoryProvider)))

        // Profile editing reuses the picker, media preprocessing, temp URI cleanup and media
        // optimization config from the session graph, plus factoryProvider4.
        factoryProvider21 = InstanceFactory(EditUserProfilePresenter.Factory.Impl(SpaceFlowNode.MetroFactory.create(
            providerOf(matrixClientInstance), sessionGraphImpl.defaultPickerProvider,
            sessionGraphImpl.androidMediaPreProcessorProvider, sessionGraphImpl.defaultTemporaryUriDeleterProvider,
            sessionGraphImpl.defaultMediaOptimizationConfigProvider, factoryProvider4)))

        // Reads defaultEnterpriseServiceProvider, so it must follow init1(). It is read by the
        // rageshake preferences presenter next, the root presenter, the onboarding factory, the
        // home presenter and the lock screen service built inside the preferences root presenter.
        defaultRageshakeFeatureAvailabilityProvider = VideoCompressor.MetroFactory(SecretChatRegistrySync.MetroFactory.create(
            DefaultShareEntryPoint.MetroFactory(6), defaultEnterpriseServiceProvider,
            appGraphImpl.databaseSessionStoreProvider), 11)

        // Reads the availability provider just above. It is read by the root presenter below and
        // by the app developer settings presenter in init6().
        defaultRageshakePreferencesPresenterProvider = SecretChatRegistrySync.MetroFactory.create(
            appGraphImpl.defaultRageShakeProvider,
            VideoCompressor.MetroFactory(appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 13),
            defaultRageshakeFeatureAvailabilityProvider)

        // Reads both rageshake providers above, so it comes after them. Its only reader is the
        // root flow node entry.
        rootPresenterProvider = RootPresenter.MetroFactory.create(
            CommandParser.MetroFactory.create(appGraphImpl.providesBuildMetaProvider,
                appGraphImpl.preferencesCrashDataStoreProvider, defaultRageshakeFeatureAvailabilityProvider),
            CommandParser.MetroFactory.create(appGraphImpl.defaultScreenshotHolderProvider,
                appGraphImpl.defaultRageShakeProvider, defaultRageshakePreferencesPresenterProvider),
            appGraphImpl.defaultAppErrorStateServiceProvider, appGraphImpl.noopAnalyticsServiceProvider,
            appGraphImpl.rustSdkMetadataProvider)

        // Reads the enterprise service. It is read by the onboarding factory, the confirm account
        // provider factory and the root flow node entry.
        defaultAccountProviderAccessControlProvider = DefaultLogoutUseCase.MetroFactory(
            appGraphImpl.defaultIsEnterpriseBuildProvider, defaultEnterpriseServiceProvider, 9)

        // Shares the cached space selection holder with factoryProvider14. Its only reader is the
        // manage authorized spaces node entry.
        manageAuthorizedSpacesPresenterProvider = VideoCompressor.MetroFactory(spaceSelectionStateHolderProvider, 24)

        // The local network gate needs factoryProvider4. Login mode reads it next, so the order 266,
        // 439, 442 must hold.
        localNetworkPermissionGateProvider = DefaultLogoutUseCase.MetroFactory(
            sessionGraphImpl.defaultLocalNetworkPermissionAdvisorProvider, factoryProvider4, 11)
    }

    /**
     * Sets the login, onboarding, member, room details, link-new-device, folder and location
     * providers. It reads localNetworkPermissionGateProvider, rageshake availability and account
     * provider access control from init3(), so it must run after init3().
     */
    private fun init4() {
        val appGraphImpl = sessionGraphImpl.appGraphImpl
        val matrixClientInstance = sessionGraphImpl.matrixClientInstance
        // Reads the local network gate from init3(). It is read by the onboarding factory, the
        // choose account provider presenter, the confirm account provider factory and, in init6(),
        // the login with classic presenter.
        loginModePresenterProvider = IntentResolver.MetroFactory.create(appGraphImpl.defaultOAuthActionFlowProvider,
            appGraphImpl.rustMatrixAuthenticationServiceProvider, localNetworkPermissionGateProvider,
            appGraphImpl.saveAccountProviderToHistoryProvider)

        // Onboarding presenter factory. It reads the enterprise service, access control, rageshake
        // availability and login mode providers, so it must follow all four. Its only reader is
        // the onboarding node entry.
        factoryProvider22 = InstanceFactory(OnBoardingPresenter.Factory.Impl(Interface.Builder.create(
            appGraphImpl.providesBuildMetaProvider, defaultEnterpriseServiceProvider,
            defaultAccountProviderAccessControlProvider, defaultRageshakeFeatureAvailabilityProvider,
            loginModePresenterProvider, DefaultKnockRoom.MetroFactory(providerOf(appGraphImpl.contextInstance), 18),
            appGraphImpl.databaseSessionStoreProvider, appGraphImpl.accountProviderDataSourceProvider)))

        // Reads the enterprise service through an inline factory that is not stored. Its only
        // reader is the bug report node entry.
        bugReportPresenterProvider = RootPresenter.MetroFactory.create(appGraphImpl.defaultBugReporterProvider,
            appGraphImpl.preferencesCrashDataStoreProvider, appGraphImpl.defaultScreenshotHolderProvider,
            VideoCompressor.MetroFactory(DefaultOnSharedData.MetroFactory(defaultEnterpriseServiceProvider,
                appGraphImpl.databaseSessionStoreProvider, 1), 14),
            appGraphImpl.providesAppCoroutineScopeProvider)

        // A presenter factory Impl built with no inputs. Its only reader is the secure backup
        // setup node entry.
        factoryProvider23 = InstanceFactory(SecureBackupSetupPresenter.Factory.Impl())

        // Change roles presenter factory. Its nested factory takes the base room, while the
        // presenter itself takes the joined room and this graph's scope field.
        factoryProvider24 = InstanceFactory(ChangeRolesPresenter.Factory.Impl(ImageLoader.Builder(
            joinedRoomInstanceProvider,
            SendQueues.MetroFactory(baseRoomInstanceProvider, appGraphImpl.providesCoroutineDispatchersProvider, 16),
            appGraphImpl.noopAnalyticsServiceProvider, providesSessionCoroutineScopeProvider)))

        // Both link-new-device screens (this one and factoryProvider28) take the same session-level
        // linkNewMobileHandlerProvider.
        factoryProvider25 = InstanceFactory(EnterNumberPresenter.Factory.Impl(SignedOutNode.MetroFactory(
            sessionGraphImpl.linkNewMobileHandlerProvider)))

        // Takes only the joined room. Its only reader is the knock requests list node entry.
        knockRequestsListPresenterProvider = DefaultKnockRoom.MetroFactory(joinedRoomInstanceProvider, 24)

        // User profile presenter factory. It is read by the member details provider below and by
        // the user profile node entry.
        factoryProvider26 = InstanceFactory(UserProfilePresenter.Factory.Impl(LogoutPresenter.MetroFactory(
            providerOf(matrixClientInstance), sessionGraphImpl.defaultStartDMActionProvider,
            sessionGraphImpl.defaultSessionEnterpriseServiceProvider)))

        // Member details reads factoryProvider26 and is then read by room details (factoryProvider27).
        // The order 471, 475, 479 must hold.
        providesRoomMemberDetailsPresenterFactoryProvider = RootPresenter.MetroFactory(joinedRoomInstanceProvider,
            DefaultReportRoom.MetroFactory(factoryProvider26, 19), sessionGraphImpl.providesEncryptionServiceProvider,
            appGraphImpl.androidClipboardHelperProvider, roomCallStatePresenterProvider, 7)

        // Not cached. It is read by the room details presenter factory, by the room list presenter
        // inside the home presenter in init5() and by the room member details node entry.
        leaveRoomPresenterProvider =
            MatrixSessionCache.MetroFactory(
                InstanceFactory(matrixClientInstance),
                sessionGraphImpl.providesRoomMembershipObserverProvider,
                appGraphImpl.providesCoroutineDispatchersProvider,
                sessionGraphImpl.providesSessionCoroutineScopeProvider,
                29,
            )

        // Reads the member details and leave room providers, so it must follow both. Its only
        // reader is the room details node entry, which also takes the base room.
        factoryProvider27 = InstanceFactory(RoomDetailsPresenter.Factory.Impl(HomeFlowNode.MetroFactory.create(
            providerOf(matrixClientInstance), joinedRoomInstanceProvider,
            sessionGraphImpl.providesNotificationSettingsServiceProvider,
            providesRoomMemberDetailsPresenterFactoryProvider, leaveRoomPresenterProvider,
            roomCallStatePresenterProvider, appGraphImpl.providesCoroutineDispatchersProvider,
            appGraphImpl.noopAnalyticsServiceProvider, appGraphImpl.androidClipboardHelperProvider,
            appGraphImpl.androidToastHelperProvider, appGraphImpl.defaultAppPreferencesStoreProvider,
            sessionGraphImpl.providesSessionPreferencesStoreProvider,
            appGraphImpl.defaultNotificationDrawerManagerProvider)))

        // Its only reader is the show QR code node entry.
        factoryProvider28 = InstanceFactory(ShowQrCodePresenter.Factory.Impl(LogoutNode.MetroFactory(
            sessionGraphImpl.linkNewMobileHandlerProvider)))

        // Reads the enterprise service and login mode. Its only reader is the choose account
        // provider node entry.
        chooseAccountProviderPresenterProvider = DefaultLogoutUseCase.MetroFactory(defaultEnterpriseServiceProvider,
            loginModePresenterProvider, 12)

        // This wraps factoryProvider4 directly.
        desktopNoticePresenterProvider = DefaultKnockRoom.MetroFactory(factoryProvider4, 11)

        // View folder presenter factory built from app graph providers. Its only reader is the
        // view folder node entry.
        factoryProvider29 = InstanceFactory(ViewFolderPresenter.Factory.Impl(TuBodyJmapClient(
            DefaultOnSharedData.MetroFactory(appGraphImpl.androidFileSizeFormatterProvider,
                appGraphImpl.providesCoroutineDispatchersProvider, 7),
            appGraphImpl.providesBuildMetaProvider)))

        // Report room presenter factory over a client-based factory. Its only reader is the report
        // room node entry.
        factoryProvider30 = InstanceFactory(ReportRoomPresenter.Factory.Impl(MemoryCacheService(28,
            DefaultReportRoom.MetroFactory(providerOf(matrixClientInstance), 0))))

        // Decline-and-block presenter factory over the session's decline invite provider and the
        // snackbar dispatcher. Its only reader is the decline and block node entry.
        factoryProvider31 = InstanceFactory(DeclineAndBlockPresenter.Factory.Impl(ShareNode.MetroFactory(
            sessionGraphImpl.defaultDeclineInviteProvider, appGraphImpl.providesSnackbarDispatcherProvider)))

        // Join-by-address presenter factory over the client and the session's room alias helper.
        // Its only reader is the join room by address node entry.
        factoryProvider32 = InstanceFactory(JoinRoomByAddressPresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
            providerOf(matrixClientInstance), sessionGraphImpl.defaultRoomAliasHelperProvider)))

        // Uses the session graph's scope, unlike the moderation presenter in init2(), which uses
        // this graph's field. Its only reader is the roles and permissions node entry.
        rolesAndPermissionsPresenterProvider =
            DefaultDeclineInvite.MetroFactory(
                joinedRoomInstanceProvider,
                sessionGraphImpl.providesSessionCoroutineScopeProvider,
                appGraphImpl.noopAnalyticsServiceProvider,
                22,
            )

        // Takes only the app context. It is read by both location presenter factories in init5().
        androidLocationActionsProvider = DefaultReportRoom.MetroFactory(InstanceFactory(appGraphImpl.contextInstance), 6)

        // This is the location feature's own DefaultPermissionsPresenter, not the one imported at the
        // top and used for factoryProvider4. The full name keeps the two apart. Show location and
        // share location both read this one.
        factoryProvider33 = InstanceFactory(
            io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter.Factory.Impl(Lock(29)))

        // Read by both location presenter factories in init5(), so showing and sharing a location
        // use the same factory object.
        defaultUserLocationStateFactoryProvider = DefaultForwardEntryPoint.MetroFactory(`DefaultForwardEntryPoint$MetroFactory`.USER_LOCATION_STATE_FACTORY_ID)
    }

    /**
     * Sets the home, preferences, profile, location, pinned messages, start chat and entry point
     * providers. It reads factoryProvider33, the location providers and leaveRoomPresenterProvider
     * from init4(), and creatorProvider from init2().
     */
    private fun init5() {
        val appGraphImpl = sessionGraphImpl.appGraphImpl
        val matrixClientInstance = sessionGraphImpl.matrixClientInstance
        // Showing a location uses factoryProvider33 for permissions and the room graph's location
        // actions and user location state.
        factoryProvider34 = InstanceFactory(ShowLocationPresenter.Factory.Impl(MapStyleState.create(factoryProvider33,
            androidLocationActionsProvider, appGraphImpl.providesBuildMetaProvider,
            sessionGraphImpl.defaultDateFormatterProvider, appGraphImpl.androidStringProvider,
            joinedRoomInstanceProvider, sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
            defaultUserLocationStateFactoryProvider, sessionGraphImpl.defaultLocationServiceProvider)))

        // Room notification settings presenter factory over the joined room and the notification
        // settings service. Its only reader is the room notification settings node entry.
        factoryProvider35 = InstanceFactory(RoomNotificationSettingsPresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
            joinedRoomInstanceProvider, sessionGraphImpl.providesNotificationSettingsServiceProvider)))

        // Read twice by the home presenter chain built next: wrapped once for the room list
        // presenter, and passed directly to global search. Both therefore search through the same
        // data source factory.
        factoryProvider36 = InstanceFactory(RoomListSearchDataSource.Factory.Impl(JoinRoomFlowNode.MetroFactory(
            sessionGraphImpl.providesRoomListServiceProvider, appGraphImpl.providesCoroutineDispatchersProvider,
            sessionGraphImpl.roomListRoomSummaryFactoryProvider)))

        // The home presenter nests the room list presenter, which in turn nests global search.
        // factoryProvider36 and defaultRageshakeFeatureAvailabilityProvider must already be assigned.
        homePresenterProvider = HomePresenter.MetroFactory.create(
            providerOf(matrixClientInstance),
            sessionGraphImpl.providesSyncServiceProvider,
            appGraphImpl.providesSnackbarDispatcherProvider,
            sessionGraphImpl.defaultIndicatorServiceProvider,
            RoomListPresenter.MetroFactory.create(
                providerOf(matrixClientInstance),
                leaveRoomPresenterProvider,
                sessionGraphImpl.roomListDataSourceProvider,
                DefaultForwardEntryPoint.MetroFactory(DefaultForwardEntryPoint.MetroFactory(10)),
                DefaultKnockRoom.MetroFactory(factoryProvider36, 7),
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
                GlobalSearchPresenter.MetroFactory.create(factoryProvider36,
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

        // The preferences root wraps the emoji picker factory (factoryProvider8) with the client, and
        // builds a lock screen service factory inline from the verification and indicator services.
        preferencesRootPresenterProvider = DefaultPushHandler.MetroFactory.create(providerOf(matrixClientInstance),
            appGraphImpl.noopAnalyticsServiceProvider, sessionGraphImpl.defaultVersionFormatterProvider,
            appGraphImpl.providesSnackbarDispatcherProvider, appGraphImpl.showDeveloperSettingsProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider, sessionGraphImpl.defaultLocationServiceProvider,
            appGraphImpl.databaseSessionStoreProvider, appGraphImpl.matrixSessionCacheProvider,
            appGraphImpl.defaultAppPreferencesStoreProvider,
            SendQueues.MetroFactory(providerOf(matrixClientInstance), factoryProvider8, 15),
            DefaultLockScreenService.MetroFactory.create(providerOf(matrixClientInstance),
                sessionGraphImpl.providesSessionVerificationServiceProvider,
                appGraphImpl.providesSnackbarDispatcherProvider, sessionGraphImpl.defaultIndicatorServiceProvider,
                defaultRageshakeFeatureAvailabilityProvider, appGraphImpl.defaultFeatureFlagServiceProvider,
                sessionGraphImpl.defaultSessionEnterpriseServiceProvider),
            sessionGraphImpl.defaultTuBodyAdminRepositoryProvider)

        // The profile presenter takes the same picker and media inputs as profile editing
        // (factoryProvider21), including factoryProvider4.
        tuBodyProfilePresenterProvider = TuBodyProfilePresenter.MetroFactory.create(providerOf(matrixClientInstance),
            sessionGraphImpl.defaultPickerProvider, sessionGraphImpl.androidMediaPreProcessorProvider,
            sessionGraphImpl.defaultTemporaryUriDeleterProvider, sessionGraphImpl.defaultMediaOptimizationConfigProvider,
            factoryProvider4)

        // Logged-in event processor factory over the membership observer, the client, the
        // notification drawer and the dispatchers. Its only reader is the logged-in flow node
        // entry.
        factoryProvider37 = InstanceFactory(LoggedInEventProcessor.Factory.Impl(LoggedInEventProcessor.MetroFactory.create(
            sessionGraphImpl.providesRoomMembershipObserverProvider, providerOf(matrixClientInstance),
            appGraphImpl.defaultNotificationDrawerManagerProvider, appGraphImpl.providesCoroutineDispatchersProvider)))

        // Sharing a location uses the location permissions factory (factoryProvider33), not
        // factoryProvider4. It also needs the live location store from the session graph.
        factoryProvider38 = InstanceFactory(ShareLocationPresenter.Factory.Impl(ShapeAppearanceModel.Builder.create(
            factoryProvider33, joinedRoomInstanceProvider, appGraphImpl.noopAnalyticsServiceProvider,
            defaultMessageComposerContextProvider, androidLocationActionsProvider,
            appGraphImpl.providesBuildMetaProvider, providerOf(matrixClientInstance),
            appGraphImpl.defaultDurationFormatterProvider, sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
            sessionGraphImpl.liveLocationStoreProvider, defaultUserLocationStateFactoryProvider,
            sessionGraphImpl.defaultLocationServiceProvider)))

        // Shares creatorProvider, the pinned events timeline, the protection presenter, the link
        // presenter, both reaction presenters and the HTML converter with the messages and
        // timeline presenter factories. Its only reader is the pinned messages list node entry.
        factoryProvider39 = InstanceFactory(PinnedMessagesListPresenter.Factory.Impl(HomeFlowNode.MetroFactory.create(
            joinedRoomInstanceProvider, creatorProvider, defaultPinnedEventsTimelineProvider,
            timelineProtectionPresenterProvider, linkPresenterProvider,
            appGraphImpl.providesSnackbarDispatcherProvider, customReactionPresenterProvider,
            reactionSummaryPresenterProvider, sessionGraphImpl.providesSessionCoroutineScopeProvider,
            appGraphImpl.noopAnalyticsServiceProvider, appGraphImpl.defaultFeatureFlagServiceProvider,
            appGraphImpl.defaultAppPreferencesStoreProvider, defaultHtmlConverterProvider)))

        // The user list factory is built inline and kept only by this presenter. Its only reader
        // is the start chat node entry.
        startChatPresenterProvider = RootPresenter.MetroFactory.create(
            InstanceFactory(DefaultUserListPresenter.DefaultUserListFactory.Impl(
                DefaultUserListPresenter.MetroFactory(providerOf(matrixClientInstance)))),
            sessionGraphImpl.matrixUserRepositoryProvider, DefaultShareEntryPoint.MetroFactory(17),
            sessionGraphImpl.defaultStartDMActionProvider, appGraphImpl.providesBuildMetaProvider)

        // Id 2 builds the banner renderer over the banner's presenter, the room's requests to join.
        defaultKnockRequestsBannerRendererProvider =
            DefaultOAuthRedirectUrlProvider.MetroFactory(
                DefaultLogoutUseCase.MetroFactory(joinedRoomInstanceProvider, appGraphImpl.noopAnalyticsServiceProvider, 26),
                2,
            )

        // An entry point with no inputs. It is read by the room details flow node entry, together
        // with the roles, room details edit and security entry points below.
        defaultPollHistoryEntryPointProvider = DefaultPollHistoryEntryPoint.MetroFactory()

        defaultRolesAndPermissionsEntryPointProvider = DefaultRolesAndPermissionsEntryPoint.MetroFactory()

        // Read by the room details flow node entry.
        defaultRoomDetailsEditEntryPointProvider = DefaultShareEntryPoint.MetroFactory(10)

        defaultSecurityAndPrivacyEntryPointProvider = DefaultSecurityAndPrivacyEntryPoint.MetroFactory()

        // Forward messages presenter factory over the joined room and the session scope. Its only
        // reader is the forward messages node entry.
        factoryProvider54 = InstanceFactory(ForwardMessagesPresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
            joinedRoomInstanceProvider, sessionGraphImpl.providesSessionCoroutineScopeProvider)))

        // Reads the client and factoryProvider8. Its only reader is the profile anketa node entry.
        tuBodyProfileEditorPresenterProvider = DefaultLogoutUseCase.MetroFactory(providerOf(matrixClientInstance),
            factoryProvider8, 27)

        // Reads login mode, account provider access control and the local network gate. Its only
        // reader is the confirm account provider node entry.
        factoryProvider55 = InstanceFactory(ConfirmAccountProviderPresenter.Factory.Impl(ComponentRegistry.Builder.create(
            appGraphImpl.accountProviderDataSourceProvider, loginModePresenterProvider,
            DateFormatterFull.MetroFactory.create(appGraphImpl.rustMatrixAuthenticationServiceProvider,
                appGraphImpl.accountProviderDataSourceProvider, defaultAccountProviderAccessControlProvider,
                localNetworkPermissionGateProvider),
            appGraphImpl.defaultAppPreferencesStoreProvider, defaultEnterpriseServiceProvider)))

        // The logged-in presenter is the last user of factoryProvider4 and the local network
        // permission advisor.
        loggedInPresenterProvider = LoggedInPresenter.MetroFactory.create(providerOf(matrixClientInstance),
            sessionGraphImpl.providesSyncServiceProvider, appGraphImpl.defaultPushServiceProvider,
            sessionGraphImpl.providesSessionVerificationServiceProvider, appGraphImpl.noopAnalyticsServiceProvider,
            sessionGraphImpl.providesEncryptionServiceProvider, appGraphImpl.defaultNetworkMonitorProvider,
            sessionGraphImpl.defaultLocalNetworkPermissionAdvisorProvider, factoryProvider4)

        // Read by the edit default notification setting node entry.
        factoryProvider56 = InstanceFactory(EditDefaultNotificationSettingPresenter.Factory.Impl(ShareNode.MetroFactory(
            sessionGraphImpl.providesNotificationSettingsServiceProvider, sessionGraphImpl.providesRoomListServiceProvider)))
    }

  /*
   * From the piece RoomGraphImpl.2.kt:
   * Room-scoped graph nested in the session graph. It reaches session and app bindings through
   * sessionGraphImpl, and it implements SpaceFlowGraph.Factory so that space flow graphs are built
   * as its children.
   */

    // Wires the room-scoped presenter factories and providers.
    private fun init6() {
        // Assigned before the locals below. Its only reader is the room details flow node entry.
        defaultMediaGalleryEntryPointProvider = `DefaultMxcTools$MetroFactory`(11)
        val appGraphImpl = sessionGraphImpl.appGraphImpl
        // A local value, not a field. It reaches the rest of the graph only through
        // factoryProvider40 below.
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

        // A local value. The two DefaultOnSharedData factories inside it take different inputs and
        // are not stored anywhere. It reaches nodes only through factoryProvider41.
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
        val notificationTestsBuilder = SetFactory.builder<Any>(10, 0)
        // The builder above was sized for ten single providers and no collection providers. There
        // are exactly ten addProvider calls on it before build(). This first test reads the
        // enterprise service from init1().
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
        // A test built from the Firebase store, a factory over the session's
        // rotate-Firebase-session provider and the string provider.
        notificationTestsBuilder.addProvider(
            `SecretChatRegistrySync$MetroFactory`(
                appGraphImpl.sharedPreferencesFirebaseStoreProvider as Provider<*>,
                `DefaultOAuthUrlParser$MetroFactory`(sessionGraphImpl.defaultRotateFirebaseSessionProvider, 12) as Provider<*>,
                appGraphImpl.androidStringProvider as Provider<*>,
                16,
            ),
        )
        // Declared here, mid-method. Every use of matrixClientInstance in init6() comes after this
        // line, as Kotlin requires for a local.
        val matrixClientInstance = sessionGraphImpl.matrixClientInstance
        // The third test, built over the client and the string provider.
        notificationTestsBuilder.addProvider(
            `SendQueues$MetroFactory`(InstanceFactory(matrixClientInstance), appGraphImpl.androidStringProvider, 26),
        )

        // Push providers
        val pushProvidersBuilder = SetFactory.builder<Any>(2, 0)
        // The first of the two push providers this builder was sized for. It reads the enterprise
        // service through an inline factory.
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
        // The second push provider, built from UnifiedPush providers. The factory nested inside it
        // takes the app context and the endpoint registration handler.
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
        // Must be built before the test on the next statement, which takes the whole set.
        val pushProviders = pushProvidersBuilder.build()
        // A test that receives the whole push provider set rather than a single provider.
        notificationTestsBuilder.addProvider(
            `RetrofitFactory$MetroFactory`(pushProviders, appGraphImpl.androidStringProvider, 15),
        )
        // A test over the permission state, the SDK level, the permission actions and the strings.
        notificationTestsBuilder.addProvider(
            `DateFormatterFull$MetroFactory`.create(
                appGraphImpl.defaultPermissionStateProvider,
                appGraphImpl.defaultBuildVersionSdkIntProvider,
                sessionGraphImpl.androidPermissionActionsProvider,
                appGraphImpl.androidStringProvider,
            ),
        )
        // A test over the session id, the dispatchers and the UnifiedPush config.
        notificationTestsBuilder.addProvider(
            `DateFormatterFull$MetroFactory`.create(
                sessionGraphImpl.providesSessionIdProvider,
                `AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0`(appGraphImpl, 7),
                appGraphImpl.providesCoroutineDispatchersProvider,
                sessionGraphImpl.defaultUnifiedPushPushConfigProvider,
            ),
        )
        // A test over the UnifiedPush distributor, a context-based factory and the strings.
        notificationTestsBuilder.addProvider(
            `SecretChatRegistrySync$MetroFactory`(
                sessionGraphImpl.defaultUnifiedPushDistributorProvider as Provider<*>,
                `DefaultProxyProvider$MetroFactory`(InstanceFactory(appGraphImpl.contextInstance), 26) as Provider<*>,
                appGraphImpl.androidStringProvider as Provider<*>,
                18,
            ),
        )
        // A test over the push service, the diagnostic push handler and the clock.
        notificationTestsBuilder.addProvider(
            `RootNavStateFlowFactory$MetroFactory`.create(
                sessionGraphImpl.providesSessionIdProvider,
                appGraphImpl.defaultPushServiceProvider,
                appGraphImpl.diagnosticPushHandlerProvider,
                appGraphImpl.defaultSystemClockProvider,
                appGraphImpl.androidStringProvider,
            ),
        )
        // A test over the push service and the client.
        notificationTestsBuilder.addProvider(
            `DefaultDeclineInvite$MetroFactory`(
                appGraphImpl.defaultPushServiceProvider,
                InstanceFactory(matrixClientInstance),
                appGraphImpl.androidStringProvider,
                25,
            ),
        )
        // The tenth and last test added. The set is built right after it.
        notificationTestsBuilder.addProvider(
            `OpportunisticSyncTracker$MetroFactory`(
                appGraphImpl.defaultIsPlayServiceAvailableProvider,
                appGraphImpl.androidStringProvider,
                1,
            ),
        )
        // Built once all ten tests have been added. The troubleshoot presenter below reads the
        // built set.
        val notificationTests = notificationTestsBuilder.build()
        // A local value. It reaches nodes only through factoryProvider42.
        val troubleshootNotificationsProvider =
            `IntentResolver$MetroFactory`.create(
                sessionGraphImpl.providesSessionIdProvider,
                notificationTests,
                `DefaultOAuthUrlParser$MetroFactory`(appGraphImpl.defaultUserPushStoreFactoryProvider, 5),
                appGraphImpl.noopAnalyticsServiceProvider,
            )
        // Its only reader is the troubleshoot notifications node entry.
        factoryProvider42 = InstanceFactory(`TroubleshootNotificationsPresenter$Factory$Impl`(ConnectionPoolDelegate(troubleshootNotificationsProvider)))

        // Outgoing verification presenter factory over the session verification and encryption
        // services. Its only reader is the outgoing verification node entry.
        factoryProvider43 =
            InstanceFactory(
                `OutgoingVerificationPresenter$Factory$Impl`(
                    `ShareNode$MetroFactory`(
                        sessionGraphImpl.providesSessionVerificationServiceProvider,
                        sessionGraphImpl.providesEncryptionServiceProvider,
                    ),
                ),
            )
        // Reads factoryProvider4, set in init1().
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
        // Read by the room appearance node entry, together with the appearance presenter below.
        roomAlertsPresenterProvider =
            `RootNavStateFlowFactory$MetroFactory`(
                joinedRoomInstanceProvider,
                appGraphImpl.defaultRoomAppearanceStoreProvider,
                appGraphImpl.defaultRoomNotificationSoundsProvider,
                appGraphImpl.defaultNotificationDrawerManagerProvider,
                appGraphImpl.defaultSystemClockProvider,
                2,
            )
        // Reads the joined room, the app preferences store, the room appearance store and the
        // wallpaper files.
        roomAppearancePresenterProvider =
            `DateFormatterFull$MetroFactory`(
                joinedRoomInstanceProvider,
                appGraphImpl.defaultAppPreferencesStoreProvider,
                appGraphImpl.defaultRoomAppearanceStoreProvider,
                appGraphImpl.roomWallpaperFilesProvider,
                3,
            )
        // A local search data source factory, passed only to the room select presenter below.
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
        // Its only reader is the room select node entry.
        factoryProvider44 = InstanceFactory(`RoomSelectPresenter$Factory$Impl`(roomSelectPresenterProvider))
        // Reads the content factory and the summary formatter from init2().
        threadsListPresenterProvider =
            `DateFormatterFull$MetroFactory`(
                joinedRoomInstanceProvider,
                timelineItemContentFactoryProvider,
                defaultMessageSummaryFormatterProvider,
                sessionGraphImpl.defaultDateFormatterProvider,
                4,
            )
        // Signed-out presenter factory over the session store. Its only reader is the signed-out
        // node entry.
        factoryProvider45 =
            InstanceFactory(
                `SignedOutPresenter$Factory$Impl`(`LoggedInNode$MetroFactory`(appGraphImpl.databaseSessionStoreProvider)),
            )

        // A local value. It reads the poll content state factory from init2(), which is shared
        // with the timeline content factory.
        val pollHistoryItemsFactoryProvider =
            `CommandParser$MetroFactory`(
                defaultPollContentStateFactoryProvider,
                sessionGraphImpl.defaultDateFormatterProvider,
                appGraphImpl.providesCoroutineDispatchersProvider,
                7,
            )
        // Its only reader is the poll history node entry.
        pollHistoryPresenterProvider =
            `RootPresenter$MetroFactory`(
                sessionGraphImpl.providesSessionCoroutineScopeProvider as Provider<*>,
                defaultSendPollResponseActionProvider as Provider<*>,
                defaultEndPollActionProvider as Provider<*>,
                pollHistoryItemsFactoryProvider as Provider<*>,
                joinedRoomInstanceProvider as Provider<*>,
                4,
            )

        // Stored in a field rather than a local, because both the developer settings presenter
        // below and the app developer settings node entry read it.
        appDeveloperSettingsPresenterProvider =
            `NotificationTest$MetroFactory`.create(
                appGraphImpl.defaultFeatureFlagServiceProvider,
                defaultRageshakePreferencesPresenterProvider,
                appGraphImpl.defaultAppPreferencesStoreProvider,
                appGraphImpl.providesBuildMetaProvider,
                appGraphImpl.androidClipboardHelperProvider,
                appGraphImpl.androidToastHelperProvider,
            )
        // A local value. The inline factories built here are held only by this presenter.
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
        // Its only reader is the developer settings node entry.
        factoryProvider46 = InstanceFactory(`DeveloperSettingsPresenter$Factory$Impl`(developerSettingsPresenterProvider))

        // Reads loginModePresenterProvider from init4().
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
        // Its only reader is the login password node entry, which also takes the enterprise
        // service.
        factoryProvider48 = InstanceFactory(`LoginPasswordPresenter$Factory$Impl`(loginPasswordPresenterProvider))
        val fileViewerPresenterProvider =
            `RoomFlowNode$MetroFactory`.create(
                InstanceFactory(appGraphImpl.contextInstance),
                appGraphImpl.providesCoroutineDispatchersProvider,
                appGraphImpl.androidFileSizeFormatterProvider,
                sessionGraphImpl.fileExtensionExtractorWithValidationProvider,
                androidLocalMediaActionsProvider,
            )
        // File viewer presenter factory. Its only reader is the file viewer node entry.
        factoryProvider49 = InstanceFactory(`FileViewerPresenter$Factory$Impl`(fileViewerPresenterProvider))
        // Takes the base room, the cached gallery data source, the scanner service and the local
        // media providers.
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
        // Its only reader is the media gallery node entry.
        factoryProvider50 = InstanceFactory(`MediaGalleryPresenter$Factory$Impl`(mediaGalleryPresenterProvider))
        roomMemberListPresenterProvider =
            `DateFormatterFull$MetroFactory`(
                joinedRoomInstanceProvider,
                appGraphImpl.providesCoroutineDispatchersProvider,
                roomMemberModerationPresenterProvider,
                sessionGraphImpl.providesEncryptionServiceProvider,
                5,
            )

        // Must be set before the two local providers below that read it.
        videoCompressionPresetSelectorProvider = `DefaultForwardEntryPoint$MetroFactory`(21)
        // A local value. Only the attachments preview presenter receives it.
        val mediaProcessingProvider =
            `SendQueues$MetroFactory`(
                InstanceFactory(appGraphImpl.contextInstance),
                appGraphImpl.providesCoroutineDispatchersProvider,
                8,
            )
        // A local value. Only the optimization selector presenter below receives it.
        val videoMetadataExtractorFactoryProvider =
            InstanceFactory(
                `DefaultVideoMetadataExtractor$Factory$Impl`(
                    `DefaultUserListPresenter$MetroFactory`(InstanceFactory(appGraphImpl.contextInstance)),
                ),
            )
        // Reads the preset selector set above and the metadata extractor factory.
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
        // Reads the media sender factory from init2(), the preset selector and the optimization
        // selector factory.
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
        // Its only reader is the attachments preview node entry.
        factoryProvider51 = InstanceFactory(`AttachmentsPreviewPresenter$Factory$Impl`(attachmentsPreviewPresenterProvider))

        // Read by the attachments preview node entry, next to factoryProvider51.
        defaultLocalMediaRendererProvider =
            `RetrofitFactory$MetroFactory`(
                appGraphImpl.defaultTextFileViewerProvider,
                `AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0`(appGraphImpl, 3),
                11,
                false,
            )
        // Its only reader is the space flow node entry.
        providesSpaceServiceProvider = `DefaultProxyProvider$MetroFactory`(InstanceFactory(matrixClientInstance), 11)
        val editRoomAddressPresenterProvider =
            `LogoutPresenter$MetroFactory`(
                InstanceFactory(matrixClientInstance),
                joinedRoomInstanceProvider,
                sessionGraphImpl.defaultRoomAliasHelperProvider,
            )
        // Its only reader is the edit room address node entry.
        factoryProvider52 = InstanceFactory(`EditRoomAddressPresenter$Factory$Impl`(editRoomAddressPresenterProvider))
        val invitePeoplePresenterProvider =
            `RoomFlowNode$MetroFactory`.create(
                sessionGraphImpl.matrixUserRepositoryProvider,
                appGraphImpl.providesCoroutineDispatchersProvider,
                sessionGraphImpl.providesSessionCoroutineScopeProvider,
                appGraphImpl.defaultAppErrorStateServiceProvider,
                InstanceFactory(matrixClientInstance),
            )
        // The last assignment of the constructor chain. It is read by both the room invite members
        // and add people node entries.
        factoryProvider53 = InstanceFactory(`DefaultInvitePeoplePresenter$Factory$Impl`(invitePeoplePresenterProvider))
    }

    /**
     * Each call returns a new SpaceFlowGraphImpl that holds this room graph as its parent. Nothing
     * is cached here.
     */
    override fun create(spaceRoomList: RustSpaceRoomList): SpaceFlowGraph {
        return SpaceFlowGraphImpl(this, spaceRoomList)
    }

    /**
     * Each read builds a new instance. The getter caches nothing.
     */
    override val analyticsSendMessageWatcher: `Path$Companion`
        get() = `Path$Companion`()

  /*
   * From the piece AppGraph.Impl.SessionGraphImpl.RoomGraphImpl.kt:
   * Room graph of a session graph; builds the map from node classes to their assisted factories.
   */

    // Maps each node class to the assisted factory that builds it.
    override fun nodeFactories(): Map<KClass<*>, Any> {
        val appGraphImpl = sessionGraphImpl.appGraphImpl
        val matrixClientInstance = sessionGraphImpl.matrixClientInstance
        // buildMap(153) only presizes the map; the map holds whatever keys the put calls add. A
        // second put with the same class key would replace the earlier value.
        return buildMap(153) {
            // Every entry has the same shape: an assisted factory Impl wrapped in InstanceFactory,
            // whose invoke() returns that Impl at once, so the map's values are Impl objects. Each
            // call to nodeFactories() makes new Impls, but the providers inside them are this
            // graph's fields, so cached bindings stay shared.
            put(
                SecureBackupGenerateKeyNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(22, SignedOutNode.MetroFactory(factoryProvider))).invoke(),
            )
            put(
                ChangeRoomPermissionsNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(5, LogoutNode.MetroFactory(changeRoomPermissionsPresenterProvider))).invoke(),
            )
            put(
                ReportMessageNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(25, LogoutNode.MetroFactory(factoryProvider2))).invoke(),
            )
            // Takes factoryProvider3, both gallery data source providers, the pager keys handler,
            // the scanner service and the validation cache. All of them are set by the time the
            // constructor returns.
            put(
                MediaViewerNode::class,
                InstanceFactory(
                    ShareNodeAssistedFactory.Impl(
                        26,
                        AnchoredDraggableState.create(
                            factoryProvider3,
                            timelineMediaGalleryDataSourceProvider,
                            defaultFocusedTimelineMediaGalleryDataSourceFactoryProvider,
                            providesMatrixMediaLoaderProvider,
                            androidLocalMediaFactoryProvider,
                            appGraphImpl.providesCoroutineDispatchersProvider,
                            appGraphImpl.defaultSystemClockProvider,
                            pagerKeysHandlerProvider,
                            appGraphImpl.defaultTextFileViewerProvider,
                            `AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0`(appGraphImpl, 2),
                            sessionGraphImpl.providesSessionIdProvider,
                            defaultEnterpriseServiceProvider,
                            providesContentScannerServiceProvider,
                            defaultEventContentValidationCacheProvider,
                        )
                    )
                ).invoke(),
            )
            // Uses factoryProvider5, the notifications opt-in presenter factory from init1().
            put(
                NotificationsOptInNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(16, LogoutNode.MetroFactory(factoryProvider5))).invoke(),
            )
            put(
                ChooseSelfVerificationModeNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(18, SignedOutNode.MetroFactory(sessionGraphImpl.chooseSelfVerificationModePresenterProvider))
                ).invoke(),
            )
            put(
                MissingKeyBackupNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(14, LogoutNode.MetroFactory(appGraphImpl.missingKeyBackupPresenterProvider))).invoke(),
            )
            put(
                AdminPanelNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(6, LoggedInNode.MetroFactory(sessionGraphImpl.adminPanelPresenterProvider))).invoke(),
            )
            put(
                CreatePollNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(29, ShareNode.MetroFactory(factoryProvider6, appGraphImpl.noopAnalyticsServiceProvider))
                ).invoke(),
            )
            put(
                BugReportFlowNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(2, LoggedInNode.MetroFactory(appGraphImpl.defaultViewFolderEntryPointProvider))).invoke(),
            )
            put(
                PinUnlockNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(9, LoggedInNode.MetroFactory(factoryProvider7))).invoke(),
            )
            put(
                MediaGalleryFlowNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(25, SignedOutNode.MetroFactory(sessionGraphImpl.defaultMediaViewerEntryPointProvider))).invoke(),
            )
            // Shares factoryProvider9 to factoryProvider12 and the item presenter factories with
            // the messages node entry below.
            put(
                ThreadedMessagesNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(
                        26,
                        ShapeAppearanceModel.Builder.create(
                            joinedRoomInstanceProvider,
                            appGraphImpl.noopAnalyticsServiceProvider,
                            factoryProvider11,
                            factoryProvider12,
                            factoryProvider9,
                            factoryProvider10,
                            timelineItemPresenterFactoriesProvider,
                            appGraphImpl.defaultPermalinkParserProvider,
                            appGraphImpl.defaultAppNavigationStateServiceProvider,
                            defaultRoomMemberModerationRendererProvider,
                            sessionGraphImpl.defaultEmojiPickerRendererProvider,
                            appGraphImpl.providesCoroutineDispatchersProvider,
                        )
                    )
                ).invoke(),
            )
            put(
                SetupPinNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(8, LogoutNode.MetroFactory(sessionGraphImpl.setupPinPresenterProvider))).invoke(),
            )
            put(
                SecureBackupRootNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(27, LoggedInNode.MetroFactory(sessionGraphImpl.secureBackupRootPresenterProvider))).invoke(),
            )
            put(
                LinkNewDeviceRootNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(28, SignedOutNode.MetroFactory(sessionGraphImpl.linkNewDeviceRootPresenterProvider))).invoke(),
            )
            put(
                LogoutNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(0, LogoutNode.MetroFactory(factoryProvider13))).invoke(),
            )
            // Takes the location, poll and knock list entry points, both caches, the mention
            // updater, the pinned timeline, the timeline controller and the Vulkan check from this
            // graph, plus the base room.
            put(
                MessagesFlowNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(
                        20,
                        MessagesFlowNode.MetroFactory.create(
                            sessionGraphImpl.providesRoomListServiceProvider,
                            sessionGraphImpl.providesSessionIdProvider,
                            defaultShareLocationEntryPointProvider,
                            defaultShowLocationEntryPointProvider,
                            defaultCreatePollEntryPointProvider,
                            appGraphImpl.defaultElementCallEntryPointProvider,
                            sessionGraphImpl.defaultMediaViewerEntryPointProvider,
                            sessionGraphImpl.defaultForwardEntryPointProvider,
                            appGraphImpl.noopAnalyticsServiceProvider,
                            sessionGraphImpl.defaultLocationServiceProvider,
                            baseRoomInstanceProvider,
                            roomMemberProfilesCacheProvider,
                            roomNamesCacheProvider,
                            defaultMentionSpanUpdaterProvider,
                            sessionGraphImpl.mentionSpanThemeProvider,
                            defaultPinnedEventsTimelineProvider,
                            providesTimelineControllerProvider,
                            defaultKnockRequestsListEntryPointProvider,
                            sessionGraphImpl.defaultDateFormatterProvider,
                            appGraphImpl.providesCoroutineDispatchersProvider,
                            deviceHasVulkanSupportProvider,
                            sessionGraphImpl.defaultOutgoingVerificationEntryPointProvider,
                        )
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
                InstanceFactory(ShareNodeAssistedFactory.Impl(3, SignedOutNode.MetroFactory(factoryProvider14))).invoke(),
            )
            put(
                LockScreenSetupFlowNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(
                        6,
                        ShareNode.MetroFactory(
                            appGraphImpl.defaultPinCodeManagerProvider,
                            appGraphImpl.defaultBiometricAuthenticatorManagerProvider
                        )
                    )
                ).invoke(),
            )
            // Built entirely from session and app graph providers and the client.
            put(
                RoomFlowNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        5,
                        RoomFlowNode.MetroFactory.create(
                            providerOf(matrixClientInstance),
                            sessionGraphImpl.defaultJoinRoomEntryPointProvider,
                            sessionGraphImpl.defaultRoomAliasResolverEntryPointProvider,
                            sessionGraphImpl.providesRoomMembershipObserverProvider,
                            appGraphImpl.noopAnalyticsServiceProvider,
                        )
                    )
                ).invoke(),
            )
            put(
                GeneralSettingsNode::class,
                InstanceFactory(
                    LabsNodeAssistedFactory.Impl(
                        14,
                        JoinRoomFlowNode.MetroFactory(
                            sessionGraphImpl.moderationAndSafetyPresenterProvider,
                            sessionGraphImpl.labsPresenterProvider,
                            appGraphImpl.defaultAppPreferencesStoreProvider
                        )
                    )
                ).invoke(),
            )
            put(
                RecoveryPassphraseNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(23, LoggedInNode.MetroFactory(factoryProvider15))).invoke(),
            )
            put(
                LocationSettingsNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(15, LogoutNode.MetroFactory(sessionGraphImpl.locationSettingsPresenterProvider))).invoke(),
            )
            put(
                AccountSelectNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(21, LogoutNode.MetroFactory(factoryProvider16))).invoke(),
            )
            put(
                ViewFileNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(19, ShareNode.MetroFactory(factoryProvider17, appGraphImpl.defaultTextFileViewerProvider))).invoke(),
            )
            put(
                ConfigureRoomNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(12, ShareNode.MetroFactory(factoryProvider18, appGraphImpl.noopAnalyticsServiceProvider))
                ).invoke(),
            )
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
                        )
                    )
                ).invoke(),
            )
            put(
                PushHistoryNode::class,
                InstanceFactory(
                    ShareNodeAssistedFactory.Impl(29, MediaGalleryNode.MetroFactory(factoryProvider19, appGraphImpl.noopScreenTrackerProvider))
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
                            sessionGraphImpl.defaultTuBodyMailRepositoryProvider
                        )
                    )
                ).invoke(),
            )
            put(
                AvatarViewerNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(22, ViewFolderNode.MetroFactory(factoryProvider20))).invoke(),
            )
            put(
                EditUserProfileNode::class,
                InstanceFactory(
                    LabsNodeAssistedFactory.Impl(27, ShareNode.MetroFactory(factoryProvider21, sessionGraphImpl.defaultPermalinkBuilderProvider))
                ).invoke(),
            )
            // Reads rootPresenterProvider and account provider access control from init3(). All
            // other inputs come from the app graph.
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
                        )
                    )
                ).invoke(),
            )
            put(ErrorNode::class, InstanceFactory(RootNodeAssistedFactory.Impl(3, zzae(29))).invoke())
            put(
                LockScreenFlowNode::class,
                InstanceFactory(LockScreenFlowNodeAssistedFactory.Impl(LockScreenFlowNode.MetroFactory())).invoke(),
            )
            put(
                ManageAuthorizedSpacesNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(2, LogoutNode.MetroFactory(manageAuthorizedSpacesPresenterProvider))).invoke(),
            )
            put(
                OnBoardingNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(18, SignedOutNode.MetroFactory(factoryProvider22))).invoke(),
            )
            put(
                BugReportNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(3, ShareNode.MetroFactory(bugReportPresenterProvider, appGraphImpl.defaultBugReporterProvider))
                ).invoke(),
            )
            put(
                AppearanceNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(8, LoggedInNode.MetroFactory(sessionGraphImpl.appearancePresenterProvider))).invoke(),
            )
            put(
                LabsNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(0, LoggedInNode.MetroFactory(sessionGraphImpl.labsPresenterProvider))).invoke(),
            )
            put(
                MessageTextSizeNode::class,
                InstanceFactory(
                    LabsNodeAssistedFactory.Impl(
                        18,
                        ShareNode.MetroFactory(
                            sessionGraphImpl.messageTextSizePresenterProvider,
                            sessionGraphImpl.defaultTimelineSampleRendererProvider
                        )
                    )
                ).invoke(),
            )
            put(
                SecureBackupSetupNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(28, ShareNode.MetroFactory(factoryProvider23, appGraphImpl.providesSnackbarDispatcherProvider))
                ).invoke(),
            )
            put(
                ChangeRolesNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(6, SignedOutNode.MetroFactory(factoryProvider24))).invoke(),
            )
            put(
                EnterNumberNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(26, LogoutNode.MetroFactory(factoryProvider25))).invoke(),
            )
            put(
                KnockRequestsListNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(22, LogoutNode.MetroFactory(knockRequestsListPresenterProvider))).invoke(),
            )
            // Takes factoryProvider27 and the base room.
            put(
                RoomDetailsNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        11,
                        SyncOrchestrator.MetroFactory(
                            factoryProvider27,
                            baseRoomInstanceProvider,
                            appGraphImpl.noopAnalyticsServiceProvider,
                            sessionGraphImpl.internalLeaveRoomRendererProvider,
                        )
                    )
                ).invoke(),
            )
            put(
                ShowQrCodeNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(27, LoggedInNode.MetroFactory(factoryProvider28))).invoke(),
            )
            put(
                ChooseAccountProviderNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(11, LogoutNode.MetroFactory(chooseAccountProviderPresenterProvider))).invoke(),
            )
            put(
                DesktopNoticeNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(25, LoggedInNode.MetroFactory(desktopNoticePresenterProvider))).invoke(),
            )
            put(
                OtherSessionVerificationNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        9,
                        JoinRoomFlowNode.MetroFactory.create(
                            appGraphImpl.defaultSessionGraphFactoryProvider,
                            appGraphImpl.matrixSessionCacheProvider,
                            appGraphImpl.defaultSessionVerificationEntryPointProvider
                        )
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
                InstanceFactory(ShareNodeAssistedFactory.Impl(20, ViewFolderNode.MetroFactory(factoryProvider29))).invoke(),
            )
            put(
                NotificationSettingsNode::class,
                InstanceFactory(
                    LabsNodeAssistedFactory.Impl(20, SignedOutNode.MetroFactory(sessionGraphImpl.notificationSettingsPresenterProvider))
                ).invoke(),
            )
            put(
                PrivacySettingsNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(22, LogoutNode.MetroFactory(sessionGraphImpl.privacySettingsPresenterProvider))).invoke(),
            )
            put(
                ScanQrCodeNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(29, LoggedInNode.MetroFactory(sessionGraphImpl.scanQrCodePresenterProvider))).invoke(),
            )
            put(
                ReportRoomNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(0, LogoutNode.MetroFactory(factoryProvider30))).invoke(),
            )
            put(
                DeclineAndBlockNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(20, LoggedInNode.MetroFactory(factoryProvider31))).invoke(),
            )
            put(
                UpdateNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(26, LoggedInNode.MetroFactory(sessionGraphImpl.defaultVersionFormatterProvider))).invoke(),
            )
            put(
                JoinRoomByAddressNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(13, LogoutNode.MetroFactory(factoryProvider32))).invoke(),
            )
            put(
                RolesAndPermissionsNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(8, LogoutNode.MetroFactory(rolesAndPermissionsPresenterProvider))).invoke(),
            )
            put(
                ShowLocationNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(2, ShareNode.MetroFactory(factoryProvider34, appGraphImpl.noopAnalyticsServiceProvider))
                ).invoke(),
            )
            put(
                OtherSessionIncomingVerificationNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        8,
                        JoinRoomFlowNode.MetroFactory.create(
                            appGraphImpl.defaultSessionGraphFactoryProvider,
                            appGraphImpl.matrixSessionCacheProvider,
                            appGraphImpl.defaultIncomingVerificationEntryPointProvider
                        )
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
                    ReportRoomNodeAssistedFactory.Impl(15, ShareNode.MetroFactory(factoryProvider35, appGraphImpl.noopAnalyticsServiceProvider))
                ).invoke(),
            )
            put(
                ModerationAndSafetyNode::class,
                InstanceFactory(
                    LabsNodeAssistedFactory.Impl(19, LogoutNode.MetroFactory(sessionGraphImpl.moderationAndSafetyPresenterProvider))
                ).invoke(),
            )
            // Reads homePresenterProvider, preferencesRootPresenterProvider and
            // tuBodyProfilePresenterProvider from init5().
            put(
                HomeFlowNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        19,
                        HomeFlowNode.MetroFactory.create(
                            providerOf(matrixClientInstance),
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
                        )
                    )
                ).invoke(),
            )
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
                        )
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
                        )
                    )
                ).invoke(),
            )
            put(
                PromoCodesNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(24, LoggedInNode.MetroFactory(sessionGraphImpl.promoCodesPresenterProvider))).invoke(),
            )
            // Reads factoryProvider37 and this graph's enterprise service. All other inputs come
            // from the session and app graphs or the client.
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
                            InstanceFactory(matrixClientInstance),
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
                            factoryProvider37,
                            sessionGraphImpl.tuBodyPresencePublisherProvider,
                            sessionGraphImpl.defaultTuBodyStoriesRepositoryProvider,
                            sessionGraphImpl.defaultTuBodyFriendsRepositoryProvider,
                            sessionGraphImpl.defaultTuBodyRewardsRepositoryProvider,
                        )
                    )
                ).invoke(),
            )
            put(DependenciesDetailsNode::class, InstanceFactory(RootNodeAssistedFactory.Impl(1, Lock(28))).invoke())
            put(
                ShareLocationNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(1, ShareNode.MetroFactory(factoryProvider38, appGraphImpl.noopAnalyticsServiceProvider))
                ).invoke(),
            )
            put(
                RoomDirectoryNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(17, LoggedInNode.MetroFactory(sessionGraphImpl.roomDirectoryPresenterProvider))).invoke(),
            )
            // Takes factoryProvider39 and factoryProvider10, so the pinned messages list uses the
            // same action list factory as the messages screen.
            put(
                PinnedMessagesListNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(
                        24,
                        TooltipPopup(
                            factoryProvider39,
                            factoryProvider10,
                            timelineItemPresenterFactoriesProvider,
                            appGraphImpl.defaultPermalinkParserProvider,
                            sessionGraphImpl.defaultEmojiPickerRendererProvider,
                            appGraphImpl.androidClipboardHelperProvider,
                            appGraphImpl.androidToastHelperProvider,
                        )
                    )
                ).invoke(),
            )
            put(
                ClassicFlowNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(12, SignedOutNode.MetroFactory(appGraphImpl.classicFlowNodeHelperProvider))).invoke(),
            )
            put(
                StartChatNode::class,
                InstanceFactory(
                    ShareNodeAssistedFactory.Impl(
                        14,
                        JoinRoomFlowNode.MetroFactory(
                            startChatPresenterProvider,
                            appGraphImpl.noopAnalyticsServiceProvider,
                            sessionGraphImpl.defaultInviteFriendsUseCaseProvider
                        )
                    )
                ).invoke(),
            )
            // Given the joined room provider directly.
            put(
                RolesAndPermissionsFlowNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(4, LoggedInNode.MetroFactory(joinedRoomInstanceProvider))).invoke(),
            )
            put(
                ResetIdentityFlowNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        24,
                        JoinRoomFlowNode.MetroFactory(
                            sessionGraphImpl.resetIdentityFlowManagerProvider,
                            sessionGraphImpl.providesSessionCoroutineScopeProvider,
                            sessionGraphImpl.defaultSessionEnterpriseServiceProvider
                        )
                    )
                ).invoke(),
            )
            put(CodeConfirmationNode::class, InstanceFactory(RootNodeAssistedFactory.Impl(2, `ImageCapture$1`(29))).invoke())
            put(
                TuBodyProfileNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(29, LogoutNode.MetroFactory(tuBodyProfilePresenterProvider))).invoke(),
            )
            // Takes the session graph's room graph factory provider.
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
                            providerOf(matrixClientInstance),
                            appGraphImpl.defaultActiveRoomsHolderProvider,
                            appGraphImpl.noopAnalyticsServiceProvider,
                            sessionGraphImpl.defaultRoomGraphFactoryProvider,
                        )
                    )
                ).invoke(),
            )
            // Takes the same four factory providers as the threaded messages entry, plus the media
            // player, the knock banner renderer, the validation cache and the timeline controller.
            put(
                MessagesNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(
                        21,
                        Curve25519.create(
                            providerOf(appGraphImpl.contextInstance),
                            sessionGraphImpl.providesSessionCoroutineScopeProvider,
                            joinedRoomInstanceProvider,
                            appGraphImpl.noopAnalyticsServiceProvider,
                            factoryProvider11,
                            factoryProvider12,
                            factoryProvider9,
                            factoryProvider10,
                            timelineItemPresenterFactoriesProvider,
                            defaultMediaPlayerProvider,
                            appGraphImpl.defaultPermalinkParserProvider,
                            defaultKnockRequestsBannerRendererProvider,
                            defaultRoomMemberModerationRendererProvider,
                            defaultEventContentValidationCacheProvider,
                            sessionGraphImpl.defaultEmojiPickerRendererProvider,
                            providesTimelineControllerProvider,
                        )
                    )
                ).invoke(),
            )
            // Reads the poll history, roles, security and room details edit entry points from
            // init5(), and the gallery entry point from init6().
            put(
                RoomDetailsFlowNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        10,
                        AnchoredDraggableState.create(
                            defaultPollHistoryEntryPointProvider,
                            appGraphImpl.defaultElementCallEntryPointProvider,
                            joinedRoomInstanceProvider,
                            appGraphImpl.noopAnalyticsServiceProvider,
                            sessionGraphImpl.defaultMessagesEntryPointProvider,
                            defaultKnockRequestsListEntryPointProvider,
                            sessionGraphImpl.defaultMediaViewerEntryPointProvider,
                            defaultMediaGalleryEntryPointProvider,
                            sessionGraphImpl.defaultOutgoingVerificationEntryPointProvider,
                            sessionGraphImpl.defaultReportRoomEntryPointProvider,
                            sessionGraphImpl.defaultChangeRoomMemberRolesEntyPointProvider,
                            defaultRolesAndPermissionsEntryPointProvider,
                            defaultSecurityAndPrivacyEntryPointProvider,
                            defaultRoomDetailsEditEntryPointProvider,
                        )
                    )
                ).invoke(),
            )
            put(
                IncomingVerificationNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(17, SignedOutNode.MetroFactory(factoryProvider40))).invoke(),
            )
            put(
                AnalyticsOptInNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(10, SignedOutNode.MetroFactory(appGraphImpl.analyticsOptInPresenterProvider))).invoke(),
            )
            // Shares the member details and leave room providers with the room details presenter
            // factory.
            put(
                RoomMemberDetailsNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        14,
                        Retrofit(
                            appGraphImpl.noopAnalyticsServiceProvider,
                            sessionGraphImpl.defaultPermalinkBuilderProvider,
                            joinedRoomInstanceProvider,
                            providesRoomMemberDetailsPresenterFactoryProvider,
                            leaveRoomPresenterProvider,
                            sessionGraphImpl.internalLeaveRoomRendererProvider,
                        )
                    )
                ).invoke(),
            )
            put(
                ChangeRoomMemberRolesRootNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(7, LoggedInNode.MetroFactory(sessionGraphImpl.defaultRoomGraphFactoryProvider))).invoke(),
            )
            put(
                BlockedUsersNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(9, LogoutNode.MetroFactory(sessionGraphImpl.blockedUsersPresenterProvider))).invoke(),
            )
            // Takes factoryProvider41 from init6().
            put(
                ShareNode::class,
                InstanceFactory(
                    ShareNodeAssistedFactory.Impl(0, ShareNode.MetroFactory(factoryProvider41, appGraphImpl.defaultRoomSelectEntryPointProvider))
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
                InstanceFactory(LabsNodeAssistedFactory.Impl(13, SignedOutNode.MetroFactory(sessionGraphImpl.activeDevicesPresenterProvider))).invoke(),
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
                    ShareNodeAssistedFactory.Impl(28, MediaGalleryNode.MetroFactory(appGraphImpl.noopScreenTrackerProvider, factoryProvider42))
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
                            factoryProvider26
                        )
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
                InstanceFactory(ShareNodeAssistedFactory.Impl(18, LoggedInNode.MetroFactory(factoryProvider43))).invoke(),
            )
            put(
                SecureBackupDisableNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(20, LoggedInNode.MetroFactory(sessionGraphImpl.secureBackupDisablePresenterProvider))
                ).invoke(),
            )
            put(
                AccountsManagementNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(5, SignedOutNode.MetroFactory(sessionGraphImpl.accountsManagementPresenterProvider))).invoke(),
            )
            put(
                StartChatFlowNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(12, LoggedInNode.MetroFactory(sessionGraphImpl.defaultCreateRoomEntryPointProvider))).invoke(),
            )
            // Takes roomDetailsEditPresenterProvider from init6().
            put(
                RoomDetailsEditNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        16,
                        ShareNode.MetroFactory(roomDetailsEditPresenterProvider, appGraphImpl.noopAnalyticsServiceProvider)
                    )
                ).invoke(),
            )
            // Reads the appearance and alerts presenters from init6().
            put(
                RoomAppearanceNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(
                        22,
                        JoinRoomFlowNode.MetroFactory(
                            roomAppearancePresenterProvider,
                            roomAlertsPresenterProvider,
                            sessionGraphImpl.defaultTimelineSampleRendererProvider
                        )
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
                        )
                    )
                ).invoke(),
            )
            put(
                RoomAliasResolverNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(9, SignedOutNode.MetroFactory(sessionGraphImpl.providesRoomAliasResolverPresenterFactoryProvider))
                ).invoke(),
            )
            put(
                RoomSelectNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(27, RoomSelectNode.MetroFactory(factoryProvider44))).invoke(),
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
                        )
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
                        )
                    )
                ).invoke(),
            )
            put(
                ThreadsListNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(27, SignedOutNode.MetroFactory(threadsListPresenterProvider))).invoke(),
            )
            put(
                SignedOutNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(5, SignedOutNode.MetroFactory(factoryProvider45))).invoke(),
            )
            put(
                PollHistoryNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(2, LoggedInNode.MetroFactory(pollHistoryPresenterProvider))).invoke(),
            )
            put(
                EventDebugInfoNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(
                        28,
                        ShareNode.MetroFactory(appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider)
                    )
                ).invoke(),
            )
            put(
                JoinedRoomFlowNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        6,
                        ShareNode.MetroFactory(sessionGraphImpl.loadingRoomStateFlowFactoryProvider, appGraphImpl.noopAnalyticsServiceProvider)
                    )
                ).invoke(),
            )
            put(
                DeveloperSettingsNode::class,
                InstanceFactory(
                    LabsNodeAssistedFactory.Impl(11, ShareNode.MetroFactory(factoryProvider46, appGraphImpl.noopExtraDeveloperOptionsRendererProvider))
                ).invoke(),
            )
            put(
                PollHistoryFlowNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(1, SignedOutNode.MetroFactory(defaultCreatePollEntryPointProvider))).invoke(),
            )
            put(
                LoginWithClassicNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(13, LoggedInNode.MetroFactory(factoryProvider47))).invoke(),
            )
            put(
                LoginPasswordNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(17, ShareNode.MetroFactory(factoryProvider48, defaultEnterpriseServiceProvider))
                ).invoke(),
            )
            put(
                FileViewerNode::class,
                InstanceFactory(
                    ShareNodeAssistedFactory.Impl(23, ShareNode.MetroFactory(factoryProvider49, appGraphImpl.defaultTextFileViewerProvider))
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
                        ShareNode.MetroFactory(appDeveloperSettingsPresenterProvider, appGraphImpl.noopExtraDeveloperOptionsRendererProvider)
                    )
                ).invoke(),
            )
            put(
                SignedOutFlowNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(appGraphImpl.databaseSessionStoreProvider))).invoke(),
            )
            put(
                AnalyticsSettingsNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(7, SignedOutNode.MetroFactory(sessionGraphImpl.analyticsSettingsPresenterProvider))).invoke(),
            )
            put(
                MediaGalleryNode::class,
                InstanceFactory(
                    ShareNodeAssistedFactory.Impl(24, MediaGalleryNode.MetroFactory(factoryProvider50, mediaItemPresenterFactoriesProvider))
                ).invoke(),
            )
            put(
                RoomMemberListNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        13,
                        JoinRoomFlowNode.MetroFactory(
                            roomMemberListPresenterProvider,
                            appGraphImpl.noopAnalyticsServiceProvider,
                            defaultRoomMemberModerationRendererProvider
                        )
                    )
                ).invoke(),
            )
            put(
                MediaSettingsNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(17, LoggedInNode.MetroFactory(sessionGraphImpl.mediaSettingsPresenterProvider))).invoke(),
            )
            // Takes factoryProvider51 and the local media renderer, both from init6().
            put(
                AttachmentsPreviewNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(
                        23,
                        SyncOrchestrator.MetroFactory(
                            factoryProvider51,
                            defaultLocalMediaRendererProvider,
                            sessionGraphImpl.providesSessionIdProvider,
                            defaultEnterpriseServiceProvider
                        )
                    )
                ).invoke(),
            )
            put(
                SetupBiometricNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(7, LoggedInNode.MetroFactory(sessionGraphImpl.setupBiometricPresenterProvider))).invoke(),
            )
            put(
                TuBodyVpnNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(1, SignedOutNode.MetroFactory(sessionGraphImpl.tuBodyVpnPresenterProvider))).invoke(),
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
                        )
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
                            sessionGraphImpl.defaultDeclineAndBlockEntryPointProvider
                        )
                    )
                ).invoke(),
            )
            // Passes this room graph itself, which implements SpaceFlowGraph.Factory.
            put(
                SpaceFlowNode::class,
                InstanceFactory(
                    ShareNodeAssistedFactory.Impl(
                        6,
                        SpaceFlowNode.MetroFactory(
                            joinedRoomInstanceProvider,
                            providesSpaceServiceProvider,
                            providerOf(this@RoomGraphImpl),
                            sessionGraphImpl.defaultCreateRoomEntryPointProvider,
                            sessionGraphImpl.defaultChangeRoomMemberRolesEntyPointProvider,
                            sessionGraphImpl.providesSessionCoroutineScopeProvider,
                        )
                    )
                ).invoke(),
            )
            put(
                ViewFolderFlowNode::class,
                InstanceFactory(ViewFolderFlowNodeAssistedFactory.Impl(ViewFolderFlowNode.MetroFactory())).invoke(),
            )
            put(
                LoggedInAppScopeFlowNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        1,
                        ShareNode.MetroFactory(appGraphImpl.defaultSessionGraphFactoryProvider, appGraphImpl.defaultImageLoaderHolderProvider)
                    )
                ).invoke(),
            )
            put(
                AboutNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(sessionGraphImpl.aboutPresenterProvider))).invoke(),
            )
            put(
                LockScreenSettingsFlowNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(appGraphImpl.defaultPinCodeManagerProvider))).invoke(),
            )
            put(
                EditRoomAddressNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(1, LoggedInNode.MetroFactory(factoryProvider52))).invoke(),
            )
            put(RootNode::class, InstanceFactory(RootNodeAssistedFactory.Impl(0, NioMoverAdapter())).invoke())
            // Shares factoryProvider53 with the add people entry.
            put(
                RoomInviteMembersNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        12,
                        SyncOrchestrator.MetroFactory(
                            appGraphImpl.noopAnalyticsServiceProvider,
                            sessionGraphImpl.defaultInvitePeopleRendererProvider,
                            joinedRoomInstanceProvider,
                            factoryProvider53,
                        )
                    )
                ).invoke(),
            )
            put(
                ForwardMessagesNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        14,
                        JoinRoomFlowNode.MetroFactory(
                            factoryProvider54,
                            appGraphImpl.defaultRoomSelectEntryPointProvider,
                            sessionGraphImpl.providesSessionIdProvider,
                        )
                    )
                ).invoke(),
            )
            put(
                TuBodyProfileAnketaNode::class,
                InstanceFactory(
                    LabsNodeAssistedFactory.Impl(
                        28,
                        ShareNode.MetroFactory(
                            tuBodyProfileEditorPresenterProvider,
                            sessionGraphImpl.defaultEmojiPickerRendererProvider
                        )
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
                InstanceFactory(LabsNodeAssistedFactory.Impl(16, SignedOutNode.MetroFactory(sessionGraphImpl.tuBodyMailPresenterProvider))).invoke(),
            )
            put(
                ConfirmAccountProviderNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(15, SignedOutNode.MetroFactory(factoryProvider55))).invoke(),
            )
            put(
                LoggedInNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(4, LoggedInNode.MetroFactory(loggedInPresenterProvider))).invoke(),
            )
            put(
                PreferencesRootNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(25, LogoutNode.MetroFactory(preferencesRootPresenterProvider))).invoke(),
            )
            put(
                ProfileAppearanceNode::class,
                InstanceFactory(
                    LabsNodeAssistedFactory.Impl(23, SignedOutNode.MetroFactory(sessionGraphImpl.profileAppearancePresenterProvider))
                ).invoke(),
            )
            put(
                SecurityAndPrivacyFlowNode::class,
                InstanceFactory(ReportRoomNodeAssistedFactory.Impl(29, SignedOutNode.MetroFactory(joinedRoomInstanceProvider))).invoke(),
            )
            put(
                AccountDeactivationNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(13, LoggedInNode.MetroFactory(sessionGraphImpl.accountDeactivationPresenterProvider))
                ).invoke(),
            )
            put(
                AddPeopleNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(11, ShareNode.MetroFactory(factoryProvider53, sessionGraphImpl.defaultInvitePeopleRendererProvider))
                ).invoke(),
            )
            put(
                EditDefaultNotificationSettingNode::class,
                InstanceFactory(LabsNodeAssistedFactory.Impl(21, LoggedInNode.MetroFactory(factoryProvider56))).invoke(),
            )
            // Shares factoryProvider7 with the pin unlock entry.
            put(
                DeviceUnlockNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(3, ShareNode.MetroFactory(sessionGraphImpl.deviceUnlockPresenterProvider, factoryProvider7))
                ).invoke(),
            )
        }
    }
}
