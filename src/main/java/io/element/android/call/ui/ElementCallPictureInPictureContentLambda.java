/*
 * Implements a single Compose content function, taking a composer and an integer change mask, that
 * runs one of several unrelated composable bodies chosen by the class id fixed at construction.
 * Each constructor stores its arguments in the shared f$ fields, and invoke casts them back by
 * branch. Branch 0 draws a full-size call tile that shows live video, a participant avatar or a
 * placeholder icon, then overlays interruption and screen-sharing notices. Branch 5 wraps a media
 * viewer in flick-to-dismiss handling. The other branches pass their stored arguments straight to
 * one composable each. invoke expects a GapComposer and a boxed Integer, and always casts them
 * without checks.
 */
package io.element.android.call.ui;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.ImageKtMerged;
import androidx.compose.foundation.layout.BoxKtMerged;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SizeKtMerged;
import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;
import io.element.android.libraries.designsystem.theme.components.IconKt;
import androidx.compose.material3.TextKtMerged;
import androidx.compose.material3.TooltipKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ComposeUpdater;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ExpectJvmMerged;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.ZIndexModifierMerged;
import androidx.compose.ui.graphics.ColorKtMerged;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;

import io.element.android.call.api.ElementCallConnection;
import io.element.android.call.api.ElementCallRoomMember;
import io.element.android.call.api.ElementCallSnapshot;
import io.element.android.call.api.rtc.MatrixRtcStreamKind;
import io.element.android.call.ui.theme.ElementCallColors;
import io.element.android.call.ui.theme.ElementCallIcons;
import io.element.android.call.ui.theme.ElementCallStyle;
import io.element.android.call.ui.theme.ElementCallStyleKt;
import io.element.android.call.ui.theme.ElementCallTheme;
import io.element.android.call.ui.theme.ElementCallTypography;
import io.element.android.call.ui.video.CallVideoRendererKt;
import io.element.android.features.home.impl.search.RoomListSearchViewKt$$ExternalSyntheticLambda1;
import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContentWithAttachment;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemImageContent;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStickerContent;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVideoContent;
import io.element.android.features.roomdetails.impl.RoomDetailsViewKt;
import io.element.android.libraries.htmlrenderer.api.DocumentNode;
import io.element.android.libraries.matrix.api.room.RoomMember;
import io.element.android.libraries.matrix.ui.media.contentvalidation.NoopContentValidationState;
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerState;
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerViewKt;
import io.element.android.libraries.textcomposer.TextComposerKtExternalSyntheticLambda38;
import io.element.android.x.MainActivityKt$$ExternalSyntheticLambda1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import io.element.android.x.merged.TypesJVMMerged;

import kotlinx.coroutines.flow.Flow;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

import ua.tubody.messenger.R;

public final class ElementCallPictureInPictureContentLambda implements Function2 {
    /**
     * Selects the switch branch in invoke. Constructors set 0, 4, 5 and 6 directly, and the
     * attachment constructor takes the id from its caller. Any id not matched by cases 0 to 5
     * falls to the default branch.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * The f$ slots hold different types per class id. Each branch casts them back to the types its
     * constructor stored, so a slot must be read with the cast that matches the id that was set.
     */
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ Object f$3;
    public final /* synthetic */ Object f$6;
    public final /* synthetic */ Object f$4;
    public final /* synthetic */ Object f$5;
    public final /* synthetic */ boolean f$0;

    /**
     * Builds branch 0. The stream provider is called later with the stream id and stream kind to
     * get the video flow. The candidate and snapshot supply mirroring, avatar and overlay data,
     * and the mutable state is captured by the renderer callback.
     */
    public /* synthetic */ ElementCallPictureInPictureContentLambda(boolean showVideo, Function2 streamProvider, String streamId, MatrixRtcStreamKind matrixRtcStreamKind, PictureInPictureCandidate pictureInPictureCandidate, ElementCallSnapshot elementCallSnapshot, MutableState mutableState) {
        this.$r8$classId = 0;
        this.f$0 = showVideo;
        this.f$1 = streamProvider;
        this.f$2 = streamId;
        this.f$3 = matrixRtcStreamKind;
        this.f$4 = pictureInPictureCandidate;
        this.f$5 = elementCallSnapshot;
        this.f$6 = mutableState;
    }

