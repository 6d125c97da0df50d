/*
 * Builds navigation nodes for many screens through one assisted node factory class, whose integer
 * id picks the node to construct. Each Impl holds an id and an untyped delegate. When create runs,
 * the branch for that id casts the delegate to a specific type, reads one or more of its fields,
 * invokes them as providers and casts each result to the exact dependency the node's constructor
 * takes. The companion's create overloads pair a delegate of a given static type with a fixed id
 * and wrap the Impl in an InstanceFactory. Nothing is checked when an Impl is built, so a
 * mismatched id and delegate shows up only as a ClassCastException the first time create runs.
 */
package io.element.android.features.share.impl

import androidx.compose.foundation.gestures.AnchoredDraggableStateMerged as AnchoredDraggableState

import coil3.memory.MemoryCacheServiceMerged as MemoryCacheService

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.loggedin.LoggedInNode.MetroFactory as LoggedInNodeMetroFactory
import io.element.android.appnav.session.SyncOrchestrator.MetroFactory as SyncOrchestratorMetroFactory
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.joinroom.impl.JoinRoomFlowNode.MetroFactory as JoinRoomFlowNodeMetroFactory
import io.element.android.features.logout.impl.LogoutNode.MetroFactory as LogoutNodeMetroFactory
import io.element.android.features.space.impl.settings.SpaceSettingsPresenter
import io.element.android.features.reportroom.impl.DefaultReportRoom.MetroFactory as DefaultReportRoomMetroFactory
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressNode
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressPresenter.Factory.Impl as EditRoomAddressPresenterFactoryImpl
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesNode
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesPresenter
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyNode
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyPresenter.Factory.Impl as SecurityAndPrivacyPresenterFactoryImpl
import io.element.android.features.signedout.impl.SignedOutFlowNode
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.SignedOutNode.MetroFactory as SignedOutNodeMetroFactory
import io.element.android.features.signedout.impl.SignedOutPresenter.Factory.Impl as SignedOutPresenterFactoryImpl
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.features.space.impl.SpaceFlowNode.MetroFactory as SpaceFlowNodeMetroFactory
import io.element.android.features.space.impl.addroom.AddRoomToSpaceNode
import io.element.android.features.space.impl.addroom.AddRoomToSpacePresenter
import io.element.android.features.space.impl.di.SpaceFlowGraph.Factory as SpaceFlowGraphFactory
import io.element.android.features.space.impl.leave.LeaveSpaceNode
import io.element.android.features.space.impl.leave.LeaveSpacePresenter.Factory.Impl as LeaveSpacePresenterFactoryImpl
import io.element.android.features.space.impl.root.SpaceNode
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.space.impl.root.SpacePresenter.MetroFactory as SpacePresenterMetroFactory
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.features.space.impl.settings.SpaceSettingsNode
import io.element.android.features.startchat.impl.StartChatFlowNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressPresenter.Factory.Impl as JoinRoomByAddressPresenterFactoryImpl
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.features.startchat.impl.root.StartChatPresenter
import io.element.android.features.userprofile.impl.UserProfileFlowNode
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.userprofile.impl.root.UserProfilePresenter.Factory.Impl as UserProfilePresenterFactoryImpl
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationNode
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationPresenter.Factory.Impl as IncomingVerificationPresenterFactoryImpl
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationNode
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationPresenter.Factory.Impl as OutgoingVerificationPresenterFactoryImpl
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter.Factory.Impl as ViewFilePresenterFactoryImpl
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode.MetroFactory as ViewFolderNodeMetroFactory
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter.Factory.Impl as ViewFolderPresenterFactoryImpl
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.accountselect.impl.AccountSelectPresenter.Factory.Impl as AccountSelectPresenterFactoryImpl
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.audio.api.AudioFocus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.deeplink.impl.usecase.DefaultInviteFriendsUseCase
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerNode
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerPresenter.Factory.Impl as AvatarViewerPresenterFactoryImpl
import io.element.android.libraries.mediaviewer.impl.datasource.DefaultFocusedTimelineMediaGalleryDataSourceFactory
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter.Factory.Impl as FileViewerPresenterFactoryImpl
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryNode
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryNode.MetroFactory as MediaGalleryNodeMetroFactory
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryPresenter.Factory.Impl as MediaGalleryPresenterFactoryImpl
import io.element.android.libraries.mediaviewer.impl.gallery.di.MediaItemPresenterFactories
import io.element.android.libraries.mediaviewer.impl.gallery.root.MediaGalleryFlowNode
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerPresenter.Factory.Impl as MediaViewerPresenterFactoryImpl
import io.element.android.libraries.mediaviewer.impl.viewer.PagerKeysHandler
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import io.element.android.libraries.roomselect.impl.RoomSelectNode.MetroFactory as RoomSelectNodeMetroFactory
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter.Factory.Impl as RoomSelectPresenterFactoryImpl
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.slashcommands.impl.CommandExecutor.MetroFactory as CommandExecutorMetroFactory
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsNode
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsPresenter.Factory.Impl as TroubleshootNotificationsPresenterFactoryImpl
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryNode
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryPresenter.Factory.Impl as PushHistoryPresenterFactoryImpl
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.noop.NoopScreenTracker
import io.element.android.services.toolbox.api.systemclock.SystemClock

