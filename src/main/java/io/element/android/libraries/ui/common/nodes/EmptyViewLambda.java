/*
 * Wraps one composable call in a Kotlin Function2 so that it can be run later with only a composer
 * and a changed value. Each constructor records a numeric lambdaId, up to two captured objects and
 * one captured int. invoke switches on lambdaId, casts the captures to the types that branch
 * expects, and calls the matching composable with the composer it was given. The int is usually
 * replayed as the changed mask with its low bit set, but a few branches pass it as an ordinary
 * argument instead. All fields are final, so one instance can be invoked any number of times with
 * the same captures.
 */
package io.element.android.libraries.ui.common.nodes;

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.room.util.TableInfoKt;

import coil3.util.FileSystemsKt;

import com.jsyn.util.JavaTools;

import io.element.android.features.messages.impl.timeline.components.CallMenuItemKt;
import io.element.android.features.poll.impl.create.CreatePollState;
import io.element.android.features.poll.impl.create.CreatePollViewKt;
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsState;
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsViewKt;
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorKt;
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorState;
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesState;
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesViewKt;
import io.element.android.features.roomcall.api.RoomCallState$OnGoing;
import io.element.android.features.roommembermoderation.impl.InternalRoomMemberModerationState;
import io.element.android.features.roommembermoderation.impl.RoomMemberModerationViewKt;
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableState;
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableViewKt;
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyState;
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyViewKt;
import io.element.android.features.securebackup.impl.setup.views.RecoveryKeyViewState;
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesState;
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesViewKt;
import io.element.android.features.signedout.impl.SignedOutState;
import io.element.android.features.signedout.impl.SignedOutViewKt;
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressState;
import io.element.android.libraries.designsystem.components.LocationPinKt;
import io.element.android.libraries.designsystem.components.PinVariant;
import io.element.android.libraries.designsystem.theme.components.TextFieldValidity;
import io.element.android.libraries.designsystem.theme.components.TextKt;
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarHostKt;
import io.element.android.libraries.htmlrenderer.api.HeaderNode;
import io.element.android.libraries.htmlrenderer.api.ParagraphNode;
import io.element.android.libraries.htmlrenderer.api.ui.RenderContext;
import io.element.android.libraries.matrix.api.rewards.TuBodyBadge;
import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile;
import io.element.android.libraries.matrix.ui.components.AvatarPickerViewKt;
import io.element.android.libraries.matrix.ui.rewards.TuBodyRewardsUiKt;
import io.element.android.libraries.mediaviewer.api.local.LocalMedia;
import io.element.android.libraries.mediaviewer.impl.gallery.ui.CaptionViewKt;
import io.element.android.libraries.mediaviewer.impl.local.DefaultLocalMediaRenderer;
import io.element.android.libraries.mediaviewer.impl.local.pdf.PdfViewerKt;
import io.element.android.libraries.mediaviewer.impl.model.MediaItem$Video;
import io.element.android.libraries.preferences.api.store.AppearancePreferences;
import io.element.android.libraries.textcomposer.TextComposerKt;
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsState;
import io.element.android.libraries.troubleshoot.impl.TroubleshootTestSuiteKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.random.RandomKt;

import kotlinx.collections.immutable.ImmutableList;

import okio._SegmentedByteString;

import org.slf4j.helpers.Util;

/**
 * The link between lambdaId and the capture types is kept only by the constructors. An instance
 * built through the generic constructor with an id whose branch expects other types is accepted
 * when built. It fails with a ClassCastException only when invoked.
 */
public final class EmptyViewLambda implements Function2 {
    /**
     * Selects the branch in invoke. The values 0 to 28 each have their own case, and any other
     * value, such as 29 or -1, falls to the default branch.
     */
    public final int lambdaId;
    /**
     * Cast in invoke to the first object type of the chosen branch, for example a state, a node, a
     * callback, a list or a column scope.
     */
    public final Object firstCapture;
    /**
     * Cast per branch and often a Modifier, though some branches read a callback, a string, a
     * state or a render context here.
     */
    public final Object secondCapture;
    /**
     * Usually the caller's changed mask. In branches 5, 16 and 20 it is instead an argument of the
     * called composable: a plain value, an index or a defaults mask.
     */
    public final int intCapture;

    /**
     * Builds a branch 16 instance. The index is stored in intCapture and later becomes the first
     * argument of NumberedListMolecule, and the fourth parameter is ignored.
     */
    public EmptyViewLambda(int index, AnnotatedString string, Modifier modifier, int unused) {
        this.lambdaId = 16;
        this.intCapture = index;
        this.firstCapture = string;
        this.secondCapture = modifier;
    }