    /**
     * Builds branch 4. The trailing change int is accepted but not stored, because invoke always
     * supplies its own mask.
     */
    public /* synthetic */ ElementCallPictureInPictureContentLambda(RoomMember roomMember, String text, boolean flag, Function2 function, Function0 action, Function1 callback, Modifier modifier, int changed) {
        this.$r8$classId = 4;
        this.f$3 = roomMember;
        this.f$2 = text;
        this.f$0 = flag;
        this.f$1 = function;
        this.f$4 = action;
        this.f$5 = callback;
        this.f$6 = modifier;
    }

    /**
     * Builds the default branch, which is tagged 6. The two strings go to different slots, so the
     * first text lands in f$2 and the second in f$4, and invoke reads them back in that same
     * order.
     */
    public /* synthetic */ ElementCallPictureInPictureContentLambda(String firstText, CharSequence charSequence, DocumentNode documentNode, String secondText, boolean flag, Function1 callback, Modifier modifier, int changed) {
        this.$r8$classId = 6;
        this.f$2 = firstText;
        this.f$1 = charSequence;
        this.f$3 = documentNode;
        this.f$4 = secondText;
        this.f$0 = flag;
        this.f$5 = callback;
        this.f$6 = modifier;
    }

    /**
     * Builds branch 5. The first Animatable drives the graphics layer, and the second goes only to
     * the inner content lambda together with the viewer state and flag.
     */
    public /* synthetic */ ElementCallPictureInPictureContentLambda(Modifier modifier, Animatable animatable, Function0 action, MutableState mutableState, AvatarViewerState avatarViewerState, Animatable secondAnimatable, boolean flag) {
        this.$r8$classId = 5;
        this.f$1 = modifier;
        this.f$2 = animatable;
        this.f$3 = action;
        this.f$6 = mutableState;
        this.f$4 = avatarViewerState;
        this.f$5 = secondAnimatable;
        this.f$0 = flag;
    }

