/*
 * Renders one of two composable bodies, chosen by which constructor built the object. One shows a
 * number as text, with the label as its accessibility description. The other shows a rounded
 * preview pane: a chat wallpaper behind two sample message bubbles. Both bodies take the composer
 * and the change mask as invoke's two arguments, test the low bits of the mask, and otherwise skip
 * to the group end. The preview body emits a box node and a nested column node by hand, opening
 * each before its children and closing both at the end.
 */
package io.element.android.features.messages.impl.topbars

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.draw.clip
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import io.element.android.libraries.designsystem.components.BadgeKt
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import io.element.android.x.merged.UtilMerged as Util
import ua.tubody.messenger.R

class SelectionModeTopBarLambda0 : Function2<Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
    /**
     * Both bodies read number and label. The text body shows number as text with label as its
     * content description. The preview body passes label to ChatWallpaper and number to each
     * SampleBubble.
     */
    @JvmField val number: Int
    @JvmField val label: String

    /**
     * The overloads differ only in parameter order. Calling with (Int, String) sets classId 0 and
     * the text body, while (String, Int) sets classId 1 and the preview, so swapping arguments at
     * a call site switches which body runs.
     */
    constructor(number: Int, label: String) {
        classId = 0
        this.number = number
        this.label = label
    }

    constructor(label: String, number: Int) {
        classId = 1
        this.label = label
        this.number = number
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Worked mask: changed = 2 gives (changed and 1) = 0, and (changed and 3) != 2 is
                // false. 2 is the only value of the low two bits that makes the second argument
                // false, and any odd value makes the first argument 1.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val text = number.toString()
                    // The semantics lambda is rebuilt only when label differs from the last
                    // composition or nothing is remembered yet. Recompositions with the same label
                    // reuse the stored lambda, so the semantics Modifier stays equal between them.
                    val labelChanged = composer.changed(label)
                    var semanticsBlock = composer.rememberedValue()
                    if (labelChanged || semanticsBlock === Composer.Empty) {
                        semanticsBlock = { receiver: SemanticsPropertyReceiver -> receiver.contentDescription = label }
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    TextKt.Text_7emL0lc(
                        text,
                        Modifier.semantics(false, semanticsBlock as (SemanticsPropertyReceiver) -> Unit),
                        0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4092,
                    )
                } else {
                    // Skipping leaves the previously emitted Text in place, and number and label
                    // are not read again.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                val shouldExecute = composer.shouldExecute(changed and 1, (changed and 3) != 2)
                val applier = composer.applier
                if (shouldExecute) {
                    // Box: rounded preview area
                    val boxModifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), 0.0f, 4.0f, 1).clip(
                        RoundedCornerShape(Dp(18.0f)),
                    )
                    // The box aligns children to TopStart and passes false for propagating minimum
                    // constraints.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxHashCode = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = ZIndexModifierKt.materializeModifier(composer, boxModifier)
                    if (applier == null) {
                        Updater.invalidApplier()
                    }
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val constructor = LayoutNode.Constructor
                    // On first composition createNode adds a new LayoutNode. On recomposition
                    // useNode moves onto the existing node, so its state is kept rather than
                    // rebuilt.
                    if (inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // The measure policy, composition locals and key hash are written before
                    // reconcile_impl, and the materialized modifier after it. Each set_impl
                    // targets the node opened just above.
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, boxLocals, setResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, boxHashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, boxMaterialized, setModifier)
                    // matchParentSize sizes the wallpaper to the box after the other children are
                    // measured. So the column below, not the wallpaper, decides how tall the pane
                    // is.
                    val wallpaperModifier = with(BoxScopeInstance) { Modifier.matchParentSize() }
                    BadgeKt.ChatWallpaper(label, wallpaperModifier, null, composer, 0, 4)

                    // Column: the two sample bubbles
                    val columnModifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(Modifier, 1.0f), 12.0f)
                    // Children are spaced 8 dp apart and packed at the top, because the alignment
                    // lambda returns Alignment.Top.align(0, size). That is 0 for any leftover
                    // size: with 40 px of free space the first child still starts at 0.
                    val arrangement = Arrangement.SpacedAligned(
                        Dp(8.0f),
                        true,
                    ) { size: Int, _: LayoutDirection -> Alignment.Top.align(0, size) }
                    val start = Alignment.Start
                    val columnPolicy = ColumnKt.columnMeasurePolicy(arrangement, start, composer, 6)
                    val columnHashCode = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
                    // The column node is opened while the box node is still open, so it becomes
                    // the box's second child after the wallpaper.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, columnHashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    val incomingText = TypesJVMKt.stringResource(R.string.screen_appearance_preview_incoming, composer)
                    val startElement = HorizontalAlignElement(start)
                    // Each bubble is wrapped in HorizontalAlignElement, putting the incoming
                    // sample at the start edge and the outgoing one at the end. The boolean
                    // argument is false for the first bubble and true for the second, and both get
                    // the same number.
                    Util.SampleBubble(number, 384, composer, startElement, incomingText, false)
                    val outgoingText = TypesJVMKt.stringResource(R.string.screen_appearance_preview_outgoing, composer)
                    val end = Alignment.End
                    Util.SampleBubble(number, 384, composer, HorizontalAlignElement(end), outgoingText, true)
                    // The first endNode closes the column and the second closes the box, matching
                    // the two startReusableNode calls. Dropping either would leave the node tree
                    // unbalanced.
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
