/*
 * Draws one of two composable pieces of UI, chosen by classId. The first constructor sets classId
 * to 0, which draws a profile header avatar. The second sets it to 1, which draws a video
 * thumbnail with either a play badge or a loading spinner. Each constructor packs its arguments
 * into the same untyped fields, and invoke casts them back in the matching branch, so what a field
 * means depends on which constructor built the object. Both branches skip all work when Compose
 * allows it, and they cache their callbacks in remembered slots so a callback is rebuilt only when
 * one of its inputs changes.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.foundation.ImageKtMerged as ImageKt
import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.RippleKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKtMerged as ColorKt
import androidx.compose.ui.graphics.vector.PathParserKt
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsModifierKt
import app.cash.molecule.`MoleculeKt$$ExternalSyntheticLambda1`
import coil3.compose.AsyncImageKt
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVideoContent
import io.element.android.features.poll.impl.create.PollFormStateLambda1
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.modifiers.KeyboardKt
import io.element.android.libraries.matrix.ui.media.contentvalidation.NoopContentValidationState
import io.element.android.libraries.matrix.ui.stories.TuBodyStoriesController
import io.element.android.libraries.matrixmedia.api.MediaRequestData
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import kotlin.reflect.full.KClassifiers
import ua.tubody.messenger.R

class UserProfileHeaderSectionLambda6 : (GapComposer, Int) -> Unit {
    /**
     * Picks the branch in invoke: 0 draws the avatar, and any other value, including the 1 set by
     * the second constructor, draws the video thumbnail.
     */
    @JvmField val classId: Int
    @JvmField val text: String
    /**
     * Holds the avatar name (a String?) for classId 0, or the optional click handler for classId
     * 1; the casts in invoke depend on this pairing.
     */
    @JvmField val nameOrAction: Any?
    @JvmField val urlOrShape: Any?
    @JvmField val progressOrAction: Any?
    @JvmField val flag: Boolean
    /**
     * Holds the stories controller for classId 0, or the video content for classId 1.
     */
    @JvmField val controllerOrContent: Any?
    @JvmField val callbackOrState: Any?
    @JvmField val secondFlag: Boolean

    /**
     * As invoke reads the fields, coverUrl becomes the avatar id, avatarUrl the avatar name and
     * storyWrapUrl the avatar URL.
     */
    constructor(coverUrl: String, avatarUrl: String?, storyWrapUrl: String?, avatarSize: Float?, avatarFromParticipant: Boolean, userId: TuBodyStoriesController.NoOp, canReadUserProfile: (String) -> Unit, isLoading: Boolean) {
        this.classId = 0
        this.text = coverUrl
        this.nameOrAction = avatarUrl
        this.urlOrShape = storyWrapUrl
        this.progressOrAction = avatarSize
        this.flag = avatarFromParticipant
        this.controllerOrContent = userId
        this.callbackOrState = canReadUserProfile
        this.secondFlag = isLoading
    }

    /**
     * Stores the video-thumbnail arguments under classId 1; contentDescription goes into text,
     * which is later passed to the image loader.
     */
    constructor(disableClick: Boolean, onClick: (() -> Unit)?, shape: RoundedCornerShape, onLongClick: (() -> Unit)?, content: TimelineItemVideoContent, contentDescription: String, validationState: NoopContentValidationState, isLoading: Boolean) {
        this.classId = 1
        this.flag = disableClick
        this.nameOrAction = onClick
        this.urlOrShape = shape
        this.progressOrAction = onLongClick
        this.controllerOrContent = content
        this.text = contentDescription
        this.callbackOrState = validationState
        this.secondFlag = isLoading
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: GapComposer, changed: Int) {
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                // Profile avatar, clickable when stories can be opened or an avatar URL is set.
                val name = nameOrAction as String?
                val url = urlOrShape as String?
                val progress = progressOrAction as Float?
                val controller = controllerOrContent as TuBodyStoriesController.NoOp
                val onUrlClick = callbackOrState as (String) -> Unit
                // When the two low bits of changed equal 2, the inputs are known to be unchanged
                // and the composer may skip, so skipToGroupEnd keeps the previous output; a set
                // low bit forces the body to run.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val size = AvatarSize.UserHeader
                    val id = text
                    val avatarData = AvatarData(id, name, url, size, 16)
                    val stringResource = TypesJVMKt.stringResource(R.string.a11y_user_avatar, composer)
                    // The progress ring appears only while loading and only when a value exists;
                    // for example, progress 0.4 with isLoading false gives null.
                    val shownProgress = if (progress != null && secondFlag) progress else null
                    val clickable = flag
                    var modifier: Modifier = Modifier.Companion
                    // Each modifier shape gets its own replace group key, so the composer can tell
                    // the branches apart when the avatar switches between clickable and plain.
                    if (!clickable && url == null) {
                        composer.startReplaceGroup(318150573)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(317220790)
                        val ripple = RippleKt.`ripple_Ou1YvPQ$default`(false, 0.0f, 0L, RoundedCornerShapeKt.CircleShape, false, 247)
                        val viewLabel = TypesJVMKt.stringResource(R.string.action_view, composer)
                        // The checks are joined with a non-short-circuit or, so every changed call
                        // runs and each input's slot is updated on every pass; with
                        // short-circuiting, the later slots would not be updated.
                        val invalid = composer.changed(clickable) or composer.changed(controller) or composer.changed(id) or
                            composer.changed(name) or composer.changed(url) or composer.changed(onUrlClick)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            // The new handler does nothing when clickable is true; otherwise it
                            // passes url to onUrlClick, but only if url is non-null.
                            val lambda = UserProfileHeaderSectionLambda7(clickable, controller, id, name, url, onUrlClick)
                            composer.updateRememberedValue(lambda)
                            onClick = lambda
                        }
                        modifier = ImageKt.`clickable_O2vRcR0$default`(modifier, null, ripple, false, viewLabel, null, onClick as () -> Unit, 20)
                        composer.endReplaceGroup()
                    }
                    // The test tag lets UI tests find the avatar node.
                    UserProfileViewKt.ProfileHeaderAvatar(avatarData, stringResource, shownProgress, KClassifiers.testTag_P0lOniU(modifier, "member_detail-avatar"), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Video thumbnail with a play badge, or a progress indicator while loading.
                val onClick = nameOrAction as (() -> Unit)?
                val shape = urlOrShape as RoundedCornerShape
                val onLongClick = progressOrAction as (() -> Unit)?
                val content = controllerOrContent as TimelineItemVideoContent
                val validationState = callbackOrState as NoopContentValidationState
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The background flag is remembered once with no keys, so it survives
                    // recompositions; it starts false, and only the image-state callback built
                    // below changes it.
                    var rememberedState = composer.rememberedValue()
                    if (rememberedState === empty) {
                        rememberedState = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(rememberedState)
                    }
                    val backgroundState = rememberedState as MutableState<*>
                    val companion = Modifier.Companion
                    val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    // Reading the state here means a change to it recomposes this scope and adds
                    // or removes the white background.
                    val showBackground = backgroundState.value as Boolean
                    val rectangleShape = ColorKt.RectangleShape
                    val backgroundModifier = fullWidth.then(
                        if (showBackground) ImageKt.background_bw27NRU(companion, Color.White, rectangleShape) else companion
                    )
                    // Clicks are attached only when clicks are not disabled and a handler exists;
                    // the long-click handler also serves the keyboard context menu action.
                    val clickModifier: Modifier = if (!flag && onClick != null) {
                        KeyboardKt.onKeyboardContextMenuAction(
                            ImageKt.`combinedClickable_auXiCPI$default`(
                                companion,
                                null,
                                RippleKt.`ripple_Ou1YvPQ$default`(false, 0.0f, 0L, shape, false, 247),
                                false,
                                null,
                                null,
                                onLongClick,
                                null,
                                onClick,
                                444,
                            ),
                            onLongClick,
                        )
                    } else {
                        companion
                    }
                    val imageModifier = backgroundModifier.then(clickModifier)
                    val thumbnailSource = content.thumbnailSource
                    // Missing thumbnail dimensions fall back to 800 by 600; for example, width
                    // 1280 with no height requests a 1280 by 600 thumbnail.
                    val width: Long = content.thumbnailWidth?.toLong() ?: 800L
                    val height: Long = content.thumbnailHeight?.toLong() ?: 600L
                    val thumbnail = MediaRequestData.Kind.Thumbnail(width, height)
                    val requestData = MediaRequestData(thumbnailSource, thumbnail)
                    val crop = ScaleFactor.Companion.Crop
                    val center = Alignment.Companion.Center
                    // The state callback captures content, backgroundState and validationState, so
                    // it is rebuilt only when content or validationState changes.
                    val invalid = composer.changed(content) or composer.changed(validationState)
                    var onState = composer.rememberedValue()
                    if (invalid || onState === empty) {
                        onState = `MoleculeKt$$ExternalSyntheticLambda1`(content, backgroundState, validationState, 29)
                        composer.updateRememberedValue(onState)
                    }
                    AsyncImageKt.AsyncImage_10Xjiaw(requestData, text, imageModifier, onState as Function1<*, *>, crop, composer, 1769472, 1928)
                    // When not loading, a play badge is drawn over the thumbnail; while loading, a
                    // circular spinner is drawn instead.
                    if (!secondFlag) {
                        composer.startReplaceGroup(521492327)
                        val black = Color.Black
                        // The badge is a 48-unit circle filled with black at half opacity, with 8
                        // units of padding around the icon inside it.
                        val badgeModifier = OffsetKt.padding_3ABfNKs(
                            ImageKt.background_bw27NRU(
                                ClipKt.clip(SizeKt.size_3ABfNKs(companion, 48.0f), RoundedCornerShapeKt.CircleShape),
                                Color.`copy_wmQWz5c$default`(black, 0.5f),
                                rectangleShape,
                            ),
                            8.0f,
                        )
                        // The following lines emit a Box layout node by hand, with its content
                        // centered.
                        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val localMap = composer.currentCompositionLocalMap
                        val materialized = ZIndexModifierKt.materializeModifier(composer, badgeModifier)
                        // Emitting a node needs an applier, so composition fails here if there is
                        // none.
                        if (composer.applier == null) {
                            Updater.invalidApplier()
                            throw NullPointerException()
                        }
                        composer.startReusableNode()
                        // A new node is created on the first insertion; on later passes the
                        // existing node is reused.
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        // The measure policy, composition locals, key hash and modifier are
                        // written onto the node before its child is emitted.
                        Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                        val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_play_solid, composer, 6)
                        val playDescription = TypesJVMKt.stringResource(R.string.a11y_play, composer)
                        val white = Color.White
                        // Tints the play icon white.
                        val filter = BlendModeColorFilter(white, 5)
                        // The semantics block takes no inputs, so it is remembered once and
                        // reused.
                        var semanticsBlock = composer.rememberedValue()
                        if (semanticsBlock === empty) {
                            semanticsBlock = PollFormStateLambda1(2)
                            composer.updateRememberedValue(semanticsBlock)
                        }
                        val iconModifier = SemanticsModifierKt.semantics(companion, false, semanticsBlock as Function1<*, *>)
                        val fit = ScaleFactor.Companion.Fit
                        ImageKt.Image(PathParserKt.rememberVectorPainter(vector, composer), playDescription, iconModifier, center, fit, 1.0f, filter, composer, 1572872, 0)
                        // The node must be ended before its replace group so the end calls mirror
                        // the order of the start calls.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(522073112)
                        // Uses the indicator's defaults for every styling parameter.
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