    /**
     * Builds a branch 20 instance. The changed parameter is not stored; only defaults is kept.
     * invoke passes defaults as the last argument of SnackbarHost and fixes the mask at
     * updateChangedFlags(1).
     */
    public EmptyViewLambda(SnackbarHostState state, Modifier modifier, int changed, int defaults) {
        this.lambdaId = 20;
        this.firstCapture = state;
        this.secondCapture = modifier;
        this.intCapture = defaults;
    }

    /**
     * Builds a branch 2 instance. The content lambda goes into firstCapture and the modifier into
     * secondCapture, the reverse of the parameter order, because branch 2 reads them that way.
     */
    public EmptyViewLambda(Modifier modifier, Function2 content, int changed) {
        this.lambdaId = 2;
        this.secondCapture = modifier;
        this.firstCapture = content;
        this.intCapture = changed;
    }

    /**
     * Builds a branch 1 instance and keeps changed as the mask to replay into OnGoingCallMenuItem.
     */
    public EmptyViewLambda(RoomCallState$OnGoing going, Function0 onClick, int changed) {
        this.lambdaId = 1;
        this.firstCapture = going;
        this.secondCapture = onClick;
        this.intCapture = changed;
    }

    /**
     * Builds a branch 22 instance for HeaderView, with the node first and the render context
     * second.
     */
    public EmptyViewLambda(HeaderNode node, RenderContext context, int changed) {
        this.lambdaId = 22;
        this.firstCapture = node;
        this.secondCapture = context;
        this.intCapture = changed;
    }

    /**
     * Builds a branch 21 instance for ParagraphView and stores the same layout as the header
     * constructor.
     */
    public EmptyViewLambda(ParagraphNode node, RenderContext context, int changed) {
        this.lambdaId = 21;
        this.firstCapture = node;
        this.secondCapture = context;
        this.intCapture = changed;
    }

    /**
     * Builds a branch 5 instance. The value is forwarded to AppearancePreview as a plain argument,
     * and the fourth parameter is dropped.
     */
    public EmptyViewLambda(AppearancePreferences preferences, String text, int value, int unused) {
        this.lambdaId = 5;
        this.firstCapture = preferences;
        this.secondCapture = text;
        this.intCapture = value;
    }

    /**
     * The only constructor that reaches branches 0, 3, 4, 6 to 15, 17 to 19, 23 to 26 and the
     * default, though it accepts any id. It stores the id as given and checks nothing, so the
     * caller must supply objects that match the casts of that branch.
     */
    public EmptyViewLambda(Object first, Object second, int value, int id) {
        this.lambdaId = id;
        this.firstCapture = first;
        this.secondCapture = second;
        this.intCapture = value;
    }

    /**
     * Builds a branch 28 instance for CreateLinkWithTextDialog, holding the dismiss callback first
     * and the submit callback second.
     */
    public EmptyViewLambda(Function0 onDismiss, Function2 onSubmit, int changed) {
        this.lambdaId = 28;
        this.firstCapture = onDismiss;
        this.secondCapture = onSubmit;
        this.intCapture = changed;
    }

    /**
     * Builds a branch 27 instance, with the page list first and the list state second.
     */
    public EmptyViewLambda(ImmutableList pages, LazyListState state, int changed) {
        this.lambdaId = 27;
        this.firstCapture = pages;
        this.secondCapture = state;
        this.intCapture = changed;
    }

