package io.element.android.x.di

import androidx.appcompat.widget.TooltipPopup
import androidx.camera.core.`ImageCapture$1`
import androidx.collection.internal.Lock
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.ui.node.NodeChain
import androidx.room.util.providerOf
import coil3.memory.MemoryCacheService

import com.google.android.gms.cloudmessaging.zzae
import com.google.android.material.shape.ShapeAppearanceModel
import com.wireguard.crypto.Curve25519

import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.RootFlowNodeAssistedFactory
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.room.joined.JoinedRoomFlowNode
import io.element.android.appnav.room.joined.JoinedRoomLoadedFlowNode
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode
import io.element.android.appnav.verification.OtherSessionVerificationNode
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.createroom.impl.CreateRoomFlowNode
import io.element.android.features.createroom.impl.CreateRoomFlowNodeAssistedFactory
import io.element.android.features.createroom.impl.addpeople.AddPeopleNode
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomNode
import io.element.android.features.deactivation.impl.AccountDeactivationNode
import io.element.android.features.forward.impl.ForwardMessagesNode
import io.element.android.features.ftue.impl.FtueFlowNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.sessionverification.FtueSessionVerificationFlowNode
import io.element.android.features.ftue.impl.sessionverification.choosemode.ChooseSelfVerificationModeNode
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockNode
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
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.classic.root.RootNodeAssistedFactory
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.LogoutFlowNode
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.logout.impl.LogoutNodeAssistedFactory
import io.element.android.features.messages.impl.MessagesFlowNode
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.messages.impl.appearance.RoomAppearanceNode
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewNode
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListNode
import io.element.android.features.messages.impl.report.ReportMessageNode
import io.element.android.features.messages.impl.threads.ThreadedMessagesNode
import io.element.android.features.messages.impl.threads.list.ThreadsListNode
import io.element.android.features.messages.impl.timeline.debug.EventDebugInfoNode
import io.element.android.features.poll.impl.create.CreatePollNode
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
import io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNode
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressNode
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesNode
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyNode
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.share.impl.ShareNodeAssistedFactory
import io.element.android.features.signedout.impl.SignedOutFlowNode
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.features.space.impl.addroom.AddRoomToSpaceNode
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.leave.LeaveSpaceNode
import io.element.android.features.space.impl.root.SpaceNode
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.features.space.impl.settings.SpaceSettingsNode
import io.element.android.features.startchat.impl.StartChatFlowNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressNode
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.features.userprofile.impl.UserProfileFlowNode
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationNode
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationNode
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeAssistedFactory
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryNode
import io.element.android.libraries.mediaviewer.impl.gallery.root.MediaGalleryFlowNode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import io.element.android.libraries.slashcommands.impl.CommandExecutor
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsNode
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryNode
import io.element.android.x.di.`AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0` as SessionGraphProviderLambda

import kotlin.coroutines.jvm.internal.ModuleNameRetriever
import kotlin.reflect.KClass

import kotlinx.io.files.NioMoverAdapter
import okhttp3.Dispatcher
import org.jsoup.safety.Cleaner
import org.maplibre.compose.map.MapStyleState

import retrofit2.Retrofit

/**
 * Space flow graph: it builds the node factory map from the providers held
 * in this graph and in the session and room graphs.
 */
