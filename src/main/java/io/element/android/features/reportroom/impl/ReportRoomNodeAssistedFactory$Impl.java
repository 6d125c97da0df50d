/*
 * Builds Appyx Node instances for thirty screens, choosing the node type by an integer classId
 * fixed at construction. The create method takes a BuildContext and a plugin list and casts the
 * stored delegateFactory to the factory type that branch expects. It then invokes one or more
 * Provider fields of that factory to get dependencies and passes them, with the context and list,
 * into the node constructor. Every call on one instance takes the same branch, so classId and the
 * runtime type of delegateFactory must be chosen as a pair; a mismatch shows up only when create
 * runs, as a ClassCastException.
 */
package io.element.android.features.reportroom.impl;

import androidx.compose.foundation.gestures.AnchoredDraggableStateMerged;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;

import dev.zacsweers.metro.Provider;

import io.element.android.appnav.loggedin.LoggedInNode;
import io.element.android.appnav.session.SyncOrchestrator;
import io.element.android.features.call.impl.DefaultElementCallEntryPoint;
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService;
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter;
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer;
import io.element.android.features.joinroom.impl.JoinRoomFlowNode;
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint;
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer;
import io.element.android.features.logout.impl.LogoutNode;
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint;
import io.element.android.features.poll.impl.history.DefaultPollHistoryEntryPoint;
import io.element.android.features.preferences.impl.vpn.TuBodyVpnNode;
import io.element.android.features.preferences.impl.vpn.TuBodyVpnPresenter;
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNode;
import io.element.android.features.rageshake.impl.bugreport.BugReportNode;
import io.element.android.features.rageshake.impl.bugreport.BugReportPresenter;
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter;
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint;
import io.element.android.features.rolesandpermissions.impl.RolesAndPermissionsFlowNode;
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsNode;
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsPresenter;
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesNode;
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesPresenter$Factory$Impl;
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRoomMemberRolesRootNode;
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint;
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsNode;
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsPresenter;
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverNode;
import io.element.android.features.roomaliasresolver.impl.di.RoomAliasResolverBindingContainer$providesRoomAliasResolverPresenterFactory$1;
import io.element.android.features.roomdetails.impl.RoomDetailsFlowNode;
import io.element.android.features.roomdetails.impl.RoomDetailsNode;
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter;
import io.element.android.features.roomdetails.impl.di.RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1;
import io.element.android.features.roomdetails.impl.invite.RoomInviteMembersNode;
import io.element.android.features.roomdetails.impl.members.RoomMemberListNode;
import io.element.android.features.roomdetails.impl.members.RoomMemberListPresenter;
import io.element.android.features.roomdetails.impl.members.details.RoomMemberDetailsNode;
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsNode;
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsPresenter;
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint;
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditNode;
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditPresenter;
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryNode;
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryPresenter;
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer;
import io.element.android.features.securebackup.impl.DefaultSecureBackupSetupEntryPoint;
import io.element.android.features.securebackup.impl.SecureBackupFlowNode;
import io.element.android.features.securebackup.impl.check.SecureBackupCheckKeyNode;
import io.element.android.features.securebackup.impl.check.SecureBackupCheckKeyPresenter;
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableNode;
import io.element.android.features.securebackup.impl.disable.SecureBackupDisablePresenter;
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyNode;
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyPresenter;
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyNode;
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyPresenter;
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphraseNode;
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphrasePresenter;
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowManager;
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowNode;
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordNode;
import io.element.android.features.securebackup.impl.reset.root.ResetIdentityRootNode;
import io.element.android.features.securebackup.impl.reset.root.ResetIdentityRootPresenter;
import io.element.android.features.securebackup.impl.root.SecureBackupRootNode;
import io.element.android.features.securebackup.impl.root.SecureBackupRootPresenter;
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupNode;
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupPresenter$Factory$Impl;
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint;
import io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNode;
import io.element.android.features.share.impl.ShareNode;
import io.element.android.features.signedout.impl.SignedOutNode;
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint;
import io.element.android.features.viewfolder.impl.DefaultViewFolderEntryPoint;
import io.element.android.libraries.architecture.AssistedNodeFactory;
import io.element.android.libraries.architecture.NodeInputs;
import io.element.android.libraries.architecture.Presenter;
import io.element.android.libraries.core.coroutine.CoroutineDispatchers;
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher;
import io.element.android.libraries.matrix.api.room.BaseRoom;
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder;
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom;
import io.element.android.libraries.mediaviewer.impl.DefaultMediaGalleryEntryPoint;
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint;
import io.element.android.services.analytics.api.AnalyticsService;
import io.element.android.x.di.DefaultRoomGraphFactory;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.RetrofitMerged;