    /**
     * Shared by the image, sticker and video branches (1 to 3). The caller's classId decides which
     * concrete content type invoke casts f$1 to, so the id passed here has to match the content's
     * real subclass or the cast fails.
     */
    public /* synthetic */ ElementCallPictureInPictureContentLambda(TimelineItemEventContentWithAttachment content, boolean flag, Function0 firstAction, Function0 secondAction, Function0 thirdAction, NoopContentValidationState noopContentValidationState, Modifier modifier, int changed, int classId) {
        this.$r8$classId = classId;
        this.f$1 = content;
        this.f$0 = flag;
        this.f$2 = firstAction;
        this.f$3 = secondAction;
        this.f$4 = thirdAction;
        this.f$5 = noopContentValidationState;
        this.f$6 = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Every completed branch returns Unit. The only exception is the early return in branch 0
        // when the stream id is null.
        Unit unit = Unit.INSTANCE;
        // Holds the composer's empty-slot sentinel. The variable name says policy, but remembered
        // values are compared against this sentinel to tell a first composition from a reuse.
        Object neverEqualPolicy = Composer.Companion.getEmpty();
        switch (this.$r8$classId) {
            case 0: {
                MutableState mutableState = (MutableState) this.f$6;
                PictureInPictureCandidate pictureInPictureCandidate = (PictureInPictureCandidate) this.f$4;
                ElementCallSnapshot elementCallSnapshot = (ElementCallSnapshot) this.f$5;
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                // Standard Compose skip test. With changed = 2, (2 & 3) == 2 gives false and the
                // low bit is 0, so the composer may skip. Any other low two bits force the body to
                // run.
                boolean shouldExecute = composer.shouldExecute((changed & 3) != 2, changed & 1);
                Applier applier = composer.getApplier();
                if (!shouldExecute) {
                    composer.skipToGroupEnd();
                } else {
                    Modifier.Companion companion = Modifier.Companion;
                    Modifier fillMaxSize = SizeKtMerged.fillMaxSize(companion, 1.0f);
                    Alignment biasAlignment = Alignment.Companion.getCenter();
                    // Box layout centered in all directions, with propagation of the minimum
                    // constraints turned off. The same alignment is reused by the placeholder's
                    // inner box.
                    MeasurePolicy measurePolicy = BoxKtMerged.maybeCachedBoxMeasurePolicy(biasAlignment, false);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap currentCompositionLocalScope = composer.getCurrentCompositionLocalMap();
                    Modifier materializeModifier = ZIndexModifierMerged.materializeModifier(composer, fillMaxSize);
                    ComposeUiNode.Companion.getClass();
                    // A missing applier makes invalidApplier throw, so the throw after it is never
                    // reached. Node creation below depends on an applier being present.
                    if (applier == null) {
                        ComposeUpdater.invalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    // When inserting for the first time a new UI node is created. On recomposition
                    // the existing node is reused, and the setters below update it only where
                    // values differ.
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeUpdater.set_impl(composer, measurePolicy, setMeasurePolicy);
                    Function2 setResolvedCompositionLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeUpdater.set_impl(composer, currentCompositionLocalScope, setResolvedCompositionLocals);
                    Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeUpdater.set_impl(composer, Integer.valueOf(keyHash), setCompositeKeyHash);
                    // Reconciles the node's composite key hash before the modifier is set, keeping
                    // the same order Compose's own layout emitter uses.
                    ComposeUpdater.reconcile_impl(composer);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeUpdater.set_impl(composer, materializeModifier, setModifier);
                    Shape rectangleShape = RectangleShapeKt.getRectangleShape();
                    // Three mutually exclusive bodies follow, each in its own replace group with a
                    // distinct key. Switching between video, avatar and placeholder therefore
                    // replaces the slot contents instead of mismatching them.
                    if (this.f$0) {
                        composer.startReplaceGroup(694054490);
                        String str = (String) this.f$2;
                        // Video needs a stream id. When it is null, the message is passed to the
                        // helper and invoke returns null right away, before the replace group and
                        // node opened above are closed.
                        if (str == null) {
                            _UtilJvmKt$$ExternalSyntheticLambda0.m$3("Required value was null.");
                            return null;
                        }
                        Function2 streamProvider = (Function2) this.f$1;
                        MatrixRtcStreamKind matrixRtcStreamKind = (MatrixRtcStreamKind) this.f$3;
                        Flow flow = (Flow) streamProvider.invoke(str, matrixRtcStreamKind);
                        // Mirroring applies only to the user's own feed on the front camera. With
                        // isLocal true and isFrontCamera true the frame is mirrored, and a remote
                        // participant or the rear camera shows it unmirrored.
                        boolean mirrored = pictureInPictureCandidate.isLocal() && elementCallSnapshot.isFrontCamera();
                        Modifier rendererModifier = SizeKtMerged.fillMaxSize(companion, 1.0f);
                        boolean stateChanged = composer.changed(mutableState);
                        Object rememberedValue = composer.rememberedValue();
                        // The callback given to the renderer is rebuilt only when the captured
                        // state object changes or the slot is still empty. This keeps its identity
                        // stable across recompositions.
                        if (stateChanged || rememberedValue == neverEqualPolicy) {
                            rememberedValue = new TooltipKt$$ExternalSyntheticLambda0(18, mutableState);
                            composer.updateRememberedValue(rememberedValue);
                        }
                        // Arguments 384 and 56 are the fixed change and default masks for this
                        // call, so the renderer's later parameters use their defaults instead of
                        // the nulls and 0.0f passed here.
                        CallVideoRendererKt.CallVideoRenderer(flow, mirrored, rendererModifier, null, null, 0.0f, (Function0) rememberedValue, composer, 384, 56);
                        composer.endReplaceGroup();
                    } else if (pictureInPictureCandidate != null) {
                        composer.startReplaceGroup(694067816);
                        String userId = pictureInPictureCandidate.getUserId();
                        ElementCallTheme.ElementCallAvatar_AKizv7I(userId, (ElementCallRoomMember) elementCallSnapshot.getRoomMembers().get(userId), 96.0f, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        // With no candidate and no video, a nested full-size box with a solid
                        // background fills the tile and shows a centered camera icon as a
                        // placeholder.
                        composer.startReplaceGroup(694081182);
                        Modifier background = ImageKtMerged.background_bw27NRU(SizeKtMerged.fillMaxSize(companion, 1.0f), 0xFF000000L << 32, rectangleShape);
                        MeasurePolicy placeholderMeasurePolicy = BoxKtMerged.maybeCachedBoxMeasurePolicy(biasAlignment, false);
                        int placeholderKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap placeholderCompositionLocalScope = composer.getCurrentCompositionLocalMap();
                        Modifier placeholderModifier = ZIndexModifierMerged.materializeModifier(composer, background);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.set_impl(composer, placeholderMeasurePolicy, setMeasurePolicy);
                        ComposeUpdater.set_impl(composer, placeholderCompositionLocalScope, setResolvedCompositionLocals);
                        // Helper that sets the composite key hash on the placeholder node,
                        // matching the explicit set_impl call used for the outer box.
                        SurfaceKt$$ExternalSyntheticOutline0.m(placeholderKeyHash, composer, setCompositeKeyHash, composer);
                        ComposeUpdater.set_impl(composer, placeholderModifier, setModifier);
                        ProvidableCompositionLocal localStyle = ElementCallStyleKt.getLocalElementCallStyle();
                        ElementCallStyle elementCallStyle = (ElementCallStyle) composer.consume(localStyle);
                        // Icons come from the local call style when one is provided, otherwise
                        // from the default icon set. The two paths open replace groups with
                        // different keys so the slot table stays consistent when the style appears
                        // or disappears.
                        ElementCallIcons elementCallIcons = elementCallStyle != null ? elementCallStyle.getIcons() : null;
                        if (elementCallIcons == null) {
                            composer.startReplaceGroup(-446618354);
                            ElementCallIcons.Companion.getClass();
                            elementCallIcons = ElementCallIcons.Companion.getDefault();
                        } else {
                            composer.startReplaceGroup(-446620121);
                        }
                        composer.endReplaceGroup();
                        ImageVector imageVector = elementCallIcons.getCameraOn();
                        // The localized call-in-progress text serves as the icon's content
                        // description for accessibility.
                        String stringResource = TypesJVMMerged.stringResource(R.string.element_call_call_in_progress, composer);
                        ElementCallStyle iconStyle = (ElementCallStyle) composer.consume(localStyle);
                        ElementCallColors elementCallColors;
                        // Colors fall back to the dark palette when no call style is provided. The
                        // icon takes the secondary icon color from whichever palette was chosen.
                        if (iconStyle != null) {
                            elementCallColors = iconStyle.getColors();
                        } else {
                            elementCallColors = ElementCallColors.Companion.getDark();
                        }
                        IconKt.Icon_ww6aTOc_2(imageVector, stringResource, null, ElementCallTheme.iconSecondary(elementCallColors), composer, 0, 4);
                        // Closes the placeholder's inner node first, then its replace group,
                        // mirroring the order in which they were opened.
                        composer.endNode();
                        composer.endReplaceGroup();
                    }
                    // Connection is checked by equality with the Connected singleton, so any other
                    // connection state hides the interruptions banner.
                    boolean connected = elementCallSnapshot.getConnection().equals(ElementCallConnection.Connected.INSTANCE);
                    BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
                    // The banner shows only when connected and at least one interruption is
                    // listed. Otherwise an empty group with its own key keeps the slot structure
                    // the same between the two outcomes.
                    if (!connected || elementCallSnapshot.getInterruptions().isEmpty()) {
                        composer.startReplaceGroup(42796970);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(42395799);
                        String interruptionsText = TypesJVMMerged.stringResource(R.string.element_call_interruptions, composer);
                        TextStyle textStyle = ElementCallTheme.getTypography(composer).getBodyXsMedium();
                        long onOverlay = ElementCallTheme.onOverlay(ElementCallTheme.getColors(composer));
                        // The banner sits at the top center of the outer box, on the overlay scrim
                        // color, in the overlay text color from the theme.
                        Modifier interruptionsModifier = ImageKtMerged.background_bw27NRU(boxScopeInstance.align(companion, Alignment.Companion.getTopCenter()), ElementCallTheme.overlayScrim(ElementCallTheme.getColors(composer)), rectangleShape);
                        // The final mask 131064 marks most optional text parameters as defaulted.
                        // Only the text, modifier, color and style passed here take effect.
                        TextKtMerged.Text_Nvy7gAk(interruptionsText, interruptionsModifier, onOverlay, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 131064);
                        composer.endReplaceGroup();
                    }
                    // While the user shares their screen, a notice is drawn at the bottom center.
                    // Typography and colors are read from the local style, falling back to the
                    // defaults and the dark palette as in the placeholder.
                    if (elementCallSnapshot.isScreenSharing()) {
                        composer.startReplaceGroup(42863217);
                        String screenSharingText = TypesJVMMerged.stringResource(R.string.element_call_sharing_your_screen, composer);
                        ProvidableCompositionLocal localStyle = ElementCallStyleKt.getLocalElementCallStyle();
                        ElementCallStyle typographyStyle = (ElementCallStyle) composer.consume(localStyle);
                        ElementCallTypography elementCallTypography;
                        if (typographyStyle != null) {
                            elementCallTypography = typographyStyle.getTypography();
                        } else {
                            elementCallTypography = ElementCallTypography.Companion.getDefault();
                        }
                        TextStyle bodyXsMedium = elementCallTypography.getBodyXsMedium();
                        ElementCallStyle colorStyle = (ElementCallStyle) composer.consume(localStyle);
                        ElementCallColors overlayColors;
                        if (colorStyle != null) {
                            overlayColors = colorStyle.getColors();
                        } else {
                            overlayColors = ElementCallColors.Companion.getDark();
                        }
                        long overlayTextColor = ElementCallTheme.onOverlay(overlayColors);
                        Modifier align = boxScopeInstance.align(companion, Alignment.Companion.getBottomCenter());
                        TextKtMerged.Text_Nvy7gAk(screenSharingText, align, overlayTextColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, bodyXsMedium, composer, 0, 0, 131064);
                        composer.endReplaceGroup();
                    } else {
                        // The non-sharing path still opens and closes a keyed group, so toggling
                        // screen sharing swaps group contents in a stable way.
                        composer.startReplaceGroup(43177898);
                        composer.endReplaceGroup();
                    }
                    // Closes the outer box node. Both overlays were drawn inside it, so they align
                    // against the full tile.
                    composer.endNode();
                }
                return unit;
            }
            case 1: {
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).getClass();
                // Branches 1 to 4 ignore the incoming mask apart from its boxed type. They pass a
                // mask whose lowest bit is set, which makes the callee treat the call as forced
                // rather than skippable.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                // Branch 1 renders image content. f$1 must be an image item here, because the same
                // slot holds sticker or video content in branches 2 and 3.
                TimelineItemFileViewKt.TimelineItemImageView((TimelineItemImageContent) this.f$1, this.f$0, (Function0) this.f$2, (Function0) this.f$3, (Function0) this.f$4, (NoopContentValidationState) this.f$5, (Modifier) this.f$6, composer, updateChangedFlags);
                return unit;
            }
            case 2: {
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                // Branch 2 passes the same argument layout as branch 1 but casts f$1 to sticker
                // content.
                TimelineItemFileViewKt.TimelineItemStickerView((TimelineItemStickerContent) this.f$1, this.f$0, (Function0) this.f$2, (Function0) this.f$3, (Function0) this.f$4, (NoopContentValidationState) this.f$5, (Modifier) this.f$6, composer, updateChangedFlags);
                return unit;
            }
            case 3: {
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                // Branch 3 passes the same argument layout again, casting f$1 to video content.
                TimelineItemFileViewKt.TimelineItemVideoView((TimelineItemVideoContent) this.f$1, this.f$0, (Function0) this.f$2, (Function0) this.f$3, (Function0) this.f$4, (NoopContentValidationState) this.f$5, (Modifier) this.f$6, composer, updateChangedFlags);
                return unit;
            }
            case 4: {
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                // Branch 4 reorders the slots on the way out. The member comes from f$3 and the
                // text from f$2, matching how its constructor stored them.
                RoomDetailsViewKt.DmHeaderSection((RoomMember) this.f$3, (String) this.f$2, this.f$0, (Function2) this.f$1, (Function0) this.f$4, (Function1) this.f$5, (Modifier) this.f$6, composer, updateChangedFlags);
                return unit;
            }
            case 5: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                // Branch 5 applies the same skip test as branch 0 before doing any work.
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    Modifier modifier = (Modifier) this.f$1;
                    Animatable animatable = (Animatable) this.f$2;
                    MutableState mutableState = (MutableState) this.f$6;
                    Modifier fillMaxSize = SizeKt.fillMaxSize(modifier, 1.0f);
                    // The graphics-layer block is keyed on the Animatable instance, so it is
                    // rebuilt only when a different animatable is supplied.
                    boolean changedInstance = composer.changedInstance(animatable);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedInstance || rememberedValue == neverEqualPolicy) {
                        rememberedValue = new MainActivityKt$$ExternalSyntheticLambda1(animatable, 6);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Modifier graphicsLayer = ColorKtMerged.graphicsLayer(fillMaxSize, (Function1) rememberedValue);
                    // The two state actions are remembered once, only when their slots are empty,
                    // and are not keyed on the mutable state. They keep the state object they
                    // captured the first time.
                    Object firstStateAction = composer.rememberedValue();
                    if (firstStateAction == neverEqualPolicy) {
                        firstStateAction = new TextComposerKtExternalSyntheticLambda38(11, mutableState);
                        composer.updateRememberedValue(firstStateAction);
                    }
                    Function0 function0 = (Function0) firstStateAction;
                    Object secondStateAction = composer.rememberedValue();
                    if (secondStateAction == neverEqualPolicy) {
                        secondStateAction = new TextComposerKtExternalSyntheticLambda38(12, mutableState);
                        composer.updateRememberedValue(secondStateAction);
                    }
                    // The stored action f$3 goes both to the dismiss wrapper and into the inner
                    // content lambda. That lambda is remembered under a fixed key, so its identity
                    // survives recomposition, and 28032 is the fixed change mask for this call.
                    MediaViewerViewKt.MediaViewerFlickToDismiss((Function0) this.f$3, graphicsLayer, function0, (Function0) secondStateAction, ExpectJvmMerged.rememberComposableLambda(-101352505, true, new RoomListSearchViewKt$$ExternalSyntheticLambda1((AvatarViewerState) this.f$4, (Animatable) this.f$5, this.f$0, mutableState, (Function0) this.f$3, 4), composer), composer, 28032, 0);
                }
                return unit;
            }
            default: {
                GapComposer composer = (GapComposer) composerArg;
                ((Integer) changedArg).getClass();
                // The default branch calls the bottom bar with a fixed mask, 196609 or 0x30001.
                // Its lowest bit is set as in the forced calls above, and higher bits are also
                // set.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(196609);
                // The first string is read from f$2 and the second from f$4, reversing the slot
                // order used for the rich-text content in f$1 and f$3.
                MediaViewerViewKt.MediaViewerBottomBar__OVfquI((String) this.f$2, (CharSequence) this.f$1, (DocumentNode) this.f$3, (String) this.f$4, this.f$0, (Function1) this.f$5, (Modifier) this.f$6, composer, updateChangedFlags);
                return unit;
            }
        }
    }
}
