/*
 * Draws two composable bodies behind one class, chosen by classId. Body 0 fills the selection top
 * bar's actions: edit, forward and delete buttons when the matching capability is set, then an
 * overflow button whose dropdown opens and closes by writing a shared MutableState<Boolean>. Body
 * 1 is BoxScope content that draws a message event bubble and, while a reaction is stored and the
 * burst count is above zero, a centered reaction burst overlay. Both constructors store their
 * arguments in the same loosely typed fields, and invoke casts them back by classId.
 */
package io.element.android.features.messages.impl.topbars

import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import io.element.android.features.messages.impl.selection.SelectionCapabilities
import io.element.android.features.messages.impl.timeline.components.CallMenuItemKt
import io.element.android.features.messages.impl.timeline.model.OutgoingMessageStatus
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.features.startchat.impl.root.StartChatViewLambda1
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.matrix.api.timeline.Timeline

class SelectionModeTopBarLambda2 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
    /**
     * Fields are typed Any or Function<*> so the second constructor can store unrelated values in
     * them. For classId 1: capabilities holds the event, onDelete the status, onCopyText the mode,
     * and onCopyLink the protection state. onEdit and onForward hold click and long-click, onPin
     * the action callback, onUnpin the content lambda, state the burst reaction, and onReport the
     * burst count.
     */
    @JvmField val capabilities: Any
    @JvmField val onEdit: () -> Unit
    @JvmField val onForward: () -> Unit
    @JvmField val onDelete: Any
    @JvmField val state: MutableState<*>
    @JvmField val onCopyText: Any
    @JvmField val onCopyLink: Any
    @JvmField val onPin: Function<*>
    @JvmField val onUnpin: Function<*>
    @JvmField val onReport: Any

    constructor(
        capabilities: SelectionCapabilities,
        onEdit: () -> Unit,
        onForward: () -> Unit,
        onDelete: () -> Unit,
        state: MutableState<Boolean>,
        onCopyText: () -> Unit,
        onCopyLink: () -> Unit,
        onPin: () -> Unit,
        onUnpin: () -> Unit,
        onReport: () -> Unit,
    ) {
        classId = 0
        this.capabilities = capabilities
        this.onEdit = onEdit
        this.onForward = onForward
        this.onDelete = onDelete
        this.state = state
        this.onCopyText = onCopyText
        this.onCopyLink = onCopyLink
        this.onPin = onPin
        this.onUnpin = onUnpin
        this.onReport = onReport
    }

    /**
     * The casts in invoke's second branch must match this storage order. A mismatch fails with
     * ClassCastException during composition, so changes to either place must be made together.
     */
    constructor(
        event: TimelineItem.Event,
        status: OutgoingMessageStatus,
        mode: Timeline.Mode,
        protectionState: TimelineProtectionState,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        onAction: Function1<*, *>,
        content: ComposableLambda,
        burstReaction: MutableState<*>,
        burstCount: MutableIntState,
    ) {
        classId = 1
        capabilities = event
        onDelete = status
        onCopyText = mode
        onCopyLink = protectionState
        onEdit = onClick
        onForward = onLongClick
        onPin = onAction
        onUnpin = content
        state = burstReaction
        onReport = burstCount
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // These casts run on every invoke of this branch, before the mask check. A wrongly
                // typed field therefore fails even when composition would be skipped.
                val selectionCapabilities = capabilities as SelectionCapabilities
                val deleteAction = onDelete as () -> Unit
                val copyTextAction = onCopyText as () -> Unit
                val copyLinkAction = onCopyLink as () -> Unit
                val pinAction = onPin as () -> Unit
                val unpinAction = onUnpin as () -> Unit
                val reportAction = onReport as () -> Unit
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // This branch masks with 0x11. changed = 16 gives (changed and 0x11) = 16 and a
                // false second argument, while 17 gives 17 and true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    if (selectionCapabilities.canEdit) {
                        // Each capability gets its own replace group for both the shown and the
                        // empty branch. Toggling canEdit between compositions then swaps only that
                        // group, instead of shifting the slots of the buttons after it.
                        composer.startReplaceGroup(570009369)
                        IconKt.IconButton(onEdit, null, false, null, null, ThreadTopBarKt.editActionIcon, composer, 196608, 30)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(570279410)
                        composer.endReplaceGroup()
                    }
                    if (selectionCapabilities.canForward) {
                        composer.startReplaceGroup(570330064)
                        IconKt.IconButton(onForward, null, false, null, null, ThreadTopBarKt.forwardActionIcon, composer, 196608, 30)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(570608754)
                        composer.endReplaceGroup()
                    }
                    if (selectionCapabilities.canDelete) {
                        composer.startReplaceGroup(570658323)
                        IconKt.IconButton(deleteAction, null, false, null, null, ThreadTopBarKt.deleteActionIcon, composer, 196608, 30)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(570934130)
                        composer.endReplaceGroup()
                    }
                    // The overflow button appears if any one of these six capabilities is set.
                    // With all six false, only an empty group is emitted and no box or menu
                    // exists.
                    if (!selectionCapabilities.canCopyText && !selectionCapabilities.canCopyLink &&
                        !selectionCapabilities.canPin && !selectionCapabilities.canUnpin &&
                        !selectionCapabilities.canReport && !selectionCapabilities.canViewSource
                    ) {
                        composer.startReplaceGroup(574921970)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(571106800)
                        // Box holding the overflow button and its dropdown menu
                        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                        val boxHashCode = composer.compositeKeyHashCode.hashCode()
                        val boxLocals = composer.currentCompositionLocalMap
                        val boxMaterialized = ZIndexModifierKt.materializeModifier(composer, Modifier)
                        if (composer.applier == null) {
                            Updater.invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(composer, boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, boxHashCode, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, boxMaterialized, ComposeUiNode.SetModifier)
                        // The open and close lambdas are remembered only when the slot still holds
                        // Composer.Empty, and both capture state cast to MutableState<Boolean>.
                        // Later recompositions reuse them, so the button and the menu keep writing
                        // to that same state object.
                        var openMenu = composer.rememberedValue()
                        val menuExpanded = state as MutableState<Boolean>
                        val empty = Composer.Empty
                        if (openMenu === empty) {
                            openMenu = { menuExpanded.value = true }
                            composer.updateRememberedValue(openMenu)
                        }
                        IconKt.IconButton(openMenu as () -> Unit, null, false, null, null, ThreadTopBarKt.moreActionsIcon, composer, 196614, 30)
                        // expanded is read from state during composition. A write by either lambda
                        // therefore schedules a recomposition that passes the new value to
                        // DropdownMenu.
                        val expanded = menuExpanded.value
                        var closeMenu = composer.rememberedValue()
                        if (closeMenu === empty) {
                            closeMenu = { menuExpanded.value = false }
                            composer.updateRememberedValue(closeMenu)
                        }
                        // The menu body is a remembered composable lambda wrapping
                        // StartChatViewLambda1. It is built with the capabilities, the five
                        // remaining actions, the same state and id 2.
                        IconKt.DropdownMenu_CPRd7ms(
                            expanded,
                            closeMenu as () -> Unit,
                            null,
                            0L,
                            null,
                            0.0f,
                            Expect_jvmKt.rememberComposableLambda(
                                -973363779,
                                true,
                                StartChatViewLambda1(
                                    selectionCapabilities,
                                    copyTextAction,
                                    copyLinkAction,
                                    pinAction,
                                    unpinAction,
                                    reportAction,
                                    state,
                                    2,
                                ),
                                composer,
                            ),
                            composer,
                            1572912,
                            60,
                        )
                        // endNode closes the box before its replace group ends, keeping node
                        // nesting and group nesting matched.
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val event = capabilities as TimelineItem.Event
                val status = onDelete as OutgoingMessageStatus
                val mode = onCopyText as Timeline.Mode
                val protectionState = onCopyLink as TimelineProtectionState
                val onAction = onPin as Function1<*, *>
                val content = onUnpin as ComposableLambda
                val burstCount = onReport as MutableIntState
                val scope = p1 as BoxScope
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // When (changed and 6) is 0, the scope is compared with the one from the last
                // composition. The code adds 4 to changed if the scope differs, otherwise 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                // Worked mask: changed = 16 with an unchanged scope becomes 18, and 18 and 0x13 =
                // 18 makes the second argument false. With a changed scope it becomes 20, and 20
                // and 0x13 = 16, so the second argument is true.
                if (composer.shouldExecute(1 and changed, (changed and 0x13) != 18)) {
                    // onEdit and onForward are passed here as the click and long-click handlers
                    // from the second constructor, followed by onAction and the content lambda.
                    CallMenuItemKt.MessageEventBubbleContent(
                        event, status, mode, protectionState, onEdit, onForward, onAction, null, content, composer, 0,
                    )
                    // The cast allows a null reaction. A null reaction, or a burst count of zero
                    // or less, suppresses the overlay: a count of 2 with a null reaction shows
                    // nothing.
                    val reaction = state.value as String?
                    // The burst overlay is shown only while there is a reaction to animate
                    if (burstCount.intValue > 0 && reaction != null) {
                        composer.startReplaceGroup(1762019620)
                        // The overlay is centered in the BoxScope and given zIndex 3, so it draws
                        // above the bubble, which has no zIndex set.
                        CallMenuItemKt.QuickReactionBurstOverlay(
                            reaction,
                            burstCount.intValue,
                            ZIndexModifierKt.zIndex(with(scope) { Modifier.align(Alignment.Center) }, 3.0f),
                            composer,
                            0,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1762301193)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