/**
 * One AssistedNodeFactory implementation serves thirty distinct node types: cases 0 to 28 plus the
 * default branch. Each instance is bound to one of them through classId, and each delegate type
 * supplies the providers for the nodes mapped to it.
 */
public final class ReportRoomNodeAssistedFactory$Impl implements AssistedNodeFactory {
    /**
     * Selects the switch branch in create. Values 0 through 28 each map to one node type, and any
     * other value, including negatives or 29, falls through to SecurityAndPrivacyFlowNode.
     */
    public final int classId;
    /**
     * Held as Object and cast on every create call. The branches cast it to one of
     * LogoutNode.MetroFactory, SignedOutNode.MetroFactory, LoggedInNode.MetroFactory,
     * ShareNode.MetroFactory, SyncOrchestrator.MetroFactory, JoinRoomFlowNode.MetroFactory,
     * AnchoredDraggableStateMerged or RetrofitMerged. The same reference is shared by every node
     * this instance builds.
     */
    public final Object delegateFactory;

    /**
     * Stores both values without checking them. A null delegateFactory is accepted here and fails
     * only in create, with a NullPointerException when a branch reads a provider field from it.
     */
    public ReportRoomNodeAssistedFactory$Impl(int classId, Object delegateFactory) {
        this.classId = classId;
        this.delegateFactory = delegateFactory;
    }