    // Calls the composable selected by lambdaId with the captured arguments.
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        int id = this.lambdaId;
        Object second = this.secondCapture;
        Object first = this.firstCapture;
        int value = this.intCapture;
        // The incoming changed value is cast to Integer, but its number is never used; the
        // captured int supplies the mask instead. An argument that is not an Integer throws a
        // ClassCastException here, before any branch runs.
        Integer num = (Integer) changed;
        // Every branch returns this same Unit.INSTANCE after its call.
        Unit unit = Unit.INSTANCE;
        switch (id) {
            case 0:
                // Dereferencing num makes a null changed argument throw a NullPointerException.
                // Each branch does this before calling its composable, through getClass or
                // intValue.
                num.getClass();
                // The captured mask is OR-ed with 1 before updateChangedFlags; in the Compose
                // changed-mask convention the low bit forces the call to run rather than skip. For
                // example, a captured 6 becomes 7, and a captured 7 stays 7.
                EmptyNodeKt.EmptyView((EmptyState) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 1:
                num.getClass();
                CallMenuItemKt.OnGoingCallMenuItem((RoomCallState$OnGoing) first, (Function0) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 2:
                num.getClass();
                // Reads first as the content lambda and second as the modifier, which is the order
                // the branch 2 constructor stores them in.
                JavaTools.ReadReceiptsRow((Modifier) second, (Function2) first, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 3:
                num.getClass();
                CreatePollViewKt.CreatePollView((CreatePollState) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 4:
                num.getClass();
                AdminRewardsViewKt.AdminRewardsSection((AdminRewardsState) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 5:
                num.getClass();
                // Here value is the third argument of AppearancePreview, so the mask carries no
                // captured bits and is just updateChangedFlags(1).
                Util.AppearancePreview((AppearancePreferences) first, (String) second, value, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 6:
                num.getClass();
                TuBodyProfileEditorKt.BirthdayDialog((TuBodyOwnProfile) first, (TuBodyProfileEditorState) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 7:
                // intValue is called only to dereference num and its result is discarded, the same
                // as getClass in the other branches.
                num.intValue();
                TuBodyProfileEditorKt.AboutDialog((String) first, (TuBodyProfileEditorState) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 8:
                num.getClass();
                ChangeRolesViewKt.ChangeRolesView((ChangeRolesState) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 9:
                num.getClass();
                RoomMemberModerationViewKt.RoomMemberAsyncActions((InternalRoomMemberModerationState) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 10:
                num.getClass();
                // Branches 10, 11 and the default take a ColumnScopeInstance as the first capture
                // and a state as the second, so the scope is passed as the leading argument.
                SecureBackupDisableViewKt.Buttons((ColumnScopeInstance) first, (SecureBackupDisableState) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 11:
                num.getClass();
                SecureBackupEnterRecoveryKeyViewKt.Buttons((ColumnScopeInstance) first, (SecureBackupEnterRecoveryKeyState) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 12:
                num.getClass();
                FileSystemsKt.RecoveryKeyStaticContent((RecoveryKeyViewState) first, (Function0) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 13:
                num.getClass();
                ManageAuthorizedSpacesViewKt.ManageAuthorizedSpacesView((ManageAuthorizedSpacesState) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 14:
                num.getClass();
                SignedOutViewKt.SignedOutView((SignedOutState) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 15:
                num.getClass();
                TableInfoKt.JoinRoomByAddressView((JoinRoomByAddressState) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 16:
                num.getClass();
                // For example, new EmptyViewLambda(3, text, modifier, 0) reaches this branch and
                // calls NumberedListMolecule(3, text, modifier, composer, updateChangedFlags(1)).
                RandomKt.NumberedListMolecule(value, (AnnotatedString) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 17:
                num.getClass();
                LocationPinKt.LocationPin((PinVariant) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 18:
                num.intValue();
                TextKt.SupportingTextLayout((TextFieldValidity) first, (String) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 19:
                num.intValue();
                // Here first is a LazyListState and second a Function1 callback, whereas branch 27
                // reads the LazyListState as its second capture.
                _SegmentedByteString.OnVisibleRangeChangeEffect((LazyListState) first, (Function1) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 20:
                num.getClass();
                // value carries the defaults mask from the branch 20 constructor and goes in the
                // final slot, after the changed mask.
                SnackbarHostKt.SnackbarHost((SnackbarHostState) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(1), value);
                return unit;
            case 21:
                num.getClass();
                // Branches 21 and 22 both read a RenderContext as the second capture and differ
                // only in the node type cast from first.
                RandomKt.ParagraphView((ParagraphNode) first, (RenderContext) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 22:
                num.getClass();
                RandomKt.HeaderView((HeaderNode) first, (RenderContext) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 23:
                num.getClass();
                AvatarPickerViewKt.OverlayEditButton((Function0) first, (MutableInteractionSourceImpl) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 24:
                num.intValue();
                TuBodyRewardsUiKt.TuBodyBadgeInfoDialog((TuBodyBadge) first, (Function0) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 25:
                num.getClass();
                CaptionViewKt.VideoInfoRow((MediaItem$Video) first, (Modifier) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            // Unlike the other branches, this one calls an instance method. first is the
            // DefaultLocalMediaRenderer receiving Render, and second is the LocalMedia passed to
            // it.
            case 26:
                num.getClass();
                ((DefaultLocalMediaRenderer) first).Render((LocalMedia) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 27:
                num.getClass();
                PdfViewerKt.PdfPagesContentView((ImmutableList) first, (LazyListState) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            case 28:
                num.getClass();
                TextComposerKt.CreateLinkWithTextDialog((Function0) first, (Function2) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
            // Reached by any lambdaId not listed above, so an unexpected id calls
            // TroubleshootNotificationsContent. It throws a ClassCastException when a non-null
            // capture has another type.
            default:
                num.getClass();
                TroubleshootTestSuiteKt.TroubleshootNotificationsContent((ColumnScopeInstance) first, (TroubleshootNotificationsState) second, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(value | 1));
                return unit;
        }
    }
}
