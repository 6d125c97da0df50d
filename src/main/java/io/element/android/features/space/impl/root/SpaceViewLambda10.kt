/*
 * Provides one composable content lambda whose variant number picks which of four bodies it runs:
 * a space top bar, an action list sheet's content, a pinned messages list, or a clickable box
 * holding a story avatar ring. The eight untyped fields hold whatever each variant needs, and each
 * body casts them to the expected types, so callers must fill them in the layout that variant
 * reads. Each body either runs or skips its group based on the composer and its change flags. Each
 * body also caches its callbacks in the composer's remembered slots, rebuilding them only when
 * their inputs change.
 */
package io.element.android.features.space.impl.root

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ImageKtMerged as ImageKt
import androidx.compose.foundation.IndicationKt
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.tracing.Trace
import coil3.util.LifecyclesKt
import io.element.android.features.messages.impl.`MessagesViewKt$$ExternalSyntheticLambda72`
import io.element.android.features.messages.impl.actionlist.ActionListState
import io.element.android.features.messages.impl.actionlist.`ActionListViewKt$ActionListView$2$1$1`
import io.element.android.features.messages.impl.actionlist.`ActionListViewKt$ActionListView$2$3$1`
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListState
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileState
import io.element.android.features.reportroom.impl.`ReportRoomNode$$ExternalSyntheticLambda0`
import io.element.android.libraries.architecture.animation.AppearanceMotionKt
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState
import io.element.android.libraries.matrix.ui.stories.TuBodyStoryAvatarRingKt
import kotlin.text.`StringsKt__IndentKt$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CoroutineScope

/**
 * Shared composable content lambda: [variant] selects the space top bar (0), the action list
 * content (1), the pinned messages list content (2) or the story avatar ring box (any other value).
 */
class SpaceViewLambda10(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val eighth: Any?,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the pinned-messages variant, storing the arguments in a different order from the
     * parameter list. onPinClick goes to second, onMessageClick to third, and the rest shift one
     * place. The variant 2 body reads them back in exactly this layout, so changing either side
     * alone misroutes the callbacks.
     */
    constructor(
        state: PinnedMessagesListState,
        onMessageClick: Function1<*, *>,
        onShowEmojiReactionsClick: Function2<*, *, *>,
        onLoadReactions: Function1<*, *>,
        onMoreClick: Function1<*, *>,
        onReplyClick: Function1<*, *>,
        onPinClick: Function0<*>,
        emojiPickerRenderer: DefaultEmojiPickerRenderer,
    ) : this(
        state,
        onPinClick,
        onMessageClick,
        onShowEmojiReactionsClick,
        onLoadReactions,
        onMoreClick,
        onReplyClick,
        emojiPickerRenderer,
        2,
    )

    /**
     * Dispatches on variant and casts the three raw arguments to that body's scope, composer and
     * flag types. A caller that passes the wrong scope for the stored variant gets a
     * ClassCastException here. Every branch yields Unit.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        val unitInvoke: Unit
        when (variant) {
            0 -> unitInvoke = invoke(p0 as AnimatedVisibilityScope, p1 as GapComposer, p2 as Int)
            1 -> unitInvoke = invoke(p0 as ColumnScopeInstance, p1 as GapComposer, p2 as Int)
            2 -> unitInvoke = invoke(p0 as PaddingValues, p1 as GapComposer, p2 as Int)
            else -> unitInvoke = invoke(p0 as BoxScope, p1 as GapComposer, p2 as Int)
        }
        return unitInvoke
    }

    /**
     * Variant 0 draws the space top bar from the SpaceState in first and the seven callbacks
     * stored in second through eighth.
     */
    private fun invoke(AnimatedVisibility: AnimatedVisibilityScope, composer: GapComposer, i: Int): Unit {
        // Runs the body only when the composer decides from the low flag bit and the masked change
        // bits that work is needed; otherwise the previous output is kept.
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
            val spaceState = first as SpaceState
            // Compares the SpaceState by identity, so a new state object rebuilds the cached
            // action even if its contents are equal.
            val changedInstance = composer.changedInstance(spaceState)
            var rememberedAction = composer.rememberedValue()
            // Empty means this remembered slot has never been filled, as on first composition.
            if (changedInstance || rememberedAction === Composer.Companion.Empty) {
                rememberedAction = `SpaceViewKt$$ExternalSyntheticLambda3`(spaceState, 3)
                composer.updateRememberedValue(rememberedAction)
            }
            // The cached action goes in the tenth callback position, between sixth and seventh.
            // The stored fields fill the other callback positions in order.
            SpaceViewKt.SpaceViewTopBar(
                spaceState.spaceInfo,
                spaceState.canAccessSpaceSettings,
                spaceState.canEditSpaceGraph,
                spaceState.showManageRoomsAction,
                second as Function0<*>,
                third as Function0<*>,
                fourth as Function0<*>,
                fifth as Function0<*>,
                sixth as Function0<*>,
                rememberedAction as Function0<*>,
                seventh as Function0<*>,
                eighth as Function0<*>,
                null,
                composer,
                0,
            )
        } else {
            // Skipping leaves the group's slots untouched, so cached values survive for the next
            // run.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Variant 1 builds the action list content and wraps four outer callbacks in handlers that
     * also carry the event, sheet state, coroutine scope and action list state.
     */
    private fun invoke(columnScope: ColumnScopeInstance, composer: GapComposer, i: Int): Unit {
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
            val actionListState = first as ActionListState
            val event = second as TimelineItem.Event
            val sheetState = third as SheetState
            val coroutineScope = fourth as CoroutineScope
            val firstCallback = fifth as Function2<*, *, *>
            val secondCallback = sixth as Function2<*, *, *>
            val thirdCallback = seventh as Function1<*, *>
            val fourthCallback = eighth as Function1<*, *>

            // The non-short-circuit or makes every changed call run every time. This keeps the
            // composer's slot reads in the same order on each recomposition. The event, sheet
            // state and callback are compared with changed; the scope and action list state are
            // compared by identity.
            val firstChanged = composer.changed(event) or composer.changed(sheetState) or
                composer.changedInstance(coroutineScope) or composer.changedInstance(actionListState) or
                composer.changed(firstCallback)
            // The four remembered slots are read in fixed order, so the handlers must stay in this
            // sequence. Reordering or removing one would pair later handlers with the wrong cached
            // values.
            var firstHandler = composer.rememberedValue()
            if (firstChanged || firstHandler === Composer.Companion.Empty) {
                // The first two handlers share one class and differ only in the trailing selector,
                // 0 or 1. Each wraps its own two-argument callback.
                firstHandler = `ActionListViewKt$ActionListView$2$1$1`(
                    event, sheetState, coroutineScope, actionListState, firstCallback, 0
                )
                composer.updateRememberedValue(firstHandler)
            }

            val secondChanged = composer.changed(event) or composer.changed(sheetState) or
                composer.changedInstance(coroutineScope) or composer.changedInstance(actionListState) or
                composer.changed(secondCallback)
            var secondHandler = composer.rememberedValue()
            if (secondChanged || secondHandler === Composer.Companion.Empty) {
                secondHandler = `ActionListViewKt$ActionListView$2$1$1`(
                    event, sheetState, coroutineScope, actionListState, secondCallback, 1
                )
                composer.updateRememberedValue(secondHandler)
            }

            val thirdChanged = composer.changed(event) or composer.changed(sheetState) or
                composer.changedInstance(coroutineScope) or composer.changedInstance(actionListState) or
                composer.changed(thirdCallback)
            var thirdHandler = composer.rememberedValue()
            if (thirdChanged || thirdHandler === Composer.Companion.Empty) {
                // The last two handlers use a second class, again with selector 0 then 1, and wrap
                // the one-argument callbacks.
                thirdHandler = `ActionListViewKt$ActionListView$2$3$1`(
                    event, sheetState, coroutineScope, actionListState, thirdCallback, 0
                )
                composer.updateRememberedValue(thirdHandler)
            }

            val fourthChanged = composer.changed(event) or composer.changed(sheetState) or
                composer.changedInstance(coroutineScope) or composer.changedInstance(actionListState) or
                composer.changed(fourthCallback)
            var fourthHandler = composer.rememberedValue()
            if (fourthChanged || fourthHandler === Composer.Companion.Empty) {
                fourthHandler = `ActionListViewKt$ActionListView$2$3$1`(
                    event, sheetState, coroutineScope, actionListState, fourthCallback, 1
                )
                composer.updateRememberedValue(fourthHandler)
            }

            // The first two handlers are passed as one-argument functions and the last two as
            // no-argument functions. The modifier adds navigation bar padding first, then IME
            // padding on top.
            Trace.ActionListViewContent(
                actionListState,
                firstHandler as Function1<*, *>,
                secondHandler as Function1<*, *>,
                thirdHandler as Function0<*>,
                fourthHandler as Function0<*>,
                OffsetKt.imePadding(OffsetKt.navigationBarsPadding(Modifier.Companion)),
                composer,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Variant 2 shows the pinned messages list inside the padding given by its parent
     * scaffold-style caller.
     */
    private fun invoke(it: PaddingValues, composer: GapComposer, i: Int): Unit {
        var flags = i
        // When the caller did not report whether the padding changed, the composer checks it and
        // sets bit 4 if it changed or bit 2 if not. For example, i = 0 with equal padding becomes
        // 2.
        if ((flags and 6) == 0) {
            flags = flags or (if (composer.changed(it)) 4 else 2)
        }
        // With flags = 2, masking by 0x13 gives 2, which differs from 18, so the second argument
        // is true. With flags = 18 it is false.
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            // Applies the padding, then consumes the same insets so nested content does not pad
            // for them again. The callbacks are read back using the field layout set by the
            // secondary constructor.
            LifecyclesKt.PinnedMessagesListContent(
                0,
                composer,
                OffsetKt.consumeWindowInsets(OffsetKt.padding(Modifier.Companion, it), it),
                first as PinnedMessagesListState,
                eighth as DefaultEmojiPickerRenderer,
                second as Function0<*>,
                third as Function1<*, *>,
                fifth as Function1<*, *>,
                sixth as Function1<*, *>,
                seventh as Function1<*, *>,
                fourth as Function2<*, *, *>,
            )
        } else {
            // Skipping keeps the previously composed list as is.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Variant 3 emits a centered box that reacts to presses and clicks and shows a story avatar
     * ring with profile content.
     */
    private fun invoke(Box: BoxScope, composer: GapComposer, i: Int): Unit {
        var flags = i
        // Uses the same change-flag handling as the padding variant, here for the box scope.
        if ((flags and 6) == 0) {
            flags = flags or (if (composer.changed(Box)) 4 else 2)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            val interactionSource = first as MutableInteractionSource
            val semanticsText = second as String
            val profileText = third as String
            val clickCallback = fourth as Function2<*, *, *>
            val clickText = fifth as String
            val clickState = sixth as MutableState<*>
            val storyRingState = seventh as TuBodyStoryRingState
            val profileState = eighth as TuBodyProfileState

            // The spring press modifier fills the parent box and watches the same interaction
            // source later given to clickable, so presses from the click drive the spring effect.
            val modifierSpringPress = AppearanceMotionKt.springPress(
                with(Box) { Modifier.matchParentSize() },
                interactionSource,
                false,
                0.0f,
                composer,
                48,
                6,
            )
            // The semantics block is rebuilt only when semanticsText changes.
            val semanticsChanged = composer.changed(semanticsText)
            var semanticsBlock = composer.rememberedValue()
            if (semanticsChanged || semanticsBlock === Composer.Companion.Empty) {
                semanticsBlock = `StringsKt__IndentKt$$ExternalSyntheticLambda0`(semanticsText, 1)
                composer.updateRememberedValue(semanticsBlock)
            }
            val modifierSemantics =
                SemanticsModifierKt.semantics(modifierSpringPress, false, semanticsBlock as Function1<*, *>)
            // The indication comes from the composition-local default rather than being passed in.
            val indication = composer.consume(IndicationKt.LocalIndication) as IndicationNodeFactory
            val role = Role(0)
            // The click handler is rebuilt when profileText, clickCallback or clickText change;
            // clickState is captured when it is built.
            val clickChanged =
                composer.changed(profileText) or composer.changed(clickCallback) or composer.changed(clickText)
            var onClick = composer.rememberedValue()
            if (clickChanged || onClick === Composer.Companion.Empty) {
                onClick = `MessagesViewKt$$ExternalSyntheticLambda72`(profileText, clickCallback, clickText, clickState)
                composer.updateRememberedValue(onClick)
            }
            // Applies clickable to the semantics-wrapped modifier with the shared interaction
            // source, the indication and the role.
            val modifierClickable = ImageKt.`clickable_O2vRcR0$default`(
                modifierSemantics,
                interactionSource,
                indication,
                false,
                null,
                role,
                onClick as Function0<*>,
                12,
            )
            // The measure policy centers children; the cached variant avoids allocating a new
            // policy for this common alignment.
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val modifierMaterialized = ZIndexModifierKt.materializeModifier(composer, modifierClickable)
            // A null applier means no node can be emitted, so composition stops here with an
            // exception.
            if (composer.applier == null) {
                Updater.invalidApplier()
                throw NullPointerException()
            }
            // Starts a reusable layout node: a new node is created while inserting, and the
            // existing one is reused otherwise.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            // The measure policy, composition locals and key hash are set before reconcile_impl
            // runs, and the modifier is set after. startReusableNode and endNode must stay paired
            // around these updates and the child content.
            Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, modifierMaterialized, ComposeUiNode.Companion.SetModifier)
            // Draws the ring from the ring state with the fixed sizes 3.0f and 2.5f. Its content
            // lambda is remembered under a fixed key and built from profileState and profileText.
            TuBodyStoryAvatarRingKt.TuBodyStoryAvatarRing_vz2T9sI(
                storyRingState,
                null,
                3.0f,
                2.5f,
                Expect_jvmKt.rememberComposableLambda(
                    -1383082432,
                    true,
                    `ReportRoomNode$$ExternalSyntheticLambda0`(6, profileState, profileText),
                    composer,
                ),
                composer,
                28032,
                2,
            )
            // Closes the node opened by startReusableNode, so the avatar ring becomes the box's
            // child.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