internal class SpaceFlowGraphImpl(
    val roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl,
    val spaceRoomListInstanceProvider: InstanceFactory<*>,
    val factoryProvider: InstanceFactory<*>,
    val factoryProvider2: InstanceFactory<*>,
    val factoryProvider3: InstanceFactory<*>,
    val defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory,
    val factoryProvider4: InstanceFactory<*>,
    val factoryProvider6: InstanceFactory<*>,
    val factoryProvider7: InstanceFactory<*>,
    val factoryProvider8: InstanceFactory<*>,
    val factoryProvider10: InstanceFactory<*>,
    val factoryProvider11: InstanceFactory<*>,
    val factoryProvider12: InstanceFactory<*>,
    val factoryProvider13: InstanceFactory<*>,
    val factoryProvider14: InstanceFactory<*>,
    val factoryProvider15: InstanceFactory<*>,
    val factoryProvider16: InstanceFactory<*>,
    val factoryProvider17: InstanceFactory<*>,
    val factoryProvider18: InstanceFactory<*>,
    val factoryProvider19: InstanceFactory<*>,
    val factoryProvider20: InstanceFactory<*>,
    val factoryProvider21: InstanceFactory<*>,
    val factoryProvider22: InstanceFactory<*>,
    val rootPresenterProvider: RootPresenter.MetroFactory,
    val defaultAccountProviderAccessControlProvider: DefaultLogoutUseCase.MetroFactory,
    val factoryProvider23: InstanceFactory<*>,
    val bugReportPresenterProvider: RootPresenter.MetroFactory,
    val factoryProvider24: InstanceFactory<*>,
    val factoryProvider25: InstanceFactory<*>,
    val factoryProvider26: InstanceFactory<*>,
    val factoryProvider27: InstanceFactory<*>,
    val providesRoomMemberDetailsPresenterFactoryProvider: RootPresenter.MetroFactory,
    val factoryProvider28: InstanceFactory<*>,
    val factoryProvider29: InstanceFactory<*>,
    val chooseAccountProviderPresenterProvider: DefaultLogoutUseCase.MetroFactory,
    val desktopNoticePresenterProvider: DefaultKnockRoom.MetroFactory,
    val factoryProvider30: InstanceFactory<*>,
    val factoryProvider31: InstanceFactory<*>,
    val factoryProvider32: InstanceFactory<*>,
    val factoryProvider33: InstanceFactory<*>,
    val factoryProvider35: InstanceFactory<*>,
    val factoryProvider36: InstanceFactory<*>,
    val homePresenterProvider: HomePresenter.MetroFactory,
    val preferencesRootPresenterProvider: DefaultPushHandler.MetroFactory,
    val tuBodyProfilePresenterProvider: TuBodyProfilePresenter.MetroFactory,
    val factoryProvider38: InstanceFactory<*>,
    val factoryProvider39: InstanceFactory<*>,
    val factoryProvider40: InstanceFactory<*>,
    val spaceSettingsPresenterProvider: DefaultReportRoom.MetroFactory,
    val startChatPresenterProvider: RootPresenter.MetroFactory,
    val defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory,
    val factoryProvider41: InstanceFactory<*>,
    val addRoomToSpacePresenterProvider: CommandExecutor.MetroFactory,
    val factoryProvider42: InstanceFactory<*>,
    val factoryProvider43: InstanceFactory<*>,
    val factoryProvider44: InstanceFactory<*>,
    val roomDetailsEditPresenterProvider: NotificationTest.MetroFactory,
    val factoryProvider45: InstanceFactory<*>,
    val factoryProvider46: InstanceFactory<*>,
    val appDeveloperSettingsPresenterProvider: NotificationTest.MetroFactory,
    val factoryProvider47: InstanceFactory<*>,
    val factoryProvider48: InstanceFactory<*>,
    val factoryProvider49: InstanceFactory<*>,
    val factoryProvider50: InstanceFactory<*>,
    val factoryProvider51: InstanceFactory<*>,
    val factoryProvider52: InstanceFactory<*>,
    val spacePresenterProvider: SpacePresenter.MetroFactory,
    val factoryProvider53: InstanceFactory<*>,
    val factoryProvider54: InstanceFactory<*>,
    val factoryProvider55: InstanceFactory<*>,
    val tuBodyProfileEditorPresenterProvider: DefaultLogoutUseCase.MetroFactory,
    val factoryProvider56: InstanceFactory<*>,
    val loggedInPresenterProvider: LoggedInPresenter.MetroFactory,
    val factoryProvider57: InstanceFactory<*>,
) : SpaceFlowGraph {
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
            InstanceFactory(ShareNodeAssistedFactory.Impl(19, SignedOutNode.MetroFactory(factoryProvider18))).invoke(),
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
