/*
 * Keeps, for one session graph object, the dependency providers that presenters, entry points,
 * repositories and services are resolved through. Besides the providers it holds two plain
 * references: the enclosing app graph and a RustMatrixClient. Each provider has one of three
 * shapes. A DoubleCheck builds its value once and then returns that same object. An
 * InstanceFactory returns a value it already holds. A MetroFactory comes from a named class. The
 * lateinit fields at the top must be assigned before anything reads them, while the vals below
 * stay fixed for the object's lifetime.
 */
package io.element.android.x.di

import dev.zacsweers.metro.internal.SetFactory
import kotlin.properties.Delegates
import androidx.camera.core.`ImageCapture$1`
import androidx.collection.internal.LockMerged as Lock
import androidx.compose.ui.node.NodeChainMerged as NodeChain
import coil3.ComponentRegistryMerged.Builder
import com.google.android.gms.cloudmessaging.zzaeMerged as zzae
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.RootFlowNodeAssistedFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.intent.IntentResolver.MetroFactory as IntentResolverMetroFactory
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.LoggedInPresenter.MetroFactory
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SecretChatRegistrySync.MetroFactory as SecretChatRegistrySyncMetroFactory
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.loggedin.SendQueues.MetroFactory as SendQueuesMetroFactory
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.room.RoomFlowNode.MetroFactory as RoomFlowNodeMetroFactory
import io.element.android.appnav.room.joined.JoinedRoomFlowNode
import io.element.android.appnav.room.joined.JoinedRoomLoadedFlowNode
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootNavStateFlowFactory.MetroFactory as RootNavStateFlowFactoryMetroFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode
import io.element.android.appnav.verification.OtherSessionVerificationNode
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.createroom.impl.CreateRoomFlowNode
import io.element.android.features.createroom.impl.CreateRoomFlowNodeAssistedFactory
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.createroom.impl.addpeople.AddPeopleNode
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomNode
import io.element.android.features.deactivation.impl.AccountDeactivationNode
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.forward.impl.DefaultForwardEntryPoint.MetroFactory as DefaultForwardEntryPointMetroFactory
import io.element.android.features.ftue.impl.DefaultFtueEntryPoint
import io.element.android.features.ftue.impl.FtueFlowNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.sessionverification.FtueSessionVerificationFlowNode
import io.element.android.features.ftue.impl.sessionverification.choosemode.ChooseSelfVerificationModeNode
import io.element.android.features.home.impl.DefaultHomeEntryPoint
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.invite.impl.DefaultDeclineInvite.MetroFactory as DefaultDeclineInviteMetroFactory
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockNode
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter.Factory.Impl
import io.element.android.features.joinroom.impl.DefaultJoinRoomEntryPoint
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom.MetroFactory as DefaultKnockRoomMetroFactory
import io.element.android.features.licenses.impl.DefaultOpenSourcesLicensesEntryPoint
import io.element.android.features.licenses.impl.DependenciesFlowNode
import io.element.android.features.licenses.impl.DependenciesFlowNodeAssistedFactory
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.features.linknewdevice.impl.DefaultLinkNewDeviceEntryPoint
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode
import io.element.android.features.linknewdevice.impl.screens.confirmation.CodeConfirmationNode
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeNode
import io.element.android.features.linknewdevice.impl.screens.error.ErrorNode
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberNode
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeNode
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootNode
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeNode
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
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
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter.Factory.Impl as ConfirmAccountProviderPresenterFactoryImpl
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.logout.impl.DefaultLogoutEntryPoint
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.DefaultLogoutUseCase.MetroFactory as DefaultLogoutUseCaseMetroFactory
import io.element.android.features.logout.impl.LogoutFlowNode
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.logout.impl.LogoutNodeAssistedFactory
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint
import io.element.android.features.messages.impl.timeline.TimelineItemIndexer
import io.element.android.features.preferences.impl.DefaultCacheService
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
import io.element.android.features.preferences.impl.notifications.NotificationSettingsPresenter
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingNode
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingPresenter.Factory.Impl as EditDefaultNotificationSettingPresenterFactoryImpl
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
import io.element.android.features.reportroom.impl.DefaultReportRoom.MetroFactory as DefaultReportRoomMetroFactory
import io.element.android.features.reportroom.impl.ReportRoomNode
import io.element.android.features.reportroom.impl.ReportRoomNodeAssistedFactory
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRoomMemberRolesRootNode
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverNode
import io.element.android.features.roomdetails.impl.DefaultRoomDetailsEntryPoint
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryNode
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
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
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultOnSharedData.MetroFactory as DefaultOnSharedDataMetroFactory
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.share.impl.DefaultShareEntryPoint.MetroFactory as DefaultShareEntryPointMetroFactory
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.share.impl.ShareNode.MetroFactory as ShareNodeMetroFactory
import io.element.android.features.share.impl.ShareNodeAssistedFactory
import io.element.android.features.signedout.impl.SignedOutFlowNode
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.space.impl.DefaultSpaceEntryPoint
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.space.impl.root.SpacePresenter.MetroFactory as SpacePresenterMetroFactory
import io.element.android.features.startchat.impl.DefaultStartChatEntryPoint
import io.element.android.features.startchat.impl.StartChatFlowNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressNode
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.features.userprofile.impl.DefaultUserProfileEntryPoint
import io.element.android.features.userprofile.impl.UserProfileFlowNode
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationNode
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationNode
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeAssistedFactory
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.dateformatter.impl.DateFormatterFull.MetroFactory as DateFormatterFullMetroFactory
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider.MetroFactory as DefaultProxyProviderMetroFactory
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor.MetroFactory as AndroidMediaPreProcessorMetroFactory
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryNode
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.network.RetrofitFactory.MetroFactory as RetrofitFactoryMetroFactory
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.push.OpportunisticSyncTracker
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.slashcommands.impl.CommandParser.MetroFactory as CommandParserMetroFactory
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsNode
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryNode
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import kotlinx.io.files.NioMoverAdapter
import org.maplibre.compose.map.MapStyleState
import coil3.ComponentRegistryMerged as ComponentRegistry
import coil3.memory.MemoryCacheServiceMerged as MemoryCacheService
import com.wireguard.config.InterfaceMerged as Interface
import com.wireguard.crypto.Curve25519Merged as Curve25519
import io.element.android.appnav.LoggedInEventProcessor
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomPresenter
import io.element.android.features.forward.impl.ForwardMessagesPresenter
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter
import io.element.android.features.home.impl.roomlist.RoomListPresenter
import io.element.android.features.home.impl.search.GlobalSearchPresenter
import io.element.android.features.home.impl.search.RoomListSearchDataSource
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockPresenter
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberPresenter
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodePresenter
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicPresenter
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordPresenter
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.features.preferences.impl.developer.DeveloperSettingsPresenter
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfilePresenter
import io.element.android.features.reportroom.impl.ReportRoomPresenter
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyPresenter
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphrasePresenter
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupPresenter
import io.element.android.features.share.impl.SharePresenter
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.space.impl.SpaceFlowNode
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
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter
import io.element.android.libraries.roomselect.impl.RoomSelectSearchDataSource
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsPresenter
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryPresenter
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.x.di.`AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0` as SessionGraphProviderLambda
import io.element.android.x.intent.DefaultIntentProvider
import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged as ModuleNameRetriever
import okhttp3.ConnectionPoolDelegateMerged as ConnectionPoolDelegate
import okhttp3.DispatcherMerged as Dispatcher
import retrofit2.RetrofitMerged as Retrofit

/**
 * Session graph implementation nested in the app graph's Impl class.
 * Holds the providers and factories the session graph keeps.
 */
