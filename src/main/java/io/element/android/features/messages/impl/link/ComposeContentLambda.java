/*
 * Turns a two-argument call into one of thirty functions that take a composer, picked by an
 * integer selector set when the object is built. A constructor stores the selector, up to three
 * captured objects and an int of flags. invoke later receives the composer and an Integer, casts
 * the captured objects to the types the chosen case expects, and forwards them with the composer
 * and derived flags to the target function. All fields are final, so one instance can be invoked
 * any number of times with the same captures, and every case returns Unit.
 */
package io.element.android.features.messages.impl.link;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.core.os.BundleKt;
import androidx.tracing.Trace;
import androidx.work.Operation.State;
import androidx.work.OperationKt;

import coil3.util.FileSystemsKt;
import coil3.util.LifecyclesKt;

import io.element.android.features.leaveroom.impl.Confirmation;
import io.element.android.features.leaveroom.impl.LeaveRoomViewKt;
import io.element.android.features.licenses.impl.model.DependencyLicenseItem;
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberState;
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeState;
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeViewKt;
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeState;
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinState;
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinViewKt;
import io.element.android.features.lockscreen.impl.unlock.keypad.PinKeypadKt;
import io.element.android.features.messages.impl.attachments.preview.AttachmentMediaInfoKt;
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewState;
import io.element.android.features.messages.impl.deletion.DeleteMessagesDialogKt;
import io.element.android.features.messages.impl.deletion.DeleteMessagesDialogState;
import io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerState;
import io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerState$Visible;
import io.element.android.features.messages.impl.report.ReportMessageState;
import io.element.android.features.messages.impl.report.ReportMessageViewKt;
import io.element.android.features.messages.impl.timeline.components.ActiveCallTimelineItemViewKt;
import io.element.android.features.messages.impl.timeline.components.CallMenuItemKt;
import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt;
import io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet.ReadReceiptBottomSheetKt;
import io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet.ReadReceiptBottomSheetState;
import io.element.android.features.messages.impl.timeline.model.TimelineItem$Event;
import io.element.android.features.messages.impl.timeline.model.event.RtcNotificationState$Active;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLocationContent$Mode$Live;
import io.element.android.features.preferences.impl.admin.AdminDesignKt;
import io.element.android.features.preferences.impl.admin.AdminPanelState;
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsState;
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsViewKt;
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsState;
import io.element.android.features.preferences.impl.appearance.AppearanceState;
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersState;
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersViewKt;
import io.element.android.features.preferences.impl.devices.ActiveDevicesState;
import io.element.android.features.preferences.impl.devices.ActiveDevicesViewKt;
import io.element.android.features.preferences.impl.mail.TuBodyMailMessageViewsKt;
import io.element.android.features.preferences.impl.mail.TuBodyMailState;
import io.element.android.features.preferences.impl.mail.TuBodyMailViewKt;
import io.element.android.features.preferences.impl.media.MediaSettingsViewKt;
import io.element.android.features.roomcall.api.RoomCallState;
import io.element.android.features.roomcall.api.RoomCallState$StandBy;
import io.element.android.libraries.mediaviewer.impl.local.DefaultLocalMediaRenderer;
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset;
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.slf4j.helpers.Util;

/**
 * Implements Function2, so an instance can be handed to any caller expecting a callback of
 * composer plus Integer; its behaviour is fixed at construction.
 */