import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged.Cache as ModuleNameRetrieverCache

import kotlinx.coroutines.CoroutineScope

import okhttp3.DispatcherMerged as Dispatcher

import org.jsoup.safety.CleanerMerged as Cleaner

/**
 * Holder object with no state of its own; all behaviour lives in the nested Impl class, reached as
 * ShareNodeAssistedFactory.Impl.
 */
object ShareNodeAssistedFactory {
    /**
     * Shared assisted node factory: [classId] selects which node is built
     * and how [delegateFactory] is read.
     */
    class Impl(
        @JvmField val classId: Int,
        @JvmField val delegateFactory: Any,
    ) : AssistedNodeFactory<Node> {
        /**
         * Dispatches on classId each time a node is needed. buildContext and plugins are passed
         * through unchanged as the first two constructor arguments of every node, and the
         * remaining arguments come from the delegate. Providers are invoked on every call rather
         * than cached in Impl, so the new node gets whatever each provider returns at that moment.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): Node {
            // Ids 0 to 28 have their own branch. Any other value, including a negative id, falls
            // to the else branch and builds a PushHistoryNode. An unknown id therefore does not
            // fail here; it fails with a ClassCastException unless the delegate happens to be a
            // MediaGalleryNodeMetroFactory.
            return when (classId) {
                // The ShareNode.MetroFactory delegate type is also read by branches 19 and 23,
                // whose presenterFactory and roomSelectEntryPoint slots yield different types. The
                // id, not the delegate type, decides which node is built.
                0 -> {
                    val factory = delegateFactory as ShareNode.MetroFactory
                    val presenterFactory = factory.presenterFactory.invoke() as SharePresenter.Factory.Impl
                    val roomSelectEntryPoint = factory.roomSelectEntryPoint.invoke() as DefaultRoomSelectEntryPoint
                    ShareNode(buildContext, plugins, presenterFactory, roomSelectEntryPoint)
                }
                // LoggedInNodeMetroFactory is shared with branches 12 and 18, and each reads only
                // loggedInPresenter but casts it to a different type. Here it must yield an
                // EditRoomAddressPresenterFactoryImpl.
                1 -> {
                    val presenterFactory = (delegateFactory as LoggedInNodeMetroFactory).loggedInPresenter
                        .invoke() as EditRoomAddressPresenterFactoryImpl
                    EditRoomAddressNode(buildContext, plugins, presenterFactory)
                }
                // LogoutNodeMetroFactory delegates are read by branches 2, 4, 13 and 21. In this
                // one the presenterFactory slot returns a ready presenter rather than a factory,
                // and the node receives it directly.
                2 -> {
                    val presenter = (delegateFactory as LogoutNodeMetroFactory).presenterFactory
                        .invoke() as ManageAuthorizedSpacesPresenter
                    ManageAuthorizedSpacesNode(buildContext, plugins, presenter)
                }
                // SignedOutNodeMetroFactory backs branches 3, 5, 17 and 25, each time through its
                // presenterFactory slot. Here that slot is cast to the security-and-privacy
                // presenter factory.
                3 -> {
                    val presenterFactory = (delegateFactory as SignedOutNodeMetroFactory).presenterFactory
                        .invoke() as SecurityAndPrivacyPresenterFactoryImpl
                    SecurityAndPrivacyNode(buildContext, plugins, presenterFactory)
                }
                // The slot named presenterFactory must return a DatabaseSessionStore here. The
                // cast, not the slot name, states what the provider has to supply.
                4 -> {
                    val sessionStore = (delegateFactory as LogoutNodeMetroFactory).presenterFactory
                        .invoke() as DatabaseSessionStore
                    SignedOutFlowNode(buildContext, plugins, sessionStore)
                }
                // This branch uses the same delegate type and slot as branch 3 but expects a
                // SignedOutPresenterFactoryImpl. A delegate meant for id 3 given id 5 therefore
                // fails on this cast.
                5 -> {
                    val presenterFactory = (delegateFactory as SignedOutNodeMetroFactory).presenterFactory
                        .invoke() as SignedOutPresenterFactoryImpl
                    SignedOutNode(buildContext, plugins, presenterFactory)
                }
                // This is the only branch that reads a SpaceFlowNodeMetroFactory, and its six
                // providers are invoked in constructor order. If one cast fails, the providers
                // before it have already been invoked.
                6 -> {
                    val factory = delegateFactory as SpaceFlowNodeMetroFactory
                    val room = factory.room.invoke() as JoinedRustRoom
                    val spaceService = factory.spaceService.invoke() as RustSpaceService
                    val graphFactory = factory.graphFactory.invoke() as SpaceFlowGraphFactory
                    val createRoomEntryPoint = factory.createRoomEntryPoint.invoke() as DefaultCreateRoomEntryPoint
                    val changeRoomMemberRolesEntryPoint =
                        factory.changeRoomMemberRolesEntryPoint.invoke() as DefaultChangeRoomMemberRolesEntyPoint
                    // CoroutineScope is an interface, so this cast accepts any scope
                    // implementation the provider returns.
                    val sessionCoroutineScope = factory.sessionCoroutineScope.invoke() as CoroutineScope
                    SpaceFlowNode(
                        buildContext,
                        plugins,
                        room,
                        spaceService,
                        graphFactory,
                        createRoomEntryPoint,
                        changeRoomMemberRolesEntryPoint,
                        sessionCoroutineScope,
                    )
                }
                // The dependency is two hops away: the delegate is a Cleaner whose safelist field
                // is cast to CommandExecutorMetroFactory, and invoking that yields the presenter.
                // create(cleaner) pairs a Cleaner with id 7, which is how this branch is reached.
                7 -> {
                    val presenter = ((delegateFactory as Cleaner).safelist as CommandExecutorMetroFactory)
                        .invoke() as AddRoomToSpacePresenter
                    AddRoomToSpaceNode(buildContext, plugins, presenter)
                }
                // The delegate's getModuleMethod, getDescriptorMethod and nameMethod fields each
                // must hold an InstanceFactory. In that order they supply the client, the room and
                // the presenter factory for LeaveSpaceNode. create(cache) is the overload that
                // produces id 8.
                8 -> {
                    val cache = delegateFactory as ModuleNameRetrieverCache
                    val matrixClient = (cache.getModuleMethod as InstanceFactory<*>).invoke() as RustMatrixClient
                    val room = (cache.getDescriptorMethod as InstanceFactory<*>).invoke() as JoinedRustRoom
                    val presenterFactory = (cache.nameMethod as InstanceFactory<*>)
                        .invoke() as LeaveSpacePresenterFactoryImpl
                    LeaveSpaceNode(buildContext, plugins, matrixClient, room, presenterFactory)
                }
                // Four fields of the Dispatcher delegate are read through three wrapper types.
                // executorServiceOrNull is read as a SpacePresenterMetroFactory, readyAsyncCalls
                // and runningAsyncCalls as InstanceFactory, and runningSyncCalls as a Provider.
                // Each field must hold its wrapper type or the cast fails before invoke runs.
                // create(dispatcher) supplies id 9.
                9 -> {
                    val dispatcher = delegateFactory as Dispatcher
                    val presenter = (dispatcher.executorServiceOrNull as SpacePresenterMetroFactory)
                        .invoke() as SpacePresenter
                    val matrixClient = (dispatcher.readyAsyncCalls as InstanceFactory<*>).invoke() as RustMatrixClient
                    val spaceRoomList = (dispatcher.runningAsyncCalls as InstanceFactory<*>)
                        .invoke() as RustSpaceRoomList
                    val acceptDeclineInviteView = (dispatcher.runningSyncCalls as Provider<*>)
                        .invoke() as DefaultAcceptDeclineInviteView
                    SpaceNode(buildContext, plugins, presenter, matrixClient, spaceRoomList, acceptDeclineInviteView)
                }
                // This is one of three branches over JoinRoomFlowNodeMetroFactory, with 14 and 16.
                // All three read presenterFactory, acceptDeclineInviteView and
                // declineAndBlockEntryPoint in that order as the first, second and third
                // dependency argument. For id 10 these are the security-and-privacy,
                // roles-and-permissions and room-details-edit entry points. create(factory)
                // produces this id.
                10 -> {
                    val factory = delegateFactory as JoinRoomFlowNodeMetroFactory
                    val securityAndPrivacyEntryPoint = factory.presenterFactory.invoke() as DefaultSecurityAndPrivacyEntryPoint
                    val rolesAndPermissionsEntryPoint =
                        factory.acceptDeclineInviteView.invoke() as DefaultRolesAndPermissionsEntryPoint
                    val roomDetailsEditEntryPoint =
                        factory.declineAndBlockEntryPoint.invoke() as DefaultRoomDetailsEditEntryPoint
                    SpaceSettingsFlowNode(
                        buildContext,
                        plugins,
                        securityAndPrivacyEntryPoint,
                        rolesAndPermissionsEntryPoint,
                        roomDetailsEditEntryPoint,
                    )
                }
                // The MemoryCacheService delegate's imageLoader field is cast to
                // DefaultReportRoomMetroFactory and invoked to get the settings presenter.
                // create(service) maps this delegate type to id 11.
                11 -> {
                    val presenter = ((delegateFactory as MemoryCacheService).imageLoader as DefaultReportRoomMetroFactory)
                        .invoke() as SpaceSettingsPresenter
                    SpaceSettingsNode(buildContext, plugins, presenter)
                }
                // Reads the same loggedInPresenter slot as branches 1 and 18 but expects a
                // DefaultCreateRoomEntryPoint, the only dependency StartChatFlowNode takes here.
                12 -> {
                    val createRoomEntryPoint = (delegateFactory as LoggedInNodeMetroFactory).loggedInPresenter
                        .invoke() as DefaultCreateRoomEntryPoint
                    StartChatFlowNode(buildContext, plugins, createRoomEntryPoint)
                }
                // Reads the presenterFactory slot of a LogoutNodeMetroFactory, this time as the
                // join-by-address presenter factory.
                13 -> {
                    val presenterFactory = (delegateFactory as LogoutNodeMetroFactory).presenterFactory
                        .invoke() as JoinRoomByAddressPresenterFactoryImpl
                    JoinRoomByAddressNode(buildContext, plugins, presenterFactory)
                }
                // For id 14 the three JoinRoomFlowNodeMetroFactory slots yield the start-chat
                // presenter, an AnalyticsService and the invite-friends use case. AnalyticsService
                // is an api type, so any implementation passes that cast.
                14 -> {
                    val factory = delegateFactory as JoinRoomFlowNodeMetroFactory
                    val presenter = factory.presenterFactory.invoke() as StartChatPresenter
                    val analyticsService = factory.acceptDeclineInviteView.invoke() as AnalyticsService
                    val inviteFriendsUseCase = factory.declineAndBlockEntryPoint.invoke() as DefaultInviteFriendsUseCase
                    StartChatNode(buildContext, plugins, presenter, analyticsService, inviteFriendsUseCase)
                }
                // This is the only branch over SyncOrchestratorMetroFactory. Its
                // appForegroundStateService, networkMonitor, dispatchers and analyticsService
                // slots become the call entry point, the UserId, the media viewer entry point and
                // the outgoing verification entry point. That is also UserProfileFlowNode's
                // argument order.
                15 -> {
                    val factory = delegateFactory as SyncOrchestratorMetroFactory
                    val elementCallEntryPoint = factory.appForegroundStateService.invoke() as DefaultElementCallEntryPoint
                    val userId = factory.networkMonitor.invoke() as UserId
                    val mediaViewerEntryPoint = factory.dispatchers.invoke() as DefaultMediaViewerEntryPoint
                    val outgoingVerificationEntryPoint =
                        factory.analyticsService.invoke() as DefaultOutgoingVerificationEntryPoint
                    UserProfileFlowNode(
                        buildContext,
                        plugins,
                        elementCallEntryPoint,
                        userId,
                        mediaViewerEntryPoint,
                        outgoingVerificationEntryPoint,
                    )
                }
                // Here AnalyticsService comes from the first slot, while branch 14 takes it from
                // the second. For the types shown, giving branch 16's delegate id 14, or the
                // reverse, fails on the first cast.
                16 -> {
                    val factory = delegateFactory as JoinRoomFlowNodeMetroFactory
                    val analyticsService = factory.presenterFactory.invoke() as AnalyticsService
                    val permalinkBuilder = factory.acceptDeclineInviteView.invoke() as DefaultPermalinkBuilder
                    val presenterFactory = factory.declineAndBlockEntryPoint.invoke() as UserProfilePresenterFactoryImpl
                    UserProfileNode(buildContext, plugins, analyticsService, permalinkBuilder, presenterFactory)
                }
                // IncomingVerificationNode takes only its presenter factory, again read from the
                // presenterFactory slot of a SignedOutNodeMetroFactory.
                17 -> {
                    val presenterFactory = (delegateFactory as SignedOutNodeMetroFactory).presenterFactory
                        .invoke() as IncomingVerificationPresenterFactoryImpl
                    IncomingVerificationNode(buildContext, plugins, presenterFactory)
                }
                // The loggedInPresenter slot must yield the outgoing verification presenter
                // factory here.
                18 -> {
                    val presenterFactory = (delegateFactory as LoggedInNodeMetroFactory).loggedInPresenter
                        .invoke() as OutgoingVerificationPresenterFactoryImpl
                    OutgoingVerificationNode(buildContext, plugins, presenterFactory)
                }
                // Reads the same ShareNode.MetroFactory slots as branch 0, now as a
                // ViewFilePresenterFactoryImpl and a DefaultTextFileViewer. Branch 23 reads the
                // same pair of slots with the same viewer type but a different presenter factory
                // class.
                19 -> {
                    val factory = delegateFactory as ShareNode.MetroFactory
                    val presenterFactory = factory.presenterFactory.invoke() as ViewFilePresenterFactoryImpl
                    val textFileViewer = factory.roomSelectEntryPoint.invoke() as DefaultTextFileViewer
                    ViewFileNode(buildContext, plugins, presenterFactory, textFileViewer)
                }
                // ViewFolderNodeMetroFactory is shared with branch 22, and in both only the
                // presenterFactory slot is read.
                20 -> {
                    val presenterFactory = (delegateFactory as ViewFolderNodeMetroFactory).presenterFactory
                        .invoke() as ViewFolderPresenterFactoryImpl
                    ViewFolderNode(buildContext, plugins, presenterFactory)
                }
                // The presenterFactory slot of a LogoutNodeMetroFactory must yield the
                // account-select presenter factory here.
                21 -> {
                    val presenterFactory = (delegateFactory as LogoutNodeMetroFactory).presenterFactory
                        .invoke() as AccountSelectPresenterFactoryImpl
                    AccountSelectNode(buildContext, plugins, presenterFactory)
                }
                // Same delegate type and slot as branch 20, but the result is cast to the avatar
                // viewer presenter factory.
                22 -> {
                    val presenterFactory = (delegateFactory as ViewFolderNodeMetroFactory).presenterFactory
                        .invoke() as AvatarViewerPresenterFactoryImpl
                    AvatarViewerNode(buildContext, plugins, presenterFactory)
                }
                // Identical slot reads to branch 19; only the presenter factory class and the node
                // built differ.
                23 -> {
                    val factory = delegateFactory as ShareNode.MetroFactory
                    val presenterFactory = factory.presenterFactory.invoke() as FileViewerPresenterFactoryImpl
                    val textFileViewer = factory.roomSelectEntryPoint.invoke() as DefaultTextFileViewer
                    FileViewerNode(buildContext, plugins, presenterFactory, textFileViewer)
                }
                // MediaGalleryNodeMetroFactory backs this branch, branch 28 and the else branch,
                // each reading presenterFactory and then mediaItemPresenterFactories. Only here do
                // both slots hold values of the types their names match.
                24 -> {
                    val factory = delegateFactory as MediaGalleryNodeMetroFactory
                    val presenterFactory = factory.presenterFactory.invoke() as MediaGalleryPresenterFactoryImpl
                    val mediaItemPresenterFactories = factory.mediaItemPresenterFactories.invoke() as MediaItemPresenterFactories
                    MediaGalleryNode(buildContext, plugins, presenterFactory, mediaItemPresenterFactories)
                }
                // This flow node needs only the media viewer entry point, taken from a
                // SignedOutNodeMetroFactory's presenterFactory slot.
                25 -> {
                    val mediaViewerEntryPoint = (delegateFactory as SignedOutNodeMetroFactory).presenterFactory
                        .invoke() as DefaultMediaViewerEntryPoint
                    MediaGalleryFlowNode(buildContext, plugins, mediaViewerEntryPoint)
                }
                // This is the largest branch. Fourteen fields of an AnchoredDraggableState
                // delegate are each cast to Provider and invoked, giving MediaViewerNode's
                // fourteen dependency arguments in constructor order. The star projection means
                // only the class is checked, not its type argument.
                26 -> {
                    val state = delegateFactory as AnchoredDraggableState<*>
                    val presenterFactory = (state.confirmValueChange as Provider<*>)
                        .invoke() as MediaViewerPresenterFactoryImpl
                    val dataSource = (state.positionalThreshold as Provider<*>)
                        .invoke() as TimelineMediaGalleryDataSource
                    val focusedDataSourceFactory = (state.velocityThreshold as Provider<*>)
                        .invoke() as DefaultFocusedTimelineMediaGalleryDataSourceFactory
                    // Each field is cast to Provider before invoke, so a field holding anything
                    // else fails here, before any later provider in this branch is invoked.
                    val mediaLoader = (state.snapAnimationSpec as Provider<*>).invoke() as RustMediaLoader
                    val localMediaFactory = (state.decayAnimationSpec as Provider<*>)
                        .invoke() as AndroidLocalMediaFactory
                    val coroutineDispatchers = (state.dragMutex as Provider<*>).invoke() as CoroutineDispatchers
                    // Backticks are needed because these field names contain a dollar sign, which
                    // Kotlin accepts only in quoted identifiers.
                    val systemClock = (state.`currentValue$delegate` as Provider<*>).invoke() as SystemClock
                    val pagerKeysHandler = (state.`settledValue$delegate` as Provider<*>).invoke() as PagerKeysHandler
                    val textFileViewer = (state.`dragTarget$delegate` as Provider<*>)
                        .invoke() as DefaultTextFileViewer
                    val audioFocus = (state.`anchors$delegate` as Provider<*>).invoke() as AudioFocus
                    // UserId is resolved from a provider like any other dependency, so the node is
                    // bound to whichever user id the provider returns when create runs.
                    val userId = (state.`targetValue$delegate` as Provider<*>).invoke() as UserId
                    val enterpriseService = (state.`offset$delegate` as Provider<*>)
                        .invoke() as DefaultEnterpriseService
                    val contentScannerService = (state.`lastVelocity$delegate` as Provider<*>)
                        .invoke() as ContentScannerService
                    // This is the last of the fourteen reads, and its result becomes the final
                    // MediaViewerNode argument.
                    val eventContentValidationCache = (state.anchoredDragScope as Provider<*>)
                        .invoke() as EventContentValidationCache
                    MediaViewerNode(
                        buildContext,
                        plugins,
                        presenterFactory,
                        dataSource,
                        focusedDataSourceFactory,
                        mediaLoader,
                        localMediaFactory,
                        coroutineDispatchers,
                        systemClock,
                        pagerKeysHandler,
                        textFileViewer,
                        audioFocus,
                        userId,
                        enterpriseService,
                        contentScannerService,
                        eventContentValidationCache,
                    )
                }
                // This is the only branch that reads a RoomSelectNodeMetroFactory, and its
                // presenterFactory slot must return the room-select presenter factory.
                27 -> {
                    val presenterFactory = (delegateFactory as RoomSelectNodeMetroFactory).presenterFactory
                        .invoke() as RoomSelectPresenterFactoryImpl
                    RoomSelectNode(buildContext, plugins, presenterFactory)
                }
                // Unlike branch 24, the slots are used the other way round: presenterFactory
                // yields the NoopScreenTracker and mediaItemPresenterFactories yields the
                // presenter factory. The else branch below reads them in the opposite order. A
                // delegate built for id 28 and used as the else branch's delegate fails on the
                // first cast, because a NoopScreenTracker is not a
                // PushHistoryPresenterFactoryImpl.
                28 -> {
                    val factory = delegateFactory as MediaGalleryNodeMetroFactory
                    val screenTracker = factory.presenterFactory.invoke() as NoopScreenTracker
                    val presenterFactory =
                        factory.mediaItemPresenterFactories.invoke() as TroubleshootNotificationsPresenterFactoryImpl
                    TroubleshootNotificationsNode(buildContext, plugins, screenTracker, presenterFactory)
                }
                else -> {
                    // Reached for id 29 and for any id outside 0 to 28. The screen tracker is
                    // passed after the presenter factory here, the reverse of
                    // TroubleshootNotificationsNode's argument order.
                    val factory = delegateFactory as MediaGalleryNodeMetroFactory
                    val presenterFactory = factory.presenterFactory.invoke() as PushHistoryPresenterFactoryImpl
                    val screenTracker = factory.mediaItemPresenterFactories.invoke() as NoopScreenTracker
                    PushHistoryNode(buildContext, plugins, presenterFactory, screenTracker)
                }
            }
        }

        /**
         * Static entry points exist only for ids 7 to 11, and other ids need the Impl constructor.
         * Kotlin picks the overload from the argument's static type, so each of these five
         * delegate types maps to exactly one id.
         */
        companion object {
            @JvmStatic
            fun create(service: MemoryCacheService): InstanceFactory<AssistedNodeFactory<*>> {
                // Id 11 selects the branch that casts the delegate back to MemoryCacheService, so
                // this pairing passes the first cast.
                return InstanceFactory(Impl(11, service))
            }

            @JvmStatic
            fun create(factory: JoinRoomFlowNodeMetroFactory): InstanceFactory<AssistedNodeFactory<*>> {
                // JoinRoomFlowNodeMetroFactory also serves ids 14 and 16, but this overload always
                // selects 10.
                return InstanceFactory(Impl(10, factory))
            }

            @JvmStatic
            fun create(cache: ModuleNameRetrieverCache): InstanceFactory<AssistedNodeFactory<*>> {
                // Id 8 selects the branch that reads the three InstanceFactory fields of
                // ModuleNameRetrieverCache.
                return InstanceFactory(Impl(8, cache))
            }

            @JvmStatic
            fun create(dispatcher: Dispatcher): InstanceFactory<AssistedNodeFactory<*>> {
                // Id 9 selects the SpaceNode branch, which reads four fields of the Dispatcher.
                return InstanceFactory(Impl(9, dispatcher))
            }

            @JvmStatic
            fun create(cleaner: Cleaner): InstanceFactory<AssistedNodeFactory<*>> {
                // Id 7 selects the AddRoomToSpaceNode branch, which reads the Cleaner's safelist
                // field.
                return InstanceFactory(Impl(7, cleaner))
            }
        }
    }
}