internal class SessionGraphImpl(
    /**
     * Reference to the enclosing app graph's Impl. Holding it keeps the app graph reachable for as
     * long as this object is reachable.
     */
    internal val appGraphImpl: AppGraph.Impl,
    /**
     * The client object held by value. Together with appGraphImpl, it is one of only two fields
     * here that are not providers, and it stays reachable at least as long as this graph object
     * does.
     */
    internal val matrixClientInstance: RustMatrixClient,
) : SessionGraph, RoomGraph.Factory {
    /** Builds a room graph of this session for a joined room. */
    override fun create(joinedRoom: JoinedRustRoom, baseRoom: JoinedRustRoom): RoomGraph =
        RoomGraphImpl(this, joinedRoom, baseRoom)

    // The constructor body (below the fields) and init1() to init8() assign the providers below.
    /**
     * The lateinit fields from here down to tuBodyVpnPresenterProvider are the only mutable
     * members. Each must be set after construction and before its first read, or Kotlin throws
     * UninitializedPropertyAccessException. Names and declared types often disagree in this class;
     * this one holds a DefaultShareEntryPoint.MetroFactory, so trace a field by its type and
     * assignment, not its name.
     */
    internal lateinit var aboutPresenterProvider: DefaultShareEntryPoint.MetroFactory
    /**
     * Holds a DefaultKnockRoom.MetroFactory, the same type as desktopNoticePresenterProvider,
     * scanQrCodePresenterProvider and defaultDeviceUnlockEntryPointProvider, so changing that
     * factory class affects all four fields.
     */
    internal lateinit var accountDeactivationPresenterProvider: DefaultKnockRoom.MetroFactory
    /**
     * Shares its declared type with aboutPresenterProvider, but the two are separate lateinit
     * references and can be assigned different factory objects.
     */
    internal lateinit var defaultEmojiPickerRendererProvider: DefaultShareEntryPoint.MetroFactory
    /**
     * DefaultForwardEntryPoint.MetroFactory types nine fields here, down to
     * defaultAnalyticsEntryPointProvider; only defaultForwardEntryPointProvider has a matching
     * name.
     */
    internal lateinit var defaultInvitePeopleRendererProvider: DefaultForwardEntryPoint.MetroFactory
    /**
     * The only field in this class typed DateFormatterFull.MetroFactory.
     */
    internal lateinit var deviceUnlockPresenterProvider: DateFormatterFull.MetroFactory
    /**
     * factoryProvider35 to factoryProvider37 are InstanceFactory<*> and return the value they were
     * built around on every call. The star projection means a reader must cast to the expected
     * type. Unlike factoryProvider through factoryProvider34, these three are lateinit and usable
     * only once assigned.
     */
    internal var factoryProvider35: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider36: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider37: InstanceFactory<*> by Delegates.notNull()
    /**
     * Among the lateinit fields, this is the only one whose factory type matches its name.
     */
    internal lateinit var loggedInPresenterProvider: LoggedInPresenter.MetroFactory
    internal lateinit var mediaSettingsPresenterProvider: CommandParser.MetroFactory
    internal lateinit var profileAppearancePresenterProvider: RootNavStateFlowFactory.MetroFactory
    internal lateinit var providesJoinRoomPresenterFactoryProvider: SpacePresenter.MetroFactory
    /**
     * This field, tuBodyProfileEditorPresenterProvider and tuBodyVpnPresenterProvider share
     * DefaultLogoutUseCase.MetroFactory with seven vals further down, so ten fields depend on that
     * one factory class.
     */
    internal lateinit var setupBiometricPresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal lateinit var tuBodyMailPresenterProvider: DefaultDeclineInvite.MetroFactory
    internal lateinit var tuBodyProfileEditorPresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal lateinit var tuBodyVpnPresenterProvider: DefaultLogoutUseCase.MetroFactory
    /**
     * An InstanceFactory sits beside the client field. Asking it for its value returns one fixed
     * object rather than building a new one.
     */
    internal val matrixClientInstanceProvider: InstanceFactory<*> = InstanceFactory(matrixClientInstance)
    /**
     * DefaultProxyProvider.MetroFactory types twelve fields, from here to
     * loadingRoomStateFlowFactoryProvider. The declared type therefore tells nothing about which
     * service a given field yields; only its assignment does.
     */
    internal lateinit var providesSyncServiceProvider: DefaultProxyProvider.MetroFactory
    internal lateinit var providesSessionCoroutineScopeProvider: DefaultProxyProvider.MetroFactory
    internal lateinit var providesSessionIdProvider: DefaultProxyProvider.MetroFactory
    /**
     * Typed SecretChatRegistrySync.MetroFactory, like labsPresenterProvider,
     * defaultRageshakePreferencesPresenterProvider and
     * defaultLocalNetworkPermissionAdvisorProvider. secretChatRegistrySyncProvider on the next
     * line is a separate DoubleCheck, and reading one never touches the other.
     */
    internal lateinit var providesSessionPreferencesStoreProvider: SecretChatRegistrySync.MetroFactory
    /**
     * A DoubleCheck creates its value on the first get and returns that same instance afterwards.
     * The first creation is guarded, so concurrent callers still receive a single object, which
     * makes these fields singletons within this graph object.
     */
    internal lateinit var secretChatRegistrySyncProvider: DoubleCheck<*>
    internal lateinit var sendQueuesProvider: DoubleCheck<*>
    internal lateinit var providesEncryptionServiceProvider: DefaultReportRoom.MetroFactory
    internal lateinit var providesSessionVerificationServiceProvider: DefaultProxyProvider.MetroFactory
    internal lateinit var defaultFtueServiceProvider: DoubleCheck<*>
    internal lateinit var defaultDateFormatterProvider: RootPresenter.MetroFactory
    internal lateinit var defaultRoomLatestEventFormatterProvider: AndroidMediaPreProcessor.MetroFactory
    internal lateinit var roomListRoomSummaryFactoryProvider: RetrofitFactory.MetroFactory
    internal lateinit var providesNotificationSettingsServiceProvider: DefaultProxyProvider.MetroFactory
    internal lateinit var providesRoomListServiceProvider: DefaultProxyProvider.MetroFactory
    /**
     * Two callers reading the same DoubleCheck field share one object, so any mutation of the
     * cached value is seen by every holder inside this graph.
     */
    internal lateinit var roomListDataSourceProvider: Provider<*>
    internal lateinit var linkNewDesktopHandlerProvider: Provider<*>
    internal lateinit var linkNewMobileHandlerProvider: Provider<*>
    internal lateinit var defaultLocationServiceProvider: DoubleCheck<*>
    internal lateinit var liveLocationStoreProvider: Provider<*>
    internal lateinit var defaultActiveLiveLocationShareManagerProvider: DoubleCheck<*>
    internal lateinit var tuBodySendRetryCoordinatorProvider: Provider<*>
    internal lateinit var providesMediaPreviewServiceProvider: DefaultProxyProvider.MetroFactory
    internal lateinit var defaultMediaPreviewConfigStateStoreProvider: Provider<*>
    /**
     * The TuBody repository and store fields in this block are all DoubleCheck, so each is built
     * at most once per graph object. The MetroFactory fields further down carry no such guarantee
     * in their declared type.
     */
    internal lateinit var defaultTuBodyAdminRepositoryProvider: Provider<*>
    internal lateinit var defaultTuBodyDevicesRepositoryProvider: Provider<*>
    internal lateinit var defaultTuBodyFriendsRepositoryProvider: DoubleCheck<*>
    internal lateinit var defaultTuBodyHiddenMessagesStoreProvider: Provider<*>
    internal lateinit var defaultTuBodyPrivacyRepositoryProvider: Provider<*>
    internal lateinit var defaultTuBodyRewardsRepositoryProvider: DoubleCheck<*>
    internal lateinit var defaultTuBodyStoriesRepositoryProvider: DoubleCheck<*>
    internal lateinit var mentionSpanThemeProvider: Provider<*>
    internal lateinit var defaultTuBodyMailRepositoryProvider: Provider<*>
    internal lateinit var defaultTuBodyVpnRepositoryProvider: Provider<*>
    /**
     * factoryProvider, and factoryProvider2 through factoryProvider34, are fixed InstanceFactory
     * vals scattered among the MetroFactory fields. Their names carry no meaning, so only their
     * assignments tell them apart.
     */
    internal var factoryProvider: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var androidPermissionActionsProvider: DefaultProxyProvider.MetroFactory
    internal var factoryProvider2: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider3: InstanceFactory<*> by Delegates.notNull()
    /**
     * SendQueues.MetroFactory types five fields: this one, linkNewDeviceRootPresenterProvider,
     * providesSeenInvitesStoreProvider, defaultJoinRoomProvider and defaultNativeCallHostProvider.
     * sendQueuesProvider, by contrast, is a DoubleCheck and is not interchangeable with them.
     */
    internal lateinit var chooseSelfVerificationModePresenterProvider: SendQueues.MetroFactory
    internal lateinit var defaultPickerProvider: DefaultProxyProvider.MetroFactory
    /**
     * DefaultOnSharedData.MetroFactory is shared by five fields, including
     * defaultIndicatorServiceProvider, resetIdentityFlowManagerProvider and two secure backup
     * presenters.
     */
    internal lateinit var defaultMediaOptimizationConfigProvider: DefaultOnSharedData.MetroFactory
    /**
     * VideoCompressor.MetroFactory also types defaultRageshakeFeatureAvailabilityProvider,
     * secureBackupEnterRecoveryKeyPresenterProvider, promoCodesPresenterProvider and
     * activeDevicesPresenterProvider.
     */
    internal lateinit var defaultTemporaryUriDeleterProvider: VideoCompressor.MetroFactory
    /**
     * Shares AndroidMediaPreProcessor.MetroFactory with defaultRoomLatestEventFormatterProvider.
     * The type matches the name here, but not there.
     */
    internal lateinit var androidMediaPreProcessorProvider: AndroidMediaPreProcessor.MetroFactory
    /**
     * IntentResolver.MetroFactory backs three fields: this one, setupPinPresenterProvider and
     * loginModePresenterProvider.
     */
    internal lateinit var adminPanelPresenterProvider: IntentResolver.MetroFactory
    internal var factoryProvider4: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var setupPinPresenterProvider: IntentResolver.MetroFactory
    /**
     * MatrixSessionCache.MetroFactory types five fields, including
     * moderationAndSafetyPresenterProvider and blockedUsersPresenterProvider.
     */
    internal lateinit var secureBackupRootPresenterProvider: MatrixSessionCache.MetroFactory
    internal lateinit var linkNewDeviceRootPresenterProvider: SendQueues.MetroFactory
    internal var factoryProvider5: InstanceFactory<*> by Delegates.notNull()
    /**
     * Three fields share DefaultSecureBackupEntryPoint.MetroFactory: this one,
     * defaultSecureBackupEntryPointProvider and defaultSecureBackupRecoveryKeyEntryPointProvider.
     */
    internal lateinit var defaultSecureBackupSetupEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory
    internal lateinit var defaultJoinRoomEntryPointProvider: DefaultJoinRoomEntryPoint.MetroFactory
    internal lateinit var defaultRoomAliasResolverEntryPointProvider: DefaultShareEntryPoint.MetroFactory
    internal lateinit var providesRoomMembershipObserverProvider: DefaultProxyProvider.MetroFactory
    internal lateinit var providesSeenInvitesStoreProvider: SendQueues.MetroFactory
    internal lateinit var defaultClearCacheUseCaseProvider: SpacePresenter.MetroFactory
    internal lateinit var labsPresenterProvider: SecretChatRegistrySync.MetroFactory
    internal lateinit var moderationAndSafetyPresenterProvider: MatrixSessionCache.MetroFactory
    internal var factoryProvider6: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var locationSettingsPresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal var factoryProvider7: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider8: InstanceFactory<*> by Delegates.notNull()
    /**
     * DefaultMxcTools.MetroFactory types seven fields, including four entry point fields further
     * down, so a change to that factory reaches all of them.
     */
    internal lateinit var defaultRoomAliasHelperProvider: DefaultMxcTools.MetroFactory
    internal lateinit var defaultSessionEnterpriseServiceProvider: DefaultForwardEntryPoint.MetroFactory
    internal var factoryProvider9: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var defaultDirectLogoutViewProvider: DefaultForwardEntryPoint.MetroFactory
    internal lateinit var defaultSecureBackupEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory
    internal lateinit var defaultOutgoingVerificationEntryPointProvider: DefaultShareEntryPoint.MetroFactory
    /**
     * DefaultReportRoom.MetroFactory is shared with providesEncryptionServiceProvider and
     * providesRoomAliasResolverPresenterFactoryProvider.
     */
    internal lateinit var directLogoutPresenterProvider: DefaultReportRoom.MetroFactory
    internal var factoryProvider10: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var fileExtensionExtractorWithValidationProvider: DefaultMxcTools.MetroFactory
    internal var factoryProvider11: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider12: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var defaultPermalinkBuilderProvider: DefaultMxcTools.MetroFactory
    internal lateinit var defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory
    internal lateinit var defaultRageshakeFeatureAvailabilityProvider: VideoCompressor.MetroFactory
    internal lateinit var defaultRageshakePreferencesPresenterProvider: SecretChatRegistrySync.MetroFactory
    /**
     * One of four fields typed RootPresenter.MetroFactory, along with
     * defaultDateFormatterProvider, bugReportPresenterProvider and startChatPresenterProvider.
     */
    internal lateinit var rootPresenterProvider: RootPresenter.MetroFactory
    internal lateinit var defaultAccountProviderAccessControlProvider: DefaultLogoutUseCase.MetroFactory
    internal lateinit var defaultLocalNetworkPermissionAdvisorProvider: SecretChatRegistrySync.MetroFactory
    internal lateinit var localNetworkPermissionGateProvider: DefaultLogoutUseCase.MetroFactory
    internal lateinit var loginModePresenterProvider: IntentResolver.MetroFactory
    internal var factoryProvider13: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var bugReportPresenterProvider: RootPresenter.MetroFactory
    internal lateinit var appearancePresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal lateinit var defaultTimelineSampleRendererProvider: TimelineItemIndexer.MetroFactory
    internal lateinit var messageTextSizePresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal var factoryProvider14: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider15: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider16: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var chooseAccountProviderPresenterProvider: DefaultLogoutUseCase.MetroFactory
    internal lateinit var desktopNoticePresenterProvider: DefaultKnockRoom.MetroFactory
    internal lateinit var recoveryKeyToolsProvider: DefaultShareEntryPoint.MetroFactory
    internal lateinit var secureBackupEnterRecoveryKeyPresenterProvider: VideoCompressor.MetroFactory
    internal var factoryProvider17: InstanceFactory<*> by Delegates.notNull()
    /**
     * The only field of type NotificationSettingsPresenter.MetroFactory, and its name matches.
     */
    internal lateinit var notificationSettingsPresenterProvider: NotificationSettingsPresenter.MetroFactory
    internal lateinit var privacySettingsPresenterProvider: CommandParser.MetroFactory
    internal lateinit var scanQrCodePresenterProvider: DefaultKnockRoom.MetroFactory
    internal var factoryProvider18: InstanceFactory<*> by Delegates.notNull()
    /**
     * One of six fields typed DefaultDeclineInvite.MetroFactory, and the only one of them whose
     * name matches the type.
     */
    internal lateinit var defaultDeclineInviteProvider: DefaultDeclineInvite.MetroFactory
    internal var factoryProvider19: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var defaultVersionFormatterProvider: DefaultLogoutUseCase.MetroFactory
    internal var factoryProvider20: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider21: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var defaultJoinRoomProvider: SendQueues.MetroFactory
    internal lateinit var acceptDeclineInvitePresenterProvider: RetrofitFactory.MetroFactory
    internal lateinit var defaultIndicatorServiceProvider: DefaultOnSharedData.MetroFactory
    /**
     * The only field typed HomePresenter.MetroFactory.
     */
    internal lateinit var homePresenterProvider: HomePresenter.MetroFactory
    internal lateinit var defaultAcceptDeclineInviteViewProvider: DefaultForwardEntryPoint.MetroFactory
    internal lateinit var defaultDeclineAndBlockEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
    internal lateinit var internalLeaveRoomRendererProvider: DefaultForwardEntryPoint.MetroFactory
    internal lateinit var defaultReportRoomEntryPointProvider: DefaultShareEntryPoint.MetroFactory
    internal lateinit var defaultChangeRoomMemberRolesEntyPointProvider: DefaultShareEntryPoint.MetroFactory
    internal var factoryProvider22: InstanceFactory<*> by Delegates.notNull()
    /**
     * The only field typed DefaultPushHandler.MetroFactory, despite its presenter name.
     */
    internal lateinit var preferencesRootPresenterProvider: DefaultPushHandler.MetroFactory
    internal lateinit var tuBodyProfilePresenterProvider: TuBodyProfilePresenter.MetroFactory
    internal lateinit var defaultInviteFriendsUseCaseProvider: MatrixSessionCache.MetroFactory
    internal lateinit var defaultAccountDeactivationEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
    /**
     * From here to defaultUserProfileEntryPointProvider, most entry point fields have a factory
     * type that matches their name. The exceptions are the file viewer, media viewer,
     * troubleshoot, push history, device unlock, preferences and room directory fields.
     */
    internal lateinit var defaultOpenSourcesLicensesEntryPointProvider: DefaultOpenSourcesLicensesEntryPoint.MetroFactory
    internal lateinit var defaultLockScreenEntryPointProvider: DefaultLockScreenEntryPoint.MetroFactory
    internal lateinit var defaultLogoutEntryPointProvider: DefaultLogoutEntryPoint.MetroFactory
    internal lateinit var defaultFileViewerEntryPointProvider: DefaultMxcTools.MetroFactory
    internal lateinit var defaultMediaViewerEntryPointProvider: DefaultMxcTools.MetroFactory
    internal lateinit var defaultNotificationTroubleShootEntryPointProvider: DefaultMxcTools.MetroFactory
    internal lateinit var defaultPushHistoryEntryPointProvider: DefaultMxcTools.MetroFactory
    internal lateinit var defaultDeviceUnlockEntryPointProvider: DefaultKnockRoom.MetroFactory
    internal lateinit var promoCodesPresenterProvider: VideoCompressor.MetroFactory
    internal var factoryProvider23: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var mediaPreviewConfigMigrationProvider: CommandParser.MetroFactory
    internal lateinit var tuBodyPresencePublisherProvider: MatrixSessionCache.MetroFactory
    internal lateinit var defaultNativeCallHostProvider: SendQueues.MetroFactory
    internal lateinit var defaultCreateRoomEntryPointProvider: DefaultCreateRoomEntryPoint.MetroFactory
    internal lateinit var defaultFtueEntryPointProvider: DefaultFtueEntryPoint.MetroFactory
    internal lateinit var defaultHomeEntryPointProvider: DefaultHomeEntryPoint.MetroFactory
    internal lateinit var defaultLinkNewDeviceEntryPointProvider: DefaultLinkNewDeviceEntryPoint.MetroFactory
    internal lateinit var defaultPreferencesEntryPointProvider: DefaultCacheService.MetroFactory
    internal lateinit var defaultRoomDirectoryEntryPointProvider: DefaultShareEntryPoint.MetroFactory
    internal lateinit var defaultSecureBackupRecoveryKeyEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory
    internal lateinit var defaultStartChatEntryPointProvider: DefaultStartChatEntryPoint.MetroFactory
    internal lateinit var defaultUserProfileEntryPointProvider: DefaultUserProfileEntryPoint.MetroFactory
    /**
     * The only field typed DefaultActiveRoomsHolder.MetroFactory.
     */
    internal lateinit var noopAnalyticsRoomListStateWatcherProvider: DefaultActiveRoomsHolder.MetroFactory
    internal lateinit var roomDirectoryPresenterProvider: RetrofitFactory.MetroFactory
    internal lateinit var defaultStartDMActionProvider: DefaultDeclineInvite.MetroFactory
    internal lateinit var matrixUserRepositoryProvider: RetrofitFactory.MetroFactory
    internal lateinit var startChatPresenterProvider: RootPresenter.MetroFactory
    internal lateinit var resetIdentityFlowManagerProvider: DefaultOnSharedData.MetroFactory
    /**
     * DefaultRoomGraphFactory has no import, so it resolves from this same package.
     */
    internal lateinit var defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory
    internal lateinit var defaultForwardEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
    internal lateinit var defaultMessagesEntryPointProvider: DefaultMessagesEntryPoint.MetroFactory
    internal lateinit var defaultRoomDetailsEntryPointProvider: DefaultRoomDetailsEntryPoint.MetroFactory
    internal lateinit var defaultSpaceEntryPointProvider: DefaultSpaceEntryPoint.MetroFactory
    internal var factoryProvider24: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var blockedUsersPresenterProvider: MatrixSessionCache.MetroFactory
    internal var factoryProvider25: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var activeDevicesPresenterProvider: VideoCompressor.MetroFactory
    internal lateinit var resetIdentityRootPresenterProvider: DefaultDeclineInvite.MetroFactory
    /**
     * RetrofitFactory.MetroFactory types five fields, including roomListRoomSummaryFactoryProvider
     * and matrixUserRepositoryProvider.
     */
    internal lateinit var defaultRotateFirebaseSessionProvider: RetrofitFactory.MetroFactory
    internal lateinit var defaultUnifiedPushDistributorProvider: DefaultProxyProvider.MetroFactory
    /**
     * The only field typed OpportunisticSyncTracker.MetroFactory.
     */
    internal lateinit var defaultUnifiedPushPushConfigProvider: OpportunisticSyncTracker.MetroFactory
    internal var factoryProvider26: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider27: InstanceFactory<*> by Delegates.notNull()
    /**
     * Shares RootNavStateFlowFactory.MetroFactory with the lateinit
     * profileAppearancePresenterProvider. This one is a val and is fixed once the object exists.
     */
    internal lateinit var lockScreenSettingsPresenterProvider: RootNavStateFlowFactory.MetroFactory
    internal var factoryProvider28: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var secureBackupDisablePresenterProvider: DefaultOnSharedData.MetroFactory
    internal lateinit var accountsManagementPresenterProvider: DefaultDeclineInvite.MetroFactory
    internal lateinit var providesRoomAliasResolverPresenterFactoryProvider: DefaultReportRoom.MetroFactory
    internal var factoryProvider29: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var secureBackupCheckKeyPresenterProvider: DefaultOnSharedData.MetroFactory
    internal lateinit var defaultAnalyticsEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
    internal var factoryProvider30: InstanceFactory<*> by Delegates.notNull()
    internal lateinit var loadingRoomStateFlowFactoryProvider: DefaultProxyProvider.MetroFactory
    /**
     * The only field typed NotificationTest.MetroFactory.
     */
    internal lateinit var appDeveloperSettingsPresenterProvider: NotificationTest.MetroFactory
    internal var factoryProvider31: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider32: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider33: InstanceFactory<*> by Delegates.notNull()
    internal var factoryProvider34: InstanceFactory<*> by Delegates.notNull()
    /**
     * The last field, and the only one typed DefaultOAuthRedirectUrlProvider.MetroFactory.
     */
    internal lateinit var analyticsSettingsPresenterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory

    /*
     * The constructor body: init1() to init7() assign the providers above in the order their
     * readers need them (a lateinit provider must be set before any line passes it on), and
     * init8() last. The ids 60 and up of the merged factories are the session graph's own
     * bindings, which no other graph line names.
     */
    init {
        init1()
        init2()
        init3()
        init4()
        init5()
        init6()
        init7()
        init8()
    }

    // The session's services, read from its client, and the per-session stores.
    private fun init1() {
        val appGraphImpl = this.appGraphImpl
        val contextProvider = InstanceFactory(appGraphImpl.contextInstance)
        providesSyncServiceProvider = DefaultProxyProviderMetroFactory(matrixClientInstanceProvider, 60)
        providesSessionCoroutineScopeProvider = DefaultProxyProviderMetroFactory(matrixClientInstanceProvider, 61)
        providesSessionIdProvider = DefaultProxyProviderMetroFactory(matrixClientInstanceProvider, 62)
        providesSessionVerificationServiceProvider = DefaultProxyProviderMetroFactory(matrixClientInstanceProvider, 63)
        providesNotificationSettingsServiceProvider = DefaultProxyProviderMetroFactory(matrixClientInstanceProvider, 64)
        providesRoomListServiceProvider = DefaultProxyProviderMetroFactory(matrixClientInstanceProvider, 65)
        providesMediaPreviewServiceProvider = DefaultProxyProviderMetroFactory(matrixClientInstanceProvider, 66)
        providesRoomMembershipObserverProvider = DefaultProxyProviderMetroFactory(matrixClientInstanceProvider, 67)
        loadingRoomStateFlowFactoryProvider = DefaultProxyProviderMetroFactory(matrixClientInstanceProvider, 68)
        androidPermissionActionsProvider = DefaultProxyProviderMetroFactory.`create$2`(contextProvider)
        defaultPickerProvider = DefaultProxyProviderMetroFactory(contextProvider, 69)
        defaultUnifiedPushDistributorProvider = DefaultProxyProviderMetroFactory(contextProvider, 70)
        providesEncryptionServiceProvider = DefaultReportRoomMetroFactory(matrixClientInstanceProvider, 60)
        providesSessionPreferencesStoreProvider = SecretChatRegistrySyncMetroFactory(
            appGraphImpl.defaultSessionPreferencesStoreFactoryProvider,
            providesSessionIdProvider,
            providesSessionCoroutineScopeProvider,
            60,
        )
        secretChatRegistrySyncProvider = DoubleCheck.provider(
            SecretChatRegistrySyncMetroFactory(matrixClientInstanceProvider, providesSyncServiceProvider, providesSessionPreferencesStoreProvider, 61)
        ) as DoubleCheck<*>
        sendQueuesProvider = DoubleCheck.provider(
            SendQueuesMetroFactory(matrixClientInstanceProvider, providesSyncServiceProvider, 60)
        ) as DoubleCheck<*>
        providesSeenInvitesStoreProvider = SendQueuesMetroFactory(providesSessionIdProvider, appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 62)
        defaultJoinRoomProvider = SendQueuesMetroFactory(matrixClientInstanceProvider, appGraphImpl.noopAnalyticsServiceProvider, 63)
        val dispatchersProvider = appGraphImpl.providesCoroutineDispatchersProvider
        val sessionStoreProvider = appGraphImpl.databaseSessionStoreProvider
        defaultTuBodyAdminRepositoryProvider = DoubleCheck.provider(
            DefaultDeclineInviteMetroFactory(matrixClientInstanceProvider, sessionStoreProvider, dispatchersProvider, 60)
        )
        defaultTuBodyDevicesRepositoryProvider = DoubleCheck.provider(
            DefaultLogoutUseCaseMetroFactory(matrixClientInstanceProvider, dispatchersProvider, 60)
        )
        defaultTuBodyFriendsRepositoryProvider = DoubleCheck.provider(
            DefaultDeclineInviteMetroFactory(matrixClientInstanceProvider, sessionStoreProvider, dispatchersProvider, 61)
        ) as DoubleCheck<*>
        defaultTuBodyHiddenMessagesStoreProvider = DoubleCheck.provider(
            DefaultLogoutUseCaseMetroFactory(matrixClientInstanceProvider, providesSessionCoroutineScopeProvider, 61)
        )
        defaultTuBodyPrivacyRepositoryProvider = DoubleCheck.provider(
            DefaultDeclineInviteMetroFactory(matrixClientInstanceProvider, sessionStoreProvider, dispatchersProvider, 62)
        )
        defaultTuBodyRewardsRepositoryProvider = DoubleCheck.provider(
            DefaultDeclineInviteMetroFactory(matrixClientInstanceProvider, sessionStoreProvider, dispatchersProvider, 63)
        ) as DoubleCheck<*>
        defaultTuBodyStoriesRepositoryProvider = DoubleCheck.provider(DefaultForwardEntryPointMetroFactory(60)) as DoubleCheck<*>
        mentionSpanThemeProvider = DoubleCheck.provider(DefaultForwardEntryPointMetroFactory(61))
        defaultTuBodyMailRepositoryProvider = DoubleCheck.provider(
            MatrixSessionCache.MetroFactory(contextProvider, matrixClientInstanceProvider, sessionStoreProvider, dispatchersProvider, 60)
        )
        defaultTuBodyVpnRepositoryProvider = DoubleCheck.provider(
            MatrixSessionCache.MetroFactory(matrixClientInstanceProvider, sessionStoreProvider, dispatchersProvider, contextProvider, 61)
        )
        tuBodySendRetryCoordinatorProvider = DoubleCheck.provider(DefaultForwardEntryPointMetroFactory(62))
        defaultLocationServiceProvider = DoubleCheck.provider(DefaultForwardEntryPointMetroFactory(63)) as DoubleCheck<*>
        defaultActiveLiveLocationShareManagerProvider = DoubleCheck.provider(
            DefaultReportRoomMetroFactory(appGraphImpl.liveLocationSharingCoordinatorProvider, 61)
        ) as DoubleCheck<*>
        liveLocationStoreProvider = DoubleCheck.provider(DefaultReportRoomMetroFactory(contextProvider, 62))
        defaultMediaPreviewConfigStateStoreProvider = DoubleCheck.provider(
            DefaultReportRoomMetroFactory(providesMediaPreviewServiceProvider, 63)
        )
        linkNewDesktopHandlerProvider = DoubleCheck.provider(DefaultKnockRoomMetroFactory(matrixClientInstanceProvider, 60))
        linkNewMobileHandlerProvider = DoubleCheck.provider(DefaultKnockRoomMetroFactory(matrixClientInstanceProvider, 61))
    }

    // Formatters, the room list's sources and the session's helpers.
    private fun init2() {
        val appGraphImpl = this.appGraphImpl
        val contextProvider = InstanceFactory(appGraphImpl.contextInstance)
        val dispatchersProvider = appGraphImpl.providesCoroutineDispatchersProvider
        // The same date formatter form as the app graph's push data store builds.
        defaultDateFormatterProvider = RootPresenter.MetroFactory(
            DateFormatterFullMetroFactory(
                appGraphImpl.androidStringProvider,
                appGraphImpl.localDateTimeProvider,
                appGraphImpl.dateFormattersProvider,
                appGraphImpl.defaultDateFormatterDayProvider,
                0,
            ),
            CommandParserMetroFactory(appGraphImpl.androidStringProvider, appGraphImpl.localDateTimeProvider, appGraphImpl.dateFormattersProvider, 13),
            appGraphImpl.defaultDateFormatterDayProvider,
            DefaultOnSharedDataMetroFactory(appGraphImpl.localDateTimeProvider, appGraphImpl.dateFormattersProvider, 9),
            DefaultOnSharedDataMetroFactory(appGraphImpl.localDateTimeProvider, appGraphImpl.dateFormattersProvider, 10),
            9,
        )
        defaultRoomLatestEventFormatterProvider = AndroidMediaPreProcessorMetroFactory(
            appGraphImpl.androidStringProvider,
            defaultDateFormatterProvider,
            appGraphImpl.defaultPermalinkParserProvider,
            matrixClientInstanceProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider,
            dispatchersProvider,
        )
        roomListRoomSummaryFactoryProvider = RetrofitFactoryMetroFactory(defaultDateFormatterProvider, defaultRoomLatestEventFormatterProvider, 64)
        roomListDataSourceProvider = DoubleCheck.provider(
            SpacePresenterMetroFactory(
                providesRoomListServiceProvider,
                roomListRoomSummaryFactoryProvider,
                dispatchersProvider,
                providesNotificationSettingsServiceProvider,
                providesSessionCoroutineScopeProvider,
                appGraphImpl.defaultDateTimeObserverProvider,
                appGraphImpl.noopAnalyticsServiceProvider,
                providesSessionPreferencesStoreProvider,
            )
        )
        defaultTemporaryUriDeleterProvider = VideoCompressor.MetroFactory(contextProvider, 60)
        androidMediaPreProcessorProvider = AndroidMediaPreProcessorMetroFactory(
            contextProvider,
            DefaultProxyProviderMetroFactory.`create$3`(contextProvider),
            VideoCompressor.MetroFactory(contextProvider, 0),
            defaultTemporaryUriDeleterProvider,
            dispatchersProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider,
        )
        defaultMediaOptimizationConfigProvider = DefaultOnSharedDataMetroFactory(
            providesSessionPreferencesStoreProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider,
            64,
        )
        defaultIndicatorServiceProvider = DefaultOnSharedDataMetroFactory(providesSessionVerificationServiceProvider, providesEncryptionServiceProvider, 60)
        resetIdentityFlowManagerProvider = DefaultOnSharedDataMetroFactory(providesEncryptionServiceProvider, providesSessionCoroutineScopeProvider, 61)
        defaultRoomAliasHelperProvider = DefaultMxcTools.MetroFactory(60)
        fileExtensionExtractorWithValidationProvider = DefaultMxcTools.MetroFactory(61)
        defaultPermalinkBuilderProvider = DefaultMxcTools.MetroFactory(62)
        defaultDeclineInviteProvider = DefaultDeclineInviteMetroFactory(
            matrixClientInstanceProvider,
            appGraphImpl.defaultNotificationDrawerManagerProvider,
            providesSeenInvitesStoreProvider,
            66,
        )
        defaultStartDMActionProvider = DefaultDeclineInviteMetroFactory(
            matrixClientInstanceProvider,
            appGraphImpl.noopAnalyticsServiceProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider,
            67,
        )
        acceptDeclineInvitePresenterProvider = RetrofitFactoryMetroFactory(matrixClientInstanceProvider, defaultDeclineInviteProvider, 60)
        matrixUserRepositoryProvider = RetrofitFactoryMetroFactory(matrixClientInstanceProvider, dispatchersProvider, 61)
        defaultRotateFirebaseSessionProvider = RetrofitFactoryMetroFactory(
            appGraphImpl.defaultPusherSubscriberProvider,
            appGraphImpl.sharedPreferencesFirebaseStoreProvider,
            63,
        )
        defaultUnifiedPushPushConfigProvider = OpportunisticSyncTracker.MetroFactory(
            appGraphImpl.defaultPushClientSecretProvider,
            appGraphImpl.sharedPreferencesUnifiedPushStoreProvider,
            2,
        )
        defaultLocalNetworkPermissionAdvisorProvider = SecretChatRegistrySyncMetroFactory(
            contextProvider,
            appGraphImpl.defaultBuildVersionSdkIntProvider,
            appGraphImpl.defaultAppPreferencesStoreProvider,
            62,
        )
        defaultSessionEnterpriseServiceProvider = DefaultForwardEntryPointMetroFactory(64)
        defaultInviteFriendsUseCaseProvider = MatrixSessionCache.MetroFactory(
            appGraphImpl.providesBuildMetaProvider,
            matrixClientInstanceProvider,
            appGraphImpl.androidStringProvider,
            defaultPermalinkBuilderProvider,
            62,
        )
        tuBodyPresencePublisherProvider = MatrixSessionCache.MetroFactory(
            matrixClientInstanceProvider,
            appGraphImpl.defaultNetworkMonitorProvider,
            appGraphImpl.providesAppForegroundStateServiceProvider,
            providesSessionPreferencesStoreProvider,
            63,
        )
        mediaPreviewConfigMigrationProvider = CommandParserMetroFactory(
            providesMediaPreviewServiceProvider,
            appGraphImpl.defaultAppPreferencesStoreProvider,
            providesSessionCoroutineScopeProvider,
            1,
        )
        defaultNativeCallHostProvider = SendQueuesMetroFactory(
            appGraphImpl.defaultElementCallControllersProvider,
            DefaultDeclineInviteMetroFactory(
                contextProvider,
                appGraphImpl.defaultElementCallControllersProvider,
                appGraphImpl.providesAppCoroutineScopeProvider,
                64,
            ),
            61,
        )
        noopAnalyticsRoomListStateWatcherProvider = DefaultActiveRoomsHolder.MetroFactory(2)
        defaultFtueServiceProvider = DoubleCheck.provider(
            SpacePresenterMetroFactory(
                DefaultActiveRoomsHolder.MetroFactory(3),
                providesSessionCoroutineScopeProvider,
                appGraphImpl.noopAnalyticsServiceProvider,
                appGraphImpl.defaultPermissionStateProvider,
                appGraphImpl.defaultLockScreenServiceProvider,
                providesSessionVerificationServiceProvider,
                providesSessionPreferencesStoreProvider,
                providesEncryptionServiceProvider,
            )
        ) as DoubleCheck<*>
        defaultClearCacheUseCaseProvider = SpacePresenterMetroFactory(
            contextProvider,
            matrixClientInstanceProvider,
            dispatchersProvider,
            appGraphImpl.defaultCacheServiceProvider,
            appGraphImpl.providesOkHttpClientProvider,
            appGraphImpl.defaultPushServiceProvider,
            providesSeenInvitesStoreProvider,
            appGraphImpl.defaultActiveRoomsHolderProvider,
        )
    }

    // The entry points of the session's features.
    private fun init3() {
        defaultHomeEntryPointProvider = DefaultHomeEntryPoint.MetroFactory()
        defaultPreferencesEntryPointProvider = DefaultCacheService.MetroFactory(60)
        defaultStartChatEntryPointProvider = DefaultStartChatEntryPoint.MetroFactory()
        defaultSecureBackupEntryPointProvider = DefaultSecureBackupEntryPoint.MetroFactory(0)
        defaultSecureBackupSetupEntryPointProvider = DefaultSecureBackupEntryPoint.MetroFactory(1)
        defaultSecureBackupRecoveryKeyEntryPointProvider = DefaultSecureBackupEntryPoint.MetroFactory(60)
        defaultUserProfileEntryPointProvider = DefaultUserProfileEntryPoint.MetroFactory()
        defaultFtueEntryPointProvider = DefaultFtueEntryPoint.MetroFactory(0)
        defaultLinkNewDeviceEntryPointProvider = DefaultLinkNewDeviceEntryPoint.MetroFactory()
        defaultCreateRoomEntryPointProvider = DefaultCreateRoomEntryPoint.MetroFactory()
        defaultOpenSourcesLicensesEntryPointProvider = DefaultOpenSourcesLicensesEntryPoint.MetroFactory()
        defaultLockScreenEntryPointProvider = DefaultLockScreenEntryPoint.MetroFactory()
        defaultLogoutEntryPointProvider = DefaultLogoutEntryPoint.MetroFactory()
        defaultJoinRoomEntryPointProvider = DefaultJoinRoomEntryPoint.MetroFactory()
        defaultMessagesEntryPointProvider = DefaultMessagesEntryPoint.MetroFactory()
        defaultRoomDetailsEntryPointProvider = DefaultRoomDetailsEntryPoint.MetroFactory()
        defaultSpaceEntryPointProvider = DefaultSpaceEntryPoint.MetroFactory()
        defaultForwardEntryPointProvider = DefaultForwardEntryPointMetroFactory(0)
        defaultAcceptDeclineInviteViewProvider = DefaultForwardEntryPointMetroFactory(1)
        defaultDeclineAndBlockEntryPointProvider = DefaultForwardEntryPointMetroFactory(3)
        internalLeaveRoomRendererProvider = DefaultForwardEntryPointMetroFactory(65)
        defaultDirectLogoutViewProvider = DefaultForwardEntryPointMetroFactory(66)
        defaultAccountDeactivationEntryPointProvider = DefaultForwardEntryPointMetroFactory(67)
        defaultAnalyticsEntryPointProvider = DefaultForwardEntryPointMetroFactory(68)
        defaultFileViewerEntryPointProvider = DefaultMxcTools.MetroFactory(63)
        defaultMediaViewerEntryPointProvider = DefaultMxcTools.MetroFactory(64)
        defaultNotificationTroubleShootEntryPointProvider = DefaultMxcTools.MetroFactory(65)
        defaultPushHistoryEntryPointProvider = DefaultMxcTools.MetroFactory(66)
        defaultRoomAliasResolverEntryPointProvider = DefaultShareEntryPointMetroFactory(60)
        defaultOutgoingVerificationEntryPointProvider = DefaultShareEntryPointMetroFactory(61)
        recoveryKeyToolsProvider = DefaultShareEntryPointMetroFactory(62)
        defaultReportRoomEntryPointProvider = DefaultShareEntryPointMetroFactory(63)
        defaultChangeRoomMemberRolesEntyPointProvider = DefaultShareEntryPointMetroFactory(64)
        defaultRoomDirectoryEntryPointProvider = DefaultShareEntryPointMetroFactory(65)
        defaultDeviceUnlockEntryPointProvider = DefaultKnockRoomMetroFactory(appGraphImpl.deviceUnlockCallbackHolderProvider, 62)
        defaultTimelineSampleRendererProvider = TimelineItemIndexer.MetroFactory(60)
        defaultRoomGraphFactoryProvider = DefaultRoomGraphFactory.MetroFactory(InstanceFactory(this))
    }

    // The settings presenters and the session's other presenters that need no presenter factory.
    private fun init4() {
        val appGraphImpl = this.appGraphImpl
        val appPreferencesStoreProvider = appGraphImpl.defaultAppPreferencesStoreProvider
        defaultVersionFormatterProvider = DefaultLogoutUseCaseMetroFactory(appGraphImpl.androidStringProvider, appGraphImpl.providesBuildMetaProvider, 62)
        locationSettingsPresenterProvider = DefaultLogoutUseCaseMetroFactory(appPreferencesStoreProvider, providesSessionCoroutineScopeProvider, 63)
        appearancePresenterProvider = DefaultLogoutUseCaseMetroFactory(appPreferencesStoreProvider, providesSessionCoroutineScopeProvider, 64)
        messageTextSizePresenterProvider = DefaultLogoutUseCaseMetroFactory(appPreferencesStoreProvider, defaultTimelineSampleRendererProvider, 65)
        labsPresenterProvider = SecretChatRegistrySyncMetroFactory(
            appGraphImpl.defaultFeatureFlagServiceProvider,
            appPreferencesStoreProvider,
            providesSessionCoroutineScopeProvider,
            63,
        )
        moderationAndSafetyPresenterProvider = MatrixSessionCache.MetroFactory(
            appPreferencesStoreProvider,
            providesSessionPreferencesStoreProvider,
            matrixClientInstanceProvider,
            providesSessionCoroutineScopeProvider,
            65,
        )
        secureBackupRootPresenterProvider = MatrixSessionCache.MetroFactory(
            providesEncryptionServiceProvider,
            appGraphImpl.providesBuildMetaProvider,
            appGraphImpl.providesSnackbarDispatcherProvider,
            defaultSessionEnterpriseServiceProvider,
            66,
        )
        blockedUsersPresenterProvider = MatrixSessionCache.MetroFactory(
            matrixClientInstanceProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider,
            appGraphImpl.providesSnackbarDispatcherProvider,
            providesSessionCoroutineScopeProvider,
            67,
        )
        notificationSettingsPresenterProvider = NotificationSettingsPresenter.MetroFactory(
            providesNotificationSettingsServiceProvider,
            appGraphImpl.providesNotificationManagerCompatProvider,
        )
        privacySettingsPresenterProvider = CommandParserMetroFactory(
            defaultTuBodyPrivacyRepositoryProvider,
            appPreferencesStoreProvider,
            providesEncryptionServiceProvider,
            9,
        )
        accountsManagementPresenterProvider = DefaultDeclineInviteMetroFactory(
            appGraphImpl.databaseSessionStoreProvider,
            providesSessionIdProvider,
            appGraphImpl.matrixSessionCacheProvider,
            68,
        )
        resetIdentityRootPresenterProvider = DefaultDeclineInviteMetroFactory(
            matrixClientInstanceProvider,
            providesSessionVerificationServiceProvider,
            appGraphImpl.providesBuildMetaProvider,
            69,
        )
        secureBackupEnterRecoveryKeyPresenterProvider = VideoCompressor.MetroFactory(providesEncryptionServiceProvider, 61)
        promoCodesPresenterProvider = VideoCompressor.MetroFactory(defaultTuBodyRewardsRepositoryProvider, 62)
        activeDevicesPresenterProvider = VideoCompressor.MetroFactory(defaultTuBodyDevicesRepositoryProvider, 63)
        secureBackupDisablePresenterProvider = DefaultOnSharedDataMetroFactory(providesEncryptionServiceProvider, defaultSessionEnterpriseServiceProvider, 62)
        secureBackupCheckKeyPresenterProvider = DefaultOnSharedDataMetroFactory(providesEncryptionServiceProvider, recoveryKeyToolsProvider, 63)
        setupPinPresenterProvider = IntentResolverMetroFactory(
            appGraphImpl.defaultPinCodeManagerProvider,
            appGraphImpl.providesLockScreenConfigProvider,
            appGraphImpl.providesBuildMetaProvider,
            appGraphImpl.providesAppCoroutineScopeProvider,
            60,
        )
        adminPanelPresenterProvider = IntentResolverMetroFactory(
            defaultTuBodyAdminRepositoryProvider,
            VideoCompressor.MetroFactory(defaultTuBodyRewardsRepositoryProvider, 64),
            defaultTuBodyVpnRepositoryProvider,
            defaultTuBodyMailRepositoryProvider,
            61,
        )
        linkNewDeviceRootPresenterProvider = SendQueuesMetroFactory(linkNewMobileHandlerProvider, linkNewDesktopHandlerProvider, 65)
        chooseSelfVerificationModePresenterProvider = SendQueuesMetroFactory(providesEncryptionServiceProvider, providesSessionVerificationServiceProvider, 64)
        scanQrCodePresenterProvider = DefaultKnockRoomMetroFactory(linkNewDesktopHandlerProvider, 63)
        roomDirectoryPresenterProvider = RetrofitFactoryMetroFactory(matrixClientInstanceProvider, appGraphImpl.providesCoroutineDispatchersProvider, 62)
        lockScreenSettingsPresenterProvider = RootNavStateFlowFactoryMetroFactory(
            appGraphImpl.defaultPinCodeManagerProvider,
            appGraphImpl.preferencesLockScreenStoreProvider,
            appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
            appGraphImpl.providesLockScreenConfigProvider,
            appGraphImpl.providesAppCoroutineScopeProvider,
            60,
        )
        directLogoutPresenterProvider = DefaultReportRoomMetroFactory(appGraphImpl.defaultLogoutUseCaseProvider, 64)
        providesRoomAliasResolverPresenterFactoryProvider = DefaultReportRoomMetroFactory(matrixClientInstanceProvider, 65)
        analyticsSettingsPresenterProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(
            DefaultLogoutUseCaseMetroFactory(appGraphImpl.noopAnalyticsServiceProvider, appGraphImpl.providesBuildMetaProvider, 66),
            8,
        )
    }

    // The presenter factories and presenters that the space flow graph builds in the same form.
    private fun init5() {
        val appGraphImpl = this.appGraphImpl
        val contextProvider = InstanceFactory(appGraphImpl.contextInstance)
        factoryProvider = InstanceFactory(SecureBackupGenerateKeyPresenter.Factory.Impl(JoinRoomFlowNode.MetroFactory(
            providesEncryptionServiceProvider, appGraphImpl.androidClipboardHelperProvider,
            appGraphImpl.androidToastHelperProvider)))
        defaultEnterpriseServiceProvider = DefaultDeclineInvite.MetroFactory.create(appGraphImpl.defaultJsonProvider,
            appGraphImpl.providesCoroutineDispatchersProvider,
            InstanceFactory(RustHttpClient.Factory.Impl(ShareNode.MetroFactory(appGraphImpl.provideHttpSettingsProvider,
                appGraphImpl.provideRequestConfigProvider))))
        factoryProvider2 = InstanceFactory(DefaultPermissionsPresenter.Factory.Impl(ModuleNameRetriever.Cache.create(
            appGraphImpl.defaultPermissionsStoreProvider, DefaultMxcTools.MetroFactory(18),
            androidPermissionActionsProvider)))
        factoryProvider3 = InstanceFactory(NotificationsOptInPresenter.Factory.Impl(LoggedInEventProcessor.MetroFactory.create(
            factoryProvider2, appGraphImpl.providesAppCoroutineScopeProvider, appGraphImpl.defaultPermissionStateProvider,
            appGraphImpl.defaultBuildVersionSdkIntProvider)))
        factoryProvider4 = InstanceFactory(PinUnlockPresenter.Factory.Impl(RoomFlowNode.MetroFactory.create(
            appGraphImpl.defaultPinCodeManagerProvider, appGraphImpl.defaultBiometricAuthenticatorManagerProvider,
            appGraphImpl.defaultLogoutUseCaseProvider, appGraphImpl.providesAppCoroutineScopeProvider,
            appGraphImpl.pinUnlockHelperProvider)))
        factoryProvider22 = InstanceFactory(DefaultEmojiPickerPresenter.Factory.Impl(ShareNode.MetroFactory(
            appGraphImpl.defaultEmojibaseProvider, appGraphImpl.providesCoroutineDispatchersProvider)))
        factoryProvider5 = InstanceFactory(LogoutPresenter.Factory.Impl(LogoutPresenter.MetroFactory(
            matrixClientInstanceProvider, providesEncryptionServiceProvider,
            appGraphImpl.defaultWorkManagerSchedulerProvider)))
        factoryProvider6 = InstanceFactory(RecoveryPassphrasePresenter.Factory.Impl(Dispatcher.create(
            providesEncryptionServiceProvider, providesSessionVerificationServiceProvider,
            matrixClientInstanceProvider, DefaultShareEntryPoint.MetroFactory(DefaultShareEntryPoint.MetroFactory(29)))))
        factoryProvider7 = InstanceFactory(AccountSelectPresenter.Factory.Impl(ShareNode.MetroFactory(
            appGraphImpl.databaseSessionStoreProvider, appGraphImpl.matrixSessionCacheProvider)))
        factoryProvider8 = InstanceFactory(ViewFilePresenter.Factory.Impl(ComponentRegistry.Builder.create(
            VideoCompressor.MetroFactory(appGraphImpl.providesCoroutineDispatchersProvider, 19),
            CommandParser.MetroFactory.create(appGraphImpl.providesCoroutineDispatchersProvider,
                appGraphImpl.providesBuildMetaProvider, contextProvider),
            DefaultOnSharedData.MetroFactory(contextProvider,
                appGraphImpl.providesCoroutineDispatchersProvider, 6),
            appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider)))
        factoryProvider9 = InstanceFactory(ConfigureRoomPresenter.Factory.Impl(NodeChain.create(
            DefaultKnockRoom.MetroFactory(defaultRoomAliasHelperProvider, 5),
            matrixClientInstanceProvider, defaultPickerProvider,
            androidMediaPreProcessorProvider, appGraphImpl.noopAnalyticsServiceProvider,
            factoryProvider2, appGraphImpl.defaultFeatureFlagServiceProvider,
            defaultRoomAliasHelperProvider, defaultMediaOptimizationConfigProvider,
            defaultSessionEnterpriseServiceProvider)))
        factoryProvider10 = InstanceFactory(PushHistoryPresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
            appGraphImpl.defaultPushServiceProvider, matrixClientInstanceProvider)))
        factoryProvider11 = InstanceFactory(AvatarViewerPresenter.Factory.Impl(ShareNode.MetroFactory(
            DefaultProxyProviderMetroFactory(matrixClientInstanceProvider, 71),
        DefaultDeclineInviteMetroFactory(contextProvider, appGraphImpl.androidFileSizeFormatterProvider, fileExtensionExtractorWithValidationProvider, 65))))
        factoryProvider12 = InstanceFactory(EditUserProfilePresenter.Factory.Impl(SpaceFlowNode.MetroFactory.create(
            matrixClientInstanceProvider, defaultPickerProvider,
            androidMediaPreProcessorProvider, defaultTemporaryUriDeleterProvider,
            defaultMediaOptimizationConfigProvider, factoryProvider2)))
        defaultRageshakeFeatureAvailabilityProvider = VideoCompressor.MetroFactory(SecretChatRegistrySync.MetroFactory.create(
            DefaultShareEntryPoint.MetroFactory(6), defaultEnterpriseServiceProvider,
            appGraphImpl.databaseSessionStoreProvider), 11)
        defaultRageshakePreferencesPresenterProvider = SecretChatRegistrySync.MetroFactory.create(
            appGraphImpl.defaultRageShakeProvider,
            VideoCompressor.MetroFactory(appGraphImpl.defaultPreferencesDataStoreFactoryProvider, 13),
            defaultRageshakeFeatureAvailabilityProvider)
        rootPresenterProvider = RootPresenter.MetroFactory.create(
            CommandParser.MetroFactory.create(appGraphImpl.providesBuildMetaProvider,
                appGraphImpl.preferencesCrashDataStoreProvider, defaultRageshakeFeatureAvailabilityProvider),
            CommandParser.MetroFactory.create(appGraphImpl.defaultScreenshotHolderProvider,
                appGraphImpl.defaultRageShakeProvider, defaultRageshakePreferencesPresenterProvider),
            appGraphImpl.defaultAppErrorStateServiceProvider, appGraphImpl.noopAnalyticsServiceProvider,
            appGraphImpl.rustSdkMetadataProvider)
        defaultAccountProviderAccessControlProvider = DefaultLogoutUseCase.MetroFactory(
            appGraphImpl.defaultIsEnterpriseBuildProvider, defaultEnterpriseServiceProvider, 9)
        localNetworkPermissionGateProvider = DefaultLogoutUseCase.MetroFactory(
            defaultLocalNetworkPermissionAdvisorProvider, factoryProvider2, 11)
        loginModePresenterProvider = IntentResolver.MetroFactory.create(appGraphImpl.defaultOAuthActionFlowProvider,
            appGraphImpl.rustMatrixAuthenticationServiceProvider, localNetworkPermissionGateProvider,
            appGraphImpl.saveAccountProviderToHistoryProvider)
        factoryProvider13 = InstanceFactory(OnBoardingPresenter.Factory.Impl(Interface.Builder.create(
            appGraphImpl.providesBuildMetaProvider, defaultEnterpriseServiceProvider,
            defaultAccountProviderAccessControlProvider, defaultRageshakeFeatureAvailabilityProvider,
            loginModePresenterProvider, DefaultKnockRoom.MetroFactory(contextProvider, 18),
            appGraphImpl.databaseSessionStoreProvider, appGraphImpl.accountProviderDataSourceProvider)))
        bugReportPresenterProvider = RootPresenter.MetroFactory.create(appGraphImpl.defaultBugReporterProvider,
            appGraphImpl.preferencesCrashDataStoreProvider, appGraphImpl.defaultScreenshotHolderProvider,
            VideoCompressor.MetroFactory(DefaultOnSharedData.MetroFactory(defaultEnterpriseServiceProvider,
                appGraphImpl.databaseSessionStoreProvider, 1), 14),
            appGraphImpl.providesAppCoroutineScopeProvider)
        factoryProvider14 = InstanceFactory(SecureBackupSetupPresenter.Factory.Impl())
        factoryProvider15 = InstanceFactory(EnterNumberPresenter.Factory.Impl(SignedOutNode.MetroFactory(
            linkNewMobileHandlerProvider)))
        factoryProvider27 = InstanceFactory(UserProfilePresenter.Factory.Impl(LogoutPresenter.MetroFactory(
            matrixClientInstanceProvider, defaultStartDMActionProvider,
            defaultSessionEnterpriseServiceProvider)))
        factoryProvider16 = InstanceFactory(ShowQrCodePresenter.Factory.Impl(LogoutNode.MetroFactory(
            linkNewMobileHandlerProvider)))
        chooseAccountProviderPresenterProvider = DefaultLogoutUseCase.MetroFactory(defaultEnterpriseServiceProvider,
            loginModePresenterProvider, 12)
        desktopNoticePresenterProvider = DefaultKnockRoom.MetroFactory(factoryProvider2, 11)
        factoryProvider17 = InstanceFactory(ViewFolderPresenter.Factory.Impl(TuBodyJmapClient(
            DefaultOnSharedData.MetroFactory(appGraphImpl.androidFileSizeFormatterProvider,
                appGraphImpl.providesCoroutineDispatchersProvider, 7),
            appGraphImpl.providesBuildMetaProvider)))
        factoryProvider18 = InstanceFactory(ReportRoomPresenter.Factory.Impl(MemoryCacheService(28,
            DefaultReportRoom.MetroFactory(matrixClientInstanceProvider, 0))))
        factoryProvider19 = InstanceFactory(DeclineAndBlockPresenter.Factory.Impl(ShareNode.MetroFactory(
            defaultDeclineInviteProvider, appGraphImpl.providesSnackbarDispatcherProvider)))
        factoryProvider20 = InstanceFactory(JoinRoomByAddressPresenter.Factory.Impl(ForwardMessagesPresenter.MetroFactory(
            matrixClientInstanceProvider, defaultRoomAliasHelperProvider)))
        factoryProvider21 = InstanceFactory(RoomListSearchDataSource.Factory.Impl(JoinRoomFlowNode.MetroFactory(
            providesRoomListServiceProvider, appGraphImpl.providesCoroutineDispatchersProvider,
            roomListRoomSummaryFactoryProvider)))
        }

    // The home screen's presenters and the signed-in flow's helpers.
    private fun init6() {
        val appGraphImpl = this.appGraphImpl
        val contextProvider = InstanceFactory(appGraphImpl.contextInstance)
        homePresenterProvider = HomePresenter.MetroFactory.create(
            matrixClientInstanceProvider,
            providesSyncServiceProvider,
            appGraphImpl.providesSnackbarDispatcherProvider,
            defaultIndicatorServiceProvider,
            RoomListPresenter.MetroFactory.create(
                matrixClientInstanceProvider,
                MatrixSessionCache.MetroFactory(matrixClientInstanceProvider, providesRoomMembershipObserverProvider, appGraphImpl.providesCoroutineDispatchersProvider, appGraphImpl.noopAnalyticsServiceProvider, 64),
                roomListDataSourceProvider,
                DefaultForwardEntryPoint.MetroFactory(DefaultForwardEntryPoint.MetroFactory(10)),
                DefaultKnockRoom.MetroFactory(factoryProvider21, 7),
                appGraphImpl.noopAnalyticsServiceProvider,
                acceptDeclineInvitePresenterProvider,
                appGraphImpl.fullScreenIntentPermissionsPresenterProvider,
                SecretChatRegistrySync.MetroFactory(appGraphImpl.defaultPushDataStoreProvider,
                    appGraphImpl.defaultMutableBatteryOptimizationStoreProvider,
                    RetrofitFactory.MetroFactory(contextProvider,
                        DefaultIntentProvider.MetroFactory(contextProvider, 3), 14),
                    14),
                MatrixSessionCache.MetroFactory.create(matrixClientInstanceProvider,
                    appGraphImpl.defaultNotificationDrawerManagerProvider,
                    providesSessionPreferencesStoreProvider,
                    appGraphImpl.providesCoroutineDispatchersProvider),
                providesSeenInvitesStoreProvider,
                appGraphImpl.defaultAnnouncementServiceProvider,
                appGraphImpl.noopAnalyticsColdStartWatcherProvider,
                DefaultReportRoom.MetroFactory(matrixClientInstanceProvider, 1),
                GlobalSearchPresenter.MetroFactory.create(factoryProvider21,
                    DefaultProxyProvider.MetroFactory(matrixClientInstanceProvider, 3),
                    appGraphImpl.defaultFeatureFlagServiceProvider, defaultRoomLatestEventFormatterProvider,
                    defaultDateFormatterProvider, appGraphImpl.androidFileSizeFormatterProvider,
                    appGraphImpl.defaultPermalinkParserProvider, appGraphImpl.providesCoroutineDispatchersProvider,
                    matrixClientInstanceProvider,
                    SecretChatRegistrySync.MetroFactory(
                        RetrofitFactory.MetroFactory(contextProvider,
                            matrixClientInstanceProvider, 3),
                        appGraphImpl.providesCoroutineDispatchersProvider, appGraphImpl.defaultJsonProvider, 2)),
                appGraphImpl.defaultFeatureFlagServiceProvider,
                appGraphImpl.databaseSessionStoreProvider),
            SendQueues.MetroFactory(matrixClientInstanceProvider, providesSeenInvitesStoreProvider, 3),
            defaultRageshakeFeatureAvailabilityProvider,
            appGraphImpl.databaseSessionStoreProvider,
            appGraphImpl.defaultAnnouncementServiceProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider,
            appGraphImpl.defaultAppPreferencesStoreProvider,
            appGraphImpl.providesAppCoroutineScopeProvider)
        preferencesRootPresenterProvider = DefaultPushHandler.MetroFactory.create(matrixClientInstanceProvider,
            appGraphImpl.noopAnalyticsServiceProvider, defaultVersionFormatterProvider,
            appGraphImpl.providesSnackbarDispatcherProvider, appGraphImpl.showDeveloperSettingsProvider,
            appGraphImpl.defaultFeatureFlagServiceProvider, defaultLocationServiceProvider,
            appGraphImpl.databaseSessionStoreProvider, appGraphImpl.matrixSessionCacheProvider,
            appGraphImpl.defaultAppPreferencesStoreProvider,
            SendQueues.MetroFactory(matrixClientInstanceProvider, factoryProvider22, 15),
            DefaultLockScreenService.MetroFactory.create(matrixClientInstanceProvider,
                providesSessionVerificationServiceProvider,
                appGraphImpl.providesSnackbarDispatcherProvider, defaultIndicatorServiceProvider,
                defaultRageshakeFeatureAvailabilityProvider, appGraphImpl.defaultFeatureFlagServiceProvider,
                defaultSessionEnterpriseServiceProvider),
            defaultTuBodyAdminRepositoryProvider)
        tuBodyProfilePresenterProvider = TuBodyProfilePresenter.MetroFactory.create(matrixClientInstanceProvider,
            defaultPickerProvider, androidMediaPreProcessorProvider,
            defaultTemporaryUriDeleterProvider, defaultMediaOptimizationConfigProvider,
            factoryProvider2)
        factoryProvider23 = InstanceFactory(LoggedInEventProcessor.Factory.Impl(LoggedInEventProcessor.MetroFactory.create(
            providesRoomMembershipObserverProvider, matrixClientInstanceProvider,
            appGraphImpl.defaultNotificationDrawerManagerProvider, appGraphImpl.providesCoroutineDispatchersProvider)))
        startChatPresenterProvider = RootPresenter.MetroFactory.create(
            InstanceFactory(DefaultUserListPresenter.DefaultUserListFactory.Impl(
                DefaultUserListPresenter.MetroFactory(matrixClientInstanceProvider))),
            matrixUserRepositoryProvider, DefaultShareEntryPoint.MetroFactory(17),
            defaultStartDMActionProvider, appGraphImpl.providesBuildMetaProvider)
        }

    // The rest of the presenter factories, and the notification troubleshooting tests.
    private fun init7() {
        val appGraphImpl = this.appGraphImpl
        val contextProvider = InstanceFactory(appGraphImpl.contextInstance)
        factoryProvider24 = InstanceFactory(IncomingVerificationPresenter.Factory.Impl(Retrofit.create(
            providesSessionCoroutineScopeProvider, providesSessionVerificationServiceProvider,
            providesSessionIdProvider, appGraphImpl.databaseSessionStoreProvider,
            VideoCompressor.MetroFactory(providesSessionVerificationServiceProvider, 18),
            defaultDateFormatterProvider)))
        factoryProvider25 = InstanceFactory(SharePresenter.Factory.Impl(ModuleNameRetriever.Cache.create(
            appGraphImpl.providesAppCoroutineScopeProvider, appGraphImpl.matrixSessionCacheProvider,
            IntentResolver.MetroFactory.create(
                DefaultOnSharedData.MetroFactory(androidMediaPreProcessorProvider,
                    appGraphImpl.defaultMediaOptimizationConfigProviderFactoryProvider, 23),
                appGraphImpl.defaultMediaOptimizationConfigProviderFactoryProvider,
                appGraphImpl.defaultActiveRoomsHolderProvider,
                DefaultOnSharedData.MetroFactory(contextProvider,
                    appGraphImpl.providesBuildMetaProvider, 0)))))
        val testsBuilder = SetFactory.builder<Any>(10, 0)
        testsBuilder.addProvider(NotificationTest.MetroFactory.create(providesSessionIdProvider,
            appGraphImpl.defaultNotificationCreatorProvider, appGraphImpl.defaultNotificationDisplayerProvider,
            appGraphImpl.notificationClickHandlerProvider, appGraphImpl.androidStringProvider,
            defaultEnterpriseServiceProvider))
        testsBuilder.addProvider(SecretChatRegistrySync.MetroFactory(appGraphImpl.sharedPreferencesFirebaseStoreProvider,
            DefaultOAuthUrlParser.MetroFactory(defaultRotateFirebaseSessionProvider, 12),
            appGraphImpl.androidStringProvider, 16))
        testsBuilder.addProvider(SendQueues.MetroFactory(matrixClientInstanceProvider, appGraphImpl.androidStringProvider, 26))
        val pushProvidersBuilder = SetFactory.builder<Any>(2, 0)
        pushProvidersBuilder.addProvider(NotificationTest.MetroFactory.create(appGraphImpl.sharedPreferencesFirebaseStoreProvider,
            appGraphImpl.defaultPusherSubscriberProvider, appGraphImpl.defaultIsPlayServiceAvailableProvider,
            appGraphImpl.defaultRegisterFirebaseSessionProvider, defaultRotateFirebaseSessionProvider,
            DefaultOAuthUrlParser.MetroFactory(defaultEnterpriseServiceProvider, 11)))
        pushProvidersBuilder.addProvider(AndroidMediaPreProcessor.MetroFactory.create(
            defaultUnifiedPushDistributorProvider,
            SendQueues.MetroFactory(contextProvider, appGraphImpl.endpointRegistrationHandlerProvider, 27),
            appGraphImpl.defaultUnregisterUnifiedPushUseCaseProvider, appGraphImpl.defaultPushClientSecretProvider,
            appGraphImpl.sharedPreferencesUnifiedPushStoreProvider, defaultUnifiedPushPushConfigProvider))
        testsBuilder.addProvider(RetrofitFactory.MetroFactory(pushProvidersBuilder.build(), appGraphImpl.androidStringProvider, 15))
        testsBuilder.addProvider(DateFormatterFull.MetroFactory.create(appGraphImpl.defaultPermissionStateProvider,
            appGraphImpl.defaultBuildVersionSdkIntProvider, androidPermissionActionsProvider,
            appGraphImpl.androidStringProvider))
        testsBuilder.addProvider(DateFormatterFull.MetroFactory.create(providesSessionIdProvider,
            SessionGraphProviderLambda(appGraphImpl, 8),
            appGraphImpl.providesCoroutineDispatchersProvider, defaultUnifiedPushPushConfigProvider))
        testsBuilder.addProvider(SecretChatRegistrySync.MetroFactory(defaultUnifiedPushDistributorProvider,
            DefaultProxyProvider.MetroFactory(contextProvider, 26),
            appGraphImpl.androidStringProvider, 18))
        testsBuilder.addProvider(RootNavStateFlowFactory.MetroFactory.create(providesSessionIdProvider,
            appGraphImpl.defaultPushServiceProvider, appGraphImpl.diagnosticPushHandlerProvider,
            appGraphImpl.defaultSystemClockProvider, appGraphImpl.androidStringProvider))
        testsBuilder.addProvider(DefaultDeclineInvite.MetroFactory(appGraphImpl.defaultPushServiceProvider,
            matrixClientInstanceProvider, appGraphImpl.androidStringProvider, 25))
        testsBuilder.addProvider(OpportunisticSyncTracker.MetroFactory(appGraphImpl.defaultIsPlayServiceAvailableProvider,
            appGraphImpl.androidStringProvider, 1))
        factoryProvider26 = InstanceFactory(TroubleshootNotificationsPresenter.Factory.Impl(ConnectionPoolDelegate(
            IntentResolver.MetroFactory.create(providesSessionIdProvider, testsBuilder.build(),
                DefaultOAuthUrlParser.MetroFactory(appGraphImpl.defaultUserPushStoreFactoryProvider, 5),
                appGraphImpl.noopAnalyticsServiceProvider))))
        factoryProvider28 = InstanceFactory(OutgoingVerificationPresenter.Factory.Impl(ShareNode.MetroFactory(
            providesSessionVerificationServiceProvider, providesEncryptionServiceProvider)))
        factoryProvider29 = InstanceFactory(RoomSelectPresenter.Factory.Impl(LogoutPresenter.MetroFactory.create(
            appGraphImpl.matrixSessionCacheProvider, appGraphImpl.databaseSessionStoreProvider,
            InstanceFactory(RoomSelectSearchDataSource.Factory.Impl(SignedOutNode.MetroFactory(
                appGraphImpl.providesCoroutineDispatchersProvider))))))
        factoryProvider30 = InstanceFactory(SignedOutPresenter.Factory.Impl(LoggedInNode.MetroFactory(
            appGraphImpl.databaseSessionStoreProvider)))
        appDeveloperSettingsPresenterProvider = NotificationTest.MetroFactory.create(
            appGraphImpl.defaultFeatureFlagServiceProvider, defaultRageshakePreferencesPresenterProvider,
            appGraphImpl.defaultAppPreferencesStoreProvider, appGraphImpl.providesBuildMetaProvider,
            appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider)
        factoryProvider31 = InstanceFactory(DeveloperSettingsPresenter.Factory.Impl(Curve25519.create(
            appDeveloperSettingsPresenterProvider, providesSessionIdProvider,
            DefaultReportRoom.MetroFactory(matrixClientInstanceProvider, 27),
            DefaultTuBodyMailRepository.MetroFactory.create(contextProvider,
                matrixClientInstanceProvider, appGraphImpl.providesCoroutineDispatchersProvider,
                appGraphImpl.androidFileSizeFormatterProvider),
            defaultClearCacheUseCaseProvider, defaultEnterpriseServiceProvider,
            DefaultReportRoom.MetroFactory(matrixClientInstanceProvider, 14),
            VideoCompressor.MetroFactory(appGraphImpl.matrixSessionCacheProvider, 25),
            appGraphImpl.androidFileSizeFormatterProvider,
            DefaultDeclineInvite.MetroFactory(matrixClientInstanceProvider,
                appGraphImpl.defaultNotificationDrawerManagerProvider, appGraphImpl.providesCoroutineDispatchersProvider, 8),
            appGraphImpl.providesBuildMetaProvider, providesNotificationSettingsServiceProvider,
            appGraphImpl.androidClipboardHelperProvider, appGraphImpl.androidToastHelperProvider,
            appGraphImpl.showDeveloperSettingsProvider, appGraphImpl.providesSnackbarDispatcherProvider)))
        factoryProvider32 = InstanceFactory(LoginWithClassicPresenter.Factory.Impl(SyncOrchestrator.MetroFactory.create(
            loginModePresenterProvider, appGraphImpl.defaultElementClassicConnectionProvider,
            appGraphImpl.accountProviderDataSourceProvider, appGraphImpl.providesBuildMetaProvider)))
        factoryProvider33 = InstanceFactory(LoginPasswordPresenter.Factory.Impl(JoinRoomFlowNode.MetroFactory.create(
            appGraphImpl.rustMatrixAuthenticationServiceProvider, appGraphImpl.accountProviderDataSourceProvider,
            appGraphImpl.saveAccountProviderToHistoryProvider)))
        factoryProvider34 = InstanceFactory(FileViewerPresenter.Factory.Impl(RoomFlowNode.MetroFactory.create(
            contextProvider, appGraphImpl.providesCoroutineDispatchersProvider,
            appGraphImpl.androidFileSizeFormatterProvider, fileExtensionExtractorWithValidationProvider,
            CommandParserMetroFactory(contextProvider, appGraphImpl.providesCoroutineDispatchersProvider, appGraphImpl.providesBuildMetaProvider, 14))))
    }


    /*
     * From the piece AppGraph.2.kt:
     * The fields are the whole state of this SessionGraph implementation; no constructor arguments
     * exist, so correctness depends entirely on the order of assignment.
     * Builds part of a session's dependency graph: init8 combines app-wide providers taken from
     * appGraphImpl with session providers already held in this object's fields, and stores the
     * resulting presenter and factory providers. Data moves one way. The fields with private setters
     * are inputs that init8 only reads, and the publicly settable fields at the top are outputs that
     * init8 writes. Every field is lateinit, so appGraphImpl and all inputs must be assigned before
     * init8 runs, and the outputs cannot be read until it has finished. Factories are given providers
     * rather than resolved values, so one provider, such as the client provider, is shared by many
     * factories.
     */

    // Wires the session-scoped presenter and factory providers from the app graph's providers.
    private fun init8() {
        // Reads the parent graph once into a local; this throws at once if appGraphImpl was never
        // assigned, before any output field is touched.
        val appGraphImpl = this.appGraphImpl
        val defaultFeatureFlagServiceProvider = appGraphImpl.defaultFeatureFlagServiceProvider
        val providesSessionPreferencesStoreProvider = this.providesSessionPreferencesStoreProvider
        val providesSessionCoroutineScopeProvider = this.providesSessionCoroutineScopeProvider
        // The trailing integer arguments here and below are passed through unchanged. For example,
        // the three DefaultLogoutUseCaseMetroFactory outputs differ only in their two providers
        // and in the integers 7, 27 and 28.
        mediaSettingsPresenterProvider = CommandParserMetroFactory(
            providesSessionPreferencesStoreProvider,
            providesSessionCoroutineScopeProvider,
            defaultFeatureFlagServiceProvider,
            8,
        )
        val preferencesLockScreenStoreProvider = appGraphImpl.preferencesLockScreenStoreProvider
        val defaultBiometricAuthenticatorManagerProvider = appGraphImpl.defaultBiometricAuthenticatorManagerProvider
        // Built only from app-wide providers, so this output does not depend on any session input.
        setupBiometricPresenterProvider = DefaultLogoutUseCaseMetroFactory(
            preferencesLockScreenStoreProvider,
            defaultBiometricAuthenticatorManagerProvider,
            7,
        )
        // Mixes an app-wide controller with the session's cached VPN repository, so the presenter
        // sees the same repository instance as anything else built from that DoubleCheck.
        val defaultTuBodyVpnControllerProvider = appGraphImpl.defaultTuBodyVpnControllerProvider
        val defaultTuBodyVpnRepositoryProvider = this.defaultTuBodyVpnRepositoryProvider
        tuBodyVpnPresenterProvider = DefaultLogoutUseCaseMetroFactory(
            defaultTuBodyVpnControllerProvider,
            defaultTuBodyVpnRepositoryProvider,
            28,
        )
        val matrixClientInstanceProvider = this.matrixClientInstanceProvider
        // Three separate factories are created over the same client provider, differing only in
        // their integer, and are passed as distinct positional arguments below.
        val clientFactory0 = DefaultKnockRoomMetroFactory(matrixClientInstanceProvider, 0)
        val clientFactory8 = DefaultKnockRoomMetroFactory(matrixClientInstanceProvider, 8)
        val clientFactory9 = DefaultKnockRoomMetroFactory(matrixClientInstanceProvider, 9)
        val providesBuildMetaProvider = appGraphImpl.providesBuildMetaProvider
        val defaultJoinRoomProvider = this.defaultJoinRoomProvider
        val acceptDeclineInvitePresenterProvider = this.acceptDeclineInvitePresenterProvider
        val providesSeenInvitesStoreProvider = this.providesSeenInvitesStoreProvider
        // All eight arguments are positional, so their order must match the constructor's
        // parameter order; swapping two providers of the same type would not be caught at compile
        // time.
        providesJoinRoomPresenterFactoryProvider = SpacePresenterMetroFactory(
            matrixClientInstanceProvider,
            defaultJoinRoomProvider,
            clientFactory0,
            clientFactory8,
            clientFactory9,
            acceptDeclineInvitePresenterProvider,
            providesBuildMetaProvider,
            providesSeenInvitesStoreProvider,
        )
        // Takes no providers at all, only the integer, unlike the other outputs.
        aboutPresenterProvider = DefaultShareEntryPointMetroFactory(4)
        val factoryProvider22 = this.factoryProvider22
        tuBodyProfileEditorPresenterProvider = DefaultLogoutUseCaseMetroFactory(
            matrixClientInstanceProvider,
            factoryProvider22,
            27,
        )
        defaultEmojiPickerRendererProvider = DefaultShareEntryPointMetroFactory(27)
        // A new InstanceFactory is created around the app's context instance each time init8 runs;
        // it always returns that same context object.
        val contextProvider = InstanceFactory(appGraphImpl.contextInstance)
        val defaultTuBodyMailRepositoryProvider = this.defaultTuBodyMailRepositoryProvider
        // The two casts only widen the static type to Provider<*>; the objects passed are the same
        // DoubleCheck and InstanceFactory held in the fields.
        tuBodyMailPresenterProvider = DefaultDeclineInviteMetroFactory(
            contextProvider,
            defaultTuBodyMailRepositoryProvider as Provider<*>,
            matrixClientInstanceProvider as Provider<*>,
            7,
        )
        val accountProviderDataSourceProvider = appGraphImpl.accountProviderDataSourceProvider
        // Reads defaultAccountProviderAccessControlProvider and localNetworkPermissionGateProvider
        // straight from the fields, so both must already be assigned. The result feeds the
        // presenter factory built next.
        val authenticationFactory = DateFormatterFullMetroFactory.create(
            appGraphImpl.rustMatrixAuthenticationServiceProvider,
            accountProviderDataSourceProvider,
            defaultAccountProviderAccessControlProvider,
            localNetworkPermissionGateProvider,
        )
        val defaultAppPreferencesStoreProvider = appGraphImpl.defaultAppPreferencesStoreProvider
        val defaultEnterpriseServiceProvider = this.defaultEnterpriseServiceProvider
        // Combines five providers, including the authentication factory built just above; the
        // result is wrapped at the next assignment.
        val confirmAccountProviderPresenterFactory = Builder.create(
            accountProviderDataSourceProvider,
            loginModePresenterProvider,
            authenticationFactory,
            defaultAppPreferencesStoreProvider,
            defaultEnterpriseServiceProvider,
        )
        // The wrapper is built once here, so every read of factoryProvider35 returns the same
        // object.
        factoryProvider35 = InstanceFactory(ConfirmAccountProviderPresenterFactoryImpl(confirmAccountProviderPresenterFactory))
        val defaultPushServiceProvider = appGraphImpl.defaultPushServiceProvider
        val noopAnalyticsServiceProvider = appGraphImpl.noopAnalyticsServiceProvider
        val defaultNetworkMonitorProvider = appGraphImpl.defaultNetworkMonitorProvider
        val defaultLocalNetworkPermissionAdvisorProvider = this.defaultLocalNetworkPermissionAdvisorProvider
        val factoryProvider2 = this.factoryProvider2
        // this.matrixClientInstanceProvider is the same object as the local read earlier, because
        // the field has a private setter and is not reassigned in this method.
        loggedInPresenterProvider = MetroFactory.create(
            this.matrixClientInstanceProvider,
            providesSyncServiceProvider,
            defaultPushServiceProvider,
            providesSessionVerificationServiceProvider,
            noopAnalyticsServiceProvider,
            providesEncryptionServiceProvider,
            defaultNetworkMonitorProvider,
            defaultLocalNetworkPermissionAdvisorProvider,
            factoryProvider2,
        )
        val defaultTuBodyRewardsRepositoryProvider = this.defaultTuBodyRewardsRepositoryProvider
        val defaultPickerProvider = this.defaultPickerProvider
        val androidMediaPreProcessorProvider = this.androidMediaPreProcessorProvider
        val defaultMediaOptimizationConfigProvider = this.defaultMediaOptimizationConfigProvider
        // Uses the cached rewards repository together with the media picker, pre-processor and
        // optimization config providers, so media handling here matches the other session
        // consumers of those providers.
        profileAppearancePresenterProvider = RootNavStateFlowFactoryMetroFactory(
            matrixClientInstanceProvider,
            defaultTuBodyRewardsRepositoryProvider,
            defaultPickerProvider,
            androidMediaPreProcessorProvider,
            defaultMediaOptimizationConfigProvider,
            3,
        )
        // Reuses the client-provider factory class with its own integer, which keeps it distinct
        // from clientFactory0, 8 and 9.
        accountDeactivationPresenterProvider = DefaultKnockRoomMetroFactory(matrixClientInstanceProvider, 6)
        val providesCoroutineDispatchersProvider = appGraphImpl.providesCoroutineDispatchersProvider
        val defaultAppErrorStateServiceProvider = appGraphImpl.defaultAppErrorStateServiceProvider
        // Shares the session coroutine scope provider captured at the top of init8 with
        // mediaSettingsPresenterProvider, so both receive the same scope provider.
        val invitePeoplePresenterFactory = RoomFlowNodeMetroFactory.create(
            matrixUserRepositoryProvider,
            providesCoroutineDispatchersProvider,
            providesSessionCoroutineScopeProvider,
            defaultAppErrorStateServiceProvider,
            matrixClientInstanceProvider,
        )
        // Like factoryProvider35, this holds one fixed Impl instance built from the factory above.
        factoryProvider36 = InstanceFactory(Impl(invitePeoplePresenterFactory))
        defaultInvitePeopleRendererProvider = DefaultForwardEntryPointMetroFactory(13)
        val providesNotificationSettingsServiceProvider = this.providesNotificationSettingsServiceProvider
        val providesRoomListServiceProvider = this.providesRoomListServiceProvider
        // Needs only the notification settings and room list service providers; both are session
        // inputs with private setters.
        val editDefaultNotificationSettingPresenterFactory = ShareNodeMetroFactory(
            providesNotificationSettingsServiceProvider,
            providesRoomListServiceProvider,
        )
        // The last of the three fixed factory wrappers, stored the same way as factoryProvider35
        // and 36.
        factoryProvider37 = InstanceFactory(
            EditDefaultNotificationSettingPresenterFactoryImpl(editDefaultNotificationSettingPresenterFactory)
        )
        val pinUnlockHelperProvider = appGraphImpl.pinUnlockHelperProvider
        // The same field as the one read for setupBiometricPresenterProvider, so both presenters
        // share one biometric manager provider.
        val defaultBiometricAuthenticatorManagerProvider1 = appGraphImpl.defaultBiometricAuthenticatorManagerProvider
        val deviceUnlockCallbackHolderProvider = appGraphImpl.deviceUnlockCallbackHolderProvider
        val defaultPinCodeManagerProvider = appGraphImpl.defaultPinCodeManagerProvider
        // Last assignment in init8 and built only from app-wide providers; after it, every output
        // field listed at the top of the class has been set.
        deviceUnlockPresenterProvider = DateFormatterFullMetroFactory(
            pinUnlockHelperProvider,
            defaultBiometricAuthenticatorManagerProvider1,
            deviceUnlockCallbackHolderProvider,
            defaultPinCodeManagerProvider,
            1,
        )
    }

    /*
     * From the piece SessionGraphImpl.kt:
     * Part of the session graph implementation. This file holds the fields it reads and the
     * nodeFactories method, which collects one factory per node class into a map. The members
     * below are declared in other parts of the class and are used here by name.
     * defaultAcceptDeclineInviteViewProvider: DefaultForwardEntryPoint.MetroFactory
     * defaultCreateRoomEntryPointProvider: DefaultCreateRoomEntryPoint.MetroFactory
     * defaultDeclineAndBlockEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
     * defaultInviteFriendsUseCaseProvider: MatrixSessionCache.MetroFactory
     * defaultSecureBackupRecoveryKeyEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory
     * preferencesRootPresenterProvider: DefaultPushHandler.MetroFactory
     * tuBodyProfilePresenterProvider: TuBodyProfilePresenter.MetroFactory
     * accountsManagementPresenterProvider: DefaultDeclineInvite.MetroFactory
     * activeDevicesPresenterProvider: VideoCompressor.MetroFactory
     * analyticsSettingsPresenterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
     * blockedUsersPresenterProvider: MatrixSessionCache.MetroFactory
     * chooseAccountProviderPresenterProvider: DefaultLogoutUseCase.MetroFactory
     * defaultLockScreenEntryPointProvider: DefaultLockScreenEntryPoint.MetroFactory
     * defaultMediaViewerEntryPointProvider: DefaultMxcTools.MetroFactory
     * defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory
     * defaultTimelineSampleRendererProvider: TimelineItemIndexer.MetroFactory
     * defaultVersionFormatterProvider: DefaultLogoutUseCase.MetroFactory
     * desktopNoticePresenterProvider: DefaultKnockRoom.MetroFactory
     * factoryProvider14: InstanceFactory
     * factoryProvider15: InstanceFactory
     * factoryProvider16: InstanceFactory
     * factoryProvider17: InstanceFactory
     * Builds the table that maps each node class to the assisted factory able to create it, using
     * provider fields held by this session graph and by the app graph it references. Every call to
     * nodeFactories assembles a new map. Each value is an Impl class given an integer, or a dedicated
     * one-argument Impl, wrapped around a MetroFactory made from one or more providers. The lateinit
     * fields must all be assigned before the first call, because building the map reads them.
     * DoubleCheck and InstanceFactory fields let many entries reach the very same underlying objects.
     */

    // One entry per node class, each holding the assisted factory that builds that node.
    override fun nodeFactories(): Map<kotlin.reflect.KClass<*>, Any> = buildMap(118) {
        // buildMap(118) gives the builder a capacity hint equal to the number of put calls: 18
        // ReportRoomNodeAssistedFactory, 28 RootFlowNodeAssistedFactory, 18
        // LogoutNodeAssistedFactory, 28 LabsNodeAssistedFactory, 18 ShareNodeAssistedFactory, 4
        // RootNodeAssistedFactory and 4 dedicated entries. The KClass keys all differ, so the
        // result has 118 entries. A new put beyond the hint still works, since the map simply
        // grows. A repeated key would replace the earlier value and leave 117 entries.
        put(
            SecureBackupGenerateKeyNode::class,
            InstanceFactory(ReportRoomNodeAssistedFactory.Impl(22, SignedOutNode.MetroFactory(factoryProvider)))(),
        )
        // Every value is produced the same way: the assisted factory is wrapped in an
        // InstanceFactory and invoked at once with (). That call returns the wrapped object, so
        // the map stores the factory itself, not a provider of it.
        put(
            NotificationsOptInNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(16, LogoutNode.MetroFactory(factoryProvider3)))(),
        )
        // Within each shared Impl class, the integer is what tells apart entries that otherwise
        // receive the same MetroFactory type. No integer repeats inside any one Impl class here.
        // RootFlowNodeAssistedFactory.Impl, for example, uses 0 through 29 except 14 and 22.
        put(
            ChooseSelfVerificationModeNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(18, SignedOutNode.MetroFactory(chooseSelfVerificationModePresenterProvider))
            )(),
        )
        // One of several entries whose only dependency comes from appGraphImpl rather than from a
        // field of this graph. It relies on the app graph having that provider ready.
        put(
            MissingKeyBackupNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(14, LogoutNode.MetroFactory(appGraphImpl.missingKeyBackupPresenterProvider))
            )(),
        )
        put(
            AdminPanelNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(6, LoggedInNode.MetroFactory(adminPanelPresenterProvider)))(),
        )
        // The single dependency here is the app graph's defaultViewFolderEntryPointProvider,
        // wrapped in LoggedInNode.MetroFactory at integer 2.
        put(
            BugReportFlowNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(2, LoggedInNode.MetroFactory(appGraphImpl.defaultViewFolderEntryPointProvider))
            )(),
        )
        // factoryProvider4 also reaches DeviceUnlockNode at the end of the map, so both entries
        // hand out the same fixed instance.
        put(
            PinUnlockNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(9, LoggedInNode.MetroFactory(factoryProvider4)))(),
        )
        // Uses LogoutNodeAssistedFactory.Impl at 8, next to PinUnlockNode at 9 and
        // SetupBiometricNode at 7.
        put(
            SetupPinNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(8, LogoutNode.MetroFactory(setupPinPresenterProvider)))(),
        )
        put(
            SecureBackupRootNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(27, LoggedInNode.MetroFactory(secureBackupRootPresenterProvider))
            )(),
        )
        // LinkNewDeviceRootNode and the screens at 25 to 29, together with LinkNewDeviceFlowNode
        // at 24, fill a consecutive run of integers in RootFlowNodeAssistedFactory.Impl.
        put(
            LinkNewDeviceRootNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(28, SignedOutNode.MetroFactory(linkNewDeviceRootPresenterProvider))
            )(),
        )
        // Takes integer 0 of LogoutNodeAssistedFactory.Impl. ReportRoomNode, ShareNode, LabsNode,
        // RootFlowNode and RootNode each hold 0 in their own Impl classes, so zero is already
        // taken in every shared Impl.
        put(
            LogoutNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(0, LogoutNode.MetroFactory(factoryProvider5)))(),
        )
        // Only consumer of defaultSecureBackupSetupEntryPointProvider.
        put(
            SecureBackupFlowNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(18, LogoutNode.MetroFactory(defaultSecureBackupSetupEntryPointProvider))
            )(),
        )
        // Both arguments come from appGraphImpl, with the pin code manager first and the biometric
        // authenticator manager second. The pin code manager is also the sole dependency of
        // LockScreenSettingsFlowNode.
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
            )(),
        )
        // RoomFlowNode.MetroFactory.create is also used for LinkNewDeviceFlowNode and
        // NotLoggedInFlowNode, each time with five different providers. Arguments are bound by
        // position, so each list has to follow that create method's parameter order rather than
        // anything implied by the key.
        put(
            RoomFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    5,
                    RoomFlowNode.MetroFactory.create(
                        matrixClientInstanceProvider,
                        defaultJoinRoomEntryPointProvider,
                        defaultRoomAliasResolverEntryPointProvider,
                        providesRoomMembershipObserverProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                    ),
                )
            )(),
        )
        // Combines two session presenters that also feed their own nodes, ModerationAndSafetyNode
        // and LabsNode, with the app-level preferences store that HomeFlowNode and
        // LoggedInFlowNode also receive.
        put(
            GeneralSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    14,
                    JoinRoomFlowNode.MetroFactory(
                        moderationAndSafetyPresenterProvider,
                        labsPresenterProvider,
                        appGraphImpl.defaultAppPreferencesStoreProvider,
                    ),
                )
            )(),
        )
        // Sits between SecureBackupGenerateKeyNode at 22 and ResetIdentityFlowNode at 24 in
        // ReportRoomNodeAssistedFactory.Impl.
        put(
            RecoveryPassphraseNode::class,
            InstanceFactory(ReportRoomNodeAssistedFactory.Impl(23, LoggedInNode.MetroFactory(factoryProvider6)))(),
        )
        put(
            LocationSettingsNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(15, LogoutNode.MetroFactory(locationSettingsPresenterProvider)))(),
        )
        put(
            AccountSelectNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(21, LogoutNode.MetroFactory(factoryProvider7)))(),
        )
        put(
            ViewFileNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(19, ShareNode.MetroFactory(factoryProvider8, appGraphImpl.defaultTextFileViewerProvider)))(),
        )
        // Pairs factoryProvider9 with the app graph's no-op analytics service provider. That
        // provider is passed to nine entries in this map, more than any other.
        put(
            ConfigureRoomNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    12,
                    ShareNode.MetroFactory(factoryProvider9, appGraphImpl.noopAnalyticsServiceProvider),
                )
            )(),
        )
        // SyncOrchestrator.MetroFactory.create builds four different entries here: this one,
        // LoginFlowNode, FtueFlowNode and UserProfileFlowNode, each from four positional
        // providers. This one takes the outgoing-verification entry point first and the
        // direct-logout view last.
        put(
            FtueSessionVerificationFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    17,
                    SyncOrchestrator.MetroFactory.create(
                        defaultOutgoingVerificationEntryPointProvider,
                        defaultSecureBackupEntryPointProvider,
                        directLogoutPresenterProvider,
                        defaultDirectLogoutViewProvider,
                    ),
                )
            )(),
        )
        // Receives the app graph's no-op screen tracker, the same provider
        // TroubleshootNotificationsNode gets, wrapped in MediaGalleryNode.MetroFactory along with
        // factoryProvider10.
        put(
            PushHistoryNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    29,
                    MediaGalleryNode.MetroFactory(factoryProvider10, appGraphImpl.noopScreenTrackerProvider),
                )
            )(),
        )
        // Depends only on the app graph's dependencyLicensesListPresenterProvider.
        put(
            DependencyLicensesListNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    23,
                    SignedOutNode.MetroFactory(appGraphImpl.dependencyLicensesListPresenterProvider),
                )
            )(),
        )
        // The only consumer of defaultTuBodyMailRepositoryProvider. Because that field is a
        // DoubleCheck, the repository it provides is the single per-graph instance. The VPN
        // controller comes from the app graph.
        put(
            CabinetNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    10,
                    ShareNode.MetroFactory(appGraphImpl.defaultTuBodyVpnControllerProvider, defaultTuBodyMailRepositoryProvider),
                )
            )(),
        )
        // ViewFolderNode.MetroFactory also builds the ViewFolderNode entry, fed by
        // factoryProvider17. The two entries differ in provider and in
        // ShareNodeAssistedFactory.Impl integer (22 here, 20 there).
        put(
            AvatarViewerNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(22, ViewFolderNode.MetroFactory(factoryProvider11)))(),
        )
        // Shares defaultPermalinkBuilderProvider with UserProfileNode; here it is the second of
        // two positional arguments.
        put(
            EditUserProfileNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(27, ShareNode.MetroFactory(factoryProvider12, defaultPermalinkBuilderProvider))
            )(),
        )
        // Eighteen positional providers, sixteen taken from appGraphImpl and two from this graph.
        // Inserting or dropping one shifts every later argument, so any change must match
        // RootFlowNode.MetroFactory.create parameter for parameter.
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
            )(),
        )
        // The four RootNodeAssistedFactory.Impl entries, at integers 0 to 3, take a freshly
        // constructed object rather than a provider field, so they read no state from either graph
        // while the map is built.
        put(
            ErrorNode::class,
            InstanceFactory(RootNodeAssistedFactory.Impl(3, zzae(29)))(),
        )
        // One of four keys with a dedicated Impl class that takes no integer and a MetroFactory
        // constructed without arguments. The others are CreateRoomFlowNode, DependenciesFlowNode
        // and ViewFolderFlowNode.
        put(
            LockScreenFlowNode::class,
            InstanceFactory(LockScreenFlowNodeAssistedFactory.Impl(LockScreenFlowNode.MetroFactory()))(),
        )
        // Uses integer 18 of LogoutNodeAssistedFactory.Impl and factoryProvider13, which no other
        // entry reads.
        put(
            OnBoardingNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(18, SignedOutNode.MetroFactory(factoryProvider13)))(),
        )
        // The session-level presenter comes first and the app graph's bug reporter second.
        put(
            BugReportNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    3,
                    ShareNode.MetroFactory(bugReportPresenterProvider, appGraphImpl.defaultBugReporterProvider),
                )
            )(),
        )
        put(
            AppearanceNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(8, LoggedInNode.MetroFactory(appearancePresenterProvider)))(),
        )
        // LabsNode holds integer 0 of LabsNodeAssistedFactory.Impl; labsPresenterProvider is also
        // passed to GeneralSettingsNode.
        put(
            LabsNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(0, LoggedInNode.MetroFactory(labsPresenterProvider)))(),
        )
        // The presenter comes first and defaultTimelineSampleRendererProvider second, both bound
        // by position in ShareNode.MetroFactory.
        put(
            MessageTextSizeNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    18,
                    ShareNode.MetroFactory(messageTextSizePresenterProvider, defaultTimelineSampleRendererProvider),
                )
            )(),
        )
        // Pairs factoryProvider14 with the app graph's snackbar dispatcher, which LoggedInFlowNode
        // also receives.
        put(
            SecureBackupSetupNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    28,
                    ShareNode.MetroFactory(factoryProvider14, appGraphImpl.providesSnackbarDispatcherProvider),
                )
            )(),
        )
        put(
            EnterNumberNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(26, LogoutNode.MetroFactory(factoryProvider15)))(),
        )
        put(
            ShowQrCodeNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(27, LoggedInNode.MetroFactory(factoryProvider16)))(),
        )
        put(
            ChooseAccountProviderNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(11, LogoutNode.MetroFactory(chooseAccountProviderPresenterProvider))
            )(),
        )
        put(
            DesktopNoticeNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(25, LoggedInNode.MetroFactory(desktopNoticePresenterProvider))
            )(),
        )
        // OtherSessionVerificationNode at 9 and OtherSessionIncomingVerificationNode at 8 use the
        // same three-argument create with identical first two providers. They differ only in the
        // third, the session-verification versus incoming-verification entry point.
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
            )(),
        )
        // Neighbours SecureBackupDisableNode at 20 and SecureBackupGenerateKeyNode at 22 in
        // ReportRoomNodeAssistedFactory.Impl.
        put(
            SecureBackupEnterRecoveryKeyNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(21, LogoutNode.MetroFactory(secureBackupEnterRecoveryKeyPresenterProvider))
            )(),
        )
        // Shares ViewFolderNode.MetroFactory with AvatarViewerNode but draws on factoryProvider17
        // instead.
        put(
            ViewFolderNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(20, ViewFolderNode.MetroFactory(factoryProvider17)))(),
        )
        put(
            NotificationSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(20, SignedOutNode.MetroFactory(notificationSettingsPresenterProvider))
            )(),
        )
        put(
            PrivacySettingsNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(22, LogoutNode.MetroFactory(privacySettingsPresenterProvider)))(),
        )
        put(
            ScanQrCodeNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(29, LoggedInNode.MetroFactory(scanQrCodePresenterProvider)))(),
        )
        // ReportRoomNode holds integer 0 of ReportRoomNodeAssistedFactory.Impl.
        put(
            ReportRoomNode::class,
            InstanceFactory(ReportRoomNodeAssistedFactory.Impl(0, LogoutNode.MetroFactory(factoryProvider18)))(),
        )
        put(
            DeclineAndBlockNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(20, LoggedInNode.MetroFactory(factoryProvider19)))(),
        )
        // Depends only on defaultVersionFormatterProvider.
        put(
            UpdateNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(26, LoggedInNode.MetroFactory(defaultVersionFormatterProvider)))(),
        )
        put(
            JoinRoomByAddressNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(13, LogoutNode.MetroFactory(factoryProvider20)))(),
        )
        // Mirrors OtherSessionVerificationNode, swapping only the third provider for the app
        // graph's incoming-verification entry point, which LoggedInFlowNode also receives.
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
            )(),
        )
        // Dedicated Impl with an argument-free MetroFactory, so it needs nothing from either graph
        // at build time.
        put(
            CreateRoomFlowNode::class,
            InstanceFactory(CreateRoomFlowNodeAssistedFactory.Impl(CreateRoomFlowNode.MetroFactory()))(),
        )
        // moderationAndSafetyPresenterProvider also feeds GeneralSettingsNode.
        put(
            ModerationAndSafetyNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(19, LogoutNode.MetroFactory(moderationAndSafetyPresenterProvider))
            )(),
        )
        // Thirteen positional providers from both graphs. Several are shared: the invite-friends
        // use case with StartChatNode, the accept/decline and decline-and-block providers with
        // JoinRoomFlowNode, the preferences-root presenter with PreferencesRootNode, and the
        // profile presenter with TuBodyProfileNode.
        put(
            HomeFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    19,
                    HomeFlowNode.MetroFactory.create(
                        matrixClientInstanceProvider,
                        homePresenterProvider,
                        defaultInviteFriendsUseCaseProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        defaultAcceptDeclineInviteViewProvider,
                        defaultReportRoomEntryPointProvider,
                        defaultDeclineAndBlockEntryPointProvider,
                        defaultChangeRoomMemberRolesEntyPointProvider,
                        internalLeaveRoomRendererProvider,
                        preferencesRootPresenterProvider,
                        tuBodyProfilePresenterProvider,
                        appGraphImpl.defaultAppPreferencesStoreProvider,
                        providesSessionCoroutineScopeProvider,
                    ),
                )
            )(),
        )
        // Built through MapStyleState.create from nine entry-point providers. The lock screen
        // provider also goes to FtueFlowNode, and the media viewer provider to
        // UserProfileFlowNode.
        put(
            PreferencesFlowNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    3,
                    MapStyleState.create(
                        defaultLockScreenEntryPointProvider,
                        defaultNotificationTroubleShootEntryPointProvider,
                        defaultOutgoingVerificationEntryPointProvider,
                        defaultPushHistoryEntryPointProvider,
                        defaultFileViewerEntryPointProvider,
                        defaultMediaViewerEntryPointProvider,
                        defaultLogoutEntryPointProvider,
                        defaultOpenSourcesLicensesEntryPointProvider,
                        defaultAccountDeactivationEntryPointProvider,
                    ),
                )
            )(),
        )
        // Uses the same five-argument create as RoomFlowNode. The session coroutine scope is
        // first, and the mobile handler precedes the desktop handler.
        put(
            LinkNewDeviceFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    24,
                    RoomFlowNode.MetroFactory.create(
                        providesSessionCoroutineScopeProvider,
                        linkNewMobileHandlerProvider,
                        linkNewDesktopHandlerProvider,
                        defaultSessionEnterpriseServiceProvider,
                        defaultDeviceUnlockEntryPointProvider,
                    ),
                )
            )(),
        )
        // Depends only on promoCodesPresenterProvider, at integer 24 of
        // LabsNodeAssistedFactory.Impl.
        put(
            PromoCodesNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(24, LoggedInNode.MetroFactory(promoCodesPresenterProvider)))(),
        )
        // The widest entry: thirty-seven positional providers, nine of them from appGraphImpl.
        // Eight of this graph's DoubleCheck fields arrive here, so their instances are the same
        // ones other entries get. Adding or moving an argument shifts every later one, so edits
        // must follow LoggedInFlowNode.MetroFactory.create exactly.
        put(
            LoggedInFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    2,
                    LoggedInFlowNode.MetroFactory.create(
                        defaultHomeEntryPointProvider,
                        defaultPreferencesEntryPointProvider,
                        defaultStartChatEntryPointProvider,
                        appGraphImpl.defaultAppNavigationStateServiceProvider,
                        defaultSecureBackupEntryPointProvider,
                        defaultSecureBackupRecoveryKeyEntryPointProvider,
                        defaultUserProfileEntryPointProvider,
                        defaultFtueEntryPointProvider,
                        defaultLinkNewDeviceEntryPointProvider,
                        providesSessionCoroutineScopeProvider,
                        defaultFtueServiceProvider,
                        defaultRoomDirectoryEntryPointProvider,
                        matrixClientInstanceProvider,
                        sendQueuesProvider,
                        secretChatRegistrySyncProvider,
                        defaultNativeCallHostProvider,
                        appGraphImpl.defaultIncomingVerificationEntryPointProvider,
                        mediaPreviewConfigMigrationProvider,
                        defaultSessionEnterpriseServiceProvider,
                        appGraphImpl.defaultNetworkMonitorProvider,
                        appGraphImpl.defaultNotificationConversationServiceProvider,
                        providesSyncServiceProvider,
                        defaultEnterpriseServiceProvider,
                        appGraphImpl.defaultAppPreferencesStoreProvider,
                        appGraphImpl.defaultFeatureFlagServiceProvider,
                        appGraphImpl.providesBuildMetaProvider,
                        appGraphImpl.providesSnackbarDispatcherProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        noopAnalyticsRoomListStateWatcherProvider,
                        defaultCreateRoomEntryPointProvider,
                        defaultActiveLiveLocationShareManagerProvider,
                        defaultLocationServiceProvider,
                        factoryProvider23,
                        tuBodyPresencePublisherProvider,
                        defaultTuBodyStoriesRepositoryProvider,
                        defaultTuBodyFriendsRepositoryProvider,
                        defaultTuBodyRewardsRepositoryProvider,
                    ),
                )
            )(),
        )
        // One of the four RootNodeAssistedFactory.Impl entries, built with a fresh object instead
        // of a provider.
        put(
            DependenciesDetailsNode::class,
            InstanceFactory(RootNodeAssistedFactory.Impl(1, Lock(28)))(),
        )
        put(
            RoomDirectoryNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(17, LoggedInNode.MetroFactory(roomDirectoryPresenterProvider))
            )(),
        )
        // Depends only on the app graph's classicFlowNodeHelperProvider.
        put(
            ClassicFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(12, SignedOutNode.MetroFactory(appGraphImpl.classicFlowNodeHelperProvider))
            )(),
        )
        // The JoinRoomFlowNode.MetroFactory constructor, as opposed to its create function, builds
        // five entries: GeneralSettingsNode, StartChatNode, ResetIdentityFlowNode, UserProfileNode
        // and JoinRoomFlowNode, each with three providers.
        put(
            StartChatNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    14,
                    JoinRoomFlowNode.MetroFactory(
                        startChatPresenterProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        defaultInviteFriendsUseCaseProvider,
                    ),
                )
            )(),
        )
        // Shares the session coroutine scope and session enterprise service providers with
        // LoggedInFlowNode and LinkNewDeviceFlowNode.
        put(
            ResetIdentityFlowNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    24,
                    JoinRoomFlowNode.MetroFactory(
                        resetIdentityFlowManagerProvider,
                        providesSessionCoroutineScopeProvider,
                        defaultSessionEnterpriseServiceProvider,
                    ),
                )
            )(),
        )
        // One of the four RootNodeAssistedFactory.Impl entries that take a constructed object
        // rather than a provider.
        put(
            CodeConfirmationNode::class,
            InstanceFactory(RootNodeAssistedFactory.Impl(2, `ImageCapture$1`(29)))(),
        )
        // tuBodyProfilePresenterProvider also reaches HomeFlowNode.
        put(
            TuBodyProfileNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(29, LogoutNode.MetroFactory(tuBodyProfilePresenterProvider)))(),
        )
        // NodeChain.create receives ten positional providers. The last,
        // defaultRoomGraphFactoryProvider, is also the sole dependency of
        // ChangeRoomMemberRolesRootNode.
        put(
            JoinedRoomLoadedFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    7,
                    NodeChain.create(
                        defaultMessagesEntryPointProvider,
                        defaultRoomDetailsEntryPointProvider,
                        defaultSpaceEntryPointProvider,
                        defaultForwardEntryPointProvider,
                        appGraphImpl.defaultAppNavigationStateServiceProvider,
                        providesSessionCoroutineScopeProvider,
                        matrixClientInstanceProvider,
                        appGraphImpl.defaultActiveRoomsHolderProvider,
                        appGraphImpl.noopAnalyticsServiceProvider,
                        defaultRoomGraphFactoryProvider,
                    ),
                )
            )(),
        )
        put(
            IncomingVerificationNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(17, SignedOutNode.MetroFactory(factoryProvider24)))(),
        )
        // Depends only on the app graph's analyticsOptInPresenterProvider.
        put(
            AnalyticsOptInNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(10, SignedOutNode.MetroFactory(appGraphImpl.analyticsOptInPresenterProvider))
            )(),
        )
        // Reuses defaultRoomGraphFactoryProvider from JoinedRoomLoadedFlowNode, so both entries
        // draw on the same provider.
        put(
            ChangeRoomMemberRolesRootNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(7, LoggedInNode.MetroFactory(defaultRoomGraphFactoryProvider))
            )(),
        )
        put(
            BlockedUsersNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(9, LogoutNode.MetroFactory(blockedUsersPresenterProvider)))(),
        )
        // ShareNode holds integer 0 of ShareNodeAssistedFactory.Impl. Its second argument is the
        // app graph's room-select entry point.
        put(
            ShareNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    0,
                    ShareNode.MetroFactory(factoryProvider25, appGraphImpl.defaultRoomSelectEntryPointProvider),
                )
            )(),
        )
        // Shares defaultSecureBackupRecoveryKeyEntryPointProvider with LoggedInFlowNode.
        put(
            LogoutFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(19, LoggedInNode.MetroFactory(defaultSecureBackupRecoveryKeyEntryPointProvider))
            )(),
        )
        put(
            ActiveDevicesNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(13, SignedOutNode.MetroFactory(activeDevicesPresenterProvider)))(),
        )
        // Dedicated Impl with an argument-free MetroFactory.
        put(
            DependenciesFlowNode::class,
            InstanceFactory(DependenciesFlowNodeAssistedFactory.Impl(DependenciesFlowNode.MetroFactory()))(),
        )
        put(
            ResetIdentityRootNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(26, SignedOutNode.MetroFactory(resetIdentityRootPresenterProvider))
            )(),
        )
        // Takes the app graph's screen tracker as its first argument, wrapped in
        // MediaGalleryNode.MetroFactory like PushHistoryNode.
        put(
            TroubleshootNotificationsNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    28,
                    MediaGalleryNode.MetroFactory(appGraphImpl.noopScreenTrackerProvider, factoryProvider26),
                )
            )(),
        )
        // Shares the permalink builder with EditUserProfileNode and the no-op analytics service
        // with eight other entries.
        put(
            UserProfileNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    16,
                    JoinRoomFlowNode.MetroFactory(
                        appGraphImpl.noopAnalyticsServiceProvider,
                        defaultPermalinkBuilderProvider,
                        factoryProvider27,
                    ),
                )
            )(),
        )
        put(
            LockScreenSettingsNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(5, SignedOutNode.MetroFactory(lockScreenSettingsPresenterProvider))
            )(),
        )
        put(
            OutgoingVerificationNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(18, LoggedInNode.MetroFactory(factoryProvider28)))(),
        )
        // Sits at integer 20, between SecureBackupCheckKeyNode at 19 and
        // SecureBackupEnterRecoveryKeyNode at 21.
        put(
            SecureBackupDisableNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(20, LoggedInNode.MetroFactory(secureBackupDisablePresenterProvider))
            )(),
        )
        put(
            AccountsManagementNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(5, SignedOutNode.MetroFactory(accountsManagementPresenterProvider))
            )(),
        )
        // Shares defaultCreateRoomEntryPointProvider with LoggedInFlowNode.
        put(
            StartChatFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(12, LoggedInNode.MetroFactory(defaultCreateRoomEntryPointProvider))
            )(),
        )
        // All four providers come from appGraphImpl. The app coroutine scope and OAuth action flow
        // providers are also passed to RootFlowNode.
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
            )(),
        )
        put(
            RoomAliasResolverNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(9, SignedOutNode.MetroFactory(providesRoomAliasResolverPresenterFactoryProvider))
            )(),
        )
        put(
            RoomSelectNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(27, RoomSelectNode.MetroFactory(factoryProvider29)))(),
        )
        put(
            SecureBackupCheckKeyNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(19, SignedOutNode.MetroFactory(secureBackupCheckKeyPresenterProvider))
            )(),
        )
        // All five providers come from the app graph. The feature flag, announcement and
        // cold-start-watcher providers also reach RootFlowNode, and the image loader holder
        // reaches LoggedInAppScopeFlowNode.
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
            )(),
        )
        // Shares defaultFtueServiceProvider, a DoubleCheck, with LoggedInFlowNode, so both get the
        // same service instance. The lock screen provider is also read by PreferencesFlowNode.
        put(
            FtueFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    15,
                    SyncOrchestrator.MetroFactory.create(
                        defaultFtueServiceProvider,
                        defaultAnalyticsEntryPointProvider,
                        defaultLockScreenEntryPointProvider,
                        defaultSecureBackupEntryPointProvider,
                    ),
                )
            )(),
        )
        // SignedOutNode.MetroFactory wraps a single provider for many keys in this map; what makes
        // this entry distinct is ShareNodeAssistedFactory.Impl integer 5 and factoryProvider30.
        put(
            SignedOutNode::class,
            InstanceFactory(ShareNodeAssistedFactory.Impl(5, SignedOutNode.MetroFactory(factoryProvider30)))(),
        )
        // Pairs loadingRoomStateFlowFactoryProvider with the app graph's no-op analytics service.
        put(
            JoinedRoomFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    6,
                    ShareNode.MetroFactory(loadingRoomStateFlowFactoryProvider, appGraphImpl.noopAnalyticsServiceProvider),
                )
            )(),
        )
        // DeveloperSettingsNode and AppDeveloperSettingsNode both take the app graph's extra
        // developer options renderer as their second argument.
        put(
            DeveloperSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    11,
                    ShareNode.MetroFactory(factoryProvider31, appGraphImpl.noopExtraDeveloperOptionsRendererProvider),
                )
            )(),
        )
        put(
            LoginWithClassicNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(13, LoggedInNode.MetroFactory(factoryProvider32)))(),
        )
        // Shares defaultEnterpriseServiceProvider with LoggedInFlowNode.
        put(
            LoginPasswordNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(17, ShareNode.MetroFactory(factoryProvider33, defaultEnterpriseServiceProvider))
            )(),
        )
        put(
            FileViewerNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    23,
                    ShareNode.MetroFactory(factoryProvider34, appGraphImpl.defaultTextFileViewerProvider),
                )
            )(),
        )
        // Depends only on the app graph's coroutine dispatchers provider.
        put(
            ResetIdentityPasswordNode::class,
            InstanceFactory(
                ReportRoomNodeAssistedFactory.Impl(
                    25,
                    LogoutNode.MetroFactory(appGraphImpl.providesCoroutineDispatchersProvider),
                )
            )(),
        )
        put(
            AppDeveloperSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    12,
                    ShareNode.MetroFactory(
                        appDeveloperSettingsPresenterProvider,
                        appGraphImpl.noopExtraDeveloperOptionsRendererProvider,
                    ),
                )
            )(),
        )
        // Depends only on the app graph's databaseSessionStoreProvider, which is also
        // RootFlowNode's first argument.
        put(
            SignedOutFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(appGraphImpl.databaseSessionStoreProvider))
            )(),
        )
        put(
            AnalyticsSettingsNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(7, SignedOutNode.MetroFactory(analyticsSettingsPresenterProvider))
            )(),
        )
        put(
            MediaSettingsNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(17, LoggedInNode.MetroFactory(mediaSettingsPresenterProvider)))(),
        )
        put(
            SetupBiometricNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(7, LoggedInNode.MetroFactory(setupBiometricPresenterProvider))
            )(),
        )
        // Reads the lateinit tuBodyVpnPresenterProvider, at integer 1 of
        // ReportRoomNodeAssistedFactory.Impl.
        put(
            TuBodyVpnNode::class,
            InstanceFactory(ReportRoomNodeAssistedFactory.Impl(1, SignedOutNode.MetroFactory(tuBodyVpnPresenterProvider)))(),
        )
        // The Element Call entry point is taken from the app graph. The session id, media viewer
        // and outgoing-verification providers come from this graph, in that order.
        put(
            UserProfileFlowNode::class,
            InstanceFactory(
                ShareNodeAssistedFactory.Impl(
                    15,
                    SyncOrchestrator.MetroFactory.create(
                        appGraphImpl.defaultElementCallEntryPointProvider,
                        providesSessionIdProvider,
                        defaultMediaViewerEntryPointProvider,
                        defaultOutgoingVerificationEntryPointProvider,
                    ),
                )
            )(),
        )
        // Reads the lateinit providesJoinRoomPresenterFactoryProvider. The other two providers are
        // the same ones HomeFlowNode receives.
        put(
            JoinRoomFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    21,
                    JoinRoomFlowNode.MetroFactory(
                        providesJoinRoomPresenterFactoryProvider,
                        defaultAcceptDeclineInviteViewProvider,
                        defaultDeclineAndBlockEntryPointProvider,
                    ),
                )
            )(),
        )
        // The last of the four dedicated, argument-free entries.
        put(
            ViewFolderFlowNode::class,
            InstanceFactory(ViewFolderFlowNodeAssistedFactory.Impl(ViewFolderFlowNode.MetroFactory()))(),
        )
        // Both providers come from the app graph. The session graph factory provider is also the
        // first argument of both OtherSession verification entries.
        put(
            LoggedInAppScopeFlowNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    1,
                    ShareNode.MetroFactory(
                        appGraphImpl.defaultSessionGraphFactoryProvider,
                        appGraphImpl.defaultImageLoaderHolderProvider,
                    ),
                )
            )(),
        )
        // Reads the lateinit aboutPresenterProvider.
        put(
            AboutNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(aboutPresenterProvider)))(),
        )
        // The app graph's pin code manager is its sole dependency, shared with
        // LockScreenSetupFlowNode.
        put(
            LockScreenSettingsFlowNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(appGraphImpl.defaultPinCodeManagerProvider))
            )(),
        )
        // Holds integer 0 of RootNodeAssistedFactory.Impl and, like the other three entries there,
        // is built from a new object instead of a provider.
        put(
            RootNode::class,
            InstanceFactory(RootNodeAssistedFactory.Impl(0, NioMoverAdapter()))(),
        )
        // Both arguments are lateinit fields: the profile editor presenter first, the emoji picker
        // renderer second.
        put(
            TuBodyProfileAnketaNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(
                    28,
                    ShareNode.MetroFactory(tuBodyProfileEditorPresenterProvider, defaultEmojiPickerRendererProvider),
                )
            )(),
        )
        // Depends only on the app graph's tuBodyRegistrationPresenterProvider.
        put(
            TuBodyRegistrationNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(16, LoggedInNode.MetroFactory(appGraphImpl.tuBodyRegistrationPresenterProvider))
            )(),
        )
        put(
            TuBodyMailNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(16, SignedOutNode.MetroFactory(tuBodyMailPresenterProvider)))(),
        )
        // Reads the lateinit factoryProvider35.
        put(
            ConfirmAccountProviderNode::class,
            InstanceFactory(LogoutNodeAssistedFactory.Impl(15, SignedOutNode.MetroFactory(factoryProvider35)))(),
        )
        // Reads the lateinit loggedInPresenterProvider, at integer 4 of
        // RootFlowNodeAssistedFactory.Impl.
        put(
            LoggedInNode::class,
            InstanceFactory(RootFlowNodeAssistedFactory.Impl(4, LoggedInNode.MetroFactory(loggedInPresenterProvider)))(),
        )
        put(
            PreferencesRootNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(25, LogoutNode.MetroFactory(preferencesRootPresenterProvider)))(),
        )
        put(
            ProfileAppearanceNode::class,
            InstanceFactory(
                LabsNodeAssistedFactory.Impl(23, SignedOutNode.MetroFactory(profileAppearancePresenterProvider))
            )(),
        )
        put(
            AccountDeactivationNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(13, LoggedInNode.MetroFactory(accountDeactivationPresenterProvider))
            )(),
        )
        // Both arguments are lateinit fields: factoryProvider36 first and
        // defaultInvitePeopleRendererProvider second.
        put(
            AddPeopleNode::class,
            InstanceFactory(
                RootFlowNodeAssistedFactory.Impl(
                    11,
                    ShareNode.MetroFactory(factoryProvider36, defaultInvitePeopleRendererProvider),
                )
            )(),
        )
        // Reads the lateinit factoryProvider37.
        put(
            EditDefaultNotificationSettingNode::class,
            InstanceFactory(LabsNodeAssistedFactory.Impl(21, LoggedInNode.MetroFactory(factoryProvider37)))(),
        )
        // The lateinit deviceUnlockPresenterProvider comes first, and factoryProvider4 second. The
        // latter also feeds PinUnlockNode, so both entries receive the same fixed instance.
        put(
            DeviceUnlockNode::class,
            InstanceFactory(
                LogoutNodeAssistedFactory.Impl(3, ShareNode.MetroFactory(deviceUnlockPresenterProvider, factoryProvider4))
            )(),
        )
    }
}