public final /* synthetic */ class ComposeContentLambda implements Function2 {
    /**
     * Picks the branch of invoke: 0 to 28 each have their own case, and any other value, negative
     * or above 28, goes to the default video quality dialog. The renderer constructor always sets
     * 10 and the banner constructor always sets 12; the other two constructors take it from their
     * last argument.
     */
    public final /* synthetic */ int classId;
    /**
     * In every case but 10 this goes through RecomposeScopeImplKt.updateChangedFlags with the lowest bit forced
     * on. In case 10 it is passed unchanged as the callee's last argument instead.
     */
    public final /* synthetic */ int changed;
    /**
     * Read first by every case, with a cast type that depends on classId, so a selector that does
     * not match the stored objects throws ClassCastException inside invoke rather than at
     * construction.
     */
    public final /* synthetic */ Object captured0;
    /**
     * Usually a callback, but case 8 reads a content lambda, case 10 a renderer, case 15 a
     * notification state and case 20 a String title.
     */
    public final /* synthetic */ Object captured1;
    /**
     * Mostly a Modifier; in cases 1, 3, 11, 12, 22, 27 and the default it holds a second callback
     * instead.
     */
    public final /* synthetic */ Object captured2;

    // The first int is not stored; the second one is kept as the extra argument of case 10.
    public /* synthetic */ ComposeContentLambda(AttachmentsPreviewState state, DefaultLocalMediaRenderer renderer, Modifier modifier, int i, int defaults) {
        // Always yields case 10; there the stored int reaches the callee untouched as its final
        // argument, while the flags argument is derived from the constant 1.
        this.classId = 10;
        this.captured0 = state;
        this.captured1 = renderer;
        this.captured2 = modifier;
        this.changed = defaults;
    }

    /**
     * Fixes the selector to 12; the captures are kept in argument order, which matches how case 12
     * reads them, and the int is stored as changed, to be ORed with 1 later.
     */
    public /* synthetic */ ComposeContentLambda(PinnedMessagesBannerState$Visible visible, Function1 onItemClick, Function0 onContentClick, int i) {
        this.classId = 12;
        this.captured0 = visible;
        this.captured1 = onItemClick;
        this.captured2 = onContentClick;
        this.changed = i;
    }

    /**
     * The last argument chooses the case and the three objects land in captured0, captured1 and
     * captured2 in the order given, so callers must pass them in the order the chosen case casts
     * them. Example: type 5 with a ShowQrCodeState, a Function0 and a Modifier produces the QR
     * code view call.
     */
    public /* synthetic */ ComposeContentLambda(Object state, Object state1, Object modifier, int i, int type) {
        this.classId = type;
        this.captured0 = state;
        this.captured1 = state1;
        this.captured2 = modifier;
        this.changed = i;
    }

    // Stores the second argument as captured2 and the function as captured1.
    public /* synthetic */ ComposeContentLambda(Object state, Object second, Function function, int i, int type) {
        this.classId = type;
        this.captured0 = state;
        this.captured2 = second;
        this.captured1 = function;
        this.changed = i;
    }

    /**
     * The Integer argument is unboxed but its value is never used, so only its presence matters: a
     * null throws NullPointerException. Each case builds its flags from changed and returns
     * Unit.INSTANCE to satisfy Function2's Object return type.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Every branch ends in return, so no case falls into the next; a new case needs its own
        // return to keep it that way.
        switch (this.classId) {
            // Flags example: with changed equal to 6, this.changed | 1 gives 7 before
            // updateChangedFlags; an already odd 7 stays 7, so the OR never changes a value that
            // has the bit.
            case 0:
                // Every case makes this same cast, which throws ClassCastException if the caller
                // passes a different composer type.
                GapComposer content = (GapComposer) obj;
                ((Integer) obj2).intValue();
                LinkState state = (LinkState) this.captured0;
                Function1 onEvent = (Function1) this.captured1;
                Modifier modifier = (Modifier) this.captured2;
                // The lowest bit is set before RecomposeScopeImplKt.updateChangedFlags so the callee is told to
                // run its body rather than skip on unchanged arguments. Every case except 10
                // passes its flags this way.
                Operation$State.LinkView(state, onEvent, modifier, content, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Both callbacks are Function1 and the dialog receives no Modifier, so captured2 holds
            // the second callback here.
            case 1:
                GapComposer content2 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                Confirmation confirmation = (Confirmation) this.captured0;
                Function1 onConfirmLeaveRoomClick = (Function1) this.captured1;
                Function1 onChangeRecoveryKeyClick = (Function1) this.captured2;
                LeaveRoomViewKt.LeaveRoomConfirmationDialog(confirmation, onConfirmLeaveRoomClick, onChangeRecoveryKeyClick, content2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Cases 2, 4, 5, 6, 7, 9, 13, 14, 18, 21, 23, 24, 25, 26 and 28 share this shape of
            // state, Function0 callback and Modifier, differing only in the state type and the
            // callee.
            case 2:
                GapComposer content3 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                DependencyLicenseItem model = (DependencyLicenseItem) this.captured0;
                Function0 onBackClick = (Function0) this.captured1;
                Modifier modifier2 = (Modifier) this.captured2;
                BundleKt.DependenciesDetailsView(model, onBackClick, modifier2, content3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // The column scope object is passed first, ahead of two Function0 callbacks; this case
            // has no Modifier.
            case 3:
                GapComposer content4 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                ColumnScopeInstance ColumnScopeInstance = (ColumnScopeInstance) this.captured0;
                Function0 onConfirmClick = (Function0) this.captured1;
                Function0 onRequestReliableVercodes = (Function0) this.captured2;
                Operation$State.Buttons(ColumnScopeInstance, onConfirmClick, onRequestReliableVercodes, content4, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 4:
                GapComposer content5 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                EnterNumberState state2 = (EnterNumberState) this.captured0;
                Function0 onNumberBackClick = (Function0) this.captured1;
                Modifier modifier3 = (Modifier) this.captured2;
                OperationKt.EnterNumberView(state2, onNumberBackClick, modifier3, content5, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 5:
                GapComposer content6 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                ShowQrCodeState state3 = (ShowQrCodeState) this.captured0;
                Function0 onQrCodeBackClick = (Function0) this.captured1;
                Modifier modifier4 = (Modifier) this.captured2;
                ShowQrCodeViewKt.ShowQrCodeView(state3, onQrCodeBackClick, modifier4, content6, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 6:
                GapComposer content7 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                ScanQrCodeState state4 = (ScanQrCodeState) this.captured0;
                Function0 onScanBackClick = (Function0) this.captured1;
                Modifier modifier5 = (Modifier) this.captured2;
                LifecyclesKt.ScanQrCodeView(state4, onScanBackClick, modifier5, content7, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 7:
                GapComposer content8 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                SetupPinState state5 = (SetupPinState) this.captured0;
                Function0 onBackClick2 = (Function0) this.captured1;
                Modifier modifier6 = (Modifier) this.captured2;
                SetupPinViewKt.SetupPinView(state5, onBackClick2, modifier6, content8, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Argument order differs from storage: captured2, the Modifier, is passed before
            // captured1, the content lambda, so the captures must have been stored as onClick,
            // content, modifier for the casts to hold.
            case 8:
                GapComposer content9 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                Function0 onClick = (Function0) this.captured0;
                ComposableLambdaImpl content10 = (ComposableLambdaImpl) this.captured1;
                Modifier modifier7 = (Modifier) this.captured2;
                PinKeypadKt.PinKeypadButton(onClick, modifier7, content10, content9, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Same state type as case 10, but calls the bottom actions and uses the usual flag
            // derivation with no extra int.
            case 9:
                GapComposer content11 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                AttachmentsPreviewState state6 = (AttachmentsPreviewState) this.captured0;
                Function0 onShowInfoClicked = (Function0) this.captured1;
                Modifier modifier8 = (Modifier) this.captured2;
                AttachmentMediaInfoKt.AttachmentsPreviewBottomActions(state6, onShowInfoClicked, modifier8, content11, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Example: with changed equal to 4, the callee receives updateChangedFlags(1) as its
            // flags and 4 as its last argument, whatever bits 4 carries.
            case 10:
                GapComposer content12 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                AttachmentsPreviewState state7 = (AttachmentsPreviewState) this.captured0;
                DefaultLocalMediaRenderer localMediaRenderer = (DefaultLocalMediaRenderer) this.captured1;
                Modifier modifier9 = (Modifier) this.captured2;
                AttachmentMediaInfoKt.AttachmentsPreviewView(state7, localMediaRenderer, modifier9, content12, RecomposeScopeImplKt.updateChangedFlags(1), this.changed);
                return Unit.INSTANCE;
            // captured1 must be a Function1 and captured2 a Function0; stored the other way round,
            // the casts below throw.
            case 11:
                GapComposer content13 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                DeleteMessagesDialogState state8 = (DeleteMessagesDialogState) this.captured0;
                Function1 onForwardAllClicked = (Function1) this.captured1;
                Function0 onForwardHumanMessagesClicked = (Function0) this.captured2;
                DeleteMessagesDialogKt.DeleteMessagesDialog(state8, onForwardAllClicked, onForwardHumanMessagesClicked, content13, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Built by the banner constructor, whose argument order already matches these three
            // reads.
            case 12:
                GapComposer content14 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                PinnedMessagesBannerState$Visible state9 = (PinnedMessagesBannerState$Visible) this.captured0;
                Function1 onPinnedMessageBannerItemClick = (Function1) this.captured1;
                Function0 onContentClick = (Function0) this.captured2;
                FileSystemsKt.PinnedMessagesBannerRow(state9, onPinnedMessageBannerItemClick, onContentClick, content14, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Accepts the general banner state type, wider than case 12's Visible subtype, so any
            // banner state passes the cast.
            case 13:
                GapComposer content15 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                PinnedMessagesBannerState state10 = (PinnedMessagesBannerState) this.captured0;
                Function0 onClick2 = (Function0) this.captured1;
                Modifier modifier10 = (Modifier) this.captured2;
                FileSystemsKt.ViewAllButton(state10, onClick2, modifier10, content15, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 14:
                GapComposer content16 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                ReportMessageState state11 = (ReportMessageState) this.captured0;
                Function0 onReportBackClick = (Function0) this.captured1;
                Modifier modifier11 = (Modifier) this.captured2;
                ReportMessageViewKt.ReportMessageView(state11, onReportBackClick, modifier11, content16, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // captured1 must be the Active notification subtype; any other notification state
            // fails the cast.
            case 15:
                GapComposer content17 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                TimelineItem$Event model2 = (TimelineItem$Event) this.captured0;
                RtcNotificationState$Active notificationState = (RtcNotificationState$Active) this.captured1;
                Modifier modifier12 = (Modifier) this.captured2;
                ActiveCallTimelineItemViewKt.GroupCallBody(model2, notificationState, modifier12, content17, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Accepts any RoomCallState, while case 17 accepts only the StandBy subtype; both pass
            // a Function1 join callback.
            case 16:
                GapComposer content18 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                RoomCallState callState = (RoomCallState) this.captured0;
                Function1 onJoinCallClick = (Function1) this.captured1;
                Modifier modifier13 = (Modifier) this.captured2;
                CallMenuItemKt.CallMenuItem(callState, onJoinCallClick, modifier13, content18, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // A RoomCallState that is not StandBy stored under selector 17 throws
            // ClassCastException here.
            case 17:
                GapComposer content19 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                RoomCallState$StandBy callState2 = (RoomCallState$StandBy) this.captured0;
                Function1 onJoinCallClick2 = (Function1) this.captured1;
                Modifier modifier14 = (Modifier) this.captured2;
                CallMenuItemKt.StandByCallMenuItem(callState2, onJoinCallClick2, modifier14, content19, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Requires the Live subtype of the location content mode; other modes fail the cast.
            case 18:
                GapComposer content20 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                TimelineItemLocationContent$Mode$Live locationMode = (TimelineItemLocationContent$Mode$Live) this.captured0;
                Function0 onStopSharingClick = (Function0) this.captured1;
                Modifier modifier15 = (Modifier) this.captured2;
                TimelineItemFileViewKt.LiveLocationOverlay(locationMode, onStopSharingClick, modifier15, content20, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // The callback here is a Function1, unlike the Function0 callbacks of the state,
            // callback and Modifier cases.
            case 19:
                GapComposer content21 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                ReadReceiptBottomSheetState state12 = (ReadReceiptBottomSheetState) this.captured0;
                Function1 onUserProfileClick = (Function1) this.captured1;
                Modifier modifier16 = (Modifier) this.captured2;
                ReadReceiptBottomSheetKt.ReadReceiptBottomSheet(state12, onUserProfileClick, modifier16, content21, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // captured1 is read as a String title rather than a callback; a null title passes the
            // cast and reaches the callee as null.
            case 20:
                GapComposer content22 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                ImageVector icon = (ImageVector) this.captured0;
                String title = (String) this.captured1;
                Modifier modifier17 = (Modifier) this.captured2;
                AdminDesignKt.AdminEmptyState(icon, title, modifier17, content22, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 21:
                GapComposer content23 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                AdminPanelState state13 = (AdminPanelState) this.captured0;
                Function0 onBackClick3 = (Function0) this.captured1;
                Modifier modifier18 = (Modifier) this.captured2;
                AdminDesignKt.AdminPanelView(state13, onBackClick3, modifier18, content23, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Reads captured2 before captured1 because the dialog takes the Function0 dismiss
            // callback ahead of the Function1 select callback, while the stored layout keeps
            // select in captured1.
            case 22:
                GapComposer content24 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                AdminRewardsState state14 = (AdminRewardsState) this.captured0;
                Function0 onDismiss = (Function0) this.captured2;
                Function1 onSelect = (Function1) this.captured1;
                AdminRewardsViewKt.CoverItemDialog(state14, onDismiss, onSelect, content24, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 23:
                GapComposer content25 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                AnalyticsSettingsState state15 = (AnalyticsSettingsState) this.captured0;
                Function0 onBackClick4 = (Function0) this.captured1;
                Modifier modifier19 = (Modifier) this.captured2;
                Trace.AnalyticsSettingsView(state15, onBackClick4, modifier19, content25, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 24:
                GapComposer content26 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                AppearanceState state16 = (AppearanceState) this.captured0;
                Function0 onBackClick5 = (Function0) this.captured1;
                Modifier modifier20 = (Modifier) this.captured2;
                Util.AppearanceView(state16, onBackClick5, modifier20, content26, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 25:
                GapComposer content27 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                BlockedUsersState state17 = (BlockedUsersState) this.captured0;
                Function0 onBackClick6 = (Function0) this.captured1;
                Modifier modifier21 = (Modifier) this.captured2;
                BlockedUsersViewKt.BlockedUsersView(state17, onBackClick6, modifier21, content27, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 26:
                GapComposer content28 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                ActiveDevicesState state18 = (ActiveDevicesState) this.captured0;
                Function0 onBackClick7 = (Function0) this.captured1;
                Modifier modifier22 = (Modifier) this.captured2;
                ActiveDevicesViewKt.ActiveDevicesView(state18, onBackClick7, modifier22, content28, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // A message row with two Function0 actions and no Modifier; captured2 holds the delete
            // callback.
            case 27:
                GapComposer content29 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                TuBodyMailMessageSummary message = (TuBodyMailMessageSummary) this.captured0;
                Function0 onMarkAsReadClick = (Function0) this.captured1;
                Function0 onDeleteClick = (Function0) this.captured2;
                TuBodyMailMessageViewsKt.MailMessageRow(message, onMarkAsReadClick, onDeleteClick, content29, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 28:
                GapComposer content30 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                TuBodyMailState state19 = (TuBodyMailState) this.captured0;
                Function0 onBackClick8 = (Function0) this.captured1;
                Modifier modifier23 = (Modifier) this.captured2;
                TuBodyMailViewKt.TuBodyMailView(state19, onBackClick8, modifier23, content30, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Reached for any selector outside 0 to 28, so an unexpected value targets the video
            // quality dialog and then throws in the casts unless the captures happen to be a
            // preset, a Function1 and a Function0.
            default:
                GapComposer content31 = (GapComposer) obj;
                ((Integer) obj2).intValue();
                VideoCompressionPreset current = (VideoCompressionPreset) this.captured0;
                Function1 onPresetSelected = (Function1) this.captured1;
                Function0 onDismissRequest = (Function0) this.captured2;
                MediaSettingsViewKt.VideoQualitySelectorDialog(current, onPresetSelected, onDismissRequest, content31, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