    /**
     * Passes buildContext and the plugin list straight through to the node constructor. It caches
     * nothing, so each call invokes the selected providers again, and whether two nodes share a
     * dependency depends only on those providers.
     */
    @Override
    public final Node create(BuildContext buildContext, List list) {
        // For example, classId 3 casts the delegate to ShareNode.MetroFactory, invokes two of its
        // providers and returns a BugReportNode, while classId 40 matches no case and returns a
        // SecurityAndPrivacyFlowNode.
        switch (this.classId) {
            // Single-provider branches read one field of the delegate, and the cast on the invoked
            // result sets the type that provider must return. The same field serves different
            // types in different branches: LogoutNode.MetroFactory.presenterFactory yields a
            // ReportRoomPresenter$Factory$Impl here but a ChangeRoomPermissionsPresenter in case
            // 5, so a delegate built for one classId cannot serve another.
            case 0:
                return new ReportRoomNode(buildContext, list, (ReportRoomPresenter$Factory$Impl) ((LogoutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            case 1:
                return new TuBodyVpnNode(buildContext, list, (TuBodyVpnPresenter) ((SignedOutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            // The loggedInPresenter provider is cast to DefaultViewFolderEntryPoint in this
            // branch; in cases 4, 7, 17, 20, 23 and 27 the same field yields other types.
            case 2:
                return new BugReportFlowNode(buildContext, list, (DefaultViewFolderEntryPoint) ((LoggedInNode.MetroFactory) this.delegateFactory).loggedInPresenter.invoke());
            case 3:
                // The delegate is cast once into a local so that both providers can be read from
                // it. Java evaluates constructor arguments left to right, so presenterFactory is
                // invoked before roomSelectEntryPoint.
                ShareNode.MetroFactory shareNode$MetroFactory = (ShareNode.MetroFactory) this.delegateFactory;
                return new BugReportNode(buildContext, list, (BugReportPresenter) shareNode$MetroFactory.presenterFactory.invoke(), (DefaultBugReporter) shareNode$MetroFactory.roomSelectEntryPoint.invoke());
            case 4:
                // The provider result is passed as a JoinedRustRoom, so the delegate for this
                // classId must supply a joined room instance.
                return new RolesAndPermissionsFlowNode(buildContext, list, (JoinedRustRoom) ((LoggedInNode.MetroFactory) this.delegateFactory).loggedInPresenter.invoke());
            case 5:
                return new ChangeRoomPermissionsNode(buildContext, list, (ChangeRoomPermissionsPresenter) ((LogoutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            case 6:
                return new ChangeRolesNode(buildContext, list, (ChangeRolesPresenter$Factory$Impl) ((SignedOutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            case 7:
                // Resolving the dependency into a local first has the same effect as the inline
                // calls in the other branches.
                DefaultRoomGraphFactory defaultRoomGraphFactory = (DefaultRoomGraphFactory) ((LoggedInNode.MetroFactory) this.delegateFactory).loggedInPresenter.invoke();
                return new ChangeRoomMemberRolesRootNode(buildContext, list, defaultRoomGraphFactory);
            case 8:
                return new RolesAndPermissionsNode(buildContext, list, (RolesAndPermissionsPresenter) ((LogoutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            case 9:
                return new RoomAliasResolverNode(buildContext, list, (RoomAliasResolverBindingContainer$providesRoomAliasResolverPresenterFactory$1) ((SignedOutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            case 10:
                // Fourteen fields of this delegate are each cast to Provider and invoked in
                // argument order, from confirmValueChange through anchoredDragScope. Each field is
                // paired with one constructor parameter by its cast, for example anchors$delegate
                // with DefaultReportRoomEntryPoint and offset$delegate with
                // DefaultRolesAndPermissionsEntryPoint. Reordering the arguments without moving
                // the casts breaks that pairing at runtime.
                AnchoredDraggableStateMerged anchoredDraggableState = (AnchoredDraggableStateMerged) this.delegateFactory;
                return new RoomDetailsFlowNode(buildContext, list, (DefaultPollHistoryEntryPoint) ((Provider) anchoredDraggableState.confirmValueChange).invoke(), (DefaultElementCallEntryPoint) ((Provider) anchoredDraggableState.positionalThreshold).invoke(), (JoinedRustRoom) ((Provider) anchoredDraggableState.velocityThreshold).invoke(), (AnalyticsService) ((Provider) anchoredDraggableState.snapAnimationSpec).invoke(), (DefaultMessagesEntryPoint) ((Provider) anchoredDraggableState.decayAnimationSpec).invoke(), (DefaultKnockRequestsListEntryPoint) ((Provider) anchoredDraggableState.dragMutex).invoke(), (DefaultMediaViewerEntryPoint) ((Provider) anchoredDraggableState.currentValue$delegate).invoke(), (DefaultMediaGalleryEntryPoint) ((Provider) anchoredDraggableState.settledValue$delegate).invoke(), (DefaultOutgoingVerificationEntryPoint) ((Provider) anchoredDraggableState.dragTarget$delegate).invoke(), (DefaultReportRoomEntryPoint) ((Provider) anchoredDraggableState.anchors$delegate).invoke(), (DefaultChangeRoomMemberRolesEntyPoint) ((Provider) anchoredDraggableState.targetValue$delegate).invoke(), (DefaultRolesAndPermissionsEntryPoint) ((Provider) anchoredDraggableState.offset$delegate).invoke(), (DefaultSecurityAndPrivacyEntryPoint) ((Provider) anchoredDraggableState.lastVelocity$delegate).invoke(), (DefaultRoomDetailsEditEntryPoint) ((Provider) anchoredDraggableState.anchoredDragScope).invoke());
            case 11:
                // Four providers are read in argument order. The cast, not the field name, fixes
                // what each must return: appForegroundStateService gives the presenter factory,
                // networkMonitor the BaseRoom, dispatchers the AnalyticsService and
                // analyticsService the leave-room renderer.
                SyncOrchestrator.MetroFactory syncOrchestrator$MetroFactory = (SyncOrchestrator.MetroFactory) this.delegateFactory;
                return new RoomDetailsNode(buildContext, list, (RoomDetailsPresenter.Factory.Impl) syncOrchestrator$MetroFactory.appForegroundStateService.invoke(), (BaseRoom) syncOrchestrator$MetroFactory.networkMonitor.invoke(), (AnalyticsService) syncOrchestrator$MetroFactory.dispatchers.invoke(), (InternalLeaveRoomRenderer) syncOrchestrator$MetroFactory.analyticsService.invoke());
            case 12:
                // The same four SyncOrchestrator.MetroFactory fields are paired with different
                // types than in case 11. Here dispatchers yields a JoinedRustRoom rather than an
                // AnalyticsService, and appForegroundStateService yields the AnalyticsService.
                SyncOrchestrator.MetroFactory syncOrchestrator$MetroFactory2 = (SyncOrchestrator.MetroFactory) this.delegateFactory;
                return new RoomInviteMembersNode(buildContext, list, (AnalyticsService) syncOrchestrator$MetroFactory2.appForegroundStateService.invoke(), (DefaultInvitePeopleRenderer) syncOrchestrator$MetroFactory2.networkMonitor.invoke(), (JoinedRustRoom) syncOrchestrator$MetroFactory2.dispatchers.invoke(), (DefaultInvitePeoplePresenter.Factory.Impl) syncOrchestrator$MetroFactory2.analyticsService.invoke());
            case 13:
                // Three providers are invoked in order: presenterFactory for the member list
                // presenter, acceptDeclineInviteView for AnalyticsService, and
                // declineAndBlockEntryPoint for the moderation renderer.
                JoinRoomFlowNode.MetroFactory joinRoomFlowNode$MetroFactory = (JoinRoomFlowNode.MetroFactory) this.delegateFactory;
                return new RoomMemberListNode(buildContext, list, (RoomMemberListPresenter) joinRoomFlowNode$MetroFactory.presenterFactory.invoke(), (AnalyticsService) joinRoomFlowNode$MetroFactory.acceptDeclineInviteView.invoke(), (DefaultRoomMemberModerationRenderer) joinRoomFlowNode$MetroFactory.declineAndBlockEntryPoint.invoke());
            case 14:
                // Six fields of this delegate are each cast to Provider and invoked left to right,
                // from serviceMethodCache through callbackExecutor. callAdapterFactories is cast
                // only to the raw Presenter type, so its generic state type is not checked at this
                // point.
                RetrofitMerged retrofit = (RetrofitMerged) this.delegateFactory;
                return new RoomMemberDetailsNode(buildContext, list, (AnalyticsService) ((Provider) retrofit.serviceMethodCache).invoke(), (DefaultPermalinkBuilder) ((Provider) retrofit.callFactory).invoke(), (JoinedRustRoom) ((Provider) retrofit.baseUrl).invoke(), (RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1) ((Provider) retrofit.converterFactories).invoke(), (Presenter) ((Provider) retrofit.callAdapterFactories).invoke(), (InternalLeaveRoomRenderer) ((Provider) retrofit.callbackExecutor).invoke());
            case 15:
                // The presenter factory and AnalyticsService come from the same two
                // ShareNode.MetroFactory fields that case 3 reads, but with different casts.
                ShareNode.MetroFactory shareNode$MetroFactory2 = (ShareNode.MetroFactory) this.delegateFactory;
                return new RoomNotificationSettingsNode(buildContext, list, (RoomNotificationSettingsPresenter.Factory.Impl) shareNode$MetroFactory2.presenterFactory.invoke(), (AnalyticsService) shareNode$MetroFactory2.roomSelectEntryPoint.invoke());
            case 16:
                // Same delegate type and fields as cases 3 and 15; only the casts on the invoked
                // values differ.
                ShareNode.MetroFactory shareNode$MetroFactory3 = (ShareNode.MetroFactory) this.delegateFactory;
                return new RoomDetailsEditNode(buildContext, list, (RoomDetailsEditPresenter) shareNode$MetroFactory3.presenterFactory.invoke(), (AnalyticsService) shareNode$MetroFactory3.roomSelectEntryPoint.invoke());
            case 17:
                // A single provider supplies the directory presenter; no analytics or room
                // instance is passed to this node.
                return new RoomDirectoryNode(buildContext, list, (RoomDirectoryPresenter) ((LoggedInNode.MetroFactory) this.delegateFactory).loggedInPresenter.invoke());
            case 18:
                // The flow node receives only the setup entry point from presenterFactory; any
                // other dependencies must come from the plugin list or from the node itself.
                return new SecureBackupFlowNode(buildContext, list, (DefaultSecureBackupSetupEntryPoint) ((LogoutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            case 19:
                return new SecureBackupCheckKeyNode(buildContext, list, (SecureBackupCheckKeyPresenter) ((SignedOutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            case 20:
                return new SecureBackupDisableNode(buildContext, list, (SecureBackupDisablePresenter) ((LoggedInNode.MetroFactory) this.delegateFactory).loggedInPresenter.invoke());
            case 21:
                return new SecureBackupEnterRecoveryKeyNode(buildContext, list, (SecureBackupEnterRecoveryKeyPresenter) ((LogoutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            // The provider here yields a presenter Factory.Impl rather than a presenter, so the
            // node builds its presenter from that factory.
            case 22:
                return new SecureBackupGenerateKeyNode(buildContext, list, (SecureBackupGenerateKeyPresenter.Factory.Impl) ((SignedOutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            case 23:
                return new RecoveryPassphraseNode(buildContext, list, (RecoveryPassphrasePresenter.Factory.Impl) ((LoggedInNode.MetroFactory) this.delegateFactory).loggedInPresenter.invoke());
            case 24:
                // Three providers are invoked in order: presenterFactory for
                // ResetIdentityFlowManager, acceptDeclineInviteView for a CoroutineScope, and
                // declineAndBlockEntryPoint for DefaultSessionEnterpriseService.
                JoinRoomFlowNode.MetroFactory joinRoomFlowNode$MetroFactory2 = (JoinRoomFlowNode.MetroFactory) this.delegateFactory;
                return new ResetIdentityFlowNode(buildContext, list, (ResetIdentityFlowManager) joinRoomFlowNode$MetroFactory2.presenterFactory.invoke(), (CoroutineScope) joinRoomFlowNode$MetroFactory2.acceptDeclineInviteView.invoke(), (DefaultSessionEnterpriseService) joinRoomFlowNode$MetroFactory2.declineAndBlockEntryPoint.invoke());
            case 25:
                // The only dependency passed is a CoroutineDispatchers value from
                // presenterFactory.
                return new ResetIdentityPasswordNode(buildContext, list, (CoroutineDispatchers) ((LogoutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            case 26:
                return new ResetIdentityRootNode(buildContext, list, (ResetIdentityRootPresenter) ((SignedOutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
            case 27:
                return new SecureBackupRootNode(buildContext, list, (SecureBackupRootPresenter) ((LoggedInNode.MetroFactory) this.delegateFactory).loggedInPresenter.invoke());
            case 28:
                ShareNode.MetroFactory shareNode$MetroFactory4 = (ShareNode.MetroFactory) this.delegateFactory;
                // The presenter factory is resolved before the snackbar dispatcher, the same
                // left-to-right order as the inline branches.
                SecureBackupSetupPresenter$Factory$Impl presenterFactory = (SecureBackupSetupPresenter$Factory$Impl) shareNode$MetroFactory4.presenterFactory.invoke();
                SnackbarDispatcher snackbarDispatcher = (SnackbarDispatcher) shareNode$MetroFactory4.roomSelectEntryPoint.invoke();
                // The node itself requires its SecureBackupSetupNode.Inputs plugin (IllegalArgumentException without it).
                return new SecureBackupSetupNode(buildContext, list, presenterFactory, snackbarDispatcher);
            // Catches every classId outside 0 to 28. It still requires a
            // SignedOutNode.MetroFactory whose presenterFactory yields a JoinedRustRoom; otherwise
            // the cast fails when create is called.
            default:
                return new SecurityAndPrivacyFlowNode(buildContext, list, (JoinedRustRoom) ((SignedOutNode.MetroFactory) this.delegateFactory).presenterFactory.invoke());
        }
    }
}
